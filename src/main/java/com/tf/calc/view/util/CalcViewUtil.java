package com.tf.calc.view.util;

import java.util.Iterator;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.text.TextEditor;
import com.tf.drawing.DrawingShape;

/** Helpers of the views for shape text and for the layout of rows and columns. */
public class CalcViewUtil {
    public static TextEditor createShapeTextFormatter(Iterator<DrawingShape> shapes, CalcSheetView view) {
        return new TextEditor(shapes, view);
    }

    /** Revalidates the active view if it shows the sheet's book; true if the sheet has an outline or hidden columns. */
    public static boolean updateViewBounds(CalcSheet sheet, boolean repaint) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w != null && w.getBook() == sheet.getBook()) {
            w.getBookView().revalidate();
            if (repaint) {
                w.getBookView().repaint();
            }
        }
        boolean found = sheet.hasOutline();
        for (int c = 0; c <= CalcSheet.MAX_COL && !found; c++) {
            found = sheet.isColumnHidden(c);
        }
        return found;
    }
}
