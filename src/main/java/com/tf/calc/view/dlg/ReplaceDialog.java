package com.tf.calc.view.dlg;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.dlg.CalcDialog;

/**
 * The Replace dialog: finds text in the typed entries of the active sheet's cells, row by row from
 * the active cell and ignoring case, and replaces it there, each replacement undoable.
 */
public class ReplaceDialog extends CalcDialog {
    private final CalcFrame frame;
    private final JTextField findText = named("findText", new JTextField(20));
    private final JTextField replaceText = named("replaceText", new JTextField(20));
    private final JLabel status = named("status", new JLabel(" "));

    public ReplaceDialog(CalcFrame frame) {
        super(frame, CalcResources.getString("ID_DLG_REPLACE_TITLE"), true);
        this.frame = frame;
        JPanel fields = new JPanel(new GridLayout(0, 2, 4, 4));
        fields.add(new JLabel(CalcResources.getString("ID_DLG_FIND_WHAT")));
        fields.add(findText);
        fields.add(new JLabel(CalcResources.getString("ID_DLG_REPLACE_WITH")));
        fields.add(replaceText);
        JButton findNext = button("findNext", "ID_DLG_FIND_NEXT", e -> apply());
        JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
        buttons.add(findNext);
        buttons.add(button("replace", "ID_DLG_REPLACE", e -> replace(false)));
        buttons.add(button("replaceAll", "ID_DLG_REPLACE_ALL", e -> replace(true)));
        buttons.add(button("close", "ID_DLG_CLOSE", e -> dispose()));
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.EAST);
        content.add(status, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(findNext);
    }

    private static JButton button(String name, String key, ActionListener l) {
        JButton b = named(name, new JButton(CalcResources.getString(key)));
        b.addActionListener(l);
        return b;
    }

    /** Finds the next match after the active cell and selects it; the dialog stays open. */
    protected boolean apply() {
        CellSelection sel = frame.getActiveSheet().getSelection();
        Cell c = findNext(frame.getActiveSheet(), findText.getText(), sel.getActiveRow(), sel.getActiveColumn());
        if (c == null) {
            status.setText(CalcResources.getString("ID_DLG_NOT_FOUND"));
        } else {
            status.setText(" ");
            frame.getBookView().getSheetView().selectRange(new CellRange(c.getRow(), c.getCol(), c.getRow(), c.getCol()));
        }
        return false;
    }

    /**
     * @return the first stored cell after (fromRow, fromCol) in row-major order whose entry holds
     *         the text, ignoring case; the search wraps to the top and ends at the from cell. Null
     *         when no cell holds it, or the text is empty.
     */
    static Cell findNext(CalcSheet sheet, String text, int fromRow, int fromCol) {
        Cell first = null;
        for (Cell c : sheet.getCells()) {
            if (matches(c, text)) {
                if (c.getRow() > fromRow || c.getRow() == fromRow && c.getCol() > fromCol) {
                    return c;
                }
                first = first == null ? c : first;
            }
        }
        return first;
    }

    private static boolean matches(Cell c, String text) {
        return !text.isEmpty() && c.getInput().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    /** Replaces the text in the active cell and finds the next match, or replaces it in every cell. */
    private void replace(boolean all) {
        CalcSheet sheet = frame.getActiveSheet();
        String text = findText.getText();
        List<Cell> cells = new ArrayList<Cell>();
        if (all) {
            for (Cell c : sheet.getCells()) {
                if (matches(c, text)) {
                    cells.add(c);
                }
            }
        } else {
            Cell c = sheet.findCell(sheet.getSelection().getActiveRow(), sheet.getSelection().getActiveColumn());
            if (c != null && matches(c, text)) {
                cells.add(c);
            }
        }
        if (!cells.isEmpty()) {
            CalcBookView view = frame.getBookView();
            CellContentEdit edit = new CellContentEdit(getTitle(), view, sheet);
            Pattern p = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            for (Cell c : cells) {
                sheet.setCellInput(c.getRow(), c.getCol(),
                        p.matcher(c.getInput()).replaceAll(Matcher.quoteReplacement(replaceText.getText())));
            }
            edit.end();
            view.getUndoSupport().postEdit(edit);
            view.refreshAfterEdit();
        }
        if (all) {
            status.setText(MessageFormat.format(CalcResources.getString("ID_DLG_REPLACED"), cells.size()));
        } else {
            apply();
        }
    }
}
