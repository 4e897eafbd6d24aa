/*
 * Runs an InsertEdit on the active sheet, or on each selected sheet when several are grouped, and
 * records the result for undo. If a cell is being edited, the request goes to InsertCellsAction
 * instead. After each successful insert, the sheet extent grows by the sizes of the selected cells
 * that lie inside it, and an "insertDelete" property change notifies the window. A CalcException
 * is handed to the sheet view; if the view handles it, the window's undo manager undoes its last
 * edit. canInsertInto is a package-level helper that asks for confirmation before inserting over
 * cells that hold data.
 */
package com.tf.calc.view.action;

import com.tf.calc.ctrl.CalcSheetControl;
import com.tf.calc.doc.Book;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CalcException;
import com.tf.calc.view.BookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.SheetView;
import com.tf.calc.view.edit.InsertEdit;
import com.tf.calc.view.ui.CalcRangeControl;
import com.tf.calc.view.ui.CalcViewControl;
import com.tf.calc.view.undo.CompoundEdit;
import com.tf.calc.view.util.ShapeTextUtils;
import com.tf.cvcalc.base.PropertyChange;
import com.tf.cvcalc.ctrl.Control;
import com.tf.cvcalc.ctrl.EnabledControl;
import com.tf.cvcalc.ctrl.SelectionControl;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Worksheet;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookViewBase;
import com.tf.cvcalc.view.edit.EditState;
import com.tf.cvcalc.view.edit.EditingState;
import com.tf.cvcalc.view.ui.EditControl;
import com.tf.cvcalc.view.ui.FormatControl;
import com.tf.cvcalc.view.ui.RowColumnControl;
import com.tf.cvcalc.view.ui.SheetControl;
import com.tf.cvcalc.view.ui.TextControl;
import com.tf.cvcalc.view.ui.ViewControl;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class InsertColumnAction extends BookActionBase {

    public static final String INSERT_COLUMNS_KEY = "insert/columns";
    
    public static final InsertColumnAction INSTANCE = new InsertColumnAction(new Control[] {
        SelectionControl.INSTANCE, 
        ViewControl.INSTANCE, 
        CalcSheetControl.INSTANCE, 
        CalcRangeControl.INSTANCE,
        RowColumnControl.INSTANCE,
        FormatControl.INSTANCE, 
        SheetControl.INSTANCE, 
        CalcViewControl.INSTANCE, 
        TextControl.INSTANCE, 
        EditControl.INSTANCE, 
        EnabledControl.INSTANCE });

    protected InsertColumnAction(Control[] ctls) {
        super(INSERT_COLUMNS_KEY, ctls);
    }

    /**
     * An EditingState from EditContext means in-cell editing is under way. In that case the whole
     * event is forwarded to InsertCellsAction and nothing else here runs.
     */
    public void actionPerformed(ActionEvent e) {
		EditState editState = EditContext.get();
        boolean isEditing = (editState != null) && (editState instanceof EditingState);
        if(isEditing){
            InsertCellsAction.INSTANCE.actionPerformed(e);
            return;
        }
        
		CalcWindow aw = ActiveWindowHolder.get();
		if(aw == null){
		    return;
		}

        BookView bv = aw.getBookView();
        Sheet sheet = bv.getActiveSheet();
        Book book = bv.getBook();

        try{
            // Multi-sheet: each selected sheet gets its own InsertEdit. Only sheets whose
            // execute() returns true grow their extent, add an edit and fire insertDelete. The
            // compound edit is posted even if no sheet succeeded.
            if (book.isMultiSelection()) {
                boolean oldSel = book.isSelected();
                book.setSelected(true);

                CompoundEdit ce = new CompoundEdit(bv, book.getSelection());
                try {
                for(int i=0; i<book.getSheetCount(); i++){

                    Sheet sht = book.getSheet(i);
                    if (sht.isSelected()) {
                        InsertEdit insert = new InsertEdit(aw, sht);

                        if(insert.execute()){
                            CellRange selection = sht.getSelectionRange();
                            adjustSheetExtent(sht, selection);

                            ce.addEdit(insert.getEdit());
                            aw.propertyChange(new PropertyChange(this, "insertDelete", null, null));
                        }
                    }
                }
                } finally {
                ce.end();
                
                book.setSelected(oldSel);
                bv.getUndoSupport().postEdit( ce );
                }
            } else {
                // Single sheet: the book's selected flag is cleared first, and an edit is posted
                // only when execute() succeeds.
                book.setSelected(false);

                InsertEdit insert = new InsertEdit(aw, sheet);
                if(insert.execute()){
                    CellRange selection = sheet.getSelectionRange();
                    adjustSheetExtent(sheet, selection);
                
                    bv.getUndoSupport().postEdit( insert.getEdit() );
                    aw.propertyChange(new PropertyChange(this, "insertDelete", null, null));
                }
            }
            // A visible active sheet gets revalidate plus a repaint of the whole book view;
            // otherwise only the sheet view is repainted.
            if (bv.getActiveSheet().isVisible()) {
                bv.revalidate();
                bv.repaint();
            } else {
                bv.getSheetView().repaint();
            }

        }catch(CalcException ce){
            // When handleCalcException returns true, the active undo manager undoes its last edit
            // and the method returns. When it returns false, the exception goes no further and the
            // method ends normally.
            SheetView sv = aw.getBookView().getSheetView();
            if(sv.handleCalcException(ce)){
                aw.getActiveUndoManager().undo();
                return;
            }
        }
    }

    /**
     * Adjust extent size of worksheet.
     */
    private void adjustSheetExtent(Worksheet sheet, CellRange selection) {
        // Only acts when the sheet is visible and already has a positive extent; hidden sheets and
        // an extent of 0 are left alone.
        if(sheet.isVisible() && sheet.getExtent() > 0){
            int extent = sheet.getExtent();
            int addedSize = 0;
            // Sums the sizes of selection cells whose index is below the current extent. Example:
            // extent 10, with selection cells at index 3 (size 64) and index 12 (size 64), gives
            // addedSize 64. Extent and view extent both become 74.
            for(int i=0; i<selection.getCellCount(); i++){
                Cell cell = selection.getCell(i);
                if(cell.getIndex() < extent){
                    addedSize += cell.getSize();
                }
            }
            
            // Extent and view extent are always set to the same grown value together.
            if(addedSize > 0){
                sheet.setExtent(extent + addedSize);
                sheet.setViewExtent(extent + addedSize);
            }
        }
    }

    /**
     * Check that if the specified cells for insertion contain data
     * and, if so, ask the user for confirmation.
     * @param type  insertion type; only type 1 is checked
     * @param view  
     * @param sheet
     * @param cells 
     * @return      true if it is permitted to insert.
     */
    static boolean canInsertInto(int type, BookViewBase view, Worksheet sheet, Cell[] cells){
        // Only type 1 is inspected; any other type returns true without looking at the cells.
        if(type == 1){
            boolean includeData = false;
            // Stops at the first cell that holds data, so the confirmation dialog appears at most
            // once.
            for(int i=0; i<cells.length; i++){
                if(sheet.getCellData().hasData(cells[i])){
                    includeData = true;
                    break;
                }
            }

            if(includeData){
                int result = ShapeTextUtils.showConfirmMessage("ID_MSG_SELECTION_CONTAINS_MULTIPLE_DATA", 
            		    JOptionPane.ERROR_MESSAGE);
                // NO_OPTION and CANCEL_OPTION refuse the insertion. Any other result, or a
                // selection with no data at all, permits it.
                if(result == JOptionPane.CANCEL_OPTION || result == JOptionPane.NO_OPTION){
                    return false;
                }
            }
        }
        
        return true;
    }


    protected String getIconPath() {
        return "com/tf/calc/view/images/calc_InsertCol.gif";
    }

    protected String getDescription() {
        return CalcResources.getString("ID_DESC_INSERT_COL");
    }

    protected String getTooltip() {
        return CalcResources.getString("ID_POPUP_ITEM_ROW_COL_INSERT");
    }

    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_INSERT_COL");
    }

    protected int getMnemonic() {
        // The mnemonic is the first character of the localized resource string.
        return CalcResources.getString("ID_MNEMONIC_MENU_INSERT_COL").charAt(0);
    }

}
