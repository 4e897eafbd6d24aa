/*
 * Clears cell formats in the current selection and records the change for undo. When sheets are
 * grouped, every selected sheet is cleared and the per-sheet edits are combined into one
 * MultiSheetEdit. Otherwise only the active sheet is cleared. createClearEdit builds each snapshot
 * edit, and it returns null when protection or an edit block prevents the change. After the clear,
 * the action posts the undo edit, sends a "cellData" property change, repaints the view and takes
 * focus.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.undo.UndoableEdit;

import com.tf.calc.ctrl.CalcStates;
import com.tf.calc.ctrl.ChartSheetState;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.SheetContentView;
import com.tf.calc.view.undo.CellSnapshotEdit;
import com.tf.calc.view.undo.MultiSheetEdit;
import com.tf.calc.view.util.MessageUtil;
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.ctrl.EditBlockedState;
import com.tf.cvcalc.ctrl.ReadOnlyState;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.CellEditModeState;
import com.tf.cvcalc.view.ui.ChartSelectedState;
import com.tf.cvcalc.view.ui.FullScreenState;
import com.tf.cvcalc.view.ui.NoDocumentState;
import com.tf.cvcalc.view.ui.ObjectSelectedState;
import com.tf.cvcalc.view.ui.PrintPreviewState;

public class ClearFormatsAction extends CalcAction {
    public static final String ACTION_NAME = "edit/clear/formats"; //$NON-NLS-1$

    public static final ClearFormatsAction INSTANCE = new ClearFormatsAction(new ActionState[]{
        ReadOnlyState.INSTANCE, NoDocumentState.INSTANCE,
        ChartSheetState.INSTANCE,
        ChartSelectedState.INSTANCE, CellEditModeState.INSTANCE, CellEditModeState.INSTANCE,
        ObjectSelectedState.INSTANCE, PrintPreviewState.INSTANCE, FullScreenState.INSTANCE,
        EditBlockedState.INSTANCE,
    });

    public ClearFormatsAction(ActionState[] states) {
        super(ACTION_NAME, states);
    }


    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent ae) {
        CalcWindow window = ActiveWindowHolder.getActiveWindow();

        if(window == null) {
            return ;
        }

        CalcBookView view = window.getBookView();

        UndoableEdit undo = null;
        CalcBook book = view.getBook();
        // The group-editing flag is saved, forced on while the sheets are cleared, and then
        // restored after the compound edit is closed.
        if(book.isGrouped()) {
            boolean backup = book.isGroupEditing();
            book.setGroupEditing(true );
            MultiSheetEdit groupEdit = new MultiSheetEdit(view, book.getActiveSheetIndex());
            for(int i=0; i<book.getSheetCount(); i++) {
                if(book.getSheet(i).isSelected()) {
                    UndoableEdit edit = createClearEdit(ae, book.getSheet(i));
                    // A sheet that was skipped because of protection or an edit block adds no edit
                    // to the compound edit.
                    if(edit != null) {
                        groupEdit.addEdit(edit);
                    }
                }
            }   
            groupEdit.end();
            undo = groupEdit;

            book.setGroupEditing(backup);
        } else {
            CalcSheet sheet = book.getActiveSheet();
            undo = createClearEdit(ae, sheet);
        }
        // Only the single-sheet path can produce null here, when the clear was refused; nothing is
        // posted in that case.
        if(undo != null) {
            view.getUndoSupport().postEdit(undo);
        }
        // The property change is sent even when nothing was cleared.
        window.propertyChange(new CalcPropertyChangeEvent(ClearAllAction.class, "cellData", null, null)); //$NON-NLS-1$

        view.repaint();
        view.requestFocus();
    }

    /**
     * Creates the clear-formats edit for the given sheet.
     */
    private UndoableEdit createClearEdit(ActionEvent ae, CalcSheet sheet) {
        // Returns a snapshot edit for the sheet, or null when the window is missing, the active
        // cell is locked under sheet protection, or the edit is blocked.
        CalcWindow window = ActiveWindowHolder.getActiveWindow();
        SheetContentView contentView;
        UndoableEdit edit = null;

        if (window == null) {
            return edit;
        }

        contentView = window.getBookView().getSheetContentView();

        Selection selection = sheet.getSelection();
        if(CalcStates.SHEET_PROTECTION.isActive()) {
            if(sheet.getCell( selection.getActiveRow(), selection.getActiveColumn()).isLocked()) {
                // In grouped use, only the active sheet shows the protected-cell message, so the
                // user sees it once rather than once per sheet.
                if(sheet.getIndex() == sheet.getBook().getActiveSheetIndex()) {
                    MessageUtil.showProtectedCellMessage(sheet.getBook());
                }
                return edit;                
            }
        }
        
        // The edit-block check always uses the window's current sheet and selection, even when
        // another grouped sheet is being cleared.
        boolean blocked = EditChecks.isEditBlocked(window.getCurrentSheet(), window.getCurrentSheet().getSelection());
        if(blocked) {
            return edit;
        }

        // The before state is stored first, so undo can restore the formats that clearFormats
        // removes.
        CellSnapshotEdit simple = new CellSnapshotEdit("Clear", contentView, sheet, window.getCurrentSheet().getSelection().clone()); //$NON-NLS-1$
        simple.storeBefore();
        simple.end();

        sheet.clearFormats();

        // The view is refreshed before the after state is stored, so the snapshot is taken once
        // the clear is complete.
        contentView.refresh();
        simple.storeAfter();

        return simple;
    }

    /**
     * {@inheritDoc}
     */
    protected String getIconPath() {
        // A Korean locale gets its own icon image, and every other locale uses the default image.
        if(LocaleUtil.getLocale().equals(Locale.KOREA)) {
            return "com/tf/calc/view/images/calc_ClearFormatting_18_kr.png"; //$NON-NLS-1$
        }
        return "com/tf/calc/view/images/calc_ClearFormatting_18.png"; //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    protected String getDescription() {
        return CalcResources.getString("ID_DESC_CLEAR_FORMATS"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    protected String getPopupText() {
        return CalcResources.getString("ID_TOOLTIPS_CLEAR_FORMATS"); //$NON-NLS-1$
    }
    
    /**
     * {@inheritDoc}
     */
    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_CLEAR_FORMATS"); //$NON-NLS-1$
    }
    
    protected int getMnemonic() {
        return CalcResources.getString("ID_MNEMONIC_MENU_EDIT_CLEAR_FORMATS").charAt(0); //$NON-NLS-1$
    }
}
