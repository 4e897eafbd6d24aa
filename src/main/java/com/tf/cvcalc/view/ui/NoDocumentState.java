package com.tf.cvcalc.view.ui;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionState;

/**
 * Refuses an action while no book is open.
 */
public class NoDocumentState implements ActionState {
    public static final NoDocumentState INSTANCE = new NoDocumentState();

    public boolean allows(CalcWindow w) {
        return w != null && w.getBook() != null;
    }
}
