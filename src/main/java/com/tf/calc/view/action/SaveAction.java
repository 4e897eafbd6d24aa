package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.RecentFiles;
import com.tf.cvcalc.base.util.StringUtils;
import com.tf.cvcalc.ctrl.EditableStateManager;
import com.tf.cvcalc.ctrl.StateManager;
import com.tf.cvcalc.doc.filter.BookWriter;
import com.tf.cvcalc.doc.filter.SaveConfig;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.SaveOptions;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.ActiveWindowStateManager;
import com.tf.io.XFile;

/**
 * Save: writes the book to its path in its format; a book without a path goes through Save As.
 */
public class SaveAction extends BaseSaveAction {
    public static final String ID = "file/save";

    public static final SaveAction INSTANCE = new SaveAction(ID, new StateManager[] {
            ActiveWindowStateManager.INSTANCE, EditableStateManager.INSTANCE });

    public SaveAction(String id, StateManager[] managers) {
        super(id, managers);
    }

    protected void performAction(ActionEvent e) {
        CalcWindow window = ActiveWindowHolder.getActiveWindow();
        CalcBook book = window == null ? null : window.getBook();
        if (book != null && book.getPath() == null) {
            SaveAsAction.INSTANCE.actionPerformed(e);
        } else if (book != null) {
            save(window, new SaveConfig(book, new XFile(book.getPath())), book.getFormat(), false, true, false);
        }
    }

    /** Readies the book to replace its own file: it takes the path as given this time. */
    public static void prepareOverwrite(CalcBook book, String path) {
        book.setPath(path);
    }

    /**
     * Writes the config's book to its file in the file type (see SaveOptions); unless it is a copy, the
     * book takes the file and a readable one goes to the recent files. async: the file is written at once.
     */
    public static void save(BookWindow window, SaveConfig config, int fileType, boolean copy, boolean async,
            boolean close) {
        CalcFrame frame = window.getFrame();
        CalcBook book = config.getBook();
        XFile file = config.getFile();
        try {
            BookWriter.write(book, file, fileType);
        } catch (Exception e) {
            ViewUtils.showMessage(frame, StringUtils.format(CalcResources.getString("ID_MSG_CANNOT_SAVE_FILE"),
                    file.getPath()), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (!copy) {
            book.setPath(file.getAbsolutePath());
            book.setFormat(fileType);
            book.getProperties().put("int FilterID", SaveOptions.toFilterId(fileType));
            book.setName(file.getName());
            book.setModified(false);
            frame.updateTitle();
            if (fileType <= SaveOptions.XLTX.getFileType()) {
                RecentFiles.add(file.getAbsolutePath());
            }
        }
        if (close) {
            frame.getApplication().close(frame);
        }
    }

    protected String getToolTip() {
        return CalcResources.getString("menu.file/save");
    }
}
