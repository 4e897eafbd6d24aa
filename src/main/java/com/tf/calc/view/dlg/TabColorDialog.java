package com.tf.calc.view.dlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.view.dlg.CalcDialog;

/**
 * The Tab Color dialog: a colour of the book's palette, or no colour, for the tab of the active
 * sheet (of every selected sheet when sheets are grouped), undoably.
 */
public class TabColorDialog extends CalcDialog {
    private final CalcWindow window;
    /** The chosen colour; null is No Color. */
    private Color chosen;

    public TabColorDialog(CalcWindow window) {
        super(window.getFrame(), CalcResources.getString("ID_DLG_TAB_COLOR"), true);
        this.window = window;
        chosen = window.getActiveSheet().getTabColor();
        ButtonGroup group = new ButtonGroup();
        JPanel colors = new JPanel(new GridLayout(0, 8, 2, 2));
        for (int i = 8; i < 64; i++) {
            Color c = window.getBook().getPalette().getColor((byte) i);
            colors.add(choice(group, named("color" + i, new JToggleButton(swatch(c))), c));
        }
        JPanel content = new JPanel(new BorderLayout(0, 4));
        content.add(choice(group, named("noColor", new JToggleButton(CalcResources.getString("ID_DLG_NO_COLOR"))),
                null), BorderLayout.NORTH);
        content.add(colors, BorderLayout.CENTER);
        setContent(content);
    }

    private JToggleButton choice(ButtonGroup group, JToggleButton b, Color c) {
        group.add(b);
        b.setSelected(c == null ? chosen == null : c.equals(chosen));
        b.addActionListener(e -> chosen = c);
        return b;
    }

    private static Icon swatch(Color c) {
        return new Icon() {
            public void paintIcon(Component comp, Graphics g, int x, int y) {
                g.setColor(c);
                g.fillRect(x, y, 14, 14);
            }

            public int getIconWidth() {
                return 14;
            }

            public int getIconHeight() {
                return 14;
            }
        };
    }

    protected boolean apply() {
        CalcBook book = window.getBook();
        List<CalcSheet> sheets = new ArrayList<CalcSheet>();
        List<Color> before = new ArrayList<Color>();
        for (int i = 0; i < book.getSheetCount(); i++) {
            CalcSheet s = book.getSheet(i);
            if (s == book.getActiveSheet() || book.isGrouped() && s.isSelected()) {
                sheets.add(s);
                before.add(s.getTabColor());
            }
        }
        Color after = chosen;
        set(sheets, null, after);
        window.getBookView().getUndoSupport().postEdit(new AbstractUndoableEdit() {
            public void undo() {
                super.undo();
                set(sheets, before, null);
            }

            public void redo() {
                super.redo();
                set(sheets, null, after);
            }

            public String getPresentationName() {
                return getTitle();
            }
        });
        return true;
    }

    /** Gives each sheet its colour of the list, or the one colour when there is no list. */
    private void set(List<CalcSheet> sheets, List<Color> colors, Color color) {
        for (int i = 0; i < sheets.size(); i++) {
            sheets.get(i).setTabColor(colors != null ? colors.get(i) : color);
            sheets.get(i).getBook().fireChanged(sheets.get(i));
        }
        window.getBookView().refreshAfterEdit();
    }
}
