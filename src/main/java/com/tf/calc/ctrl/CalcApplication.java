package com.tf.calc.ctrl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.action.NewBookAction;
import com.tf.cvcalc.doc.GlobalBean;
import com.tf.cvcalc.doc.SettingsStore;
import com.tf.cvcalc.doc.util.PathUtils;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.ProtectionState;

/**
 * The spreadsheet application: it opens the book windows and knows the open books.
 */
public class CalcApplication implements com.tf.cvcalc.view.CalcApplication {
    /** The id the managers know this application by. */
    public static final String APPLICATION_ID = "calc";

    /** The protection of the active sheet's cells. */
    public static final ProtectionState cellProtection = ProtectionState.INSTANCE;

    private static final CalcApplication INSTANCE = new CalcApplication();

    private final List<CalcFrame> windows = new ArrayList<CalcFrame>();
    private final GlobalBean globalBean = new GlobalBean();
    private boolean exitOnLastClose;

    public static CalcApplication getInstance() {
        return INSTANCE;
    }

    /** Starts the program: a window with a new book. */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                INSTANCE.exitOnLastClose = true;
                INSTANCE.openNew();
            }
        });
    }

    /** Opens a window on a new book of three sheets, named by NewBookAction.nextBookName(). */
    public CalcFrame openNew() {
        return open(CalcBook.create(NewBookAction.nextBookName(), 3));
    }

    /** Opens a window on the book. */
    public CalcFrame open(CalcBook book) {
        CalcFrame frame = new CalcFrame(this, book);
        windows.add(frame);
        frame.setLocationByPlatform(true);
        frame.setVisible(true);
        frame.activate();
        return frame;
    }

    /** Closes the window; the program ends with its last window when it was started by main. */
    public void close(CalcFrame frame) {
        windows.remove(frame);
        frame.dispose();
        if (ActiveWindowHolder.getActiveWindow() == frame) {
            ActiveWindowHolder.setActiveWindow(windows.isEmpty() ? null : windows.get(windows.size() - 1));
        }
        if (windows.isEmpty() && exitOnLastClose) {
            System.exit(0);
        }
    }

    public List<CalcFrame> getWindows() {
        return new ArrayList<CalcFrame>(windows);
    }

    /** @return the window of the book, or null */
    public CalcFrame findWindow(CalcBook book) {
        for (CalcFrame f : windows) {
            if (f.getBook() == book) {
                return f;
            }
        }
        return null;
    }

    public CalcBook findBook(String fileName) {
        for (CalcFrame f : windows) {
            CalcBook b = f.getBook();
            String path = b.getPath();
            if ((path != null && PathUtils.getFileName(path).equalsIgnoreCase(fileName))
                    || b.getName().equalsIgnoreCase(fileName)) {
                return b;
            }
        }
        return null;
    }

    public boolean isOpen(String fileName) {
        return findBook(fileName) != null;
    }

    public GlobalBean getGlobalBean() {
        return globalBean;
    }

    /** Stores a setting, such as "RecentDirectory". */
    public void setProperty(String key, String value) {
        SettingsStore.getInstance().put(key, value);
    }
}
