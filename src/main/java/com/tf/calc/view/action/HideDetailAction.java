/*
 * Hides the detail rows and columns of outline groups that lie under a single selected range. The
 * outline is asked for row details ("rowDetails") and for column details ("columnDetails"), and each is
 * searched on the side where the sheet keeps its summary row or column. When both kinds are found,
 * applyHideChanges hides them itself and posts one combined undoable edit. When only one kind is
 * found, the work goes to HideRowsAction or HideColumnsAction. Any hiding ends with a
 * hiddenAttributeChanged property event that carries the current selection.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.undo.ColumnHideEdit;
import com.tf.calc.view.undo.HideDetailEdit;
import com.tf.calc.view.undo.RowHideEdit;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.doc.Outline;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.OutlineCondition;
import com.tf.cvcalc.view.ui.WorksheetCondition;

public class HideDetailAction extends CalcAction {
    public static final String ID = "data/filter/group and outline/hide detail";
    /**
     * Enabled only when the sheet has an outline, no cell is being edited and the current sheet is
     * a worksheet.
     */
    public static final HideDetailAction INSTANCE = new HideDetailAction(new ActionCondition[] {
       OutlineCondition.INSTANCE,
       NotEditingCondition.INSTANCE,
       WorksheetCondition.INSTANCE });
    
    public HideDetailAction(ActionCondition[] vals) {
        super(ID, vals);    
    }
    
    /**
     * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        CalcWindow cw = ActiveWindowHolder.getActiveWindow();
        CalcBookView view = cw.getBookView();
        CalcSheet sheet = view.getCurrentSheet();
        CellRangeList range = sheet.getSelection();
        
        // A selection of several areas returns before anything is collected, so selectedRanges[0] below is
        // the one selected range.
        if (range.size() > 1) {
            // Only single range support!!!
            return;
        }
        
        CellRange[] selectedRanges = range.getRanges();
        
        CellRangeList rowDetails = collectRowDetails(sheet, selectedRanges);
        CellRangeList columnDetails = collectColumnDetails(sheet, selectedRanges);

        boolean fire_event = false;
        
        // Example: a plain cell block such as B2:D5 is neither whole rows nor whole columns, so
        // both collections run. If both return ranges, the combined path hides rows and columns in
        // one undo step.
        if (rowDetails.size() > 0 && columnDetails.size() > 0) {
            fire_event = true;
            applyHideChanges(cw, view, sheet, range, rowDetails, columnDetails);
        } else if (rowDetails.size() > 0) {
            fire_event = true;
            HideRowsAction.INSTANCE.hide(rowDetails, sheet);
        } else if (columnDetails.size() > 0) {
            fire_event = true;
            HideColumnsAction.INSTANCE.hide(columnDetails, sheet);
        } else {
            // Nothing is hidden and no event is fired when neither direction yields detail ranges.
            System.err.println("HideDetailAction .. ");
        }
        
        if (fire_event) {
            // On the combined path this event follows the one applyHideChanges already fired with
            // the changed ranges; here the payload is the sheet's current selection.
            cw.propertyChange(new CalcPropertyChangeEvent(this, "hiddenAttributeChanged", null, view.getCurrentSheet().getSelection()));
        }
    }
    
    /**
     * Gathers column detail ranges. It runs only when hasGroups(false) is true and the range is
     * whole columns or not whole rows, so a whole-row selection never yields columns.
     */
    private CellRangeList collectColumnDetails(CalcSheet sheet, CellRange[] selectedRanges) {
        CellRangeList columnDetails = new CellRangeList();
        
        Outline ot = sheet.getOutline();
        
        if (ot.hasGroups(false)) {
            if (selectedRanges[0].isColumnSelection(sheet) || !selectedRanges[0].isRowSelection(sheet)) {
                // The first and last index of the selected columns bound the search. It goes right
                // of them when the summary column is on the right, and left otherwise.
                if (sheet.isSummaryColumnRight()) {
                    ot.collectDetailRight(columnDetails, sheet, selectedRanges[0].getFirstColumn(), selectedRanges[0].getLastColumn());
                } else {
                    ot.collectDetailLeft(columnDetails, sheet, selectedRanges[0].getFirstColumn(), selectedRanges[0].getLastColumn());
                }
            }
        }
        
        return columnDetails;
    }
    
    /**
     * Mirror of collectColumnDetails for rows: hasGroups(true) gates it, a whole-column selection
     * yields no rows, and the summary row position decides whether details are sought below or
     * above.
     */
    private CellRangeList collectRowDetails(CalcSheet sheet, CellRange[] selectedRanges) {
        CellRangeList rowDetails = new CellRangeList();
        
        Outline ot = sheet.getOutline();
        
        if (ot.hasGroups(true)) {
            if (selectedRanges[0].isRowSelection(sheet) || !selectedRanges[0].isColumnSelection(sheet)) {
                if (sheet.isSummaryRowBelow()) {
                    ot.collectDetailBelow(rowDetails, sheet, selectedRanges[0].getFirstRow(), selectedRanges[0].getLastRow());
                } else {
                    ot.collectDetailAbove(rowDetails, sheet, selectedRanges[0].getFirstRow(), selectedRanges[0].getLastRow());
                }
                
            }
        }
        
        return rowDetails;
    }

    /**
     * Hides both row and column details under one undo step. Each half records its state before
     * and after its own hide call, so those record calls must keep bracketing the hide calls in
     * the order shown.
     */
    private void applyHideChanges(CalcWindow cw, CalcBookView view, CalcSheet sheet, CellRangeList range, CellRangeList rowDetails, CellRangeList columnDetails) {
        RowHideEdit rowEdit = new RowHideEdit(view.getSheetPane(), sheet, rowDetails, rowDetails.getRowState(sheet), rowDetails.getRowIndexes());
        // The child edits get notify off; this method fires its own property event covering both
        // halves.
        rowEdit.setNotify(false);
        rowEdit.recordBefore();
        
        sheet.setRowsHidden(rowDetails, true, true);

        for (int i=0; i<rowDetails.size(); i++) {
            // Each hidden row range is refreshed so the view redraws it.
            ViewUtils.refreshRange(sheet, rowDetails.getRange(i), true);
        }
        
        rowEdit.recordAfter();

        ColumnHideEdit columnEdit = new ColumnHideEdit(view.getSheetPane(), sheet, columnDetails, columnDetails.getColumnState(sheet), columnDetails.getColumnIndexes());
        columnEdit.setNotify(false);
        // Column details are hidden through the column header, not through the sheet as the rows
        // are.
        columnEdit.recordBefore();
        
        sheet.getColumnHeader().setHidden(columnDetails, true);

        for (int i=0; i<columnDetails.size(); i++) {
            ViewUtils.refreshRange(sheet, columnDetails.getRange(i), true);
            
            // Marks one column of each hidden range as collapsed: the last column when summaries
            // sit on the right, otherwise the first.
            if (sheet.isSummaryColumnRight()) {
                sheet.getColumnHeader().setCollapsed(columnDetails.getRange(i).getLastColumn(), true);
            } else {
                sheet.getColumnHeader().setCollapsed(columnDetails.getRange(i).getFirstColumn(), true);
            }
        }
        
        columnEdit.recordAfter();
        
        // Wraps both child edits and the original selection, so undo reverts rows and columns
        // together.
        HideDetailEdit edit = new HideDetailEdit(rowEdit, columnEdit, range);
        view.getUndoSupport().postEdit(edit);

        // Union of the hidden row and column ranges, sent as the event's new value so listeners
        // see exactly what changed.
        CellRangeList changed = new CellRangeList();
        
        CellRange[] ranges = rowDetails.getRanges();
        for (int i=0; i<ranges.length; i++) {
            changed.add(ranges[i]);
        }

        ranges = columnDetails.getRanges();
        for (int i=0; i<ranges.length; i++) {
            changed.add(ranges[i]);
        }
        
        cw.propertyChange(new CalcPropertyChangeEvent(this, "hiddenAttributeChanged", null, changed));
        
        // Layout is revalidated only when the sheet has an outline; a repaint always follows.
        if (sheet.hasOutline()) {
            view.revalidate();
        }
        
        view.repaint();
    }
    
    /**
     * @see CalcAction#getIconPath()
     */
    protected String getIconPath() {
        return null;
    }
    
    /**
     * @see CalcAction#getDescription()
     */
    protected String getDescription() {
        return CalcResources.getString("ID_DESC_HIDE_DETAIL");
    }
    
    /**
     * @see CalcAction#getPopupText()
     */
    protected String getPopupText() {
        return null;
    }
    
    /**
     * @see CalcAction#getMenuText()
     */
    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_GROUP_HIDE");
    }
    
    /**
     * @see CalcAction#getMnemonicKey()
     */
    protected int getMnemonicKey() {
        // The mnemonic is the first character of the resource text.
        return CalcResources.getString("ID_MNEMONIC_MENU_DATA_GROUPHIDE").charAt(0);
    }
}
