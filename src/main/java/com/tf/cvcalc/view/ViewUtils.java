package com.tf.cvcalc.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.CalcWindow;
import com.tf.common.control.ToolBar;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.SettingsStore;
import com.tf.cvcalc.view.ui.ActionToolBar;

/**
 * Helpers of the views: finding components, showing messages, refreshing.
 */
public class ViewUtils {
    private static volatile String lastMessage;

    /** @return the component of that name inside root (root itself included), or null */
    public static Component findComponent(Component root, String name) {
        if (name.equals(root.getName())) {
            return root;
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                Component f = findComponent(c, name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** @return the toolbar of that name in the frame, or null */
    public static ActionToolBar findToolBar(Component frame, String name) {
        Component c = findComponent(frame, name);
        return c instanceof ActionToolBar ? (ActionToolBar) c : null;
    }

    public static ActionToolBar getToolBar(Component frame, String name) {
        return findToolBar(frame, name);
    }

    /** @return the item of that name on the toolbar, or null */
    public static Component getToolBarItem(ToolBar toolBar, String name) {
        return findComponent(toolBar, name);
    }

    /** @return true when the path is a temporary one, not chosen by the user: none, or a new book */
    public static boolean isTemporaryPath(String path) {
        return path == null || !new File(path).isAbsolute()
                || path.startsWith(System.getProperty("java.io.tmpdir"));
    }

    /** Repaints the rows (or columns) of the range in the active window. */
    public static void refreshRange(CalcSheet sheet, CellRange range, boolean layout) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w != null && w.getBook() == sheet.getBook()) {
            if (layout) {
                w.getBookView().revalidate();
            }
            w.getBookView().repaint();
        }
    }

    /** Lays out and repaints the frame's book view. */
    public static void refreshView(CalcFrame frame) {
        frame.getBookView().refreshAfterEdit();
    }

    /** @return true when longer work runs on the window's thread pool (setting "view.threadPool") */
    public static boolean useThreadPool() {
        return Boolean.parseBoolean(SettingsStore.getInstance().get("view.threadPool", "false"));
    }

    /** @return true while a modal dialog is shown */
    public static boolean isModalShowing() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof Dialog && ((Dialog) w).isModal() && w.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a message over the active window.
     *
     * @param message a resource key or the text itself
     * @param type a JOptionPane message type
     */
    public static void showMessage(String message, int type) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        showMessage(w, message, type);
    }

    public static void showMessage(CalcWindow window, String message, int type) {
        lastMessage = CalcResources.getString(message);
        JOptionPane.showMessageDialog((Component) window, lastMessage, CalcResources.getString("ID_APP_TITLE"), type);
    }

    /** @return the text of the last message shown */
    public static String getLastMessage() {
        return lastMessage;
    }

    /** @return the name of the column: A, B, ..., Z, AA, ... */
    public static String columnName(int col) {
        StringBuilder b = new StringBuilder();
        for (int c = col + 1; c > 0; c = (c - 1) / 26) {
            b.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return b.toString();
    }
}
