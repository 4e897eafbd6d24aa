/*
 * Registers a name-box action under NAME_BOX_KEY; actionPerformed has an empty body and no icon,
 * description or tooltip is supplied.
 */
package com.tf.calc.view.action;

import com.tf.calc.view.ui.CalcNameBoxControl;
import com.tf.cvcalc.ctrl.Control;
import com.tf.cvcalc.view.ui.ViewActionBase;

import java.awt.event.ActionEvent;

/**
 * NameBoxAction
 */
public class NameBoxAction extends ViewActionBase {

    public static final String NAME_BOX_KEY = "NameBoxAction";
    
    /**
     * The shared instance is bound only to CalcNameBoxControl.
     */
    public static final NameBoxAction INSTANCE = new NameBoxAction(new Control[] {
        CalcNameBoxControl.INSTANCE
    });

    public NameBoxAction(Control[] ctls) {
        super(NAME_BOX_KEY, ctls);
    }

    public void actionPerformed(ActionEvent e) {
    }

    protected String getIconPath() {
        return null;
    }

    protected String getDescription() {
        return null;
    }

    protected String getTooltip() {
        return null;
    }

}
