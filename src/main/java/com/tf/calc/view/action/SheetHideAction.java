/*
 * Hides the current sheet, or every selected sheet in a group, as long as at least one visible
 * sheet would remain. After hiding, the frame's view is refreshed and the sheet-tab state is
 * updated. When hiding would leave no visible sheet, an error message is shown instead and nothing
 * is hidden.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.ui.SheetTabState;
import com.tf.calc.view.util.CalcViewUtils;
import com.tf.cvcalc.view.MainBeans;
import com.tf.cvcalc.view.ViewUtils;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * This class defines the hide sheet action.
 */
public class SheetHideAction extends com.tf.cvcalc.view.ui.CalcNamedAction {
	public static final String NAME = "format/sheet/hide";

	public static final SheetHideAction INSTANCE =
			new SheetHideAction(new com.tf.cvcalc.ctrl.StateGroup[]{
					com.tf.cvcalc.ctrl.DocumentState.INSTANCE,
					com.tf.cvcalc.view.ui.ApplicationState.INSTANCE,
					com.tf.cvcalc.view.ui.CellEditingState.INSTANCE,
					com.tf.cvcalc.view.ui.ShapeSelectionState.INSTANCE,
					com.tf.calc.view.ui.SheetProtectionState.INSTANCE,
					com.tf.cvcalc.view.ui.ChartSelectionState.INSTANCE,
					com.tf.cvcalc.view.ui.PreviewState.INSTANCE,
					com.tf.cvcalc.ctrl.EditableState.INSTANCE
			});

	public SheetHideAction(com.tf.cvcalc.ctrl.StateGroup[] stateGroups) {
		super(NAME, stateGroups);
	}

	@Override
	protected String getIconPath() {
		return null;
	}

	@Override
	protected String getDescription() {
		return CalcResources.getString("ID_DESC_HIDE_SHEET");
	}

	@Override
	protected String getToolTip() {
		return null;
	}

	@Override
	protected String getMenuText() {
		return CalcResources.getString("ID_MENU_ITEM_SHEET_HIDE");
	}

	@Override
	protected int getMnemonic() {
		// The mnemonic is the first character of a localized resource string.
		return CalcResources
				.getString("ID_MNEMONIC_MENU_FORMAT_SHEET_HIDE")
				.charAt(0);
	}

	public void actionPerformed(ActionEvent e) {
		CalcFrame mainBean = MainBeans.getActive();
		if (mainBean == null) {
			return;
		}
		CalcBookView bookView =
				mainBean.getBookView();

		CalcBook book = mainBean.getBook();

		int selCnt = book.getSelectedSheetCount();

		// For example, with 3 visible sheets and 2 selected, 3 > 2 and hiding goes ahead. With 2
		// visible and 2 selected, the error message is shown.
		if (book.getVisibleSheetCount() > selCnt) {
			if (book.isGroupSelected()) {
				// The selected indexes are all collected before any sheet is hidden. The hide loop
				// therefore works from a fixed list and does not read selection flags while sheets
				// are being hidden.
				int[] indexes = new int[selCnt];

				int index = 0;
				for (int i = 0; i < book.getSheetCount(); i++) {
					if (book.getSheet(i).isSelected()) {
						indexes[index] = i;
						index++;
					}
				}
				for (int i = 0; i < indexes.length; i++) {

					bookView.hideSheet(book.getSheet(indexes[i]));
				}
			} else {
				bookView.hideSheet(book.getCurrentSheet());
			}

			ViewUtils.refreshView(mainBean);

			SheetTabState.INSTANCE.update();

		} else {
			CalcViewUtils.showResourceMessage("ID_MSG_SHEET_DELETE_NOT",
					JOptionPane.ERROR_MESSAGE);
		}

	}

}
