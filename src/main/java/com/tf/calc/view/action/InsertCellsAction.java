/*
 * Handles the Insert Cells command, including inserting cut cells from the clipboard at the
 * current selection. When the clipboard holds a single cut cell range, the action moves those
 * cells directly by shifting existing cells down or right. For whole row or column data, it
 * inserts rows or columns instead. Otherwise it opens the insert dialog. Each change is built with
 * CutCellsInserter, once per selected sheet when sheets are grouped, and posted to the view's undo
 * support as one edit. When there is no usable clipboard data, the command goes to the sheet,
 * column or row insert actions, or to the plain insert dialog.
 */
package com.tf.calc.view.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import com.tf.calc.ctrl.ChartSheetState;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.exception.CalcEditException;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.SelectionInfo;
import com.tf.calc.view.SheetContentView;
import com.tf.calc.view.dlg.InsertDeleteDialog;
import com.tf.calc.view.edit.ClipboardCells;
import com.tf.calc.view.edit.CutCellsInserter;
import com.tf.calc.view.ui.MultipleSelectionState;
import com.tf.calc.view.ui.PageBreakPreviewState;
import com.tf.calc.view.undo.MultiSheetEdit;
import com.tf.calc.view.util.MessageUtil;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.ctrl.EditBlockedState;
import com.tf.cvcalc.ctrl.ReadOnlyState;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Selection;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.SpreadsheetWindow;
import com.tf.cvcalc.view.edit.CellClipboardContent;
import com.tf.cvcalc.view.edit.ClipboardContent;
import com.tf.cvcalc.view.ui.CellEditModeState;
import com.tf.cvcalc.view.ui.ChartSelectedState;
import com.tf.cvcalc.view.ui.FullScreenState;
import com.tf.cvcalc.view.ui.NoDocumentState;
import com.tf.cvcalc.view.ui.ObjectSelectedState;
import com.tf.cvcalc.view.ui.PrintPreviewState;
import com.tf.cvcalc.view.ui.SelectionChangeState;

/**
 * A single shared instance is used; the constructor is protected, so other code reaches the action
 * through INSTANCE or a subclass.
 */
public class InsertCellsAction extends BookActionBase {
    public static final String ACTION_ID = "insert/cells"; //$NON-NLS-1$

    /**
     * The shared instance is built with these states, which are handed to BookActionBase together
     * with ACTION_ID.
     */
    public static final InsertCellsAction INSTANCE = new InsertCellsAction(new ActionState[] {
            ReadOnlyState.INSTANCE, NoDocumentState.INSTANCE,
            ChartSheetState.INSTANCE,
            ChartSelectedState.INSTANCE, ObjectSelectedState.INSTANCE, CellEditModeState.INSTANCE, PageBreakPreviewState.INSTANCE,
            PrintPreviewState.INSTANCE, FullScreenState.INSTANCE, EditBlockedState.INSTANCE,
            MultipleSelectionState.INSTANCE });

    /**
     * Tracks whether this action currently counts as opening a dialog; it is changed only through
     * setDialogInvoker, which notifies listeners.
     */
    private boolean dialogInvoker = false;

