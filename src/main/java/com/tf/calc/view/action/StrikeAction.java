/*
 * Toggles strikethrough either in the cell editor's text attributes or on the format of the
 * selected cells. It acts on every selected sheet when the sheet group state is active and no cell
 * is being edited. actionPerformed picks group or single-sheet mode and posts any edit to the undo
 * support. applyStrike returns a FormatEdit only on the cell-format path; the editor path changes
 * attributes directly and produces no edit.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.ui.CellEditorAttributes;
import com.tf.calc.view.undo.FormatEdit;
import com.tf.calc.view.undo.SheetGroupEdit;
import com.tf.cvcalc.ctrl.StateGroup;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.MainBeans;
import com.tf.cvcalc.view.ui.CalcNamedAction;
import com.tf.cvcalc.view.ui.SheetGroupState;
import com.tf.cvcalc.view.ui.text.TextStyles;

import java.awt.event.ActionEvent;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.undo.UndoableEdit;

public class StrikeAction extends CalcNamedAction {

	public static final String NAME = "StrikeAction";
	/**
	 * The shared instance is built with a null state-group array.
	 */
	public static StrikeAction INSTANCE = new StrikeAction(null);

	public StrikeAction(StateGroup[] stateGroups) {
		super(NAME, stateGroups);
	}

	@Override
	protected String getIconPath() {
		return null;
	}

	@Override
	protected String getDescription() {
		return null;
	}

	@Override
	protected String getToolTip() {
		return null;
	}

	@Override
	protected int getMnemonic() {
		return -1;
	}

	@Override
	protected String getMenuText() {
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CalcFrame mainBean = MainBeans.getActive();
		if (mainBean == null) {
			return;
		}
		CalcBookView bookView = mainBean.getBookView();

		UndoableEdit edit = null;

		if (null != mainBean) {
			CalcBook book = bookView.getDocument();

			// Group mode here depends on SheetGroupState being active. The group editing flag is
			// restored to its earlier value after the loop. Edited text is toggled once.
			if (SheetGroupState.INSTANCE.isActive() && !bookView.isCellEditing()) {
				boolean backup = book.isGroupEditing();
				book.setGroupEditing(true);
	
				// Edits from each selected sheet are collected here, skipping nulls, so one undo
				// reverts all sheets.
				SheetGroupEdit editGroup = new SheetGroupEdit(bookView, book.getSheetSelection());
				for (int sheetIndex = 0; sheetIndex < book.getSheetCount(); sheetIndex++) {
					CalcSheet tempSheet = book.getSheet(sheetIndex);
					if (tempSheet.isSelected()) {
						UndoableEdit tempEdit = applyStrike(mainBean, tempSheet);
						if (tempEdit != null) {
							editGroup.addEdit(tempEdit);
						}
					}
				}
	
				editGroup.end();
				edit = editGroup;
	
				book.setGroupEditing(backup);
			} else {
				CalcSheet sheet = mainBean.getActiveSheet();
				edit = applyStrike(mainBean, sheet);
			}
		}
		if (edit != null) {
			bookView.getUndoSupport().postEdit(edit);
		}
		bookView.repaint();
	}

	private UndoableEdit applyStrike(CalcFrame mainBean, CalcSheet sheet) {
		UndoableEdit edit = null;
		CalcSheetView calcSheetView =
				mainBean.getBookView().getSheetView();
		if (sheet != null) {
			// Row and column come from the current sheet's active cell and are used to read each
			// sheet's own format at that position.
			int row = mainBean.getBook().getCurrentSheet().getCellSelection().getActiveRow();
			int col = mainBean.getBook().getCurrentSheet().getCellSelection().getActiveColumn();
			BookView bookView =
					mainBean.getBookView();

			if (bookView.isCellEditing()) {
				// The toggle is based on whether the editor's current attributes carry
				// strikethrough. A new set holding only the flipped strikethrough value is passed
				// back to the editor.
				AttributeSet attrSet = CellEditorAttributes.getAttributes(bookView);
				boolean strike = TextStyles.hasStrikethrough(attrSet);
				SimpleAttributeSet set = new SimpleAttributeSet();
				TextStyles.applyStrikethrough(set, !strike);
				CellEditorAttributes.setAttributes(bookView, set);
			} else {
				// The old state is saved and the edit is ended before the sheet changes. For
				// example, if the active cell is struck through, every selected cell loses
				// strikethrough.
				FormatEdit pe =
						new FormatEdit("Strike", calcSheetView, sheet, sheet.getCellSelection().clone());
				pe.saveOldState();
				pe.end();
				edit = pe;

				sheet.setStrikethrough(!sheet.getFont(sheet.getCellFormat(row, col)).isStrikethrough());
				// new value should be applied after cloning in order to obtain an old value.
				pe.saveNewState();

				// Only the cell-format path sends focus back to the book view.
				bookView.requestFocus();
			}
		}
		return edit;
	}

}
