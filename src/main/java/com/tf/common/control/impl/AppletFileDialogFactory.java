package com.tf.common.control.impl;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.SwingUtilities;

import com.tf.cvcalc.view.BookView;

/**
 * The blocker of a book's window while a remote export runs: the wait cursor over the window.
 */
public class AppletFileDialogFactory {
    /** @return the window of the view, now with the wait cursor, or null */
    public static Window showBlocker(BookView view) {
        Component c = view == null ? null : view.getOwnerComponent();
        Window w = c == null ? null : SwingUtilities.getWindowAncestor(c);
        if (w != null) {
            w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
        return w;
    }

    /** Gives the blocked window its cursor back; null is ignored. */
    public static void hideBlocker(Window blocker) {
        if (blocker != null) {
            blocker.setCursor(null);
        }
    }
}
