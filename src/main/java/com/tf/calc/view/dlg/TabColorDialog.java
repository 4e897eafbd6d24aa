/*
 * Builds a palette picker for the tab colour of the active sheet and, when the book is grouped, of
 * its other selected sheets. The constructor makes one toggle button per palette entry from index
 * 8 to 63, plus a No Color button, all in one ButtonGroup. Each button's listener writes its
 * colour into chosen, which is the only state the dialog shares with apply. apply records each
 * affected sheet's old colour, sets the new one, and posts an undoable edit that switches between
 * the two maps.
 */
package com.tf.calc.view.dlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.view.dlg.CalcDialog;

/**
 * The Tab Color dialog: a palette colour, or none, for the tab of the active (or every grouped)
 * sheet, undoably.
 */
public class TabColorDialog extends CalcDialog {
    private final CalcWindow window;
    /** The chosen colour; null is No Color. */
    private Color chosen;

    public TabColorDialog(CalcWindow window) {
        super(window.getFrame(), CalcResources.getString("ID_DLG_TAB_COLOR"), true);
        this.window = window;
        // Starts from the active sheet's current colour, so the matching button comes up selected;
        // this has to happen before the loop because choice reads chosen.
        chosen = window.getActiveSheet().getTabColor();
        ButtonGroup group = new ButtonGroup();
        JPanel colors = new JPanel(new GridLayout(0, 8, 2, 2));
        // Indices 8 to 63 give 56 swatches, which fill 7 rows of the 8-column grid.
        for (int i = 8; i < 64; i++) {
            Color c = window.getBook().getPalette().getColor((byte) i);
            BufferedImage swatch = new BufferedImage(14, 14, BufferedImage.TYPE_INT_RGB);
            Graphics g = swatch.getGraphics();
            g.setColor(c);
            g.fillRect(0, 0, 14, 14);
            // When several palette entries equal chosen, each one is set selected in turn, and the
            // ButtonGroup keeps only the last of them selected.
            colors.add(choice(group, named("color" + i, new JToggleButton(new ImageIcon(swatch))), c));
        }
        JPanel content = new JPanel(new BorderLayout());
        content.add(choice(group, named("noColor", new JToggleButton(CalcResources.getString("ID_DLG_NO_COLOR"))),
                null), BorderLayout.NORTH);
        content.add(colors);
        setContent(content);
    }

    private JToggleButton choice(ButtonGroup group, JToggleButton b, Color c) {
        group.add(b);
        // No Color is preselected only when chosen is null; a swatch is preselected when its
        // colour equals chosen.
        b.setSelected(c == null ? chosen == null : c.equals(chosen));
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chosen = c;
            }
        });
        return b;
    }

    protected boolean apply() {
        CalcBook book = window.getBook();
        // Linked maps keep the sheets in book order, so set, undo and redo all walk the sheets in
        // that order.
        Map<CalcSheet, Color> before = new LinkedHashMap<CalcSheet, Color>();
        Map<CalcSheet, Color> after = new LinkedHashMap<CalcSheet, Color>();
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheet s = book.getSheet(i);
            // && binds tighter than ||, so the active sheet is always included, and another sheet
            // is included only when the book is grouped and that sheet is selected.
            if (s == book.getActiveSheet() || book.isGrouped() && s.isSelected()) {
                before.put(s, s.getTabColor());
                after.put(s, chosen);
            }
        }
        set(after);
        window.getBookView().getUndoSupport().postEdit(new AbstractUndoableEdit() {
            public void undo() {
                // super.undo throws CannotUndoException when the edit cannot be undone, and in
                // that case the colours are not touched.
                super.undo();
                set(before);
            }

            public void redo() {
                super.redo();
                set(after);
            }
        });
        return true;
    }

    /** Gives each sheet its tab colour; every change refreshes the book view. */
    private void set(Map<CalcSheet, Color> colors) {
        // Fires one change per sheet, so a group of three sheets raises three notifications.
        for (Map.Entry<CalcSheet, Color> e : colors.entrySet()) {
            e.getKey().setTabColor(e.getValue());
            e.getKey().getBook().fireChanged(e.getKey());
        }
    }
}
