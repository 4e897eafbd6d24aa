package com.tf.common.control.impl;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.view.BookView;

/**
 * The blocker shown over a book view while a remote export runs.
 */
public class AppletFileDialogFactory {
    /** @return a small undecorated window over the view, or null when the view is not shown */
    public static Window showBlocker(BookView view) {
        Component c = view == null ? null : view.getOwnerComponent();
        if (c == null || !c.isShowing()) {
            return null;
        }
        JWindow w = new JWindow(SwingUtilities.getWindowAncestor(c));
        w.getContentPane().add(new JLabel(CalcResources.getString("ID_MSG_EXPORTING"), SwingConstants.CENTER),
                BorderLayout.CENTER);
        w.setBounds(c.getLocationOnScreen().x, c.getLocationOnScreen().y, c.getWidth(), c.getHeight());
        w.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        w.setVisible(true);
        return w;
    }

    /** Hides and disposes of a blocker; null is ignored. */
    public static void hideBlocker(Window blocker) {
        if (blocker != null) {
            blocker.dispose();
        }
    }
}
