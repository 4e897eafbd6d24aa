/*
 * Provides a colour button with a palette. The centre button's text colour shows the selected
 * palette entry, and pressing it reports that colour. The arrow builds a fresh popup grid of
 * palette entries 8 to 63, and picking one hides the popup, makes it the selection, recolours the
 * button and reports it. Both paths go through fire, which calls the Action given to setAction
 * with this chooser as the source and COLOR_SELECTED as the command. Receivers can test for that
 * command with isColorSelectionEvent.
 */
package com.tf.common.control;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import com.tf.cvcalc.doc.Palette;

/**
 * A colour button with a palette: the button applies the selected colour, its arrow opens the
 * palette. Both fire a colour selection event with the chooser as source.
 */
public class TFColorChooser extends JPanel {
    /** The command of the events fired when a colour is chosen. */
    public static final String COLOR_SELECTED = "colorSelected";

    private final Palette palette = new Palette();
    private final JButton apply = new JButton("A");
    /**
     * Palette index of the current colour; the popup only offers 8 to 63, and the start value is
     * 10.
     */
    private byte selected = 10;
    private Action action;

    public TFColorChooser(String name) {
        setName(name);
        setLayout(new java.awt.BorderLayout());
        apply.setFocusable(false);
        apply.setName(name + ".apply");
        JButton arrow = new JButton("\u25be");
        arrow.setFocusable(false);
        arrow.setName(name + ".palette");
        arrow.setMargin(new java.awt.Insets(0, 2, 0, 2));
        add(apply, java.awt.BorderLayout.CENTER);
        add(arrow, java.awt.BorderLayout.EAST);
        apply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fire();
            }
        });
        arrow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showPalette(arrow);
            }
        });
        updateButton();
        setMaximumSize(new Dimension(60, 28));
    }

    private void showPalette(JButton arrow) {
        JPopupMenu popup = new JPopupMenu();
        // Seven rows of eight give 56 cells, exactly the 56 indexes from 8 to 63.
        JPanel grid = new JPanel(new GridLayout(7, 8, 1, 1));
        for (int i = 8; i < 64; i++) {
            // Each button's listener captures its own index; every value up to 63 fits in a byte.
            final byte index = (byte) i;
            JButton b = new JButton();
            b.setName("color" + i);
            b.setPreferredSize(new Dimension(14, 14));
            b.setBackground(palette.getColor(index));
            b.setBorder(BorderFactory.createLineBorder(Color.GRAY));
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The popup is hidden first, so the action runs with it closed.
                    popup.setVisible(false);
                    setSelectedColorIndex(index);
                    fire();
                }
            });
            grid.add(b);
        }
        popup.add(grid);
        popup.show(arrow, 0, arrow.getHeight());
    }

    private void fire() {
        // With no action, or a disabled one, nothing is fired, although a palette pick still
        // changes the selection.
        if (action != null && action.isEnabled()) {
            action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, COLOR_SELECTED));
        }
    }

    /** Sets the action run when a colour is chosen. */
    public void setAction(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public int getSelectedColorIndex() {
        return selected;
    }

    public void setSelectedColorIndex(byte index) {
        selected = index;
        updateButton();
    }

    private void updateButton() {
        apply.setForeground(palette.getColor(selected));
    }

    /** @return true when the event tells that a colour was chosen */
    public static boolean isColorSelectionEvent(ActionEvent e) {
        // Only the command is checked, not the source.
        return COLOR_SELECTED.equals(e.getActionCommand());
    }
}
