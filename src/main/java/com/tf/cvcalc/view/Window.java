package com.tf.cvcalc.view;

import java.beans.PropertyChangeListener;
import java.util.concurrent.Executor;

import javax.swing.JMenuBar;
import javax.swing.undo.UndoManager;

import com.tf.calc.ctrl.CalcApplication;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.CalcMainPanel;

/**
 * The window of one book. Its property events ("activeBook", "cellData", "insertDelete",
 * "outlineChanged", ...) tell it to refresh what depends on the book.
 */
public interface Window extends PropertyChangeListener {
    CalcBook getBook();

    CalcBookView getBookView();

    CalcMainPanel getMainBean();

    CalcFrame getFrame();

    CalcApplication getApplication();

    String getApplicationID();

    JMenuBar getJMenuBar();

    /** @return the pool the window runs its longer work on */
    Executor getThreadPool();

    UndoManager getActiveUndoManager();

    /** @return the selected shape when one is selected, else the active sheet's cell selection */
    Object getSelection();

    /** @return 0 when no cell is edited, 1 while a cell entry is typed */
    int getInputMode();
}
