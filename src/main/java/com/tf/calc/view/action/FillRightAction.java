/*
 * Fills the current selection rightward as an undoable edit, either on the active sheet alone or
 * on every selected sheet of a sheet group. actionPerformed picks the path. createFillEdit checks
 * cell protection and asks FillSupport for the edit. The result is posted to the book view's undo
 * support, so one undo reverts the whole fill, even across a group. The book's group-editing flag
 * is the only shared state touched, and it gets its prior value back once the group loop ends.
 * Whatever the outcome, the view is then repainted, focused and refreshed.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoableEdit;

import com.tf.calc.ctrl.CalcOption;
import com.tf.calc.ctrl.FillCondition;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.CalcWindowCondition;
import com.tf.calc.view.undo.SheetGroupEdit;
import com.tf.calc.view.util.ProtectionUtils;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.DocumentEditableCondition;
import com.tf.cvcalc.ctrl.NoModalCondition;
import com.tf.cvcalc.doc.CellRangeList;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.CellSelectedCondition;
import com.tf.cvcalc.view.ui.NotEditingCondition;
import com.tf.cvcalc.view.ui.NotPreviewCondition;
import com.tf.cvcalc.view.ui.SheetEditableCondition;
import com.tf.cvcalc.view.ui.SheetVisibleCondition;
import com.tf.cvcalc.view.ui.WindowOpenCondition;

public class FillRightAction extends CalcAction {
    public static final String ACTION_ID = "edit/fill/right";
    /**
     * Shared instance. The action is enabled only when every listed condition holds, among them an
     * editable document and sheet, a cell selection, no cell editing, no preview and no modal
     * dialog.
     */
    public static final FillRightAction INSTANCE = new FillRightAction(new ActionCondition[] {
        DocumentEditableCondition.INSTANCE,
        WindowOpenCondition.INSTANCE,
        FillCondition.INSTANCE,
        CellSelectedCondition.INSTANCE,
        NotPreviewCondition.INSTANCE,
        NotEditingCondition.INSTANCE,
        CalcWindowCondition.INSTANCE,
        SheetEditableCondition.INSTANCE,
        SheetVisibleCondition.INSTANCE,
        NoModalCondition.INSTANCE });
    
    public FillRightAction(ActionCondition[] vals) {
        super(ACTION_ID, vals);
    }
    
    /**
     * @see javax.swing.Action#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        CalcWindow cw = ActiveWindowHolder.getActiveWindow();
        CalcBookView view = cw.getBookView();
        CalcBook book = cw.getBook();
        UndoableEdit edit = null;
        SheetGroupEdit cedit = null;
        boolean old = false;
        
        if(cw != null) {
            // A selected sheet group takes the group path; otherwise only the active sheet is
            // filled.
            if(book.isSheetGroupSelected() == true) {
                
                // the flag is set while the selected sheets are filled and restored afterwards
                old = book.isGroupEditing();
                // The prior value is kept in old rather than reset to false, so a fill started
                // while group editing was already on leaves it on.
                book.setGroupEditing(true);
                // Collects the per-sheet edits so they undo and redo together.
                cedit = new SheetGroupEdit(view, book.getSelectedSheets());
                for (int i=0; i<book.getSheetCount(); i++) {
                    CalcSheet sheet = book.getSheet(i);
                    if(sheet.isSelected()) {
                        // Each pass replaces the active sheet's selection with a clone of itself,
                        // while createFillEdit reads the selection from the sheet being filled,
                        // not from the active one.
                        CellRangeList old_selection = book.getActiveSheet().getSelection();
                        book.getActiveSheet().setSelection(old_selection.clone());

                        edit = createFillEdit(cw, sheet);
                        
                        // A null edit means that sheet was skipped for a locked cell, and it adds
                        // nothing to the group.
                        if (edit != null) {
                            cedit.addEdit(edit);
                        }
                    }
                }
                cedit.end();
                // The group edit is posted even when no sheet added an edit to it.
                edit = cedit;
                
                book.setGroupEditing(old);
                
            } else {
                edit = createFillEdit(cw, book.getActiveSheet());
            }
        }
        
        // On the single-sheet path a locked cell leaves edit null, so nothing reaches the undo
        // history.
        if (edit != null) {
            view.getUndoSupport().postEdit(edit);
        }
        
        cw.getBookView().repaint();
        cw.getBookView().requestFocus();
        view.refreshAfterEdit();
    }

    /**
     * Returns null without filling when protection is on and the active cell of this sheet's
     * selection is locked. Only the cell at the active row and column is checked, not the whole
     * range.
     */
    private UndoableEdit createFillEdit(CalcWindow cw, CalcSheet sheet) {
        CellRangeList range = sheet.getSelection();
        
        if (CalcOption.PROTECTION.isEnabled() == true) {
            int row = range.getActiveRow();
            int col = range.getActiveColumn();
            
            if (sheet.getCell(row, col).isLocked()) {
                // The warning appears only for the sheet whose index matches the protection's
                // sheet index. A group fill still skips other locked sheets, but without a
                // warning.
                if (sheet.getIndex() == sheet.getProtection().getSheetIndex()) {
                    ProtectionUtils.showWarning(sheet.getProtection());
                }
                
                return null;
            }
        }        
        
        // FillSupport.RIGHT is passed as the direction. The returned edit may be null, and callers
        // skip it.
        return FillSupport.createEdit(FillSupport.RIGHT, sheet);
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
        return CalcResources.getString("ID_DESC_FILL_RIGHT");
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
        return CalcResources.getString("ID_MENU_ITEM_FILL_RIGHT");
    }
    
    /**
     * @see CalcAction#getMnemonicKey()
     */
    protected int getMnemonicKey() {
        // The mnemonic is the first character of the resource text.
        return CalcResources.getString("ID_MNEMONIC_MENU_EDIT_FILL_RIGHT").charAt(0);
    }
}
