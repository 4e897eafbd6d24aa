/*
 * Clears manual page breaks on every selected sheet, then repaints. For each sheet,
 * removePageBreaks snapshots the row break ranges, the break index and both flag sets, then clears
 * breaks across the selected ranges relative to the active cell. Only for the active sheet does it
 * then snapshot the new state and post a PageBreakEdit pairing old and new; other selected sheets
 * return before that, so no undo edit is posted for them. The whole book view is repainted in page
 * break preview or virtual view, and only the sheet view otherwise.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoableEditSupport;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSelectionView;
import com.tf.calc.view.undo.PageBreakEdit;
import com.tf.cvcalc.ctrl.MenuBarAssociation;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.PageBreakFlags;
import com.tf.cvcalc.doc.RangeList;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetUtil;
import com.tf.cvcalc.view.ui.CellPopupAssociation;
import com.tf.cvcalc.view.ui.KeyAssociation;
import com.tf.cvcalc.view.ui.PageBreakPopupAssociation;

public class RemovePageBreakAction extends com.tf.cvcalc.view.ui.CalcAction {
    
    public static final String REMOVE_PAGE_BREAK_ACTION_ID = "insert/RemovePageBreak";
    /**
     * The shared instance, reachable from the menu, keyboard, page-break popup and cell popup.
     */
    public static final RemovePageBreakAction REMOVE_PAGE_BREAK_ACTION =
        new RemovePageBreakAction(new com.tf.cvcalc.ctrl.ActionAssociation[] { MenuBarAssociation.INSTANCE, KeyAssociation.INSTANCE, PageBreakPopupAssociation.INSTANCE, CellPopupAssociation.INSTANCE });
    
    /**
     * A hidden constructor.
     */
    protected RemovePageBreakAction(com.tf.cvcalc.ctrl.ActionAssociation[] association) {
        super(RemovePageBreakAction.REMOVE_PAGE_BREAK_ACTION_ID, association);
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
        return CalcResources.getString("ID_DESC_REMOVE_PAGEBREAK");
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getTooltip() {
        return CalcResources.getString("ID_TOOLTIP_REMOVE_PAGEBREAK");
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_REMOVE_PAGEBREAK");
    }
    
    /**
     * {@inheritDoc}
     */
    protected int getMnemonic() {
        return CalcResources.getString("ID_MNEMONIC_POPMENU_REMOVE_PAGEBREAK").charAt(0);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent evt) {
        
        // The book comes from the active window's book view, and the selected sheets are found by
        // index.
        CalcBookView bv = com.tf.cvcalc.view.ActiveWindowHolder.getActiveWindow().getBookView();
        CalcBook book = bv.getBook();
        
        for (int i = 0; i < book.getSheetCount(); i++) {
            if (book.getSheet(i).isSelected())
                removePageBreaks(book.getSheet(i));
        }      

        // Page break preview and virtual view repaint the whole book view; otherwise repainting
        // the sheet view is enough.
        if (book.getActiveSheet().isPageBreakPreview() || book.getActiveSheet().isVirtualView())
            bv.repaint();
        else
            bv.getSheetView().repaint();
    }
    
    private void removePageBreaks(CalcSheet sheet) {
        // The active window's book view is looked up again, for its selection view, undo support
        // and active sheet index.
        CalcBookView bv = com.tf.cvcalc.view.ActiveWindowHolder.getActiveWindow().getBookView();                
        CalcSelectionView selectionView = bv.getSheetView().getSelectionView();  
        CellSelection sc = sheet.getSelection();
        // The active range and active cell come from this sheet's own selection and decide which
        // breaks are cleared.
        CellRange activeRange = sc.getActiveRange();
        int row = sc.getActiveRow();
        int col = sc.getActiveCol();
        RangeList oldRowPageBreaks = null;
        RangeList currentRowPageBreaks = sheet.getPageBreakRanges();        
        // The old break list is cloned only when present, so the snapshot does not change as
        // breaks are cleared; it stays null otherwise.
        if (currentRowPageBreaks != null)
            oldRowPageBreaks = currentRowPageBreaks.clone();
        // Break index and both flag sets are copied before clearing, to form the old state of the
        // undo edit.
        int oldPageBreaksIndex = sheet.getPageBreakInfo().getBreakIndex();
        PageBreakFlags oldColPageBreakFlag = sheet.getColumnPageBreakFlags().clone();
        PageBreakFlags oldRowPageBreakFlag = sheet.getRowPageBreakFlags().clone();
        RangeList ranges = null;
        
        // With the whole sheet selected, one range from (0,0) to the sheet's maximum row and
        // column is used.
        if (sheet.isAllSelected()) {
            // the whole sheet
            ranges = new RangeList(SheetUtil.getReference(sheet), new CellRange(0, 0, sheet.getMaxRow(), sheet.getMaxCol()));
        } else {
            ranges = selectionView.getSelectedRanges();
            // With no selected ranges, the old page-break ranges themselves are walked instead.
            if (ranges == null)
                ranges = oldRowPageBreaks;
        }
        // The loop stops at once when ranges is null.
        for (int i = 0; ranges != null && i < ranges.getRangeCount(); i++) {
            CellRange area = ranges.getRange(i);
            // Column breaks on the active row are cleared when whole columns are selected or the
            // active column is the area's first column; e.g. an area starting at the active cell
            // clears both the column and the row break.
            if (activeRange.isFullColumn(sheet) || col == area.getFirstCol())
                clearColumnBreak(sheet, row, area); 
            if (activeRange.isFullRow(sheet) || row == area.getFirstRow())
                clearRowBreak(sheet, col, area);
            // clear single break only if the selection is not any row/col    
            if (area.contains(row, col) && row != area.getFirstRow() && col != area.getFirstCol()) {
                clearColumnBreak(sheet, row, area);
                clearRowBreak(sheet, col, area);
            }
        }
        // Sheets other than the active one stop here, so their cleared breaks get no undo edit.
        if (sheet.getIndex() != bv.getBook().getActiveSheetIndex())
            return;

        // The new state is snapshotted the same way as the old one.
        RangeList newBreaks = null;
        RangeList currentNewRowPageBreaks = sheet.getPageBreakRanges();        
        if (currentNewRowPageBreaks != null)
            newBreaks = currentNewRowPageBreaks.clone();
        int newPageBreaksIndex = sheet.getPageBreakInfo().getBreakIndex();
        PageBreakFlags newColPageBreakFlag = sheet.getColumnPageBreakFlags().clone();
        PageBreakFlags newRowPageBreakFlag = sheet.getRowPageBreakFlags().clone();
        // PageBreakEdit takes the old state and then the new, each as break ranges, break index,
        // row flags and column flags.
        PageBreakEdit edit = new PageBreakEdit(bv, 
                sheet, oldRowPageBreaks, oldPageBreaksIndex, 
                oldRowPageBreakFlag, oldColPageBreakFlag,
                newBreaks, newPageBreaksIndex, newRowPageBreakFlag, newColPageBreakFlag);
        UndoableEditSupport ueh = bv.getUndoSupport();
        // beginUpdate and endUpdate wrap the post, so the undo support treats it as one update.
        ueh.beginUpdate();
        ueh.postEdit(edit);
        ueh.endUpdate();
    }
    
    /**
     * Clears row page-break flags for the single column col across rows firstRow through lastRow.
     */
    private void clearRowBreak(Sheet sheet, int col, CellRange area) {
        // Column and first row are narrowed to short, so they must not exceed 32767; the last row is
        // passed as is.
        sheet.getRowPageBreakFlags().clear((short) col, (short) col, (short) area.getFirstRow(), area.getLastRow());
    }
    
    /**
     * Clears column page-break flags on the single row row across columns firstCol through
     * lastCol.
     */
    private void clearColumnBreak(Sheet sheet, int row, CellRange area){
        // Row and first column are narrowed to short, so they must not exceed 32767; the last
        // column is passed as is.
        sheet.getColumnPageBreakFlags().clear((short) row, (short) row, (short) area.getFirstCol(), area.getLastCol());
    }
}
