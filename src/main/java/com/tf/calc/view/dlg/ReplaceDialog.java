/*
 * Searches the inputs of the active sheet's cells for the find text, as a literal case-insensitive
 * pattern, and replaces matches. Find Next, which is also the default button, collects the
 * matching cells and selects the first one after the active cell, wrapping round. Replace changes
 * only the active cell, if it matches, and then finds again. Replace All changes every matching
 * cell and reports the count. Each batch of replacements is one CellContentEdit posted for undo.
 */
package com.tf.calc.view.dlg;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.undo.CellContentEdit;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.dlg.CalcDialog;

/**
 * The Replace dialog: finds text in the entries of the active sheet's cells, row by row from the
 * active cell and ignoring case, and replaces it, each replacement undoable.
 */
public class ReplaceDialog extends CalcDialog {
    private final CalcFrame frame;
    private final JTextField findText = named("findText", new JTextField(20));
    private final JTextField replaceText = named("replaceText", new JTextField(20));
    private final JLabel status = named("status", new JLabel(" "));

    public ReplaceDialog(CalcFrame frame) {
        super(frame, CalcResources.getString("ID_DLG_REPLACE_TITLE"), true);
        this.frame = frame;
        JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
        p.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        p.add(new JLabel(CalcResources.getString("ID_DLG_FIND_WHAT")));
        p.add(findText);
        p.add(new JLabel(CalcResources.getString("ID_DLG_REPLACE_WITH")));
        p.add(replaceText);
        // Pressing Enter triggers Find Next through the root pane's default button.
        getRootPane().setDefaultButton(button(p, "findNext", "ID_DLG_FIND_NEXT", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        }));
        button(p, "replace", "ID_DLG_REPLACE", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                replace(false);
            }
        });
        button(p, "replaceAll", "ID_DLG_REPLACE_ALL", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                replace(true);
            }
        });
        button(p, "close", "ID_DLG_CLOSE", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        p.add(status);
        setContentPane(p);
    }

    private static JButton button(JPanel panel, String name, String key, ActionListener l) {
        JButton b = named(name, new JButton(CalcResources.getString(key)));
        b.addActionListener(l);
        panel.add(b);
        return b;
    }

    /** Selects the first cell holding the text after the active one, wrapping to the top. */
    protected boolean apply() {
        CellSelection sel = frame.getActiveSheet().getSelection();
        int row = sel.getActiveRow();
        // The key is false for cells after the active one and true for those at or before it, so
        // false sorts first. Collections.sort is stable, so each group keeps the order getCells
        // gave. With the active cell at row 2, column 2 and matches at (1,1), (2,3) and (3,1), the
        // order becomes (2,3), (3,1), (1,1), and (2,3) is selected.
        List<Cell> found = found();
        // the cells after the active one (false) before the others
        Collections.sort(found, new Comparator<Cell>() {
            public int compare(Cell a, Cell b) {
                return Boolean.compare(a.getRow() < row || a.getRow() == row && a.getCol() <= sel.getActiveColumn(),
                        b.getRow() < row || b.getRow() == row && b.getCol() <= sel.getActiveColumn());
            }
        });
        status.setText(found.isEmpty() ? CalcResources.getString("ID_DLG_NOT_FOUND") : " ");
        if (!found.isEmpty()) {
            frame.getBookView().getSheetView().select(found.get(0).getRow(), found.get(0).getCol(), false, false);
        }
        return false;
    }

    /** @return the cells, row by row, whose entry holds the find text (none when it is empty) */
    private List<Cell> found() {
        List<Cell> cells = new ArrayList<Cell>();
        for (Cell c : frame.getActiveSheet().getCells()) {
            // An empty find text yields no cells, since an empty pattern would match every input.
            if (!findText.getText().isEmpty() && pattern().matcher(c.getInput()).find()) {
                cells.add(c);
            }
        }
        return cells;
    }

    private Pattern pattern() {
        // (?iu) makes the match case-insensitive across Unicode. Pattern.quote keeps characters
        // such as . or * literal.
        return Pattern.compile("(?iu)" + Pattern.quote(findText.getText()));
    }

    /** Replaces the text in the active cell and finds the next one, or replaces it in every cell. */
    private void replace(boolean all) {
        CalcSheet sheet = frame.getActiveSheet();
        CellSelection sel = sheet.getSelection();
        List<Cell> cells = found();
        if (!all) {
            // For a single Replace, only the active cell is kept, and only if its input matches.
            for (Iterator<Cell> it = cells.iterator(); it.hasNext();) {
                Cell c = it.next();
                if (c.getRow() != sel.getActiveRow() || c.getCol() != sel.getActiveColumn()) {
                    it.remove();
                }
            }
        }
        if (!cells.isEmpty()) {
            CalcBookView view = frame.getBookView();
            // The edit is opened before the inputs change and ended after, so one posted step
            // undoes every cell replaced in this call. quoteReplacement keeps dollar signs and
            // backslashes in the replace text literal.
            CellContentEdit edit = new CellContentEdit(getTitle(), view, sheet);
            for (Cell c : cells) {
                sheet.setCellInput(c.getRow(), c.getCol(),
                        pattern().matcher(c.getInput()).replaceAll(Matcher.quoteReplacement(replaceText.getText())));
            }
            edit.end();
            view.getUndoSupport().postEdit(edit);
            view.refreshAfterEdit();
        }
        if (all) {
            status.setText(MessageFormat.format(CalcResources.getString("ID_DLG_REPLACED"), cells.size()));
        } else {
            // After a single Replace, searching again moves the selection to the next match. If
            // the active cell did not match, nothing was replaced and this only finds.
            apply();
        }
    }
}
