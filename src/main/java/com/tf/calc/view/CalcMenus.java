/*
 * Turns three static tables into a window's menu bar, popups and key bindings. createMenuBar first
 * adds eight top menus in a fixed order, then files each PLACES action under its path. It uses the
 * action id as the path when no path is given. menu() creates menus lazily by path, caches them in
 * a map and attaches each one to its parent, creating the parents recursively. The actions listed
 * in isCarrier become submenus themselves rather than items. createPopup picks the POPUPS row of a
 * kind, and installKeys binds KEYS in the window and a subset again in the inline cell editor.
 * Both need the frame's book view to exist, and createMenuBar also needs its main panel.
 */
package com.tf.calc.view;

import java.awt.event.ActionEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.ViewSettings;
import com.tf.cvcalc.doc.CellComment;
import com.tf.calc.view.action.*;
import com.tf.cvcalc.view.SelectAllAction;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.ToggleMenuItem;

/**
 * Builds a window's menu bar, popups and keys from the actions. An action id that is a path
 * ("edit/clear/formats") is its place in the menus; the actions whose ids are plain names get
 * their places here.
 */
public class CalcMenus {
    /** Menu places of the actions whose ids are not their paths. */
    private static final Object[][] PLACES = {
        { NewBookAction.NEW_BOOK, "file/new" },
        { FileOpenAction.INSTANCE, null },
        { ToolbarActions.SAVE_KEY, null },
        { SaveAsAction.INSTANCE, null },
        { SaveAsWebPageAction.INSTANCE, null },
        { SaveAsPdfAction.INSTANCE, null },
        { PageSetupAction.INSTANCE, PageSetupAction.ACTION_NAME },
        { PrintSheetAction.INSTANCE, "file/print" },
        { SendMailAction.INSTANCE, null },
        { RecentFilesAction.INSTANCE, null },
        { UndoAction.UNDO_ACTION, null },
        { CutAction.INSTANCE, null },
        { ReplaceAction.REPLACE, null },
        { FillAction.INSTANCE, null },
        { FillRightAction.INSTANCE, null },
        { FillSheetGroupAction.INSTANCE, "edit/fill/across worksheets" },
        { ClearAction.INSTANCE, null },
        { ClearFormatsAction.INSTANCE, null },
        { ClearCommentAction.CLEAR_COMMENT, null },
        { DeleteCellAction.INSTANCE, "edit/delete" },
        { InsertMenuAction.INSTANCE, null },
        { InsertCellsAction.INSTANCE, null },
        { InsertRowAction.INSERT_ROW, null },
        { InsertColumnAction.INSTANCE, null },
        { InsertWorksheetAction.INSTANCE, null },
        { RemovePageBreakAction.REMOVE_PAGE_BREAK_ACTION, null },
        { InsertNameAction.INSERT_NAME_ACTION, null },
        { CreateNameAction.INSTANCE, null },
        { InsertImageAction.INSTANCE, null },
        { CellFormatUndoAction.INSTANCE, "format/reset cell formats" },
        { SheetHideAction.INSTANCE, null },
        { UnhideSheetAction.INSTANCE, null },
        { SheetTabColorAction.INSTANCE, null },
        { ToolsAction.INSTANCE, null },
        { CalculationNowAction.INSTANCE, "tools/calculate now" },
        { ProtectSheetAction.INSTANCE, null },
        { DataMenuAction.INSTANCE, null },
        { GroupOutlineAction.INSTANCE, null },
        { HideDetailAction.INSTANCE, null },
        { ClearOutlineAction.CLEAR_OUTLINE, null },
        { GroupOutlineSettingsAction.INSTANCE, null },
        { ResetSheetSettingsAction.INSTANCE, "data/filter/reset sheet settings" },
        { ReleaseNotesAction.INSTANCE, "help/release notes" },
        { FeedBackAction.INSTANCE, "help/send feedback" },
    };

