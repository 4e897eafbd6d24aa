/*
 * Inserts rows for the current row selection and records the change for undo. When a form text
 * edit is the current edit context, it hands the event to InsertCellsAction instead. With grouped
 * sheets, each selected sheet, the active one included, gets its own CellChanger. The edits are
 * collected into one compound edit under batch update. When a sheet's insert succeeds, the sheet's
 * outline row is shifted and an "insertDelete" event is fired. A CellOperationException goes to
 * the sheet pane, and if the pane reports it as handled, the active undo manager undoes once.
 */
package com.tf.calc.view.action;

import com.tf.calc.ctrl.ColumnSelectionState;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CellOperationException;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.edit.CellChanger;
import com.tf.calc.view.ui.ChartState;
import com.tf.calc.view.ui.RowSelectionState;
import com.tf.calc.view.undo.CompoundUndoableEdit;
import com.tf.calc.view.util.CalcViewUtils;
import com.tf.cvcalc.base.CalcPropertyEvent;
import com.tf.cvcalc.ctrl.ActionOwner;
import com.tf.cvcalc.ctrl.BookState;
import com.tf.cvcalc.ctrl.MacroState;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.Location;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.edit.EditTarget;
import com.tf.cvcalc.view.edit.FormTextEditTarget;
import com.tf.cvcalc.view.ui.CellEditState;
import com.tf.cvcalc.view.ui.PreviewState;
import com.tf.cvcalc.view.ui.ProtectionState;
import com.tf.cvcalc.view.ui.SharingState;
import com.tf.cvcalc.view.ui.ViewerState;
import com.tf.cvcalc.view.ui.WindowState;

import java.awt.event.ActionEvent;

public class InsertRowAction extends BookActionBase {
    public static final String INSERT_ROW_ID = "insert/rows";
    /**
     * Shared instance registered under INSERT_ROW_ID with its owner states.
     */
    public static final InsertRowAction INSERT_ROW =
        new InsertRowAction(new ActionOwner[] {
                                BookState.INSTANCE, WindowState.INSTANCE,
                                ColumnSelectionState.INSTANCE, RowSelectionState.INSTANCE,
                                ViewerState.INSTANCE, CellEditState.INSTANCE,
                                PreviewState.INSTANCE, ChartState.INSTANCE,
                                ProtectionState.INSTANCE, SharingState.INSTANCE,
                                MacroState.INSTANCE
                            });

    /**
     * Constructor
     */
    protected InsertRowAction(ActionOwner[] ownerIds) {
        super(INSERT_ROW_ID, ownerIds);
    }

