/*
 * Keeps a one-line formula bar and the in-cell editor's text pane showing the same text. Two
 * document listeners copy text in each direction, and the shared syncing flag stops a copy from
 * echoing back. Gaining focus starts an in-cell edit, Enter commits it and moves by one row, and
 * refresh loads the active cell's input when no edit or copy is under way.
 */
package com.tf.calc.view.ui;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.InlineEditor;

/**
 * The formula bar: it shows the active cell's entry, and typing into it edits the cell, as the
 * in-cell editor does (the two show the same text).
 */
public class InputEditor extends JPanel {
    private final JTextArea textArea = new JTextArea(1, 40);
    private final CalcBookView view;
    /**
     * True while one side is writing the other, or while refresh or the focus handler is changing
     * text; Sync and refresh skip their work while it is set.
     */
    private boolean syncing;

    public InputEditor(CalcBookView view) {
        super(new BorderLayout(4, 0));
        this.view = view;
        setName("FormulaBar");
        textArea.setName("FormulaBarText");
        textArea.setBorder(BorderFactory.createEtchedBorder());
        add(new JLabel(" fx "), BorderLayout.WEST);
        add(textArea, BorderLayout.CENTER);
        InlineEditor editor = view.getSheetView().getInlineEditor();
        textArea.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                if (!editor.isEditing()) {
                    // syncing is held during start, so any text-pane change that start causes is
                    // not copied back into the formula bar; focus is then asked back for the
                    // formula bar.
                    syncing = true;
                    editor.start(null);
                    syncing = false;
                    textArea.requestFocusInWindow();
                }
            }
        });
        // Typing in the formula bar reaches the text pane only while an edit is running.
        textArea.getDocument().addDocumentListener(new Sync(new Runnable() {
            public void run() {
                if (editor.isEditing()) {
                    editor.getTextPane().setText(textArea.getText());
                }
            }
        }));
        // Text-pane changes are copied into the formula bar whether or not an edit is running.
        editor.getTextPane().getDocument().addDocumentListener(new Sync(new Runnable() {
            public void run() {
                textArea.setText(editor.getTextPane().getText());
            }
        }));
        // Replaces JTextArea's default line break on Enter with a commit.
        textArea.getInputMap().put(javax.swing.KeyStroke.getKeyStroke("ENTER"), "commit");
        textArea.getActionMap().put("commit", new javax.swing.AbstractAction() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                editor.commitEdit();
                view.getSheetView().moveBy(1, 0, false);
            }
        });
    }

    public JTextArea getTextArea() {
        return textArea;
    }

    /** Shows the active cell's entry, unless it is being edited. */
    public void refresh() {
        // Leaves the text alone during an edit so the user's typing is not overwritten.
        if (!view.isEditing() && !syncing) {
            syncing = true;
            int r = view.getActiveSheet().getSelection().getActiveRow();
            int c = view.getActiveSheet().getSelection().getActiveColumn();
            textArea.setText(view.getActiveSheet().getCell(r, c).getInput());
            syncing = false;
        }
    }

    private class Sync implements DocumentListener {
        private final Runnable r;

        Sync(Runnable r) {
            this.r = r;
        }

        private void run() {
            if (!syncing) {
                syncing = true;
                // finally resets the flag even when the copy throws; otherwise every later copy
                // would be skipped.
                try {
                    r.run();
                } finally {
                    syncing = false;
                }
            }
        }

        public void insertUpdate(DocumentEvent e) {
            run();
        }

        public void removeUpdate(DocumentEvent e) {
            run();
        }

        /**
         * Attribute-only changes leave the text unchanged, so nothing is copied.
         */
        public void changedUpdate(DocumentEvent e) {
        }
    }
}
