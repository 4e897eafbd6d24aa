package com.tf.calc.view.action;

/**
 * The ids of menu items that are not actions of their own.
 */
public class MenuItemIds {
    /** The File > Print Preview check item. */
    public static final String PRINT_PREVIEW = "file/print preview";
}
