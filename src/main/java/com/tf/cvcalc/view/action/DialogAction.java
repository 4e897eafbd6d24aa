package com.tf.cvcalc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.dlg.CalcDialog;
import com.tf.cvcalc.view.ui.CalcAction;

/**
 * An action that opens a dialog over the active window, centred on it.
 */
public abstract class DialogAction extends CalcAction {
    protected DialogAction(ActionDependency[] states) {
        super(states);
    }

    /** @return the dialog to show for the window */
    protected abstract CalcDialog createDialog(BookWindow window);

    public void actionPerformed(ActionEvent e) {
        CalcWindow window = ActiveWindowHolder.getActiveWindow();
        if (window == null) {
            return;
        }
        CalcDialog dialog = createDialog(window);
        dialog.pack();
        dialog.setLocationRelativeTo(window.getFrame());
        dialog.setVisible(true);
    }

    public boolean opensDialog() {
        return true;
    }
}
