/*
 * Provides the base of the program's dialogs, which place a subclass's content above right-aligned
 * OK and Cancel buttons. Escape and Cancel dispose the dialog at once. OK is also the default
 * button, so Enter triggers it, and it disposes the dialog only when the subclass's apply returns
 * true. Static helpers name components and build a one-column panel whose radio buttons share one
 * group.
 */
package com.tf.cvcalc.view.dlg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

import com.tf.calc.doc.CalcResources;

/**
 * The base of the program's dialogs: content above OK and Cancel; Enter is OK, Escape closes.
 */
public abstract class CalcDialog extends JDialog {
    protected CalcDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The Escape binding is on the root pane with WHEN_IN_FOCUSED_WINDOW, so it closes the
        // dialog whichever child holds the focus.
        getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /** OK runs apply() and closes the dialog when it returns true. */
    protected void setContent(JComponent content) {
        JButton ok = named("ok", new JButton(CalcResources.getString("ID_DLG_OK")));
        JButton cancel = named("cancel", new JButton(CalcResources.getString("ID_DLG_CANCEL")));
        // When apply returns false the dialog stays open with its content unchanged.
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (apply()) {
                    dispose();
                }
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        // The empty border pads the content by 8 pixels on the top and sides but not below, where
        // the button row follows.
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
    }

    /** @return true when the dialog may close */
    protected abstract boolean apply();

    /** @return the component, given the name */
    protected static <T extends JComponent> T named(String name, T c) {
        // Giving components names lets them be found later by name, for example with
        // ViewUtils.findComponent.
        c.setName(name);
        return c;
    }

    protected static JRadioButton radio(String name, String key) {
        return named(name, new JRadioButton(CalcResources.getString(key)));
    }

    /** @return a column of the components; its radio buttons form one group */
    protected static JPanel column(JComponent... items) {
        // A GridLayout with 0 rows and 1 column stacks any number of items vertically in cells of
        // equal height.
        JPanel p = new JPanel(new GridLayout(0, 1));
        // All radio buttons passed in one call share this group, so at most one of them is
        // selected at a time. Other components are added but not grouped.
        ButtonGroup group = new ButtonGroup();
        for (JComponent c : items) {
            if (c instanceof JRadioButton) {
                group.add((JRadioButton) c);
            }
            p.add(c);
        }
        return p;
    }
}
