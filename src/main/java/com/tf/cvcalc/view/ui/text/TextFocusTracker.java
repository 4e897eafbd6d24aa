package com.tf.cvcalc.view.ui.text;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.view.ActiveWindowHolder;

/**
 * Remembers the book view or text pane focused last: where the formatting commands act.
 */
public class TextFocusTracker {
    private static volatile JComponent last;

    static {
        KeyboardFocusManager m = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        track(m.getPermanentFocusOwner());
        m.addPropertyChangeListener("permanentFocusOwner", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                track((Component) e.getNewValue());
            }
        });
    }

    private static void track(Component c) {
        if (c instanceof CalcBookView || c instanceof CalcTextPane) {
            last = (JComponent) c;
        }
    }

    /** @return the shown one focused last, else the active window's book view (or null) */
    public static JComponent getLastFocused() {
        JComponent c = last;
        if (c != null && c.isShowing()) {
            return c;
        }
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        return w == null ? null : w.getBookView();
    }

    /** @return the active window's cell editor pane while a cell is edited, else null */
    public static JComponent getCellEditor() {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w == null || !w.getBookView().isEditing()) {
            return null;
        }
        return w.getBookView().getSheetView().getInlineEditor().getTextPane();
    }
}