    protected InsertCellsAction(ActionState[] states) {
        super(ACTION_ID, states);
    }
    
    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent ae) {
        // Every path below needs the active window, so the command does nothing when no window is
        // active.
        SpreadsheetWindow window = ActiveWindowHolder.getActiveWindow();
        if(window == null) {
            return ;
        }
        // Only cell clipboard content can be inserted as cells; any other content skips straight
        // to the general insert handling at the end of the method.
        ClipboardContent clipboardContent = EditContext.getClipboardContent();
        if(clipboardContent instanceof CellClipboardContent) {

            ClipboardCells sel = ((CellClipboardContent)clipboardContent).getData();

            // Clipboard data with several ranges is not inserted as cut cells and also falls
            // through to the general insert handling.
            if(sel.getRanges().length == 1) {
                CellRange cutRange = sel.getRanges()[0];
                
                Selection targetSelection = window.getBookView().getActiveSheet().getSelection();

                // A multi-range sheet selection has no single target, so the command shows a
                // message and stops without changing anything.
                if(targetSelection.getRangeCount() > 1) {
                    MessageUtil.showMessage("ID_MSG_SELECTION_CUT_FAILED", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
                    return;
                }
                
                // The active range of the selection is the target; its top-left corner is compared
                // below with the clipboard range.
                CellRange pasteArea = targetSelection.getActiveRange();
                // This direct shift-insert path applies only to clipboard data with selection mode
                // 1 that came from the sheet now active.
                if(sel.getSelectionMode() == 1) {
                    if(sel.getSheet() == window.getBookView().getActiveSheet()) {
                        // Inserting cut cells at their own top-left corner would not move them, so
                        // this case is rejected with a message.
                        if(cutRange.getStartRow() == pasteArea.getStartRow() && cutRange.getStartColumn() == pasteArea.getStartColumn()) {
                            MessageUtil.showMessage("ID_MSG_SELECTION_NOT_VALID", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
                            return ;
                        } else {
                            // For selection type 8 the code tries to insert without a dialog. When
                            // no shift direction fits, the code falls through to the dialog
                            // further down.
                            if(sel.getSelectionType() == 8) {
                                adjustSelection(targetSelection, cutRange);
                                
                                // The value is 1 to shift existing cells down and 2 to shift them
                                // right. With 0 this block is skipped.
                                int direction = getInsertDirection(cutRange, pasteArea);
                                if(direction > 0) {
                                    CalcBookView view = window.getBookView();
                                    CalcSheet sheet = view.getActiveSheet();

                                    CalcBook book = view.getBook();
                                    try {
                                        // With grouped sheets, the same insert runs on every
                                        // selected sheet. The group-editing flag is saved first so
                                        // it can be restored after the loop.
                                        if(book.isGrouped()) {
                                            boolean backup = book.isGroupEditing();
                                            book.setGroupEditing(true);
                                            CutCellsInserter edit = null;

                                            // Collects the per-sheet edits into one undo step,
                                            // tied to the active sheet index, so a single undo
                                            // reverts every sheet.
                                            MultiSheetEdit compoundEdit = new MultiSheetEdit(view, book.getActiveSheetIndex());

                                            try {
                                            for(int i=0; i<book.getSheetCount(); i++) {                                                
                                                CalcSheet s = book.getSheet(i);
                                                if(s.isSelected()) {
                                                    // Only the active sheet's inserter gets the
                                                    // clipboard cells. The other selected sheets get an
                                                    // inserter without them.
                                                    if(i == book.getActiveSheetIndex()) {
                                                        edit = new CutCellsInserter(window, s, sel);
                                                    } else {
                                                        edit = new CutCellsInserter(window, s);
                                                    }
                                                    boolean modified = false;
                                                    // The same direction value chosen for the active
                                                    // sheet is used on every grouped sheet.
                                                    if(direction == 1) {
                                                        modified = edit.insertShiftDown(targetSelection);
                                                    } else {
                                                        modified = edit.insertShiftRight(targetSelection);
                                                    }
                                                    /*
                                                     * When the edit is created successfully
                                                     * add it to the compound edit and change property
                                                     */
                                                    if(modified) {
                                                        compoundEdit.addEdit(edit.getEdit());
                                                        CalcPropertyChangeEvent event = new CalcPropertyChangeEvent(this, "insertDelete", null, null); //$NON-NLS-1$
                                                        if(sel.getSelectionMode() == 0) {
                                                            event.setPropagationId("fromPaste"); //$NON-NLS-1$
                                                        }
                                                        window.propertyChange(event);
                                                    }  
                                                }
                                            }
                                            } finally {
                                            // The compound edit is closed before it is posted, and
                                            // the group-editing flag is restored to the value
                                            // saved before the loop.
                                            compoundEdit.end();
                                            book.setGroupEditing(backup);

                                            view.getUndoSupport().postEdit(compoundEdit);      
                                            }
                                            
                                        } else {
                                            // Without grouping, group editing is switched off, and
                                            // only the active sheet is edited.
                                            book.setGroupEditing(false);
                                            CutCellsInserter edit = new CutCellsInserter(window, sheet, sel);
                                            
                                            boolean modified = false;
                                            if(direction == 1) {
                                                modified = edit.insertShiftDown(targetSelection);
                                            } else {
                                                modified = edit.insertShiftRight(targetSelection);
                                            }
                                            // An edit is posted and listeners are told only when
                                            // the insert reports that it changed the sheet.
                                            if(modified) {
                                                view.getUndoSupport().postEdit(edit.getEdit());
                                                
                                                CalcPropertyChangeEvent event = new CalcPropertyChangeEvent(this, "insertDelete", null, null); //$NON-NLS-1$
                                                if(sel.getSelectionMode() == 0) {
                                                    event.setPropagationId("fromPaste"); //$NON-NLS-1$
                                                }
                                                window.propertyChange(event);
                                            }
                                        }

                                        // Layout is refreshed in full only when the sheet asks for
                                        // it; otherwise repainting the cell content view is
                                        // enough.
                                        if(view.getActiveSheet().needsRevalidate()) {
                                            view.revalidate();
                                            view.repaint();
                                        } else {
                                            view.getContentView().repaint();
                                        }
                                    } catch(CalcEditException excp) {
                                        // The content view handles the edit failure. When it
                                        // returns true, the active undo manager's last edit is
                                        // undone.
                                        SheetContentView contentView = window.getBookView().getContentView();
                                        if(contentView.handleEditException(excp)) {
                                            window.getActiveUndoManager().undo();
                                        } 
                                    }
                                    // This return is reached only after a direction was found, so
                                    // the dialog below is not shown for that case.
                                    return;
                                }
                            }
                        }
                    }
                }
                
                // Type 8 data that could not be inserted directly is handed to the insert dialog
                // in cut mode, together with the clipboard cells.
                if(sel.getSelectionType() == 8) {
                    adjustSelection(targetSelection, cutRange);
                    
                    // pop up Insert dialog
                    JDialog dialog = new InsertDeleteDialog((CalcWindow)window, true, InsertDeleteDialog.MODE_INSERT_CUT, sel);
                    dialog.pack();
                    dialog.setLocationRelativeTo((Component)window);
                    
                    // The book view is repainted before the dialog is shown.
                    window.getBookView().repaint();
                    dialog.setVisible(true);
                    return;
                }
                /*
                 * Row/Column Selection can be pasted when
                 * the pasted location is the orgin in paste direction
                 */
                boolean invalidSelection = false;
                // Example: type 3 data with the target starting at row 4, column 0 passes this
                // check. The same data with the target at column 2 is rejected.
                if(sel.getSelectionType() == 1 && (pasteArea.getStartRow() != 0 || pasteArea.getStartColumn() != 0)) {
                    invalidSelection = true;
                } else if(sel.getSelectionType() == 3 && pasteArea.getStartColumn() != 0) {
                    invalidSelection = true;
                } else if(sel.getSelectionType() == 5 && pasteArea.getStartRow() != 0) {
                    invalidSelection = true;
                }
                if(invalidSelection) {
                    MessageUtil.showMessage("ID_MSG_CANNOT_PASTE_ON_INVALID_SELECTION", JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$
                    return ;
                }
                // From here on the clipboard range and the target are known to fit, so whole rows
                // or columns can be inserted.
                adjustSelection(targetSelection, cutRange);
                
                CalcBookView view = window.getBookView();
                CalcSheet sheet = view.getActiveSheet();

                CalcBook book = view.getBook();
                try {
                    if(book.isGrouped()) {
                        boolean backup = book.isGroupEditing();
                        book.setGroupEditing(true);
                        CutCellsInserter edit = null;
                        
                        MultiSheetEdit compoundEdit = new MultiSheetEdit(view, book.getActiveSheetIndex());

                        try {
                        for(int i=0; i<book.getSheetCount(); i++) {                                                
                            CalcSheet s = book.getSheet(i);
                            if(s.isSelected()) {
                                if(i == book.getActiveSheetIndex()) {
                                    edit = new CutCellsInserter(window, s, sel);
                                } else {
                                    edit = new CutCellsInserter(window, s);
                                }
                                
                                // Types 1 and 3 insert rows. Every other type that reaches here,
                                // such as 5, inserts columns.
                                if(sel.getSelectionType() == 1 || sel.getSelectionType() == 3) {
                                    edit.insertRows(targetSelection);
                                } else {
                                    edit.insertColumns(targetSelection);
                                }

                                // Unlike the shift path, this loop always adds each sheet's edit
                                // and fires an event, without checking for a modified result.
                                compoundEdit.addEdit(edit.getEdit());
                                CalcPropertyChangeEvent event = new CalcPropertyChangeEvent(this, "insertDelete", null, null); //$NON-NLS-1$
                                window.propertyChange(event);
                            }
                        }
                        } finally {
                        compoundEdit.end();
                        book.setGroupEditing(backup);
                        view.getUndoSupport().postEdit(compoundEdit);      
                        }
                    } else {
                        book.setGroupEditing(false);
                        CutCellsInserter edit = new CutCellsInserter(window, sheet, sel);
                        if(sel.getSelectionType() == 1 || sel.getSelectionType() == 3) {
                            edit.insertRows(targetSelection);
                        } else {
                            edit.insertColumns(targetSelection);
                        }

                        view.getUndoSupport().postEdit(edit.getEdit());
                        CalcPropertyChangeEvent event = new CalcPropertyChangeEvent(this, "insertDelete", null, null); //$NON-NLS-1$
                        window.propertyChange(event);
                    }

                    if(view.getActiveSheet().needsRevalidate()) {
                        view.revalidate();
                        view.repaint();
                    } else {
                        view.getContentView().repaint();
                    }
                    return;
                } catch(CalcEditException excp) {
                    SheetContentView contentView = window.getBookView().getContentView();
                    if(contentView.handleEditException(excp)) {
                        window.getActiveUndoManager().undo();
                    } 
                    return;
                }
            }
        }

        // This is the general insert path, which also handles the case where the clipboard gives
        // no usable cut cells.
        CalcBookView view = window.getBookView();
        Selection selection = view.getActiveSheet().getSelection();
        Book book = view.getBook();

        // The sheet test runs first, then columns, then rows, so a selection that passes several
        // tests goes to the first matching action.
        if(selection.isWholeSheet(book)) {
            /*
             * action is InsertSheet
             */
            InsertWorksheetAction.INSTANCE.actionPerformed(ae);
        } else if(selection.isWholeColumns(book)) {
            /*
             * action is InsertColumn
             */
            InsertColumnAction.INSTANCE.actionPerformed(ae);
        } else if(selection.isWholeRows(book)) {
            /*
             * action is InsertRow
             */
            InsertRowAction.INSERT_ROW.actionPerformed(ae);
        } else {
            /*
             * action is InsertCell
             */
            JDialog dialog = new InsertDeleteDialog((CalcWindow)window, true, InsertDeleteDialog.MODE_INSERT);
            dialog.pack();
            dialog.setLocationRelativeTo((Component)window);

            window.getBookView().repaint();
            dialog.setVisible(true);
        }
    }
    
    /**
     * Shifting down takes priority. Right is chosen only when down is not allowed, and 0 means
     * neither fits. For example, if src allows both, the result is 1.
     */
    private int getInsertDirection(CellRange src, CellRange dest) {
        int direction = 0;
        if(src.allowsShiftDown(dest)) {
            direction = 1;
        } else if(src.allowsShiftRight(dest)) {
            direction = 2;
        } else {
            direction = 0;
        }

        return direction;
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
        return CalcResources.getString("ID_DESC_INSERT_CELL"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    protected String getPopupText() {
        return CalcResources.getString("ID_POPUP_ITEM_INSERT"); //$NON-NLS-1$
    }

    /**
     * {@inheritDoc}
     */
    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_CELL"); //$NON-NLS-1$
    }

    protected int getMnemonic() {
        return CalcResources.getString("ID_MNEMONIC_MENU_INSERT_CELL").charAt(0); //$NON-NLS-1$
    }

    protected int getPopupMnemonic() {
        return CalcResources.getString("ID_MNEMONIC_POPMENU_INSERTCELL").charAt(0); //$NON-NLS-1$
    }

    @Override
    public void onControlChanged(ActionState argument) {
        super.onControlChanged(argument);
        if (argument == SelectionChangeState.INSTANCE) {
            SpreadsheetWindow window = ActiveWindowHolder.getActiveWindow();

            if (window == null) {
                return ;    
            }
            Book book = window.getBook();
            
            SelectionInfo.INSTANCE.update(book, book.getActiveSheet().getSelection());
        }
    }
    
    /**
     * Listeners get a "DialogInvoker" property change only when the value actually changes.
     * Setting the same value twice fires nothing.
     */
    public void setDialogInvoker(boolean value){
        boolean old = dialogInvoker;
        dialogInvoker = value;

        if( old != dialogInvoker ) {
            firePropertyChange( "DialogInvoker", old ? Boolean.TRUE : Boolean.FALSE, dialogInvoker ? Boolean.TRUE : Boolean.FALSE ); //$NON-NLS-1$
        }
    }
    
    public boolean isDialogInvoker() {
        return dialogInvoker;
    }
}
