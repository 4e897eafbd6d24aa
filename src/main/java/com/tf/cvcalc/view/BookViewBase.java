package com.tf.cvcalc.view;

import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyChangeListener;

import javax.swing.undo.UndoableEditSupport;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.BookProperties;

/**
 * The view of a book: the grid of its active sheet and its sheet tabs.
 */
public interface BookViewBase extends PropertyChangeListener {
    CalcBook getBook();

    CalcSheet getActiveSheet();

    CalcSheetView getSheetView();

    SelectionModel getSelectionModel();

    UndoableEditSupport getUndoSupport();

    /** @return the listener that takes the view's commands, such as "shapeTextCommitRequest" */
    PropertyChangeListener getController();

    PropertyChangeListener getShapeListener();

    BookProperties getProperties();

    BookProperties getDocumentProperties();

    /** @return the geometry of the grid: row heights and column widths */
    CalcSheetView getViewLayout();

    Component getOwnerComponent();

    /** @return true while a cell is edited */
    boolean isCellEditing();

    /** @return true while text (of a cell or a shape) is edited */
    boolean isTextMode();

    /** Commits a pending cell edit. */
    void stopEditing();

    /** @return true when the book can be printed now */
    boolean canPrint(boolean selectionOnly);

    Graphics getGraphics();

    void doLayout();

    void repaint();

    void revalidate();

    void requestFocus();
}
