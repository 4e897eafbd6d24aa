/*
 * Applies right alignment to the active sheet, or to every selected sheet when sheets are grouped,
 * and posts the change for undo. actionPerformed reads the selected state of this action's button
 * on the "Formatting" toolbar and passes it as isSelected to applyRightAlignment, which changes either
 * the sheet's text alignment or the alignment of each shape's text body. Grouped sheets are
 * collected into one CompoundSheetEdit, so a single undo reverts them all. Afterwards the view is
 * repainted and focus returns to the cell editor or the book view.
 */
package com.tf.calc.view.action;

import com.tf.calc.ctrl.FormatMode;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.SheetMode;
import com.tf.calc.view.undo.AlignmentEdit;
import com.tf.calc.view.undo.CompoundSheetEdit;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.ctrl.ActionMode;
import com.tf.cvcalc.ctrl.DocumentMode;
import com.tf.cvcalc.ctrl.EditMode;
import com.tf.cvcalc.ctrl.SelectionMode;
import com.tf.cvcalc.doc.CalcTextBody;
import com.tf.cvcalc.doc.SheetCalc;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.CellMode;
import com.tf.cvcalc.view.ui.Formatting;
import com.tf.cvcalc.view.ui.ViewMode;
import com.tf.cvcalc.view.ui.text.CellEditorRegistry;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeCollection;
import com.tf.drawing.ShapeViewManager;
import com.tf.drawing.TextBody;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.undo.UndoableEdit;

public class AlignRightAction extends CalcAction {
	public static final String NAME = "AlignRightAction";
	/**
	 * The ststic instance.
	 */
	public static final AlignRightAction INSTANCE = new AlignRightAction(new ActionMode[] { EditMode.INSTANCE,
			ViewMode.INSTANCE, FormatMode.INSTANCE, CellMode.INSTANCE, SelectionMode.INSTANCE, SheetMode.INSTANCE,
			DocumentMode.INSTANCE });

	/**
	 * Constructor.
	 * 
	 * @param targetModes
	 *            the target modes.
	 */
	public AlignRightAction(ActionMode[] targetModes) {
		super(NAME, targetModes);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		CalcWindow window = ActiveWindowHolder.getActiveWindow();

		if (window == null)
			return;

		CalcBook bk = window.getBook();

		Formatting fr = (Formatting) ViewUtils.findComponent(window
				.getFrame(), "Formatting");
		// isSelected is the toggle state of this action's toolbar button, found through the Formatting
		// component. It selects which alignment value applyRightAlignment sets on the sheet.
		boolean isSelected = fr.getButton(this).isSelected();

		UndoableEdit undoableEdit = null;
		CalcBookView bv = ActiveWindowHolder.getActiveWindow()
				.getBookView();
		// Group editing is forced on while the selected sheets are changed, and the earlier flag
		// is restored afterwards. Each sheet's edit joins one compound edit tied to the active
		// sheet index.
		if (bk.hasGroupedSheets()) {
			boolean oldGroupEditing = bk.isGroupEditing();
			bk.setGroupEditing(true);

			CompoundSheetEdit groupedEdit = new CompoundSheetEdit(bv, bk.getActiveSheetIndex());
			for (int i = 0; i < bk.getSheetCount(); i++) {
				CalcSheet sheet = bk.getSheet(i);
				if (sheet.isSelected()) {
					UndoableEdit edit = applyRightAlignment(window, isSelected, sheet, bv);
					if (edit != null) {
						groupedEdit.addEdit(edit);
					}
				}
			}
			groupedEdit.end();
			undoableEdit = groupedEdit;

			bk.setGroupEditing(oldGroupEditing);
		} else {
			undoableEdit = applyRightAlignment(window, isSelected, window.getBook().getActiveSheet(), bv);
		}

		// Only a non-null edit is posted. The grouped branch always produces one.
		if (undoableEdit != null) {
			bv.getUndoSupport().postEdit(undoableEdit);
		}

		window.getBookView().repaint();

		// Focus goes back to an open cell editor when there is one, so typing continues there;
		// otherwise it goes to the book view.
		JComponent editor = CellEditorRegistry.getEditor();
		if (editor != null) {
			editor.requestFocus();
		} else {
			window.getBookView().requestFocus();
		}
	}

	/**
	 * The undo record snapshots a clone of the sheet properties. With no shapes selected, the sheet
	 * alignment is set to ALIGN_RIGHT when isSelected is true and to ALIGN_GENERAL otherwise, wrapped in saveBefore
	 * and saveAfter. With shapes selected, each one that has a text body gets the same value and its renderer
	 * is invalidated so the view redraws it; shapes without text are skipped.
	 */
	private UndoableEdit applyRightAlignment(CalcWindow window, boolean isSelected,
			SheetCalc sheet, CalcBookView bv) {
		CalcSheet aws = (CalcSheet) sheet;
		IShapeList il = aws.getSelectedShapes();
		int cnt = il.getShapeCount();
		AlignmentEdit alignEdit = new AlignmentEdit("Right Alignment", bv.getSheetView(),
				aws, aws.getProperties().clone());
		if (cnt < 1) {
			alignEdit.saveBefore();
			alignEdit.end();
			if (isSelected) {
				aws.setTextAlignment(CellFormat.ALIGN_RIGHT);
			} else {
				aws.setTextAlignment(CellFormat.ALIGN_GENERAL);
			}
			alignEdit.saveAfter();
		} else {
			ShapeCollection sl = il.getShapes();
			alignEdit.saveBefore();
			alignEdit.end();
			for (int k = 0; k < cnt; ++k) {
				DrawingShape shape = sl.get(k);
				TextBody textBody = shape.getTextBody();

				if (textBody != null) {
					CalcTextBody calcTextBody = (CalcTextBody) textBody;

					calcTextBody.setAlignment(isSelected ? CellFormat.ALIGN_RIGHT : CellFormat.ALIGN_GENERAL);
					ShapeViewManager shapeViews = window.getBookView().getShapeViewManager();
					shapeViews.getView(shape).getRenderer().invalidate();
				}
			}
			alignEdit.saveAfter();
		}
		return alignEdit;
	}

	/**
	 * @return the icon path of this command
	 */
	protected String getIconPath() {
		return "com/tf/common/images/common_AlignRight_18.png";
	}

	/**
	 * @return the description of this command
	 */
	protected String getDescription() {
		return CalcResources.getString("ID_DESC_ALIGN_RIGHT");
	}

	/**
	 * @return the tool tip for this command
	 */
	protected String getToolTip() {
		return CalcResources.getString("ID_TOOLTIPS_ALIGN_RIGHT");
	}
}
