package com.tf.calc.view.action;

/**
 * The actions the toolbars and keys share with the menus.
 */
public class ToolbarActions {
    /** Save, as the Standard toolbar and Ctrl+S reach it. */
    public static final SaveAction SAVE_KEY = SaveAction.INSTANCE;
}
