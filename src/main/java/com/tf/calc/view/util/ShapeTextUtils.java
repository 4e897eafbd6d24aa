package com.tf.calc.view.util;

import java.awt.Component;
import java.util.Collections;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.text.TextEditor;
import com.tf.drawing.DrawingShape;

/** Helpers for shape text and for questions to the user. */
public class ShapeTextUtils {
    /** @return an editor of the shape's text that posts its changes to the view's book view */
    public static TextEditor getTextEditor(DrawingShape shape, CalcSheetView view) {
        return new TextEditor(Collections.singletonList(shape).iterator(), view);
    }

    /** Asks the key's question with Yes, No and Cancel; a closed dialog answers CANCEL_OPTION. */
    public static int showConfirmMessage(String key, int type) {
        int r = JOptionPane.showConfirmDialog((Component) ActiveWindowHolder.getActiveWindow(),
                CalcResources.getString(key), CalcResources.getString("ID_APP_TITLE"),
                JOptionPane.YES_NO_CANCEL_OPTION, type);
        return r == JOptionPane.CLOSED_OPTION ? JOptionPane.CANCEL_OPTION : r;
    }
}