    /** The keys of the actions. */
    private static final Object[][] KEYS = {
        { "ctrl N", NewBookAction.NEW_BOOK },
        { "ctrl O", FileOpenAction.INSTANCE },
        { "ctrl S", SaveKeyAction.INSTANCE },
        { "ctrl P", PrintSheetAction.INSTANCE },
        { "ctrl Z", UndoAction.UNDO_ACTION },
        { "ctrl X", CutAction.INSTANCE },
        { "ctrl H", ReplaceAction.REPLACE },
        { "ctrl R", FillRightAction.INSTANCE },
        { "ctrl B", BoldAction.INSTANCE },
        { "ctrl I", ItalicAction.INSTANCE },
        { "ctrl U", UnderlineAction.INSTANCE },
        { "ctrl 5", StrikeAction.INSTANCE },
        { "ctrl shift 3", DateStyleAction.INSTANCE },
        { "ctrl shift 6", ExponentStyleAction.INSTANCE },
        { "alt EQUALS", AutoSumAction.INSTANCE },
        { "F9", CalculationNowAction.INSTANCE },
        { "shift ENTER", ShiftEnterAction.SHIFT_ENTER_ACTION },
        { "shift SPACE", ShiftSpaceAction.SHIFT_SPACE },
        { "ctrl shift SPACE", CtrlShiftSpaceAction.INSTANCE },
        { "INSERT", InsertToggleAction.INSTANCE },
        { "ctrl ENTER", MultipleEnterAction.INSTANCE },
        { "ctrl MINUS", DeleteCellAction.INSTANCE },
        { "ctrl shift EQUALS", InsertCellsAction.INSTANCE },
        { "ctrl A", SelectAllAction.INSTANCE },
    };

    /** The popups and their actions, by kind. */
    private static final Object[][] POPUPS = {
        { "cell", CutAction.INSTANCE, InsertCellsAction.INSTANCE, DeleteCellAction.INSTANCE,
                ClearFormatsAction.INSTANCE, ClearCommentAction.CLEAR_COMMENT, HideCommentAction.INSTANCE,
                RemoveHyperlinkAction.INSTANCE, RemovePageBreakAction.REMOVE_PAGE_BREAK_ACTION },
        { "row", CutAction.INSTANCE, InsertRowAction.INSERT_ROW, DeleteCellAction.INSTANCE,
                ClearFormatsAction.INSTANCE },
        { "column", CutAction.INSTANCE, InsertColumnsPopupAction.INSERT_COLUMNS_POPUP_ACTION,
                DeleteColAction.DELETE_COL_ACTION, ClearFormatsAction.INSTANCE },
        { "tab", InsertWorksheetAction.INSTANCE, SheetTabColorAction.INSTANCE, SheetHideAction.INSTANCE,
                UnhideSheetAction.INSTANCE, UndoAction.UNDO_ACTION },
        { "object", SetAutoShapeDefaultsAction.INSTANCE, UndoAction.UNDO_ACTION },
        { "status", StatusNoneAction.INSTANCE, StatusSumAction.INSTANCE, StatusAverageAction.INSTANCE },
    };

    /**
     * The frame supplies the book view, the active sheet and the main panel.
     */
    private final CalcFrame frame;
    /**
     * Maps each full path ("edit/fill") to its single JMenu, so every path is built once and later
     * lookups return that same menu.
     */
    private final Map<String, JMenu> menus = new LinkedHashMap<String, JMenu>();

    public CalcMenus(CalcFrame frame) {
        this.frame = frame;
    }

