package com.tf.cvcalc.view.ui.text;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JComponent;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.view.ActiveWindowHolder;

/**
 * Remembers the component that last held the keyboard focus among the book views and the text
 * panes, so the formatting commands know where their change goes.
 */
public class TextFocusTracker {
    private static volatile JComponent last;

    static {
        KeyboardFocusManager m = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        track(m.getPermanentFocusOwner());
        m.addPropertyChangeListener("permanentFocusOwner", e -> track((Component) e.getNewValue()));
    }

    private static void track(Component c) {
        if (c instanceof CalcBookView || c instanceof CalcTextPane) {
            last = (JComponent) c;
        }
    }

    /**
     * @return the book view or text pane focused last; while none that is shown was focused, the
     *         active window's book view (null without a window)
     */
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
