/*
 * Applies the size chosen in a font size combo box to whatever is being edited. Targets are text
 * in an in-cell editor, selected shapes, the cell selection, or another focused text pane. With
 * grouped sheets, actionPerformed runs applyFontSize on the active sheet and then on every other
 * selected sheet. It gathers the returned edits into one CompoundUndoableEdit while batch update
 * is on, then posts one edit to the book view's undo support. Only the cell-selection path returns
 * an edit; the other paths return null, so nothing is posted for them here.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetPane;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.CellEditorUtils;
import com.tf.calc.view.ui.ChartState;
import com.tf.calc.view.ui.TextEditState;
import com.tf.calc.view.undo.CellFormatUndoableEdit;
import com.tf.calc.view.undo.CompoundUndoableEdit;
import com.tf.calc.view.util.CalcViewUtils;
import com.tf.cvcalc.base.CalcPropertyEvent;
import com.tf.cvcalc.base.format.Formatter;
import com.tf.cvcalc.ctrl.ActionOwner;
import com.tf.cvcalc.ctrl.BookState;
import com.tf.cvcalc.ctrl.FontState;
import com.tf.cvcalc.ctrl.MacroState;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.BaseAction;
import com.tf.cvcalc.view.ui.FontSizeComboBox;
import com.tf.cvcalc.view.ui.WindowState;
import com.tf.cvcalc.view.ui.text.CalcTextPane;
import com.tf.cvcalc.view.ui.text.TextEditorUtils;
import com.tf.drawing.IShapeList;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.undo.UndoableEdit;

/**
 * Implementation of the Font Size action.
 */
public class FontSizeAction extends BaseAction {
    public static final String FONT_SIZE_ID = "FontSizeAction";
    /**
     * Shared instance registered under FONT_SIZE_ID with its owner states.
     */
    public static final FontSizeAction FONT_SIZE = new FontSizeAction(
        new ActionOwner[] { BookState.INSTANCE, WindowState.INSTANCE, 
                FontState.INSTANCE,
                ChartState.INSTANCE, MacroState.INSTANCE, TextEditState.INSTANCE });

    /**
     * Constructor.
     */
    public FontSizeAction(ActionOwner[] ownerIds) {
        super(FONT_SIZE_ID, ownerIds);
    }

    protected String getIconPath() {
        return null;
    }

    protected String getDescription() {
        return CalcResources.getString("ID_DESC_SET_FONT_SIZE");
    }

    protected String getTooltip() {
        return CalcResources.getString("ID_TOOLTIPS_FONT_SIZE");
    }

    public void actionPerformed(ActionEvent e) {
		CalcWindow window = ActiveWindowHolder.getActiveWindow();
        
        if (window == null) {
        	return;
        }
        
        CalcBookView calcView =
            window.getBookView();
        CalcBook book = calcView.getBook();
        
        UndoableEdit undo;
        
        if (book.hasGroupedSheets()) {
			// The variable oldBatchUpdate holds the book's previous batch-update flag. It is forced
			// on while the sheets are changed and put back afterwards.
			boolean oldBatchUpdate = book.isBatchUpdate();
			book.setBatchUpdate(true);
			// The compound edit is built with the active sheet index it was created under.
			CompoundUndoableEdit compoundUndo = new CompoundUndoableEdit(calcView, book.getActiveSheetIndex());
			// The active sheet is handled first; the loop below skips its index so that sheet is
			// not changed twice.
			undo = applyFontSize(e, book.getActiveSheet());
			compoundUndo.addEdit(undo);
			for (int i = 0; i < book.getSheetCount(); i++) {
				if (book.getSheet(i).isSelected() && i != book.getActiveSheetIndex()) {
					undo = applyFontSize(e, book.getSheet(i));
					if (undo != null)
						compoundUndo.addEdit(undo);
				}
			}
			// The compound edit is closed before it replaces undo and is posted below.
			compoundUndo.end();
			undo = compoundUndo;
			book.setBatchUpdate(oldBatchUpdate);
        } else {
            undo = applyFontSize(e, book.getActiveSheet());
        }    
		
		// A null result means nothing cell-level was recorded, for example an uncommitted value,
		// an invalid size, or a text or shape change. Nothing is posted in that case.
		if (undo != null) {
			calcView.getUndoSupport().postEdit(undo);
		}
        calcView.repaint();
    }