    /** @return the menu bar built from the actions' paths */
    public JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        // Adding the top menus first fixes their order on the bar, whatever order the PLACES rows
        // create submenus in.
        for (String top : new String[] { "file", "edit", "view", "insert", "format", "tools", "data", "help" }) {
            bar.add(menu(top));
        }
        for (Object[] p : PLACES) {
            CalcAction a = (CalcAction) p[0];
            // A null place falls back to the id, so a row like { CutAction.INSTANCE, null } relies
            // on the action's id being its path.
            String path = p[1] != null ? (String) p[1] : a.getId();
            // Carriers become menus at their path and are given no item.
            if (isCarrier(a)) {
                menu(path);
            } else {
                item(path, a);
            }
        }
        // The action is installed before the check box is made from it.
        StandardToolbarAction.INSTANCE.install();
        JCheckBoxMenuItem std = new JCheckBoxMenuItem(StandardToolbarAction.INSTANCE);
        std.setName(StandardToolbarAction.ID);
        std.setSelected(ViewSettings.isPerDocumentMode() ? ViewSettings.isStandardToolbarVisibleInDocument()
                : ViewSettings.isStandardToolbarVisibleGlobal());
        menu("view").add(std);
        ToggleMenuItem picture = new ToggleMenuItem(ShowPictureToolbarAction.INSTANCE, HidePictureToolbarAction.INSTANCE);
        picture.setSelected(ViewSettings.isPerDocumentMode() ? ViewSettings.isPictureToolbarVisibleInDocument()
                : ViewSettings.isPictureToolbarVisibleGlobal());
        // When the setting says the picture toolbar is visible, the toolbar is created now, while
        // the menu bar is built.
        if (picture.isSelected()) {
            PictureToolbarController.instance.setVisible(true);
            PictureToolbarController.createPictureToolbar(frame.getMainBean());
        }
        menu("view").add(picture);
        JCheckBoxMenuItem preview = new JCheckBoxMenuItem(new AbstractAction(CalcAction.label(MenuItemIds.PRINT_PREVIEW)) {
            public void actionPerformed(ActionEvent e) {
                // The check box's new state is passed on, so ticking it turns preview on and
                // unticking turns it off.
                boolean on = ((JCheckBoxMenuItem) e.getSource()).getState();
                PrintSheetAction.INSTANCE.printPreview(frame.getBookView(), frame.getActiveSheet(), on);
            }
        });
        preview.setName(MenuItemIds.PRINT_PREVIEW);
        // The preview item goes three places before the end of the File menu, e.g. index 7 of 10
        // items; with fewer than three items Math.max puts it first.
        menu("file").insert(preview, Math.max(0, menu("file").getItemCount() - 3));
        // The recent-files action is a carrier whose place is its id, so menu(its id) returns the
        // submenu already made from its PLACES row.
        RecentFiles.fill(menu(RecentFilesAction.ID), frame);
        NullCommandAction.INSTANCE.install();
        return bar;
    }

    private static boolean isCarrier(CalcAction a) {
        return a instanceof ClearAction || a instanceof FillAction || a instanceof DataMenuAction
                || a instanceof InsertMenuAction || a instanceof ToolsAction || a instanceof InsertNameAction
                || a instanceof ProtectSheetAction || a instanceof RecentFilesAction;
    }

    private JMenu menu(String path) {
        // A cached menu is returned unchanged; only a first request builds one.
        JMenu m = menus.get(path);
        if (m == null) {
            CalcAction carrier = carrierOf(path);
            // A carrier menu takes its label and action from the carrier; any other menu gets a
            // label made from its path.
            m = new JMenu(carrier != null ? carrier.getText() : CalcAction.label(path));
            if (carrier != null) {
                carrier.install();
                m.setAction(carrier);
                m.setText(carrier.getText());
            } else {
                m.setMnemonic(m.getText().charAt(0));
            }
            m.setName(path);
            menus.put(path, m);
            // A top-level path has no slash (index -1), so it is not attached here; createMenuBar
            // adds those to the bar itself.
            int slash = path.lastIndexOf('/');
            if (slash > 0) {
                // Recursion builds missing parents first: "edit/fill/across worksheets" attaches
                // under "edit/fill", which in turn attaches under "edit".
                menu(path.substring(0, slash)).add(m);
            }
        }
        return m;
    }

    private static CalcAction carrierOf(String path) {
        for (Object[] p : PLACES) {
            CalcAction a = (CalcAction) p[0];
            // A carrier matches only when its id is exactly the path asked for; the scan runs over
            // PLACES each time.
            if (isCarrier(a) && a.getId().equals(path)) {
                return a;
            }
        }
        return null;
    }

    private void item(String path, CalcAction a) {
        a.install();
        JMenuItem item = new JMenuItem(a);
        // The text is replaced only when the action sits away from its id and still carries the
        // default label of that id; e.g. PrintSheetAction at "file/print" then shows
        // label("file/print").
        if (!path.equals(a.getId()) && a.getText().equals(CalcAction.label(a.getId()))) {
            item.setText(CalcAction.label(path));
        }
        item.setName(path);
        // Items are shown without icons in the menus.
        item.setIcon(null);
        int slash = path.lastIndexOf('/');
        // The path must contain a slash, since the part before the last slash names the parent
        // menu that receives the item.
        menu(path.substring(0, slash)).add(item);
    }

    /** @return a new popup of the kind ("cell", "row", "column", "tab", "object", "status") */
    public JPopupMenu createPopup(String kind) {
        JPopupMenu popup = new JPopupMenu();
        popup.setName(kind);
        // Only the sheet-tab popup gets a label, taken from the sheet action group after it is
        // installed.
        if (kind.equals("tab")) {
            SheetActionGroup.INSTANCE.install();
            popup.setLabel(SheetActionGroup.INSTANCE.getText());
        }
        for (Object[] p : POPUPS) {
            // A kind that matches no row yields an empty popup.
            if (p[0].equals(kind)) {
                for (int i = 1; i < p.length; i++) {
                    CalcAction a = (CalcAction) p[i];
                    // Hide Comment is left out unless the active cell has a comment that is
                    // currently shown.
                    if (a == HideCommentAction.INSTANCE && !hasShownComment()) {
                        continue;
                    }
                    a.install();
                    JMenuItem item = popup.add(a);
                    item.setIcon(null);
                    // Items are named by action id, not by a menu path, because popups have no
                    // paths.
                    item.setName(a.getId());
                }
            }
        }
        return popup;
    }

    /** @return true when the active cell has a comment that is shown: Hide Comment is offered then */
    private boolean hasShownComment() {
        CalcSheet s = frame.getActiveSheet();
        CellComment c = s.getComments().getComment(s.getSelection().getActiveRow(), s.getSelection().getActiveColumn());
        return c != null && c.isVisible();
    }

    /** Binds the actions' keys in the window, the cell editor's keys included. */
    public void installKeys(JComponent root) {
        // Window-wide bindings fire wherever focus is inside the window; each key maps to the
        // action id, and the action map maps that id to the action.
        InputMap map = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        for (Object[] k : KEYS) {
            CalcAction a = (CalcAction) k[1];
            KeyStroke ks = KeyStroke.getKeyStroke((String) k[0]);
            map.put(ks, a.getId());
            root.getActionMap().put(a.getId(), a);
        }
        // The focused component's own WHEN_FOCUSED bindings are consulted before the window's.
        // Binding these ten keys again on the editor's text pane lets them reach the actions while
        // a cell is being edited in place.
        JComponent editor = frame.getBookView().getSheetView().getInlineEditor().getTextPane();
        for (String key : new String[] { "shift ENTER", "shift SPACE", "ctrl shift SPACE", "INSERT", "ctrl ENTER",
                "ctrl B", "ctrl I", "ctrl U", "ctrl 5", "ctrl H" }) {
            for (Object[] k : KEYS) {
                // Each listed key is looked up in KEYS, so it reaches the same action as in the
                // window, e.g. "ctrl H" runs the replace action.
                if (k[0].equals(key)) {
                    CalcAction a = (CalcAction) k[1];
                    editor.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key), a.getId());
                    editor.getActionMap().put(a.getId(), a);
                }
            }
        }
    }
}
