package com.tf.cvcalc.view.ui.text;

import javax.swing.ActionMap;

/**
 * A text pane whose characters can be formatted by its styled-text actions ("font-bold", ...).
 */
public interface FormatTextPane {
    ActionMap getActionMap();
}
