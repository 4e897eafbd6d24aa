/*
 * Shows the sum or average of the numeric cell values in the active sheet's selection in the
 * right-hand label, with a fixed ready label on the left. The function field picks the summary,
 * and setSummaryType, setResultType and selectFunction each set it and then call refresh. refresh
 * reads the view's active sheet again on every call, so it always reflects the current selection.
 * A right-button press on the panel asks the view to show its "status" popup at the click point.
 */
package com.tf.calc.view.ui;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.base.format.Formatter;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;

/**
 * The status bar, named "StatusBar": it shows the summary of the numbers in the selection that
 * its popup chooses: none (0), average (1) or sum (6).
 */
public class StatusBar extends JPanel {
    /**
     * Values of function: refresh treats any other value, NONE included, as no summary and shows a
     * blank.
     */
    public static final int NONE = 0;
    public static final int AVERAGE = 1;
    public static final int SUM = 6;

    private final CalcBookView view;
    /**
     * Holds a single space rather than empty text, which is also what refresh writes when there is
     * nothing to show; getSummaryText trims it to an empty string.
     */
    private final JLabel summary = new JLabel(" ");
    private int function = SUM;

    public StatusBar(CalcBookView view) {
        super(new BorderLayout());
        this.view = view;
        setName("StatusBar");
        summary.setName("StatusSummary");
        setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        add(new JLabel(CalcResources.getString("ID_STATUS_READY")), BorderLayout.WEST);
        add(summary, BorderLayout.EAST);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // The right-button test also catches platforms where the popup trigger arrives on
                // release rather than press.
                if (e.isPopupTrigger() || javax.swing.SwingUtilities.isRightMouseButton(e)) {
                    view.showPopup("status", StatusBar.this, e.getX(), e.getY());
                }
            }
        });
    }

    public void setSummaryType(int type) {
        function = type;
        refresh();
    }

    public void setResultType(int type) {
        function = type;
        refresh();
    }

    public void selectFunction(int type) {
        function = type;
        refresh();
    }

    /** @return the text shown for the summary */
    public String getSummaryText() {
        return summary.getText().trim();
    }

    /** Shows the summary of the active sheet's selection. */
    public void refresh() {
        CalcSheet s = view.getActiveSheet();
        double sum = 0;
        int count = 0;
        // Only Number values count, so text and empty cells are skipped: cells 2, 4 and "x" give
        // sum 6, count 2 and average 3.
        for (CellRange r : s.getSelection().getRanges()) {
            for (Cell c : s.getCells(r)) {
                if (c.getValue() instanceof Number) {
                    sum += ((Number) c.getValue()).doubleValue();
                    count++;
                }
            }
        }
        String text = " ";
        // The count test keeps the label blank when there are no numbers and keeps the average
        // from dividing by zero.
        if (function == SUM && count > 0) {
            text = CalcResources.getString("ID_STATUS_SUM") + "=" + Formatter.format(sum, "General");
        } else if (function == AVERAGE && count > 0) {
            text = CalcResources.getString("ID_STATUS_AVERAGE") + "=" + Formatter.format(sum / count, "General");
        }
        summary.setText(text);
    }
}
