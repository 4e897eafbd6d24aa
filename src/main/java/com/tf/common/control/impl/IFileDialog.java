package com.tf.common.control.impl;

import javax.swing.filechooser.FileFilter;

/**
 * A file dialog: the filters offered, the file name and directory shown and chosen, and how it closed.
 */
public interface IFileDialog {
    void setFilters(FileFilter[] filters, FileFilter selected);

    FileFilter getSelectedFilter();

    void setFile(String name);

    String getFile();

    void setDirectory(String directory);

    /** @return the directory, ending with a file separator, or null */
    String getDirectory();

    void setVisible(boolean visible);

    /** @return 0 when a file was chosen, 1 when the dialog was cancelled */
    int getResult();
}