    public void actionPerformed(ActionEvent ae) {
        boolean bInFormText = false;
        EditTarget editContext = EditContext.getCurrent();
        if (editContext != null) {
            if (editContext instanceof FormTextEditTarget) {
                bInFormText = true;
            }
        }
        if (bInFormText) {
            InsertCellsAction.INSTANCE.actionPerformed(ae);
            return;
        }
        
        CalcWindow window = ActiveWindowHolder.getActiveWindow();
        
        if (window == null) {
        	return;
        }
        
        CalcBookView calcView =
            window.getBookView();
        CalcSheet sheet = calcView.getActiveSheet();
        CalcBook book=calcView.getBook();
    	try {
    		if(book.hasGroupedSheets()){
    			// The previous batch-update flag is saved here and put back in the finally block,
    			// even when an insert throws.
    			boolean oldBatchUpdate = book.isBatchUpdate();
				book.setBatchUpdate(true);
    			CompoundUndoableEdit compoundUndo= new CompoundUndoableEdit(calcView, book.getActiveSheetIndex());
    			
    			try {
    			for (int i = 0; i < book.getSheetCount(); i++) {
					CalcSheet sheetTab = book.getSheet(i);
					
					// Unlike the single-sheet branch, this loop also covers the active sheet,
					// provided it is selected.
					if (sheetTab.isSelected()) {
						// The row selection is derived from each sheet separately, so each grouped
						// sheet uses its own selection.
						CellSelection selection = CalcViewUtils.getRowSelection(sheetTab);
						CellChanger changer = new CellChanger(window, sheetTab);
						// When insertRows returns false, that sheet adds no edit and fires no
						// event.
						if (changer.insertRows(selection)) {
							this.adjustForHiddenRows(sheetTab, selection);
						
							compoundUndo.addEdit(changer.getEdit());
						
							CalcPropertyEvent e1 = new CalcPropertyEvent(this, "insertDelete", null, null);
							window.propertyChange(e1);
						}
					}
				}
    			} finally {
    			// Ending, restoring and posting happen even when a CellOperationException leaves
    			// the loop early. The sheets changed before the failure are therefore recorded
    			// before the catch below runs.
    			compoundUndo.end();
				book.setBatchUpdate(oldBatchUpdate);
                calcView.getUndoSupport().postEdit(compoundUndo);
    			}

			} else {
    			CellSelection selection = CalcViewUtils.getRowSelection(sheet);
				// Batch mode follows the number of ranges: on for two or more, off for one. The
				// flag is left as set after the insert.
				if ( selection.getRangeCount() > 1 ) {
					book.setBatchUpdate(true);
				} else {
					book.setBatchUpdate(false);
				}
				CellChanger cellChanger = new CellChanger(window, sheet);
				if(cellChanger.insertRows(selection)){
					this.adjustForHiddenRows(sheet, selection);
					calcView.getUndoSupport().postEdit(cellChanger.getEdit());
					
					CalcPropertyEvent e1 = new CalcPropertyEvent(this, "insertDelete", null, null);
					window.propertyChange(e1);
				}
    		}
			// A sheet with an outline gets a full revalidate and repaint of the book view;
			// otherwise only the sheet pane is repainted.
			if (calcView.getActiveSheet().hasOutline()) {
				calcView.revalidate();
				calcView.repaint();
			} else {
				calcView.getSheetPane().repaint();
			}	
    		
    	} catch (CellOperationException e) {
    		// Only when the pane reports the error as handled does the active undo manager undo
    		// one step.
    		if ( calcView.getSheetPane().handleError(e) )	{
    			window.getActiveUndoManager().undo();
    		}
    	}
    }
    
    /**
     * Runs only when the sheet has an outline and its outline row is above 0. Only ranges that
     * start strictly above the outline row count. Example: outline row 10, ranges at row 3 (2
     * rows) and row 15 (1 row). rowsAbove is 2, so the outline row and outline last row are both
     * set to 12.
     */
    private void adjustForHiddenRows(Sheet sheet, CellSelection selection) {
    	// Shift the outline row down by the rows inserted above it.
    	if(sheet.hasOutline() && sheet.getOutlineRow() > 0) {
    		int outlineRow = sheet.getOutlineRow();
    		int rowsAbove = 0;
    		for(int i=0; i<selection.getRangeCount(); i++) {
    			Location loc = selection.getRange(i);
    			if(loc.getRow() < outlineRow) {
    				rowsAbove += loc.getRowCount();
    			}
    		}
    		
    		if(rowsAbove > 0) {
        		sheet.setOutlineRow(outlineRow + rowsAbove);
    			sheet.setOutlineLastRow(outlineRow + rowsAbove);
    		}
    	}
    }
    

    protected String getIconPath() {
        return "com/tf/calc/view/images/calc_InsertRow.gif";
    }

    protected String getDescription() {
        return CalcResources.getString("ID_DESC_INSERT_ROW");
    }

    protected String getTooltip() {
        return CalcResources.getString("ID_POPUP_ITEM_ROW_COL_INSERT");
    }

    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_INSERT_ROW");
    }

    protected int getMnemonic() {
        return CalcResources.getString("ID_MNEMONIC_MENU_INSERT_ROW").
            charAt(0);
    }
}
