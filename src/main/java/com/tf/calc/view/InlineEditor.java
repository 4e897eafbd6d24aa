/*
 * Shows a text pane over the active cell while a cell entry is typed, then writes the typed text
 * and its formatted runs back into the sheet. start records the active cell's row and column and
 * fills the pane from the given text or the cell's input and rich text. The key listener handles
 * overwrite mode. commit writes the entry into that cell, or into each selected cell, inside one
 * CellContentEdit posted to the book view's undo support. finish then empties and hides the pane.
 * start must come before any commit, because commit does nothing unless editing is true and reuses
 * the row and column that start saved.
 */
package com.tf.calc.view;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.undo.CellContentEdit;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.RichText;
import com.tf.cvcalc.view.ui.text.CalcTextPane;

/**
 * The in-cell editor: a text pane laid over the active cell while an entry is typed. Characters
 * formatted while editing keep their attributes in the cell once the entry is committed.
 */
public class InlineEditor {
    /** Command: commit the entry into the active cell. */
    public static final int COMMIT = 1;
    /** Command: commit the entry into every cell of the selection. */
    public static final int COMMIT_ALL = 2;

    private final CalcSheetView view;
    private final CalcTextPane pane = new CalcTextPane();
    private boolean editing;
    private boolean overwrite;
    private int row;
    private int col;

    InlineEditor(CalcSheetView view) {
        this.view = view;
        pane.setVisible(false);
        pane.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.BLACK));
        pane.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                // Shift+Space is consumed, so it inserts nothing into the entry.
                if (e.getKeyChar() == ' ' && e.isShiftDown()) {
                    e.consume();
                    return;
                }
                // In overwrite mode, with no selection and the caret before the end of the text,
                // the next character is selected so the typed character replaces it. At the end of
                // the text it is inserted. Control characters below the space, such as backspace,
                // are left alone.
                if (overwrite && pane.getSelectionStart() == pane.getSelectionEnd()
                        && pane.getCaretPosition() < pane.getDocument().getLength() && e.getKeyChar() >= ' ') {
                    pane.select(pane.getCaretPosition(), pane.getCaretPosition() + 1);
                }
            }
        });
    }

    public CalcTextPane getTextPane() {
        return pane;
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    /** Switches between inserting typed characters and overwriting them. */
    public void toggleInsertMode() {
        overwrite = !overwrite;
    }

    /** Starts editing the active cell with the given text, or with its own entry when null. */
    public void start(String text) {
        CalcSheet sheet = view.getSheet();
        CellSelection sel = sheet.getSelection();
        row = sel.getActiveRow();
        col = sel.getActiveColumn();
        Cell cell = sheet.getCell(row, col);
        pane.setText(text != null ? text : cell.getInput());
        // Formatted runs are reapplied only when the cell's own entry is edited. With replace set
        // to false, each run's attributes merge into what the text already has.
        if (text == null && cell.getRichText() != null) {
            for (RichText.Run r : cell.getRichText().getRuns()) {
                pane.getStyledDocument().setCharacterAttributes(r.start, r.end - r.start, r.attributes, false);
            }
        }
        Rectangle b = view.getCellBounds(row, col);
        // The pane is kept at least 80 by 20, so a 64 by 17 cell gets an 80 by 20 editor.
        pane.setBounds(b.x, b.y, Math.max(b.width, 80), Math.max(b.height, 20));
        editing = true;
        pane.setVisible(true);
        pane.requestFocusInWindow();
        view.editingChanged();
    }

    /** Commits the entry into the edited cell. */
    public void commitEdit() {
        commit(false);
    }

    /** Commits the entry, as commitEdit. */
    public void stopEditing() {
        commit(false);
    }

    /** Leaves the cell as it was. */
    public void cancelEdit() {
        finish();
    }

    /** Runs an editor command: COMMIT or COMMIT_ALL. */
    public void execute(int command) {
        commit(command == COMMIT_ALL);
    }

    /**
     * The entry goes to the row and column saved by start. With all set, it goes to every cell of
     * the current selection instead.
     */
    private void commit(boolean all) {
        if (!editing) {
            return;
        }
        CalcSheet sheet = view.getSheet();
        String text = pane.getText();
        RichText rich = richText(text);
        CellContentEdit edit = new CellContentEdit("Typing", view.getBookView(), sheet);
        if (all) {
            for (CellRange r : sheet.getSelection().getRanges()) {
                // Each range is capped at 10000 rows and 1000 columns. For example, a range over
                // rows 0 to 20000 is filled only in rows 0 to 9999.
                for (int i = r.getFirstRow(); i <= Math.min(r.getLastRow(), r.getFirstRow() + 9999); i++) {
                    for (int j = r.getFirstColumn(); j <= Math.min(r.getLastColumn(), r.getFirstColumn() + 999); j++) {
                        put(sheet, i, j, text, rich);
                    }
                }
            }
        } else {
            put(sheet, row, col, text, rich);
        }
        // The edit is ended after every cell is written and is posted once, so the whole commit is
        // a single undo step.
        edit.end();
        view.getBookView().getUndoSupport().postEdit(edit);
        finish();
    }

    private static void put(CalcSheet sheet, int r, int c, String text, RichText rich) {
        sheet.setCellInput(r, c, text);
        if (rich != null) {
            sheet.getOrCreateCell(r, c).setRichText(rich);
        }
    }

    /** @return the runs of characters with attributes of their own, or null when there are none */
    private RichText richText(String text) {
        // Entries starting with '=' are formulas and never keep rich text.
        if (text.startsWith("=")) {
            return null;
        }
        StyledDocument doc = pane.getStyledDocument();
        RichText rich = new RichText(text);
        boolean any = false;
        int i = 0;
        while (i < doc.getLength()) {
            Element e = doc.getCharacterElement(i);
            AttributeSet a = e.getAttributes();
            // The end is clipped to the text length because a Swing document's last element runs
            // one past the text.
            int end = Math.min(e.getEndOffset(), doc.getLength());
            if (hasOwnAttributes(a)) {
                rich.addRun(i, end, a);
                any = true;
            }
            // The index always advances by at least one, so the loop ends even on an empty
            // element.
            i = Math.max(end, i + 1);
        }
        return any ? rich : null;
    }

    private static boolean hasOwnAttributes(AttributeSet a) {
        SimpleAttributeSet s = new SimpleAttributeSet(a);
        // The style name and resolving parent are ignored. A run counts as formatted only when it
        // carries other attributes, such as bold.
        s.removeAttribute(javax.swing.text.StyleConstants.NameAttribute);
        s.removeAttribute(javax.swing.text.StyleConstants.ResolveAttribute);
        return s.getAttributeCount() > 0;
    }

    private void finish() {
        editing = false;
        pane.setVisible(false);
        try {
            pane.getDocument().remove(0, pane.getDocument().getLength());
        } catch (BadLocationException e) {
            throw new IllegalStateException(e);
        }
        // With the document empty, this resets the input attributes, so the next entry starts
        // unformatted.
        pane.setCharacterAttributes(new SimpleAttributeSet(), true);
        view.editingChanged();
        view.getBookView().requestFocusInWindow();
    }
}
