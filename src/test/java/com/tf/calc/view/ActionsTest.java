/*
 * Checks that every action class of com.tf.calc.view.action, apart from HELPERS, can be reached
 * from the window, and that its enabled state matches NEED_MORE. On the EDT it walks the menu bar,
 * the content pane, six kinds of popup menu and the focused-window key bindings, gathering actions
 * and listeners into one set. It then compares that set with the CalcAction registry. The second
 * test changes the book (a comment, then a second selected sheet) and checks that two actions
 * follow those states.
 */
package com.tf.calc.view;

import static com.tf.calc.GuiTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.tf.calc.doc.CalcBook;
import com.tf.cvcalc.doc.CellRange;
import com.tf.calc.view.action.ClearCommentAction;
import com.tf.calc.view.action.FillSheetGroupAction;
import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.ToggleMenuItem;

/**
 * The window reaches every action (menu, toolbar, key or popup), each enabled as its states allow.
 */
@Timeout(60)
class ActionsTest {
    /** Actions that need an outline, grouped sheets, a comment, a hyperlink or an edit. */
    private static final List<String> NEED_MORE = Arrays.asList("ClearOutlineAction", "HideDetailAction",
            "GroupOutlineSettingsAction", "FillSheetGroupAction", "ClearCommentAction", "RemoveHyperlinkAction",
            "UndoAction");
    /** Helpers of other actions, reached through them. */
    private static final List<String> HELPERS = Arrays.asList("TextShiftSpaceAction");

    @AfterEach
    void close() throws Exception {
        closeAll();
    }

    @Test
    void everyActionIsReachableAndEnabledAsItsStatesAllow() throws Exception {
        // Added before the window is built, so the window starts with an entry in the recent file
        // list.
        RecentFiles.add(new File("recent.xlsx").getAbsolutePath());
        CalcFrame frame = openWindow();
        Set<Object> reached = onEdt(new Callable<Set<Object>>() {
            public Set<Object> call() {
                Set<Object> found = new HashSet<Object>();
                // A visible comment on A1 exists only while the components are walked; it is
                // removed again before the enabled states are checked.
                frame.getActiveSheet().getComments().addComment(0, 0, "shown").setVisible(true);
                collect(frame.getJMenuBar(), found);
                collect(frame.getContentPane(), found);
                for (String kind : new String[] { "cell", "row", "column", "tab", "object", "status" }) {
                    collect(frame.getMainBean().getMenus().createPopup(kind), found);
                }
                // Each keystroke is resolved through the input map to its key, then through the
                // action map to the action it fires.
                for (KeyStroke k : frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).allKeys()) {
                    found.add(frame.getRootPane().getActionMap().get(
                            frame.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(k)));
                }
                frame.getActiveSheet().getComments().setComment(new CellRange(0, 0, 0, 0), null,
                        frame.getActiveSheet().getShapeList());
                // Re-applies the current selection after the comment is gone; the check below
                // expects ClearCommentAction, listed in NEED_MORE, to be disabled.
                frame.getActiveSheet().setSelection(frame.getActiveSheet().getSelection());
                return found;
            }
        });
        for (CalcAction a : CalcAction.getActions()) {
            String name = a.getClass().getSimpleName();
            // Actions outside the calc action package and helper actions are skipped, so they need
            // neither be reachable nor meet the enabled rule.
            if (!a.getClass().getPackageName().equals("com.tf.calc.view.action") || HELPERS.contains(name)) {
                continue;
            }
            // These three pass the reachability check on registration alone, without a component
            // that carries them.
            boolean registeredOnly = name.equals("NullCommandAction") || name.equals("SheetActionGroup")
                    || name.equals("NameBoxAction");
            assertTrue(registeredOnly || reached.contains(a), name + " is not reachable");
            // Enabled exactly when not listed in NEED_MORE, so a listed action that turns out
            // enabled also fails.
            assertEquals(!NEED_MORE.contains(name), a.isEnabled(), name);
        }
    }

    @Test
    void actionsFollowTheStateOfTheWindow() throws Exception {
        CalcFrame frame = openWindow();
        CalcBook book = frame.getBook();
        edt(new Runnable() {
            public void run() {
                book.getSheet(0).getComments().addComment(0, 0, "note");
                book.setActiveSheetIndex(0);
            }
        });
        // Sheet 0, which now holds a comment, is made active, so clearing a comment is enabled.
        assertTrue(ClearCommentAction.CLEAR_COMMENT.isEnabled());
        assertFalse(FillSheetGroupAction.INSTANCE.isEnabled());
        edt(new Runnable() {
            public void run() {
                // Adding sheet 1 to the sheet selection groups two sheets, which is what enables
                // filling across the group.
                book.toggleSheetSelection(1);
            }
        });
        assertTrue(FillSheetGroupAction.INSTANCE.isEnabled());
    }

    /**
     * Collects recursively both the Action and the listeners of each button, because a button may
     * fire through either; a button without an Action adds null, which matches no action. JMenu
     * children come from getMenuComponents, since its items sit in its popup rather than among its
     * own components.
     */
    private static void collect(Component c, Set<Object> found) {
        if (c instanceof AbstractButton) {
            found.add(((AbstractButton) c).getAction());
            found.addAll(Arrays.asList(((AbstractButton) c).getActionListeners()));
        }
        if (c instanceof JComboBox) {
            found.add(((JComboBox<?>) c).getAction());
        }
        if (c instanceof ToggleMenuItem) {
            found.addAll(Arrays.asList(((ToggleMenuItem) c).getToggleActions()));
        }
        if (c instanceof TFColorChooser) {
            found.add(((TFColorChooser) c).getAction());
        }
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            collect(child, found);
        }
    }
}
