/*
 * Finishes a multiple-entry cell edit from the keyboard. When the active window is in an input
 * mode other than 0, it runs command COMMIT_ALL on the sheet content view's command handler, then moves the
 * cell pointer using the window's selection and returns focus to the book view.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.InlineEditor;
import com.tf.calc.view.SheetContentView;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.SpreadsheetWindow;
import com.tf.cvcalc.view.ui.CalcAction;

public class MultipleEnterAction extends CalcAction{

    /**
     * field of the action name
     */
    public static final String ACTION_NAME = "MultipleEnterAction"; //$NON-NLS-1$
    
    /**
     * static field of the MultipleEnterAction
     */
    public static final MultipleEnterAction INSTANCE = new MultipleEnterAction(null);
    
    /**
     * {@inheritDoc}
     */
    public MultipleEnterAction(ActionState[] states) {
        super(ACTION_NAME, states);
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent ae) {
        SpreadsheetWindow window = ActiveWindowHolder.getActiveWindow();
        
        if (window == null) {
            return;
        }
        // Input mode 0 leaves the action with nothing to do; the command and the pointer move
        // happen only in other modes.
        if (window.getInputMode() != 0) {
            CalcBookView view = window.getBookView();
            SheetContentView contentView = view.getContentView();
            // The command runs before the pointer moves, so the pointer step sees the selection as
            // it stands after the command.
            contentView.getCommandHandler().execute(InlineEditor.COMMIT_ALL);

            view.moveCellPointer(null, (Selection)window.getSelection());
            view.requestFocus();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getIconPath() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    protected String getDescription() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    protected String getPopupText() {
        return null;
    }
}
