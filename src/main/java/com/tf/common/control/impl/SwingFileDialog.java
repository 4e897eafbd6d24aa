/*
 * Wraps a Swing JFileChooser behind IFileDialog. The file name and directory live in this object's
 * own fields. setVisible(true) pushes them into the chooser and shows it modally, then reads the
 * chosen file back into the same fields. getResult and getSelectedFile report that choice
 * afterwards.
 */
package com.tf.common.control.impl;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import com.tf.cvcalc.view.SaveOptions;

/**
 * A file dialog on a JFileChooser. A name typed without extension gets the chosen filter's one.
 */
public class SwingFileDialog implements IFileDialog {
    private final Component parent;
    private final JFileChooser chooser = new JFileChooser();
    private final boolean save;
    private String file;
    private String directory;
    /**
     * Starts at 1, so a dialog never shown reports cancelled.
     */
    private int result = 1;

    /** @param mode FileDialogFactory.OPEN or FileDialogFactory.SAVE */
    public SwingFileDialog(Component parent, String title, int mode) {
        this.parent = parent;
        save = mode == FileDialogFactory.SAVE;
        chooser.setDialogTitle(title);
        // Save dialogs drop the "all files" filter, so the user picks among the filters given to
        // setFilters.
        chooser.setAcceptAllFileFilterUsed(!save);
    }

    public void setFilters(FileFilter[] filters, FileFilter selected) {
        chooser.resetChoosableFileFilters();
        for (FileFilter f : filters) {
            chooser.addChoosableFileFilter(f);
        }
        if (selected != null) {
            chooser.setFileFilter(selected);
        }
    }

    public FileFilter getSelectedFilter() {
        return chooser.getFileFilter();
    }

    public void setFile(String name) {
        file = name;
    }

    public String getFile() {
        return file;
    }

    public void setDirectory(String dir) {
        // Adds a trailing separator to meet getDirectory's contract, for example "/tmp" becomes
        // "/tmp/"; null stays null.
        directory = dir == null || dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    public String getDirectory() {
        return directory;
    }

    /** @return the file chosen, or null */
    public File getSelectedFile() {
        // With no directory, the name alone is the path.
        return file == null ? null : new File(directory, file);
    }

    public void setVisible(boolean visible) {
        // Hiding does nothing, because the modal chooser has already closed by the time showing
        // returns.
        if (!visible) {
            return;
        }
        if (directory != null) {
            chooser.setCurrentDirectory(new File(directory));
        }
        // A null or empty name clears any preselected file; otherwise the name is resolved against
        // the chooser's current directory.
        chooser.setSelectedFile(file == null || file.isEmpty() ? null : new File(chooser.getCurrentDirectory(), file));
        int r = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
        File f = chooser.getSelectedFile();
        // Approval without a selected file counts as cancelled.
        result = r == JFileChooser.APPROVE_OPTION && f != null ? 0 : 1;
        if (result == 0) {
            file = f.getName();
            // A name with any dot is kept as typed; "report" under a filter with extension "ext"
            // becomes "report.ext".
            if (save && file.indexOf('.') < 0 && chooser.getFileFilter() instanceof SaveOptions.Option) {
                file += "." + ((SaveOptions.Option) chooser.getFileFilter()).getExtension();
            }
            // Goes through setDirectory so the stored directory gets its trailing separator.
            setDirectory(f.getAbsoluteFile().getParent());
        }
    }

    public int getResult() {
        return result;
    }
}
