/*
 * Loads the active sheet's page setup into two orientation buttons and five spinners, then writes
 * them back on apply and marks the book modified. Margins are kept in points and shown in inches:
 * they are divided by 72 on the way in and multiplied by 72 on the way out. Stored values outside
 * the spinner ranges are clamped before they are shown.
 */
package com.tf.calc.view.dlg;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.PageSetup;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.dlg.CalcDialog;

/**
 * The Page Setup dialog: orientation, scale (percent) and margins (inches here, points in the
 * active sheet's {@link PageSetup}).
 */
public class PageSetupDialog extends CalcDialog {
    /**
     * Spinner names in spinner order. Each name also builds its label key, so "left" gives
     * ID_DLG_LEFT.
     */
    private static final String[] NAMES = { "scale", "left", "right", "top", "bottom" };
    private final CalcWindow window;
    private final JRadioButton portrait = radio("portrait", "ID_DLG_PORTRAIT");
    private final JRadioButton landscape = radio("landscape", "ID_DLG_LANDSCAPE");
    /** Scale, then the left, right, top and bottom margins. */
    private final JSpinner[] spinners = new JSpinner[5];

    public PageSetupDialog(CalcWindow window, BookWindow bookWindow, boolean modal) {
        super(window.getFrame(), CalcResources.getString("ID_DLG_PAGE_SETUP"), modal);
        this.window = window;
        PageSetup setup = window.getActiveSheet().getPageSetup();
        landscape.setSelected(setup.isLandscape());
        portrait.setSelected(!setup.isLandscape());
        // Scale is clamped to 10 through 400 here and margins to 0 through 10 inches in the loop,
        // so each model starts inside its range. For example, a 36-point margin shows as 0.5.
        double[] values = { Math.max(10, Math.min(400, setup.getScale())), setup.getLeftMargin() / 72,
            setup.getRightMargin() / 72, setup.getTopMargin() / 72, setup.getBottomMargin() / 72 };
        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
        for (int i = 0; i < 5; i++) {
            // The scale model is an integer model stepping by 5, and the cast drops any fraction.
            // Margin models step by 0.05 inch.
            spinners[i] = named(NAMES[i], new JSpinner(i == 0 ? new SpinnerNumberModel((int) values[0], 10, 400, 5)
                    : new SpinnerNumberModel(Math.max(0, Math.min(10, values[i])), 0.0, 10.0, 0.05)));
            fields.add(new JLabel(CalcResources.getString("ID_DLG_" + NAMES[i].toUpperCase())));
            fields.add(spinners[i]);
        }
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.add(column(portrait, landscape), BorderLayout.NORTH);
        content.add(fields, BorderLayout.CENTER);
        setContent(content);
    }

    /** @return the spinner's value, with the text typed in it taken first */
    private double value(int i) {
        try {
            // Committing first makes text typed but not yet committed count, so pressing OK
            // without leaving the field still uses it.
            spinners[i].commitEdit();
        } catch (ParseException e) {
            // the last valid value stays
        }
        return ((Number) spinners[i].getValue()).doubleValue();
    }

    protected boolean apply() {
        PageSetup setup = window.getActiveSheet().getPageSetup();
        setup.setLandscape(landscape.isSelected());
        setup.setMargins(value(1) * 72, value(2) * 72, value(3) * 72, value(4) * 72);
        // The scale comes back as a Number; the cast keeps the whole percent.
        setup.setScale((int) value(0));
        window.getBook().setModified(true);
        return true;
    }
}
