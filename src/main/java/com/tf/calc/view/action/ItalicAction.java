/*
 * Toggles italic for whatever the user is working on: text in the cell editor, another focused
 * text component, the text of selected shapes, or the format of the selected cells.
 * actionPerformed chooses group or single-sheet mode and posts any returned edit to the book
 * view's undo support. applyItalic does the per-sheet work. It returns an edit only on the
 * cell-format path, because the other paths act through text-component actions or the shape text
 * listener. The toolbar icon depends on the current locale.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcFrame;
import com.tf.calc.view.CalcMainBean;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.undo.FormatEdit;
import com.tf.calc.view.undo.SheetGroupEdit;
import com.tf.calc.view.util.CalcViewUtils;
import com.tf.common.i18n.Locales;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.view.MainBeans;
import com.tf.cvcalc.view.ui.text.ShapeTextStyle;
import com.tf.cvcalc.view.ui.text.TextStyles;
import com.tf.drawing.IShapeList;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.undo.UndoableEdit;

/**
 * <code>ItalicAction</code>
 *
 */
public class ItalicAction extends com.tf.cvcalc.view.ui.CalcNamedAction {
	public static final String NAME = "ItalicAction";

	public static final ItalicAction INSTANCE =
			new ItalicAction(new com.tf.cvcalc.ctrl.StateGroup[]{
					com.tf.cvcalc.ctrl.DocumentState.INSTANCE,
					com.tf.cvcalc.view.ui.ApplicationState.INSTANCE,
					com.tf.calc.ctrl.CellFormatState.INSTANCE,
					com.tf.cvcalc.ctrl.FontStyleState.INSTANCE,
					com.tf.calc.view.ui.SheetProtectionState.INSTANCE,
					com.tf.cvcalc.ctrl.EditableState.INSTANCE
			});

	public ItalicAction(com.tf.cvcalc.ctrl.StateGroup[] stateGroups) {
		super(NAME, stateGroups);
	}

	@Override
	protected String getIconPath() {
		// The Korean locale gets its own icon; every other locale gets the default one.
		return Locales.getCurrentLocale().equals(Locale.KOREA) ? "com/tf/common/images/common_CharItalic_ko_18.png"
				: "com/tf/common/images/common_CharItalic_18.png";
	}

	@Override
	protected String getDescription() {
		return CalcResources.getString("ID_DESC_ITALIC_FONT");
	}

	@Override
	protected String getToolTip() {
		return CalcResources.getString("ID_TOOLTIPS_ITALIC");
	}

	public void actionPerformed(ActionEvent e) {
		CalcFrame mainBean = MainBeans.getActive();
		if (null == mainBean) {
			return;
		}
		CalcBookView bookView = mainBean.getBookView();
		CalcBook book = bookView.getDocument();

		UndoableEdit edit = null;

		// Each selected sheet in a group gets its own toggle. All resulting edits go into one
		// SheetGroupEdit, so a single undo reverts every sheet together. Edited or focused text
		// is one text for all sheets, so it is toggled once.
		if (book.isGroupSelected() && !bookView.isCellEditing() && TextStyles.getFocusedComponent() == bookView) {
			// The group-editing flag is saved here and restored after the loop rather than
			// cleared.
			boolean backup = book.isGroupEditing();
			book.setGroupEditing(true);

			SheetGroupEdit editGroup = new SheetGroupEdit(bookView, book.getSheetSelection());
			for (int sheetIndex = 0; sheetIndex < book.getSheetCount(); sheetIndex++) {
				CalcSheet tempSheet = book.getSheet(sheetIndex);
				if (tempSheet.isSelected()) {
					UndoableEdit tempEdit = applyItalic(e, mainBean, tempSheet);
					if(tempEdit != null){
						editGroup.addEdit(tempEdit);	
					}
				}
			}
			editGroup.end();
			edit = editGroup;

			book.setGroupEditing(backup);
		} else {
			CalcSheet sheet = mainBean.getActiveSheet();
			edit = applyItalic(e, mainBean, sheet);	
		}
		if(edit != null){
			bookView.getUndoSupport().postEdit(edit);
		}
		bookView.repaint();
	}

	private UndoableEdit applyItalic(ActionEvent e, CalcFrame mainBean, CalcSheet sheet) {
		UndoableEdit edit = null;
		CalcSheetView sheetView = mainBean.getBookView().getSheetView();
		if(sheet != null){
			// The row and column always come from the current sheet's active cell, even when sheet
			// is another grouped sheet. For example, with B2 active, a grouped Sheet3 is judged by
			// its own B2.
			CellFormat format = sheet.getCellFormat(
					mainBean.getBook().getCurrentSheet().getCellSelection().getActiveRow(),
					mainBean.getBook().getCurrentSheet().getCellSelection().getActiveColumn());

			CalcBookView bookView = mainBean.getBookView();
			if (bookView.isCellEditing()) {
				CalcMainBean mainPanel = mainBean.getMainBean();
				JTextArea sourceComp = mainPanel.getFormulaBar().getTextArea();
				// When the formula bar has focus, its selection range is copied onto the cell
				// editor's text pane, so the toggle covers the same characters. Otherwise the pane
				// keeps its own selection.
				boolean formulaBarFocused = sourceComp.hasFocus();

				JTextPane targetComp = bookView.getSheetView().getCellEditor().getTextPane();
				if (formulaBarFocused) {
					targetComp.select(sourceComp.getSelectionStart(), sourceComp.getSelectionEnd());
				}
				// The event's source is pointed at the pane, so the Swing "font-italic" action
				// styles that text component.
				e.setSource(targetComp);
				Action italicAction = targetComp.getActionMap().get("font-italic");
				italicAction.actionPerformed(e);
			} else {
				JComponent targetComp = TextStyles.getFocusedComponent();
				if (targetComp == bookView) {
					IShapeList shapeList = sheet.getShapeList();
					int selectedObjects = shapeList.getSelectionCount();
					// With shapes selected, the combined text style is inverted and a commit
					// request is fired inside beginUpdate and endUpdate. Undoable edits posted
					// during the commit are grouped as one update.
					if (selectedObjects > 0) {
						bookView.getUndoSupport().beginUpdate();
						ShapeTextStyle control = CalcViewUtils.getShapeTextStyle(shapeList.getSelection(), bookView.getSheetView());
						control.setTextItalic(!control.isTextItalic());
						CalcPropertyChangeEvent event = new CalcPropertyChangeEvent(this,
								"shapeTextCommitRequest",
								null,
								null);
						bookView.getShapeTextListener().propertyChange(event);
						bookView.getUndoSupport().endUpdate();
					} else {
						// The whole selection takes the inverse of the active cell's italic state.
						// For example, if the active cell is italic and its neighbours are not,
						// every selected cell becomes non-italic.
						boolean italic = sheet.getFont(format).isItalic();
						FormatEdit pe = new FormatEdit("Italic",
								sheetView, sheet,
								sheet.getCellSelection().clone());
						pe.saveOldState();
						pe.end();
						edit = pe;

						sheet.setItalic(!italic);
						// new value should be applied after cloning in order to obtain an old value.
						pe.saveNewState();
					}
				} else {
					// Any other focused text component is styled through its own "font-italic"
					// action.
					e.setSource(targetComp);
					Action italicAction = targetComp.getActionMap().get("font-italic");
					italicAction.actionPerformed(e);
				}
				// Focus goes back to the component that was acted on.
				targetComp.requestFocus();
			}
		}
		return edit;
	}
}
