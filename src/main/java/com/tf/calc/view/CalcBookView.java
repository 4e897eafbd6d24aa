/*
 * Lays out the active sheet's grid in a scroll pane, with row and column headers and a sheet tab
 * bar below it. Keystrokes are bound through input and action maps to cell moves, the inline
 * editor and clearing, and printable typed characters start an edit. Each edit posted to
 * undoSupport lands in undoManager, and any change to the undo history updates the Undo action's
 * enabled state. Book events named "selection" take the lighter selectionChanged path, while all
 * others trigger refreshAfterEdit. Many getters return the same book, sheet view or this view
 * under different names.
 */
package com.tf.calc.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEditSupport;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.action.UndoAction;
import com.tf.calc.view.dlg.ReplaceDialog;
import com.tf.calc.view.undo.CellContentEdit;
import com.tf.cvcalc.doc.BookProperties;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.view.SelectionModel;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.SelectionChangeState;

/**
 * The view of a book: the grid of the active sheet with its headers, and the sheet tabs. It holds
 * the keyboard focus, the undo history and the book's listeners.
 */
public class CalcBookView extends JComponent implements BookView, com.tf.cvcalc.view.BookView {
    private final CalcFrame window;
    private final CalcBook book;
    private final CalcSheetView sheetView;
    private final JScrollPane scroll;
    private final SheetTabBar tabs;
    private final UndoableEditSupport undoSupport = new UndoableEditSupport(this);
    /**
     * Undo and discardAllEdits are overridden so the Undo action's state follows them; edits that
     * are added reach editsChanged through the listener registered below.
     */
    private final UndoManager undoManager = new UndoManager() {
        public synchronized void undo() {
            super.undo();
            editsChanged();
        }

        public synchronized void discardAllEdits() {
            super.discardAllEdits();
            editsChanged();
        }
    };
    private final SelectionModel selectionModel = new SelectionModel(this);

