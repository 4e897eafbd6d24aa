package com.tf.calc.view.ui;

import javax.swing.text.AttributeSet;

import com.tf.cvcalc.view.BookViewBase;
import com.tf.cvcalc.view.ui.text.CalcTextPane;

/**
 * Formats the characters of the in-cell editor: the selected ones, or the text typed next when
 * nothing is selected.
 */
public class CalcTextSupport {
    private static CalcTextPane pane(BookViewBase view) {
        return view.getSheetView().getInlineEditor().getTextPane();
    }

    /** Adds the attributes to the selected characters, or to the input attributes. */
    public static void applyAttributes(BookViewBase view, AttributeSet attrs) {
        pane(view).setCharacterAttributes(attrs, false);
    }

    /** @return the attributes at the start of the selection, or the input attributes */
    public static AttributeSet getAttributes(BookViewBase view) {
        CalcTextPane p = pane(view);
        int start = p.getSelectionStart();
        if (start == p.getSelectionEnd()) {
            return p.getInputAttributes();
        }
        return p.getStyledDocument().getCharacterElement(start).getAttributes();
    }
}
