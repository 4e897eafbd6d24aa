/*
 * Resets the current sheet's formats and records the change as one undoable step. Before and after
 * resetFormats it captures the format table, the format area's active row, and the column and row
 * span lists, taking clones of each. Both snapshots go into a FormatResetEdit, which is posted
 * through the book view's undo support. Any in-progress cell edit is stopped first, and the
 * repaint is chosen by whether the sheet has frozen or split panes.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.ui.SheetProtectionState;
import com.tf.calc.view.undo.FormatResetEdit;
import com.tf.cvcalc.ctrl.DocumentState;
import com.tf.cvcalc.ctrl.StateGroup;
import com.tf.cvcalc.doc.FormatTable;
import com.tf.cvcalc.doc.SpanList;
import com.tf.cvcalc.view.MainBeans;
import com.tf.cvcalc.view.action.CalcAction;

import java.awt.event.ActionEvent;

import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * Resets the current sheet's formats and posts the change as one undoable edit.
 *
 */
public class CellFormatUndoAction extends CalcAction {

	public static final CellFormatUndoAction INSTANCE = new CellFormatUndoAction(new StateGroup[]{
					DocumentState.INSTANCE,
					com.tf.cvcalc.view.ui.ApplicationState.INSTANCE,
					com.tf.cvcalc.view.ui.CellEditingState.INSTANCE,
					com.tf.cvcalc.view.ui.TextEditingState.INSTANCE,
					com.tf.cvcalc.view.ui.ShapeSelectionState.INSTANCE,
					SheetProtectionState.INSTANCE,
					com.tf.cvcalc.view.ui.ChartSelectionState.INSTANCE,
					com.tf.cvcalc.view.ui.PreviewState.INSTANCE,
					com.tf.cvcalc.ctrl.EditableState.INSTANCE,
					com.tf.cvcalc.view.ui.SheetGroupState.INSTANCE
			});

	public CellFormatUndoAction(StateGroup[] stateGroups) {
		super(stateGroups);
	}

	public void actionPerformed(ActionEvent e) {
		CalcFrame mainBean = MainBeans.getActive();
		if (mainBean != null) {
			CalcBookView bookView =
					MainBeans.getActive().getBookView();
			CalcSheetView mainSheetView =
					bookView.getMainSheetView();
			CalcSheet sheet = bookView.getDocument().getCurrentSheet();
			// A null format table is carried into the edit as null rather than cloned; the same
			// holds for the new table below.
			FormatTable formatForUnoRemove = null;

			FormatTable oldFormat = sheet.getFormatTable();
			if (oldFormat != null) {
				formatForUnoRemove = oldFormat.clone();
			}

			// The old state must be read before stopCellEditing and resetFormats run, so that undo
			// can restore what the sheet held before this action.
			int oldFormatIndex = sheet.getFormatArea().getActiveRow();
			SpanList oldColumnSpans =
					sheet.getColumnSpans().clone();
			SpanList oldRowSpans =
					sheet.getRowSpans().clone();
			// Any open cell edit is ended before formats are reset.
			mainSheetView.stopCellEditing();
			sheet.resetFormats();

			FormatTable formatForUnoAdd = null;

			FormatTable newFormat = sheet.getFormatTable();
			if (newFormat != null) {
				formatForUnoAdd = newFormat.clone();
			}
			int newFormatIndex = sheet.getFormatArea()
					.getActiveRow();
			SpanList newColumnSpans =
					sheet.getColumnSpans().clone();
			SpanList newRowSpans =
					sheet.getRowSpans().clone();
			UndoableEdit unoFormat =
					new FormatResetEdit(
							bookView,
							sheet,
							formatForUnoRemove, oldFormatIndex,
							oldRowSpans,
							oldColumnSpans,
							formatForUnoAdd, newFormatIndex,
							newRowSpans, newColumnSpans);
			UndoableEditSupport ues = bookView.getUndoSupport();
			// The single post is wrapped in beginUpdate and endUpdate, so listeners of the undo
			// support see it as one update.
			ues.beginUpdate();
			ues.postEdit(unoFormat);
			ues.endUpdate();

			// Frozen or split panes show the sheet in more than the main sheet view, so the whole
			// book view is repainted; otherwise repainting the main sheet view is enough.
			if (sheet.hasFrozenPanes() || sheet.hasSplitPanes()) {
				bookView.repaint();
			} else {
				mainSheetView.repaint();
			}
		}
	}
}
