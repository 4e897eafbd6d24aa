/*
 * Decreases the indent on the current sheet or, when sheets are grouped, on every selected sheet,
 * and posts the result as one undoable edit. In group mode the book's group-editing flag is forced
 * on while the sheets are processed and then set back to its saved value. Each sheet's edit comes
 * from the main sheet view's decreaseIndent and is collected in a SheetGroupEdit, with null edits
 * skipped. The book view is then repainted and requests focus.
 */
package com.tf.calc.view.action;

import com.tf.calc.ctrl.CellFormatState;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.ui.SheetProtectionState;
import com.tf.calc.view.undo.SheetGroupEdit;
import com.tf.cvcalc.ctrl.DocumentState;
import com.tf.cvcalc.ctrl.StateGroup;
import com.tf.cvcalc.view.MainBeans;
import com.tf.cvcalc.view.ui.TextEditingState;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoableEdit;

/**
 * <code>DecreaseIndentAction</code>
 */
public class DecreaseIndentAction extends com.tf.cvcalc.view.ui.CalcNamedAction {
	public static final String NAME = "DecreaseIndentAction";

	public static final DecreaseIndentAction INSTANCE =
			new DecreaseIndentAction(new StateGroup[]{
					DocumentState.INSTANCE,
					com.tf.cvcalc.view.ui.ApplicationState.INSTANCE,
					CellFormatState.INSTANCE,
					com.tf.cvcalc.view.ui.CellEditingState.INSTANCE,
					com.tf.cvcalc.view.ui.ShapeSelectionState.INSTANCE,
					TextEditingState.INSTANCE,
					SheetProtectionState.INSTANCE,
					com.tf.cvcalc.ctrl.EditableState.INSTANCE
			});

	public DecreaseIndentAction(StateGroup[] stateGroups) {
		super(NAME, stateGroups);
	}

	public void actionPerformed(ActionEvent e) {
		CalcFrame mainBean = MainBeans.getActive();
		if (mainBean == null) {
			return;
		}
		CalcBookView bookView = mainBean.getBookView();
		CalcBook book = bookView.getDocument();

		UndoableEdit edit = null;

		if (book.isGroupSelected()) {
			// The earlier flag value is saved so it can be restored afterwards instead of being
			// cleared.
			boolean backup = book.isGroupEditing();
			book.setGroupEditing(true);

			SheetGroupEdit editGroup = new SheetGroupEdit(bookView, book.getSheetSelection());
			for (int sheetIndex = 0; sheetIndex < book.getSheetCount(); sheetIndex++) {
				if (book.getSheet(sheetIndex).isSelected()) {
					UndoableEdit tempEdit = bookView.getMainSheetView().decreaseIndent(book.getSheet(sheetIndex));
					if (tempEdit != null) {
						editGroup.addEdit(tempEdit);
					}
				}
			}
			// end() is called only after every selected sheet has added its edit. The group edit
			// is posted even when each sheet returned null.
			editGroup.end();
			edit = editGroup;

			book.setGroupEditing(backup);
		} else {
			CalcSheet sheet = bookView.getDocument().getCurrentSheet();
			edit = bookView.getMainSheetView().decreaseIndent(sheet);
		}

		// Only the single-sheet path can leave edit null here.
		if (edit != null) {
			bookView.getUndoSupport().postEdit(edit);
		}

		bookView.repaint();
		bookView.requestFocus();
	}

	@Override
	protected String getIconPath() {
		return "com/tf/common/images/common_IndentDecrease_18.png";
	}

	@Override
	protected String getDescription() {
		return CalcResources.getString("ID_DESC_DECREASE_INDENT");
	}

	@Override
	protected String getToolTip() {
		return CalcResources.getString("ID_TOOLTIPS_DECREASE_INDENT");
	}
}
