/*
 * Deletes the selected columns on the active sheet, or on every selected sheet when sheets are
 * grouped, and posts the result as an undoable edit. In the grouped path, each selected sheet gets
 * its own DeleteColumnsEdit, and their undo edits are collected into one MultiSheetEdit that is
 * ended and posted in a finally block after batch mode is restored. After each delete,
 * fixColumnWidths shrinks a virtual view's visible column count by the deleted columns that fell
 * inside it. A CalcOperationException goes to the sheet view's handler, and when that returns true
 * the active undo manager undoes the last posted edit.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.edit.DeleteColumnsEdit;
import com.tf.calc.view.undo.MultiSheetEdit;
import com.tf.calc.view.util.CalcViewUtil;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;

public class DeleteColAction extends com.tf.cvcalc.view.ui.CalcAction {
            
    /**
     * Identifier passed to the CalcAction base constructor.
     */
    public static final String DELETE_COL_ACTION_ID = "DeleteColAction";
    /**
     * The single instance, reachable from the keyboard and the column popup menu; the private
     * constructor rules out others.
     */
    public static final DeleteColAction DELETE_COL_ACTION =  new DeleteColAction(new com.tf.cvcalc.ctrl.ActionAssociation[]{com.tf.cvcalc.view.ui.KeyAssociation.INSTANCE, com.tf.calc.ctrl.ColumnPopupAssociation.INSTANCE});
        
    private DeleteColAction(com.tf.cvcalc.ctrl.ActionAssociation[] association) {
        super(DELETE_COL_ACTION_ID, association);
    }
    
    public void actionPerformed(ActionEvent evt){

        // Set from CalcViewUtil.updateViewBounds for the active sheet; when true, the view is
        // revalidated and not only repainted.
        boolean rowOrColumnHeightAffected = false;
        
        CalcWindow cw = com.tf.cvcalc.view.ActiveWindowHolder.getActiveWindow();

        // With no active window there is no book view to act on, so the action does nothing.
        if(cw == null)
            return;
    
        CalcBookView bv = cw.getBookView();
        CalcSheet sh = bv.getActiveSheet();
        CalcBook bl = bv.getBook();
        
        try {

                	
            if(bl.isGroupSelected()) {
            	// The caller's batch mode is saved so the finally block can put it back after the
            	// loop.
            	boolean oldBatchMode = bl.isBatchMode();
            	bl.setBatchMode(true);
    
	            // Collects the per-sheet undo edits under the active sheet's index, so one undo
	            // step reverses the delete on every grouped sheet.
	            MultiSheetEdit ce = new MultiSheetEdit(bv, bl.getActiveSheetIndex());

                CalcSheet sheet;
                
	            try {
	            for (int i = 0; i < bl.getSheetCount(); i++) {
	                sheet = bl.getSheet(i);
                	if (sheet.isSelected()) {
                                        
	    	            DeleteColumnsEdit edit = new DeleteColumnsEdit(cw, sheet);
			            
	    	            // The delete runs before fixColumnWidths, which reads this sheet's current
	    	            // selection to find the removed ranges.
	    	            edit.perform();
                        //Layout 조정
                        fixColumnWidths(sheet,sheet.getSelection());
			            
			            ce.addEdit(edit.getUndoableEdit());
	                    cw.propertyChange(new CalcPropertyChangeEvent(this, "insertDelete", null, null));
	                    // View bounds are recomputed only for the active sheet; the other grouped
	                    // sheets change without a bounds update.
	                    if (bl.getActiveSheet().equals(sheet)) {
                            rowOrColumnHeightAffected = CalcViewUtil.updateViewBounds(sheet, false);
                        }
                	}
	            }
	            
	            } finally {
	            // Runs even if a delete throws partway, so the edits already performed are posted,
	            // and the catch below can undo them through the undo manager.
	            ce.end();
	        	bl.setBatchMode(oldBatchMode);
	        	
	        	bv.getUndoSupport().postEdit(ce);
	            }
            }else {
            	// Single sheet: batch mode is forced off, and the view bounds are checked after
            	// the delete as in the grouped path.
            	bl.setBatchMode(false);
    
	            // Single sheet: batch mode is forced off, and one DeleteColumnsEdit is performed
	            // on the active sheet and its undo edit posted directly.
	            DeleteColumnsEdit edit = new DeleteColumnsEdit(cw, sh);
	                    
	            edit.perform();
	            //Layout 조정
	            fixColumnWidths(sh,sh.getSelection());
                if (CalcViewUtil.updateViewBounds(sh, false)) {
                    rowOrColumnHeightAffected = true;
                }
	            
	            bv.getUndoSupport().postEdit(edit.getUndoableEdit());
                cw.propertyChange(new CalcPropertyChangeEvent(this, "insertDelete", null, null));
            }

            // A virtual view or changed bounds needs a new layout, hence revalidate; otherwise a
            // repaint is enough.
            if(bv.getActiveSheet().isVirtualView() || rowOrColumnHeightAffected){
                bv.revalidate();
                bv.repaint();
            }else{
                bv.repaint();
            }
        }catch(com.tf.calc.doc.exception.CalcOperationException e) {        
            // Only when the handler returns true is the last posted edit undone, rolling back what
            // the failed action did.
            if (cw.getBookView().getSheetView().handleException(e)) {
                cw.getActiveUndoManager().undo();
            }
        }            
    }
    

    /**
     * Reduces the sheet's view column count by the deleted columns that lie below it.
     */
    private void fixColumnWidths(CalcSheet sh, CellSelection sc) {
        
        // Only virtual-view sheets keep a view column count that needs shrinking.
        if (sh.isVirtualView() == false) {
       		return;
        }  
        
        // A count of zero or less means no visible column limit is set, so nothing is adjusted.
        int viewPortWidth = sh.getViewColumnCount();
        if (viewPortWidth <= 0)
       		return;
        
        int fillerColWidths = 0;        
        // Despite its name, this holds the number of selected ranges, not columns.
        int columnNumber = sc.getRangeCount(); 
        for (int i = 0; i < columnNumber; i++) {
            CellRange dc = sc.getRange(i);
            // Counts deleted columns below the view count; e.g. count 10 with ranges 2–4 and 8–12
            // adds 3, then 10 − 8 = 2, giving 5 and a new count of 5.
            if (dc.getFirstCol() < viewPortWidth) {
                if(dc.getLastCol() < viewPortWidth){
                    fillerColWidths += dc.getColCount();
                } else {    // only the part below the view column count
                    fillerColWidths += viewPortWidth - dc.getFirstCol();
                }
            }
        }
        if (fillerColWidths > 0) {
            int width = viewPortWidth - fillerColWidths;
            // If every visible column was deleted, the count is kept at 1 instead of 0, which the
            // early return above would treat as no limit.
            if (width == 0) {
                width = 1;
            }
            
            // The count is both stored on the sheet and applied, so the view picks up the new
            // width.
            sh.setViewColumnCount(width);
            sh.applyViewColumnCount(width);
        }	        
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getIconPath() {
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
        return com.tf.calc.doc.CalcResources.getString("ID_POPUP_ITEM_ROW_COL_DELETE");
    }
    
    /**
     * {@inheritDoc}
     */
    protected int getMnemonic() {
        // The mnemonic is the first character of the localized resource string.
        return com.tf.calc.doc.CalcResources.getString("ID_MNEMONIC_MENU_EDIT_DELETE").charAt(0);
    }

}
