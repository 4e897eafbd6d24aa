package com.tf.cvcalc.view.ui;

import javax.swing.AbstractButton;
import javax.swing.Action;

/**
 * The Formatting toolbar, whose buttons are found by their actions.
 */
public interface Formatting {
    AbstractButton getButton(Action action);
}
