package com.tf.common.control;

import javax.swing.JToolBar;

/**
 * A toolbar whose items are found by name.
 */
public class ToolBar extends JToolBar {
    public ToolBar(String name) {
        super(name);
        setName(name);
        setFloatable(false);
    }
}
