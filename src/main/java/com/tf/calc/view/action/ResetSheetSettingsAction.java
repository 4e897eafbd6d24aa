/*
 * Clears the active sheet's auto filter and records the change as one undoable edit. Before the
 * reset it snapshots the filter, the index of the selected range and the two pane split bars. It
 * takes the same snapshots again afterwards, and ResetSheetSettingsEdit receives both sets so undo
 * and redo can restore either state. The edit is posted between beginUpdate and endUpdate. The
 * repaint then covers either the whole book view or only the sheet pane, depending on frozen panes
 * and outlines.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoableEditSupport;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.SheetPane;
import com.tf.calc.view.ui.CalcWindowCondition;
import com.tf.calc.view.undo.ResetSheetSettingsEdit;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.DocumentEditableCondition;
import com.tf.cvcalc.ctrl.NoModalCondition;
import com.tf.cvcalc.doc.AutoFilter;
import com.tf.cvcalc.doc.PaneSplit;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.action.AbstractResetSheetAction;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.NotPreviewCondition;
import com.tf.cvcalc.view.ui.SheetEditableCondition;
import com.tf.cvcalc.view.ui.SheetVisibleCondition;
import com.tf.cvcalc.view.ui.WindowOpenCondition;
import com.tf.cvcalc.view.ui.WorksheetCondition;

/**
 * Resets sheet settings such as the filter and the panes.
 */
public class ResetSheetSettingsAction extends AbstractResetSheetAction {
    
    /**
     * Shared instance.
     */
    public static final ResetSheetSettingsAction INSTANCE = new ResetSheetSettingsAction(
            new ActionCondition[] { DocumentEditableCondition.INSTANCE, WindowOpenCondition.INSTANCE,
                    NotEditingCondition.INSTANCE, NotPreviewCondition.INSTANCE, CalcWindowCondition.INSTANCE,
                    SheetEditableCondition.INSTANCE, SheetVisibleCondition.INSTANCE, NoModalCondition.INSTANCE,
                    WorksheetCondition.INSTANCE });
    
    /**
     * It makes this class singleton.
     */
    private ResetSheetSettingsAction(ActionCondition[] vals) {
        // Private, so INSTANCE is the only instance.
        super(vals);
    }

    /**
     * This method perform action command.
     * 
     */
    public void actionPerformed(ActionEvent e) {
        CalcWindow cw = ActiveWindowHolder.getActiveWindow();
        if (cw != null) {
            CalcBookView bookView = cw.getBookView();
            SheetPane pane = bookView.getSheetPane();
            // The workbook's active sheet is the one whose settings are reset.
            CalcSheet sheet = bookView.getWorkbook().getActiveSheet();
            
            // filter
            AutoFilter oldFilter = null;
            AutoFilter filter = null;
            
            // A sheet without a filter leaves oldFilter null, and the edit receives it as is.
            filter = sheet.getAutoFilter();
            
            if(filter != null){
                // Cloned before the filter is cleared, so the old state is captured while the
                // filter is still in place.
                oldFilter = filter.clone();
            }
            
            // SeletedRange
            int oldSelRg = sheet.getViewSelection().getSelectedRangeIndex();
            
            // Freeze & Split Cell
            PaneSplit oldColRowBar = sheet.getColRowBar().clone();
            // Both split bars are cloned before the reset so the edit holds its own before values.
            PaneSplit oldHSheetBar = sheet.getHSheetBar().clone();
            
            // The only change this method makes: the filter is removed.
            sheet.setAutoFilter(null);
            
            // filter
            AutoFilter newFilter = null;
            
            // Read back after the reset, so newFilter reflects whatever the sheet now holds.
            filter = sheet.getAutoFilter();
            
            if(filter != null){
                newFilter = filter.clone();
            }
            
            // SeletedRange
            int newSelRg = sheet.getViewSelection().getSelectedRangeIndex();
            
            // Freeze & Split Cell
            PaneSplit newColRowBar = sheet.getColRowBar().clone();
            // Post-reset snapshots; the edit keeps them as the redo state.
            PaneSplit newHSheetBar = sheet.getHSheetBar().clone();
            
            // Old values come first, then new ones. Within each set the horizontal sheet bar
            // precedes the col/row bar, the reverse of the order they were read in.
            ResetSheetSettingsEdit ued = new ResetSheetSettingsEdit(bookView, sheet, oldFilter, oldSelRg, 
                    oldHSheetBar, oldColRowBar,  newFilter, newSelRg, 
                    newHSheetBar, newColRowBar);
            
            UndoableEditSupport undoSupport = bookView.getUndoSupport();
            
            // The begin/end pair wraps the single posted edit as one update on the undo support.
            undoSupport.beginUpdate();
            undoSupport.postEdit(ued);
            undoSupport.endUpdate();
            
            // Frozen panes or an outline get the whole book view repainted; otherwise repainting
            // the sheet pane is enough.
            if (sheet.hasFrozenPanes() || sheet.hasOutline()) {
                bookView.repaint();
            } else {
                pane.repaint();
            }

        }
    }
}