    /**
     * Returns the cell-format edit, or null when nothing was recorded. The event source must be a
     * FontSizeComboBox, because it is cast without a check. Returns null early when no window is
     * active, the combo value is not yet committed, or the book view is missing or hidden.
     */
    public UndoableEdit applyFontSize(ActionEvent e, CalcSheet sheet) {
        

		CalcWindow window = ActiveWindowHolder.getActiveWindow();
		
		if(window == null) {
			return null;
		}
		
        FontSizeComboBox fontSizeCombo =
            (FontSizeComboBox)e.getSource();
        if (!fontSizeCombo.isValueCommitted())
        	return null;

        CalcBookView calcView = 
            window.getBookView();
        
		if (calcView == null || calcView.isVisible() == false) {
			return null;
		}
			
		UndoableEdit undo = null;
	
		try {
			
			// get the selected font size.
			int size = new Integer((String) fontSizeCombo.getSelectedItem())
					.intValue();
			
			// Accepted sizes run from 1 to 409 inclusive. For example, "12" passes, while "0" or
			// "410" shows a warning and selects the editor text so the user can retype it. Text
			// that is not a number throws in the Integer constructor and is handled by the catch
			// below.
			if ( size < 1 || 409 < size ) {
				ViewUtils.showMessage(Formatter.getMessage(0), JOptionPane.WARNING_MESSAGE);
				fontSizeCombo.getEditor().selectAll();
				return undo;
			}
			
			// The same string is parsed again as a short for the text attribute APIs; the range
			// check above keeps it within short range.
			short newValue = Short.parseShort((String) fontSizeCombo.getSelectedItem());

            // During an in-cell edit, the size goes into the editor's attributes and focus returns
            // to the editor. No undo edit is returned from this path.
            if (calcView.isEditing()) {
                SimpleAttributeSet set = new SimpleAttributeSet();
                TextEditorUtils.setFontSize(set, newValue);
                CellEditorUtils.applyAttributes(calcView, set);
                TextEditorUtils.getFocusedEditor().requestFocus();
            } else {
                JComponent focused = TextEditorUtils.getFocusedEditor();
                
                // When the book view itself has focus, the size goes to the sheet: to the selected
                // shapes if there are any, otherwise to the selected cells.
                if (focused == calcView) {
                    IShapeList sl = sheet.getShapeList();
                    if (sl.getSelectedCount() > 0) {
                        // The shape text change and the commit request sent through the window are
                        // bracketed in one undo update, so edits posted meanwhile form a single
                        // step.
                        calcView.getUndoSupport().beginUpdate();
                        
                    	// shape
                        CalcViewUtils.getTextEditor(sl.getSelectedShapes(), calcView.getSheetPane()).setFontSize(size);
                        
                        CalcPropertyEvent e1 = new CalcPropertyEvent(this, "shapeTextCommitRequest", null, null);
                        calcView.getWindow().propertyChange(e1);
                        calcView.getUndoSupport().endUpdate();
						
                    } else {
                        CalcSheetPane pane = calcView.getCalcSheetPane();
                        // Built on a clone of the sheet's selection, so the edit keeps the ranges
                        // as they were when the action ran.
                        undo = new CellFormatUndoableEdit("Font Size",
                                                   pane, sheet, sheet.getSelection().clone());
						
						((CellFormatUndoableEdit) undo).recordBefore();
						((CellFormatUndoableEdit) undo).end();
						// The before state is recorded ahead of this change. The after state is
						// recorded only after row heights are recomputed and the pane refreshed,
						// so the edit also covers the height change.
						sheet.setFontSize((short) size);
						pane.updateRowHeights(sheet);
						pane.refresh(sheet);
						((CellFormatUndoableEdit) undo).recordAfter();
                    }
                } else {
					// Any other focused component is treated as a CalcTextPane. If the cast fails,
					// the resulting exception is caught below like any other failure.
					SimpleAttributeSet set = new SimpleAttributeSet();
					TextEditorUtils.setFontSize(set, newValue);
					
					CalcTextPane editorPane =
						(CalcTextPane) focused;
					
					editorPane.setCharacterAttributes(set, false);
                }
                focused.requestFocus();
            }
		} catch (Exception ex) {

			// On any exception, a warning is shown and the combo box restores its previous
			// selection. The method returns whatever edit was built before the failure, which is
			// non-null if it failed after the cell edit was created.
			ViewUtils.showMessage(Formatter.getMessage(0), JOptionPane.WARNING_MESSAGE);
			fontSizeCombo.restoreSelection(true);
			return undo;
			
		} finally {
			// Runs on every exit from the try block, including the early return for an
			// out-of-range size. The request for the book view therefore comes after any focus
			// request made above.
			calcView.requestFocus();
		}

		return undo;
    }
}
