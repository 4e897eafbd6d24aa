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
    private final CalcWindow window;
    private final JRadioButton portrait = radio("portrait", "ID_DLG_PORTRAIT");
    private final JRadioButton landscape = radio("landscape", "ID_DLG_LANDSCAPE");
    private final JSpinner scale = named("scale", new JSpinner(new SpinnerNumberModel(100, 10, 400, 5)));
    private final JSpinner left = margin("left");
    private final JSpinner right = margin("right");
    private final JSpinner top = margin("top");
    private final JSpinner bottom = margin("bottom");

    public PageSetupDialog(CalcWindow window, BookWindow bookWindow, boolean modal) {
        super(window.getFrame(), CalcResources.getString("ID_DLG_PAGE_SETUP"), modal);
        this.window = window;
        PageSetup setup = window.getActiveSheet().getPageSetup();
        landscape.setSelected(setup.isLandscape());
        portrait.setSelected(!setup.isLandscape());
        scale.setValue(Math.max(10, Math.min(400, setup.getScale())));
        left.setValue(inches(setup.getLeftMargin()));
        right.setValue(inches(setup.getRightMargin()));
        top.setValue(inches(setup.getTopMargin()));
        bottom.setValue(inches(setup.getBottomMargin()));
        JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
        String[] keys = { "ID_DLG_SCALE", "ID_DLG_LEFT", "ID_DLG_RIGHT", "ID_DLG_TOP", "ID_DLG_BOTTOM" };
        JSpinner[] spinners = { scale, left, right, top, bottom };
        for (int i = 0; i < keys.length; i++) {
            fields.add(new JLabel(CalcResources.getString(keys[i])));
            fields.add(spinners[i]);
        }
        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.add(column(portrait, landscape), BorderLayout.NORTH);
        content.add(fields, BorderLayout.CENTER);
        setContent(content);
    }

    private static JSpinner margin(String name) {
        return named(name, new JSpinner(new SpinnerNumberModel(0.0, 0.0, 10.0, 0.05)));
    }

    private static Double inches(double points) {
        return Math.max(0, Math.min(10, points / 72));
    }

    /** @return the spinner's value, with the text typed in it taken first */
    private static double value(JSpinner spinner) {
        try {
            spinner.commitEdit();
        } catch (ParseException e) {
            // the last valid value stays
        }
        return ((Number) spinner.getValue()).doubleValue();
    }

    protected boolean apply() {
        PageSetup setup = window.getActiveSheet().getPageSetup();
        setup.setLandscape(landscape.isSelected());
        setup.setMargins(value(left) * 72, value(right) * 72, value(top) * 72, value(bottom) * 72);
        setup.setScale((int) value(scale));
        window.getBook().setModified(true);
        return true;
    }
}
