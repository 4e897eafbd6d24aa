package com.tf.common.control.impl;

import javax.swing.filechooser.FileFilter;

/**
 * A file dialog: the filters offered, the file name and directory shown and chosen, and how it
 * was closed.
 */
public interface IFileDialog {
    /** Offers the filters, the selected one first chosen. */
    void setFilters(FileFilter[] filters, FileFilter selected);

    /** @return the filter chosen */
    FileFilter getSelectedFilter();

    void setFile(String name);

    /** @return the file name chosen (or set), or null */
    String getFile();

    void setDirectory(String directory);

    /** @return the directory chosen (or set), ending with a file separator, or null */
    String getDirectory();

    /** Shows the dialog modally (true) or hides it. */
    void setVisible(boolean visible);

    /** @return 0 when a file was chosen, 1 when the dialog was cancelled */
    int getResult();
}
