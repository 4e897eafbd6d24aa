package com.tf.calc.view.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.ViewSettings;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.RecentFiles;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.cvcalc.base.util.StringUtils;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.doc.filter.BookReader;
import com.tf.cvcalc.doc.util.PathUtils;
import com.tf.cvcalc.view.CalcApplication;
import com.tf.cvcalc.view.MainBeans;
import com.tf.cvcalc.view.SaveOptions;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.ApplicationState;
import com.tf.cvcalc.view.ui.CalcAction;

/**
 * Open: a file dialog for xlsx, xls and csv files; the book read is shown in a new window.
 */
public class FileOpenAction extends CalcAction {
    public static final String ID = "file/open";

    public static final FileOpenAction INSTANCE = new FileOpenAction();

    private FileOpenAction() {
        super(ID, new ActionState[] { ApplicationState.INSTANCE });
    }

    public void actionPerformed(ActionEvent e) {
        CalcFrame frame = MainBeans.getActive();
        IFileDialog d = FileDialogFactory.createDialog(frame, getToolTip(), FileDialogFactory.OPEN, 1);
        d.setFilters(new FileFilter[] { SaveOptions.READABLE, SaveOptions.XLSX, SaveOptions.XLS, SaveOptions.CSV },
                SaveOptions.READABLE);
        d.setDirectory(ViewSettings.getDefaultDirectory());
        d.setVisible(true);
        if (d.getResult() == 0 && d.getFile() != null && d.getDirectory() != null) {
            String path = d.getDirectory() + d.getFile();
            CalcApplication app = com.tf.calc.ctrl.CalcApplication.getInstance();
            app.setProperty("RecentDirectory", d.getDirectory());
            if (isOpened(path, app)) {
                activate(PathUtils.getFileName(path), app);
            } else {
                open(frame, path);
            }
        }
    }

    /** Opens the file in a new window; the frame is closed when it holds a new book nobody changed. */
    public void open(CalcFrame frame, String path) {
        CalcFrame opened = openInNewWindow(path);
        if (opened != null && frame != null && frame != opened && frame.canOpen()) {
            frame.getApplication().close(frame);
            opened.toFront();
            opened.activate();
        }
    }

    /** @return the new window of the book read from the file, or null when it could not be read (reported) */
    public static CalcFrame openInNewWindow(String path) {
        CalcBook book;
        try {
            book = BookReader.read(new File(path));
        } catch (Exception e) {
            ViewUtils.showMessage(StringUtils.format(CalcResources.getString("ID_MSG_CANNOT_OPEN_FILE"), path), JOptionPane.ERROR_MESSAGE);
            return null;
        }
        RecentFiles.add(book.getPath());
        return com.tf.calc.ctrl.CalcApplication.getInstance().open(book);
    }

    /** @return true when a window shows the book of the file */
    public static boolean isOpened(String path, CalcApplication app) {
        for (CalcFrame f : ((com.tf.calc.ctrl.CalcApplication) app).getWindows()) {
            String p = f.getBook().getPath();
            if (p != null && new File(p).equals(new File(path).getAbsoluteFile())) {
                return true;
            }
        }
        return false;
    }

    /** Brings the window of the open book with the file name to the front and makes it active. */
    public static void activate(String name, CalcApplication app) {
        com.tf.calc.ctrl.CalcApplication a = (com.tf.calc.ctrl.CalcApplication) app;
        CalcFrame f = a.findWindow(a.findBook(name));
        if (f != null) {
            f.toFront();
            f.activate();
        }
    }

    protected String getToolTip() {
        return CalcResources.getString("ID_DLG_TITLE_OPEN");
    }
}
