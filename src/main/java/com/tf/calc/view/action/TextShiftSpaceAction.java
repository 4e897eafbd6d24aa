package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.JTextPane;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.ViewMode;

/**
 * The text handler of Shift+Space and Ctrl+Shift+Space while a cell is edited: it types a space
 * over the editor's selection.
 */
public class TextShiftSpaceAction extends CalcAction {
    public static final TextShiftSpaceAction TEXT_SHIFT_SPACE = new TextShiftSpaceAction();
    public static final TextShiftSpaceAction INSTANCE = TEXT_SHIFT_SPACE;

    private TextShiftSpaceAction() {
        super("TextShiftSpaceAction", new ViewMode[] { ViewMode.INSTANCE });
    }

    public void actionPerformed(ActionEvent e) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w != null && w.getBookView().isEditing()) {
            JTextPane pane = w.getBookView().getSheetView().getInlineEditor().getTextPane();
            pane.replaceSelection(" ");
        }
    }
}
