/*
 * Handles Shift+Enter by moving the active cell upward. The mover is the SelectionManipulation
 * stored as the book view's "SelectionManipulationImpl" client property; if that is missing or of
 * another type, nothing happens. If a cell is being edited, editing is stopped first, and the move
 * is skipped if it did not stop. A single-cell selection then moves up with moveUp, and a larger
 * selection moves up within itself with moveUpInSelection.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.view.CalcBookView;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.SelectionManipulation;
import com.tf.cvcalc.view.SpreadsheetWindow;
import com.tf.cvcalc.view.ui.KeyAssociation;

/**
 * This class handles the [Shift] + [Enter] key press event.
 * 
 */
public class ShiftEnterAction extends com.tf.cvcalc.view.ui.CalcAction {

    /** The identifier of this class */
    public static final String SHIFT_ENTER_ACTION_ID = "ShiftEnterAction";
    /** The only instance of this class */
    public static final ShiftEnterAction SHIFT_ENTER_ACTION = new ShiftEnterAction(new com.tf.cvcalc.ctrl.ActionAssociation[] { KeyAssociation.INSTANCE });
    
    /**
     * A hidden constructor.
     */
    protected ShiftEnterAction(com.tf.cvcalc.ctrl.ActionAssociation[] association) {
        // Passes the fixed identifier and the given associations to CalcAction.
        super(SHIFT_ENTER_ACTION_ID, association);
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        
        // With no active window there is nothing to move, so the action does nothing.
        SpreadsheetWindow activeWindow = ActiveWindowHolder.getActiveWindow();
        
        if (activeWindow == null) {
            return;
        }
        
        CalcBookView bookView = activeWindow.getBookView();
        
        // The mover is looked up by key on each call, not stored in the action.
        Object obj = bookView.getClientProperty("SelectionManipulationImpl");
        
        if (obj != null && obj instanceof SelectionManipulation) {
            
            SelectionManipulation manipulator = (SelectionManipulation) obj;
            
            if (bookView.isEditing()) {
                
                // Finish the cell edit first; stay put if it did not stop.
                bookView.getCellEditorPanel().getCellEditor().stopEditing();
                // If stopEditing did not end the edit, the cell stays where it is and editing
                // continues.
                if (bookView.isEditingStopped() == false)
                    return;
            }
            
            Sheet sheet = bookView.getActiveSheet();
            
            // The selection shape decides the move: a single cell steps to the cell above, a range
            // keeps the active cell inside the selection.
            if (sheet.getSelection().isSingleCell(sheet)) {
                manipulator.moveUp();
            } else {
                manipulator.moveUpInSelection();
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getIconPath() {
        // This action has no icon.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    protected String getDescription() {
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getTooltip() {
        return null;
    }
}
