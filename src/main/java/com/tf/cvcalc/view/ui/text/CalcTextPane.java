package com.tf.cvcalc.view.ui.text;

import javax.swing.JTextPane;

/**
 * The text pane of the cell editor and of other rich text fields.
 */
public class CalcTextPane extends JTextPane implements FormatTextPane, TextComponent {
}
