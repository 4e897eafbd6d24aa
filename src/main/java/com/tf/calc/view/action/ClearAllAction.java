package com.tf.calc.view.action;

/**
 * Names the source of the "cellData" change ClearFormatsAction tells the window about.
 */
public class ClearAllAction {
}