    public CalcBookView(CalcFrame window, CalcBook book) {
        this.window = window;
        this.book = book;
        setLayout(new BorderLayout());
        setFocusable(true);
        // The sheet view is built before the headers because each header takes its preferred size
        // from it.
        sheetView = new CalcSheetView(this);
        scroll = new JScrollPane(sheetView);
        scroll.setRowHeaderView(new Header(true));
        scroll.setColumnHeaderView(new Header(false));
        // One scroll step on the vertical bar moves by one default row height.
        scroll.getVerticalScrollBar().setUnitIncrement(CalcSheet.DEFAULT_ROW_HEIGHT);
        tabs = new SheetTabBar(this);
        add(scroll, BorderLayout.CENTER);
        add(tabs, BorderLayout.SOUTH);
        // Publishes the sheet view under this key for code that looks it up through client
        // properties.
        putClientProperty("SelectionManipulationImpl", sheetView);
        // Past 200 edits, UndoManager drops the oldest ones.
        undoManager.setLimit(200);
        undoSupport.addUndoableEditListener(new UndoableEditListener() {
            public void undoableEditHappened(UndoableEditEvent e) {
                undoManager.addEdit(e.getEdit());
                editsChanged();
            }
        });
        // Selection changes get a lighter refresh; any other property change from the book
        // repaints and revalidates everything.
        book.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                if ("selection".equals(e.getPropertyName())) {
                    selectionChanged();
                } else {
                    refreshAfterEdit();
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                char ch = e.getKeyChar();
                // Only printable characters (space upward, DEL excluded), typed without Ctrl or
                // Alt, outside an edit, with no shape selected and not Shift+Space, start the
                // inline editor. For example, typing "a" opens the editor with "a" as its text,
                // and consuming the event stops it from being handled again.
                if (ch >= ' ' && ch != 127 && !e.isControlDown() && !e.isAltDown() && !isEditing()
                        && !getActiveSheet().hasSelectedShapes() && !(ch == ' ' && e.isShiftDown())) {
                    sheetView.getInlineEditor().start(String.valueOf(ch));
                    e.consume();
                }
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // The key bindings are registered WHEN_FOCUSED, so a click must take the focus for
                // them to fire.
                requestFocusInWindow();
            }
        });
        installNavigationKeys();
    }

    private void installNavigationKeys() {
        bind("UP", new Move(-1, 0, false));
        bind("DOWN", new Move(1, 0, false));
        bind("LEFT", new Move(0, -1, false));
        bind("RIGHT", new Move(0, 1, false));
        bind("shift UP", new Move(-1, 0, true));
        bind("shift DOWN", new Move(1, 0, true));
        bind("shift LEFT", new Move(0, -1, true));
        bind("shift RIGHT", new Move(0, 1, true));
        // Page keys move a fixed 20 rows, whatever the visible height.
        bind("PAGE_DOWN", new Move(20, 0, false));
        bind("PAGE_UP", new Move(-20, 0, false));
        // With a single cell selected, Enter moves down one row; with several, it steps down
        // within the selection.
        bind("ENTER", new Runnable() {
            public void run() {
                CellSelection sel = getActiveSheet().getSelection();
                if (sel.isSingleCell(getActiveSheet())) {
                    sheetView.moveBy(1, 0, false);
                } else {
                    sheetView.moveDownInSelection();
                }
            }
        });
        bind("TAB", new Move(0, 1, false));
        bind("F2", new Runnable() {
            public void run() {
                // F2 passes null as the starting text, whereas Backspace passes an empty string;
                // the inline editor decides what each one means.
                sheetView.getInlineEditor().start(null);
            }
        });
        bind("DELETE", new Runnable() {
            public void run() {
                clearContents();
            }
        });
        bind("BACK_SPACE", new Runnable() {
            public void run() {
                sheetView.getInlineEditor().start("");
            }
        });
        // Without this, Swing's focus system would consume Tab for traversal and the TAB bindings
        // on the view and on the editor pane would never run.
        setFocusTraversalKeysEnabled(false);
        JComponent pane = sheetView.getInlineEditor().getTextPane();
        pane.setFocusTraversalKeysEnabled(false);
        // The edit is committed before the move, so the text is stored in the cell that was being
        // edited and not in the next one.
        bindEditor(pane, "ENTER", new Runnable() {
            public void run() {
                sheetView.getInlineEditor().commitEdit();
                sheetView.moveBy(1, 0, false);
            }
        });
        bindEditor(pane, "TAB", new Runnable() {
            public void run() {
                sheetView.getInlineEditor().commitEdit();
                sheetView.moveBy(0, 1, false);
            }
        });
        bindEditor(pane, "ESCAPE", new Runnable() {
            public void run() {
                sheetView.getInlineEditor().cancelEdit();
            }
        });
    }

    private void bind(String key, Runnable r) {
        bindEditor(this, key, r);
    }

    /**
     * The key string serves both as the keystroke description and as the action-map key, so
     * binding the same key again on one pane replaces the earlier action.
     */
    private static void bindEditor(JComponent pane, String key, Runnable r) {
        pane.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(key), key);
        pane.getActionMap().put(key, new AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                r.run();
            }
        });
    }

    /** Moves the active cell by rows and columns, extending the selection when extend is set. */
    private class Move implements Runnable {
        private final int dRow;
        private final int dCol;
        private final boolean extend;

        Move(int dRow, int dCol, boolean extend) {
            this.dRow = dRow;
            this.dCol = dCol;
            this.extend = extend;
        }

        public void run() {
            sheetView.moveBy(dRow, dCol, extend);
        }
    }

    /**
     * Does nothing while the inline editor is open. Every range of the selection is cleared, not
     * only the active one, and the undo edit is created before the clearing and ended after it so
     * that it spans the whole change.
     */
    private void clearContents() {
        if (isEditing()) {
            return;
        }
        CalcSheet s = getActiveSheet();
        CellContentEdit edit = new CellContentEdit("Clear", this, s);
        for (CellRange r : s.getSelection().getRanges()) {
            s.clearContents(r);
        }
        edit.end();
        undoSupport.postEdit(edit);
        s.getBook().fireChanged(s);
    }

    // ---- what the actions ask of the view

    public CalcFrame getWindow() {
        return window;
    }

    public CalcBook getBook() {
        return book;
    }

    public CalcBook getDocument() {
        return book;
    }

    public CalcBook getWorkbook() {
        return book;
    }

    /**
     * Read from the book on each call rather than cached, so a sheet switch is seen immediately.
     */
    public CalcSheet getActiveSheet() {
        return book.getActiveSheet();
    }

    public CalcSheet getCurrentSheet() {
        return book.getActiveSheet();
    }

    public CalcSheetView getSheetView() {
        return sheetView;
    }

    /**
     * This getter and every sheet-view getter below return the single sheetView field.
     */
    public CalcSheetView getMainSheetView() {
        return sheetView;
    }

    public CalcSheetView getActiveView() {
        return sheetView;
    }

    public CalcSheetView getSheetPane() {
        return sheetView;
    }

    public CalcSheetView getCalcSheetPane() {
        return sheetView;
    }

    public CalcSheetView getSheetContentView() {
        return sheetView;
    }

    public CalcSheetView getContentView() {
        return sheetView;
    }

    public CalcSheetView getCellEditorPanel() {
        return sheetView;
    }

    public CalcSheetView getEditController() {
        return sheetView;
    }

    public CalcSheetView getViewLayout() {
        return sheetView;
    }

    public CalcSheetView getShapeViews() {
        return sheetView;
    }

    public CalcSheetView getShapeViewManager() {
        return sheetView;
    }

    public SheetTabBar getSheetTabs() {
        return tabs;
    }

    public Component getOwnerComponent() {
        return window;
    }

    public SelectionModel getSelectionModel() {
        return selectionModel;
    }

    public UndoableEditSupport getUndoSupport() {
        return undoSupport;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    public BookProperties getProperties() {
        return book.getProperties();
    }

    public BookProperties getDocumentProperties() {
        return book.getProperties();
    }

    /**
     * All four listener getters return this view, so their events arrive at propertyChange.
     */
    public PropertyChangeListener getController() {
        return this;
    }

    public PropertyChangeListener getShapeEditor() {
        return this;
    }

    public PropertyChangeListener getShapeTextListener() {
        return this;
    }

    public PropertyChangeListener getShapeListener() {
        return this;
    }

    /** Takes the view's commands: "shapeTextCommitRequest" and the change events of the actions. */
    public void propertyChange(PropertyChangeEvent e) {
        // The event's name and values are ignored; every event leads to a full refresh.
        refreshAfterEdit();
    }

    /** Hands the focus to the open cell editor, when one is open. */
    public void requestFocus() {
        // While editing, the focus goes to the editor's text pane so that keys keep going to the
        // text rather than to the view's bindings.
        if (isEditing()) {
            sheetView.getInlineEditor().getTextPane().requestFocus();
        } else {
            super.requestFocus();
        }
    }

    public boolean isEditing() {
        return sheetView.getInlineEditor().isEditing();
    }

    public boolean isCellEditing() {
        return isEditing();
    }

    public boolean isTextMode() {
        return isEditing();
    }

    public boolean isEditingStopped() {
        return !isEditing();
    }

    public void stopEditing() {
        sheetView.getInlineEditor().stopEditing();
    }

    public boolean canPrint(boolean selectionOnly) {
        // The selectionOnly flag plays no part; printing is possible whenever the book has at
        // least one sheet.
        return book.getSheetCount() > 0;
    }

    public void handleException(Exception e) {
        // String.valueOf turns a null message into the text "null" rather than passing null on.
        ViewUtils.showMessage(String.valueOf(e.getMessage()), JOptionPane.ERROR_MESSAGE);
    }

    /** Moves the cell pointer down, inside the selection when it holds several cells. */
    public void moveCellPointer(KeyEvent e, Selection selection) {
        // A selection that is not a cell selection, or one with a single cell, moves down one row.
        if (selection instanceof CellSelection && !((CellSelection) selection).isSingleCell(getActiveSheet())) {
            sheetView.moveDownInSelection();
        } else {
            sheetView.moveBy(1, 0, false);
        }
    }

    /** Inserts a new worksheet before the active one and makes it active, as one undoable edit. */
    public void insertWorksheet() {
        // Adding at the active index puts the new sheet before the active one. For example, with
        // index 2 the new sheet takes position 2, the former active sheet moves to 3, and making
        // index 2 active selects the new sheet.
        int index = book.getActiveSheetIndex();
        CalcSheet sheet = book.addSheet(index, book.nextSheetName());
        book.setActiveSheetIndex(index);
        // Undo and redo remove and reinsert the same sheet object. After removal the active index
        // is clamped to the last sheet: with 3 sheets left and index 3, sheet 2 becomes active.
        undoSupport.postEdit(new AbstractUndoableEdit() {
            public void undo() {
                super.undo();
                book.removeSheet(sheet);
                book.setActiveSheetIndex(Math.min(index, book.getSheetCount() - 1));
            }

            public void redo() {
                super.redo();
                book.insertSheet(index, sheet);
                book.setActiveSheetIndex(index);
            }

            public String getPresentationName() {
                return "Insert Worksheet";
            }
        });
        refreshAfterEdit();
    }

    /** Hides the sheet; when it was active, the next visible sheet becomes active. */
    public void hideSheet(CalcSheet sheet) {
        // The search begins at the hidden sheet's own index and wraps around, so the next visible
        // sheet to the right wins. For example, hiding index 3 of 4 tries 3 (now hidden), then
        // picks 0. If no sheet is visible, the active sheet stays as it is.
        sheet.setVisible(false);
        sheet.setSelected(false);
        if (sheet == book.getActiveSheet()) {
            for (int i = 0; i < book.getSheetCount(); i++) {
                int j = (sheet.getIndex() + i) % book.getSheetCount();
                if (book.getSheet(j).isVisible()) {
                    book.getSheet(j).setSelected(false);
                    book.setActiveSheetIndex(j);
                    break;
                }
            }
        }
        book.fireChanged(sheet);
    }

    public void showReplaceDialog() {
        // The dialog is packed before positioning so its size is known when it is placed relative
        // to the window.
        ReplaceDialog d = new ReplaceDialog(window);
        d.pack();
        d.setLocationRelativeTo(window);
        d.setVisible(true);
    }

    /** Shows the popup of the given kind ("cell", "object", "row", "column", "tab") at the point. */
    public void showPopup(String kind, Component c, int x, int y) {
        // A new popup is made from the main bean's menus on each call.
        window.getMainBean().getMenus().createPopup(kind).show(c, x, y);
    }

    // ---- refreshing

    /** Repaints after a change and lets the actions recompute. */
    public void refreshAfterEdit() {
        // The grid and both headers are revalidated because an edit can change their sizes, for
        // example a new outline level that widens a header.
        window.getMainBean().refresh();
        tabs.repaint();
        sheetView.revalidate();
        scroll.getRowHeader().revalidate();
        scroll.getColumnHeader().revalidate();
        repaint();
        CalcAction.fireControlChanged(SelectionChangeState.INSTANCE);
    }

    /** Called when the selection or the active sheet changed. */
    public void selectionChanged() {
        // Skipped while editing, so the frame and headers are not refreshed under an open editor.
        if (isEditing()) {
            return;
        }
        window.getMainBean().refresh();
        tabs.repaint();
        scroll.revalidate();
        repaint();
        CalcAction.fireControlChanged(SelectionChangeState.INSTANCE);
    }

    /**
     * Refreshes the frame and the actions only, with no repaint of the grid.
     */
    void editingChanged() {
        window.getMainBean().refresh();
        CalcAction.fireControlChanged(SelectionChangeState.INSTANCE);
    }

    /** Enables Undo when this view has an edit to undo. */
    void editsChanged() {
        // Called after every add, undo or discard, so the shared Undo action reflects this view's
        // history.
        UndoAction.UNDO_ACTION.setEnabled(undoManager.canUndo());
    }

    /** The row or column header of the grid, with the outline levels beside it. */
    private class Header extends JComponent {
        private final boolean rows;

        Header(boolean rows) {
            this.rows = rows;
            setOpaque(true);
            // A single adapter listens to both presses and drags, so the anchor set on a press is
            // the one that a drag extends from.
            MouseAdapter m = new MouseAdapter() {
                // Persists across presses, so a Shift-click extends from the last press made
                // without Shift.
                private int anchor;

                public void mousePressed(MouseEvent e) {
                    CalcBookView.this.requestFocusInWindow();
                    if (isEditing()) {
                        stopEditing();
                    }
                    CalcSheet s = getActiveSheet();
                    int i = rows ? s.getRowAt(e.getY()) : s.getColumnAt(e.getX());
                    // A right-click inside a selection of whole rows (or columns) keeps that
                    // selection so the popup acts on it; any other press first selects the clicked
                    // header.
                    boolean inside = rows ? s.getSelection().getActiveRange().isFullRow(s)
                            && s.getSelection().contains(i, 0)
                            : s.getSelection().getActiveRange().isFullColumn(s) && s.getSelection().contains(0, i);
                    if (!(SwingUtilities.isRightMouseButton(e) && inside)) {
                        anchor = e.isShiftDown() ? anchor : i;
                        select(anchor, i);
                    }
                    if (SwingUtilities.isRightMouseButton(e)) {
                        showPopup(rows ? "row" : "column", Header.this, e.getX(), e.getY());
                    }
                }

                public void mouseDragged(MouseEvent e) {
                    CalcSheet s = getActiveSheet();
                    select(anchor, rows ? s.getRowAt(e.getY()) : s.getColumnAt(e.getX()));
                }

                // Shapes are deselected first so the whole-row or whole-column cell selection
                // takes over. The active cell is placed at the anchor index, in column 0 for rows
                // or in row 0 for columns.
                private void select(int from, int to) {
                    CalcSheet s = getActiveSheet();
                    CellRange r = rows ? new CellRange(from, 0, to, CalcSheet.MAX_COL)
                            : new CellRange(0, from, CalcSheet.MAX_ROW, to);
                    s.getShapeList().clearSelection();
                    CellSelection sel = new CellSelection(r.getFirstRow(), r.getFirstColumn(), r.getLastRow(),
                            r.getLastColumn());
                    sel.setActiveCell(rows ? from : 0, rows ? 0 : from);
                    s.setSelection(sel);
                }
            };
            addMouseListener(m);
            addMouseMotionListener(m);
        }

        /**
         * Each level takes 12 pixels, plus one extra slot: a maximum level of 2 gives 36 pixels,
         * and 0 gives no outline area.
         */
        private int outlineWidth() {
            int levels = getActiveSheet().getOutline().getMaxLevel(rows);
            return levels == 0 ? 0 : (levels + 1) * 12;
        }

        public Dimension getPreferredSize() {
            // The length along the sheet follows the sheet view so the header stays aligned while
            // scrolling; the other side is 46 (rows) or 22 (columns) pixels plus the outline area.
            return rows ? new Dimension(46 + outlineWidth(), sheetView.getPreferredSize().height)
                    : new Dimension(sheetView.getPreferredSize().width, 22 + outlineWidth());
        }

        protected void paintComponent(Graphics g) {
            CalcSheet s = getActiveSheet();
            java.awt.Rectangle clip = g.getClipBounds();
            g.setColor(new Color(240, 240, 240));
            g.fillRect(clip.x, clip.y, clip.width, clip.height);
            g.setFont(new Font("SansSerif", Font.PLAIN, 12));
            FontMetrics fm = g.getFontMetrics();
            int ow = outlineWidth();
            CellRange active = s.getSelection().getActiveRange();
            // Only indexes under the clip rectangle are painted, found from its start and end
            // coordinates.
            int first = rows ? s.getRowAt(clip.y) : s.getColumnAt(clip.x);
            int last = rows ? s.getRowAt(clip.y + clip.height) : s.getColumnAt(clip.x + clip.width);
            for (int i = first; i <= last; i++) {
                int pos = rows ? s.getRowY(i) : s.getColumnX(i);
                int size = rows ? s.getRowHeight(i) : s.getColumnWidth(i);
                // Rows or columns of size zero are skipped, so no label or outline is drawn for
                // them.
                if (size == 0) {
                    continue;
                }
                // Only the active range is highlighted, not the other ranges of the selection.
                boolean sel = rows ? i >= active.getFirstRow() && i <= active.getLastRow()
                        : i >= active.getFirstColumn() && i <= active.getLastColumn();
                String label = rows ? String.valueOf(i + 1) : ViewUtils.columnName(i);
                g.setColor(sel ? new Color(210, 225, 245) : new Color(240, 240, 240));
                if (rows) {
                    g.fillRect(ow, pos, getWidth() - ow, size);
                    g.setColor(Color.GRAY);
                    g.drawLine(ow, pos + size - 1, getWidth(), pos + size - 1);
                    g.setColor(Color.BLACK);
                    // The label is centred in the space to the right of the outline. With a size
                    // of 20 and an ascent of 12, the baseline lands at pos + 14.
                    g.drawString(label, ow + (getWidth() - ow - fm.stringWidth(label)) / 2, pos + (size + fm.getAscent()) / 2 - 2);
                } else {
                    g.fillRect(pos, ow, size, getHeight() - ow);
                    g.setColor(Color.GRAY);
                    g.drawLine(pos + size - 1, ow, pos + size - 1, getHeight());
                    g.setColor(Color.BLACK);
                    g.drawString(label, pos + (size - fm.stringWidth(label)) / 2, ow + (getHeight() - ow + fm.getAscent()) / 2 - 2);
                }
                paintOutline(g, s, i, pos, size);
            }
        }

        private void paintOutline(Graphics g, CalcSheet s, int i, int pos, int size) {
            int level = s.getOutline().getLevel(rows, i);
            g.setColor(Color.DARK_GRAY);
            // One line per level, at 12 pixels times the level: level 3 draws at 12, 24 and 36,
            // which fits the 48 pixels that outlineWidth gives when the maximum level is 3.
            for (int l = 1; l <= level; l++) {
                int at = l * 12;
                if (rows) {
                    g.drawLine(at, pos, at, pos + size);
                } else {
                    g.drawLine(pos, at, pos + size, at);
                }
            }
            // A collapsed summary gets an 8-by-8 box with a plus sign, centred at 12 pixels in the
            // first outline slot.
            if (s.getOutline().isCollapsed(rows, i)) {
                int at = 12;
                if (rows) {
                    g.drawRect(at - 4, pos + size / 2 - 4, 8, 8);
                    g.drawString("+", at - 3, pos + size / 2 + 4);
                } else {
                    g.drawRect(pos + size / 2 - 4, at - 4, 8, 8);
                    g.drawString("+", pos + size / 2 - 3, at + 4);
                }
            }
        }
    }
}
