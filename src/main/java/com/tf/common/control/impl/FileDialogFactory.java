package com.tf.common.control.impl;

import java.awt.Component;

/**
 * Makes the file dialogs. A test may set a factory of its own to answer them.
 */
public class FileDialogFactory {
    public static final int OPEN = 0;
    public static final int SAVE = 1;

    /** Makes a file dialog. */
    public interface Factory {
        IFileDialog createDialog(Component parent, String title, int mode, int kind);
    }

    private static Factory factory;

    /** Sets the factory of the dialogs; null gives the Swing dialog again. */
    public static void setFactory(Factory f) {
        factory = f;
    }

    /** @param mode OPEN or SAVE; kind (1: books) goes to a factory that was set */
    public static IFileDialog createDialog(Component parent, String title, int mode, int kind) {
        return factory != null ? factory.createDialog(parent, title, mode, kind)
                : new SwingFileDialog(parent, title, mode);
    }
}
