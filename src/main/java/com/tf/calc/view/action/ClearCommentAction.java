/*
 * Removes comments from the current selection in the active window: from every range of a cell
 * selection, or from the one comment tied to a selected drawing shape. actionPerformed picks the
 * path from the selection's type. Cell clearing runs inside a single beginUpdate/endUpdate pair on
 * the book view's undo support. When sheets are grouped, it applies the same ranges to each
 * selected sheet. deleteCommentsInSheet switches the book's active sheet to the sheet it clears,
 * so deleteCellComments saves the active index first and restores it at the end.
 */
package com.tf.calc.view.action;

import com.tf.calc.ctrl.CommentState;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.ChartState;
import com.tf.calc.view.undo.CommentChangeUndoableEdit;
import com.tf.cvcalc.ctrl.ActionOwner;
import com.tf.cvcalc.ctrl.BookState;
import com.tf.cvcalc.ctrl.MacroState;
import com.tf.cvcalc.doc.Book;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.Comment;
import com.tf.cvcalc.doc.Location;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetComments;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.BaseAction;
import com.tf.cvcalc.view.ui.PreviewState;
import com.tf.cvcalc.view.ui.ProtectionState;
import com.tf.cvcalc.view.ui.SharingState;
import com.tf.cvcalc.view.ui.ViewerState;
import com.tf.cvcalc.view.ui.WindowState;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoableEditSupport;

public class ClearCommentAction extends BaseAction {
    public static final String CLEAR_COMMENT_ID = "edit/clear/comment";
    /**
     * Shared instance registered under CLEAR_COMMENT_ID. The owner array lists the state objects
     * handed to BaseAction along with that id.
     */
    public static final ClearCommentAction CLEAR_COMMENT =
        new ClearCommentAction(new ActionOwner[] {
                                   BookState.INSTANCE, WindowState.INSTANCE,
                                   CommentState.INSTANCE, ViewerState.INSTANCE,
                                   PreviewState.INSTANCE, ChartState.INSTANCE,
                                   ProtectionState.INSTANCE, SharingState.INSTANCE,
                                   MacroState.INSTANCE
                               });

    public ClearCommentAction(ActionOwner[] ownerIds) {
        super(CLEAR_COMMENT_ID, ownerIds);
    }

    /**
     * Only the first character of the localized resource string becomes the mnemonic, so that
     * string must not be empty or charAt(0) throws.
     */
    protected int getMnemonic() {
        return CalcResources.getString(
            "ID_MNEMONIC_MENU_EDIT_CLEAR_COMMENT").charAt(
            0);
    }

    protected String getDescription() {
        return CalcResources.getString("ID_DESC_DELETE_COMMENT");
    }

    protected String getTooltip() {
        return CalcResources.getString("ID_POPUP_ITEM_DELETE_COMMENT");
    }

    protected String getIconPath() {
        return "com/tf/calc/view/images/calc_CommentDelete.png";
    }

    /**
     * Returns at once when no window is active. A selection that is neither a CellSelection nor a
     * DrawingShape falls through both branches and changes nothing.
     */
    public void actionPerformed(ActionEvent ae) {
        CalcWindow window = ActiveWindowHolder.getActiveWindow();

        if (window == null) {
            return;
        }

        CalcBookView bookView =
            window.getBookView();
        Object srcObj = window.getSelection();

        if (srcObj instanceof CellSelection) { //from cells
            CellSelection selection = (CellSelection) srcObj;
            deleteCellComments(bookView, selection);
        } else if (srcObj instanceof DrawingShape) { // from shape
            deleteShapeComment(
                bookView, bookView.getActiveSheet(), (DrawingShape) srcObj);
        }
    }

    /**
     * Looks up the comment attached to the shape in the sheet's comment collection. When the shape
     * has none, the method returns without touching the undo support.
     */
    public void deleteShapeComment(
        CalcBookView bookView, Sheet sheet, DrawingShape shape) {
        SheetComments shapeComments = sheet.getComments();
        Comment shapeComment =
            shapeComments.getComment(shape);

        // make a new undoable edit for this deletion
        if (shapeComment != null) {
            UndoableEditSupport us =
                bookView.getUndoSupport();
            // Opens an update on the undo support, so edits posted through it before endUpdate are
            // gathered into one compound edit.
            us.beginUpdate();
            CommentChangeUndoableEdit cce =
                new CommentChangeUndoableEdit(
                    shapeComments, us);

            // The removal is bracketed by beginChange/endChange with the same edit object, which
            // receives both the comment collection and the undo support.
            shapeComments.beginChange(cce);

            shapeComments.removeComment(
                shapeComment, shape);
            us.endUpdate();
            shapeComments.endChange(cce);
        }
    }

    /**
     * The whole operation, across one or several sheets, sits between one beginUpdate and one
     * endUpdate, so anything posted to the support meanwhile becomes a single undo step.
     */
    public void deleteCellComments(
        CalcBookView bookView, CellSelection selection) {
        Book book = bookView.getBook();
        UndoableEditSupport support =
            bookView.getUndoSupport();
        support.beginUpdate();

        CalcWindow window = bookView.getWindow();
        if (book.hasGroupedSheets()) {
            // Saved because every deleteCommentsInSheet call sets the book's active sheet to the
            // sheet being cleared.
            int activeIndex = book.getActiveSheetIndex();

            deleteCommentsInSheet(
                window.getBook(), window.getCurrentSheet(),
                selection, support);
            for (int i = 0; i < book.getSheetCount(); i++) {
                CalcSheet sheet =
                    book.getSheet(i);
                // The first call has already cleared the current sheet. The check against the saved
                // index therefore skips that sheet, and every other selected sheet gets the same
                // ranges cleared.
                if (sheet.isSelected() && (i != activeIndex))
                    deleteCommentsInSheet(book, sheet, selection, support);
            }

            // Restores the sheet that was active before the loop. Example: sheets 0, 2 and 3
            // selected with 2 active. Sheet 2 is cleared first, then 0 and 3, which leaves 3
            // active until this line sets 2 again.
            book.setActiveSheetIndex(activeIndex);
        } else {
            deleteCommentsInSheet(
                window.getBook(), window.getCurrentSheet(), selection, support);
        }

        support.endUpdate();  
    }

    private void deleteCommentsInSheet(Book book, CalcSheet sheet, CellSelection cc, UndoableEditSupport support) {
        // Side effect: the target sheet becomes the book's active sheet and stays so after return.
        book.setActiveSheetIndex(sheet.getIndex());

        IShapeList list = sheet.getShapeList();
        SheetComments comments = sheet.getComments();

        // One edit per sheet, wrapping all of that sheet's range changes between beginChange and
        // endChange.
        CommentChangeUndoableEdit cce = new CommentChangeUndoableEdit(comments, support);

        comments.beginChange(cce);
        int sz = cc.getRangeCount();
        // For every range in the selection, setComment is called with a null comment and the
        // sheet's shape list. The same ranges are used on every grouped sheet.
        for (int n = 0; n < sz; n++) {
            Location p = cc.getRange(n);
            comments.setComment(p, null, list);
        }

        comments.endChange(cce);
    }

}
