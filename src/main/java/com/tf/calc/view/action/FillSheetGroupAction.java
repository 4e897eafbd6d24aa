/*
 * Opens the dialog for filling a sheet group. The dialog is built on the active frame, sized to
 * its contents, placed relative to that frame and then shown.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.dlg.FillSheetGroupDialog;
import com.tf.cvcalc.ctrl.DocumentState;
import com.tf.cvcalc.ctrl.StateGroup;
import com.tf.cvcalc.view.MainBeans;
import com.tf.cvcalc.view.ui.CalcNamedAction;
import com.tf.cvcalc.view.ui.MultiSheetState;

import java.awt.event.ActionEvent;

/**
 * Action that shows the fill sheet group dialog.
 *
 */
public class FillSheetGroupAction extends CalcNamedAction {
	public static final String NAME = "fillSheetGroup";

	public static final FillSheetGroupAction INSTANCE = new FillSheetGroupAction(new StateGroup[] {
					DocumentState.INSTANCE,
					com.tf.cvcalc.view.ui.ApplicationState.INSTANCE,
					MultiSheetState.INSTANCE,
					});

	public FillSheetGroupAction(StateGroup[] stateGroups) {
		super(NAME, stateGroups);
		
	}

	@Override
	protected String getIconPath() {
		return null;
	}

	@Override
	protected String getDescription() {
		return CalcResources.getString("ID_DESC_SHEET_GROUP");
	}

	/**
	 * The tooltip reuses the description's resource key, so both show the same text.
	 */
	@Override
	protected String getToolTip() {
		return CalcResources.getString("ID_DESC_SHEET_GROUP");
	}
	public void actionPerformed(ActionEvent e) {
		CalcFrame mainBean = MainBeans.getActive();
		
		FillSheetGroupDialog dialog = new FillSheetGroupDialog(mainBean);
		// pack runs before setLocationRelativeTo, so the placement uses the dialog's final size.
		dialog.pack();
		dialog.setLocationRelativeTo(mainBean);
		dialog.setVisible(true);
	}
}
