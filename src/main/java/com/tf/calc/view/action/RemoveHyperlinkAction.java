/*
 * Removes the hyperlinks found in the selected range of the active sheet and resets the style of
 * the first hyperlink's cell. Every edit is posted between beginUpdate and endUpdate on the book
 * view's UndoableEditSupport, so removal and formatting undo as one step. Afterwards the selection
 * moves to the cell that held the first hyperlink.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.Sheet;
import com.tf.calc.view.BookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.SheetView;
import com.tf.calc.view.ui.CalcViewControl;
import com.tf.calc.view.undo.FormatEdit;
import com.tf.calc.view.undo.HyperlinkRemoveEdit;
import com.tf.cvcalc.ctrl.Control;
import com.tf.cvcalc.ctrl.EnabledControl;
import com.tf.cvcalc.ctrl.SelectionControl;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.Document;
import com.tf.cvcalc.doc.Hyperlink;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookViewBase;
import com.tf.cvcalc.view.CellSelection;
import com.tf.cvcalc.view.SelectionModel;
import com.tf.cvcalc.view.Window;
import com.tf.cvcalc.view.ui.HyperlinkControl;
import com.tf.cvcalc.view.ui.RowColumnControl;
import com.tf.cvcalc.view.ui.SheetControl;
import com.tf.cvcalc.view.ui.ViewActionBase;
import com.tf.cvcalc.view.ui.ViewControl;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * RemoveHyperlinkAction
 */
public class RemoveHyperlinkAction extends ViewActionBase {
    public static final String REMOVE_HYPERLINK_KEY = "RemoveHyperlink";

    public static final RemoveHyperlinkAction INSTANCE = new RemoveHyperlinkAction(new Control[]{
            SelectionControl.INSTANCE,
            ViewControl.INSTANCE,
            SheetControl.INSTANCE,
            RowColumnControl.INSTANCE,
            CalcViewControl.INSTANCE,
            EnabledControl.INSTANCE,
            HyperlinkControl.INSTANCE
    });

    
    protected RemoveHyperlinkAction(Control[] controls) {
        super(REMOVE_HYPERLINK_KEY, controls);
    }

    protected String getIconPath() {
        return null;
    }

    protected String getDescription() {
        return CalcResources.getString("ID_LONG_DESCRIPTION_REMOVE_HYPERLINK");
    }

    protected String getTooltip() {
        return CalcResources.getString("ID_TOOLTIP_REMOVE_HYPERLINK");
    }

    protected int getPopupMnemonic() {
        return CalcResources.getString("ID_MNEMONIC_POPMENU_REMOVE_HYPERLINK").charAt(0);
    }

    public void actionPerformed(ActionEvent e) {
        Window win = ActiveWindowHolder.get();
        if( win == null ){
            return;
        }

        CellRange range = win.getBookView().getSheetView().getSelectedRange();

        Document book = win.getBook();
        BookViewBase bookView = win.getBookView();
        Sheet worksheet = book.getActiveSheet();

        // findInRange supplies the worksheet hyperlinks for the selected range; the whole list is
        // handed to HyperlinkRemoveEdit.
        List hyperlinks = worksheet.getHyperlinks().findInRange(range);

        UndoableEditSupport undoSupport = ((BookView)bookView).getUndoSupport();
        undoSupport.beginUpdate();

        UndoableEdit removeHlEdit = new HyperlinkRemoveEdit(worksheet, hyperlinks, false);
        
        undoSupport.postEdit(removeHlEdit);

        // apply style
        worksheet.getCell(range.getFirstRow(), range.getFirstColumn()).getStyle().applyStyle((short)0);
        
        // The FormatEdit is posted into the open group before its snapshots are taken. storeBefore
        // still precedes setCellStyleIndex, and storeAfter follows the view notifications.
        FormatEdit edit = ((CalcWindow)win).createFormatEdit("HyperlinkFormat");
        undoSupport.postEdit(edit);

        edit.storeBefore();
        edit.end();
        
        // The anchor is the cell of the first hyperlink in the list; only that cell's style index
        // is reset to 0.
        Cell anchor = ((Hyperlink)hyperlinks.get(0)).getCell();
        worksheet.setCellStyleIndex(anchor, (short)0);

        SheetView sv = win.getBookView().getSheetView();
        sv.fireContentsChanged();
        sv.fireProxyChanged();
        
        edit.storeAfter();
        
        // endUpdate closes the group opened above and delivers the combined edit to the undo
        // listeners.
        undoSupport.endUpdate();
        
        // select the cell of the removed hyperlink
        SelectionModel selectionModel = bookView.getSelectionModel();        
        // Selecting the anchor cell and firing selectionChanged moves the visible selection onto
        // the cell whose hyperlink was removed.
        CellSelection anchorCellSelection = new CellSelection(anchor);
        selectionModel.setSelection( anchorCellSelection );
        selectionModel.fireSelectionChanged();
    }
}
