/*
 * Toolbar action that sets or clears left text alignment, either on a sheet's selected cells or,
 * when the sheet has selected shapes, on the text of those shapes. actionPerformed reads whether
 * this action's button on the "Formatting" toolbar is pressed. It then calls alignSelection for
 * the active sheet or, in group edit mode, for each selected sheet, gathering the per-sheet edits
 * into one MultiSheetEdit. The resulting edit is posted to the book view's undo support. Finally
 * the view is repainted and focus goes back to the focused editor if there is one, otherwise to
 * the book view.
 */
package com.tf.calc.view.action;

import com.tf.calc.ctrl.TextFormatStateManager;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.SheetTypeStateManager;
import com.tf.calc.view.undo.AlignmentEdit;
import com.tf.calc.view.undo.MultiSheetEdit;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.ctrl.EditableStateManager;
import com.tf.cvcalc.ctrl.FormatStateManager;
import com.tf.cvcalc.ctrl.StateManager;
import com.tf.cvcalc.ctrl.ViewModeStateManager;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.doc.SheetShapeData;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.ActionToolBar;
import com.tf.cvcalc.view.ui.ActiveWindowStateManager;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.SheetProtectionStateManager;
import com.tf.cvcalc.view.ui.text.FocusedEditorHolder;
import com.tf.drawing.ClientData;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeCollection;
import com.tf.drawing.ShapeViewContainer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.undo.UndoableEdit;

/**
 * Aligns text of the selected cell to the left.
 *                             
 */
public class AlignLeftAction extends CalcAction {

	/**
	 * Holds the same text that the constructor passes to the superclass as the action's name.
	 */
	public static final String ID = "AlignLeftAction";

	/**
	 * An instance of this class
	 */
	public static final AlignLeftAction INSTANCE = new AlignLeftAction(new StateManager[]{
        EditableStateManager.INSTANCE, ActiveWindowStateManager.INSTANCE, TextFormatStateManager.INSTANCE,
        SheetProtectionStateManager.INSTANCE, FormatStateManager.INSTANCE, SheetTypeStateManager.INSTANCE,
        ViewModeStateManager.INSTANCE});

	/**
     * Constructs this action.
     * 
     * @param managers  the state managers of this action
     */
    public AlignLeftAction(StateManager[] managers) {
    	super("AlignLeftAction", managers);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent ae) {
		CalcWindow window = ActiveWindowHolder.get();
		// With no active window nothing is read, changed or posted.
		if (window == null)
			return;

    	// The pressed state of this action's Formatting toolbar button decides the direction: true
    	// makes alignSelection write ALIGN_LEFT and false makes it write ALIGN_GENERAL. Neither
    	// the toolbar lookup nor the component lookup is checked, so both are expected to exist.
    	ActionToolBar toolbar = ViewUtils.findToolBar(window.getFrame(), "Formatting");
    	boolean isSelected = ((AbstractButton)toolbar.getComponentFor(this)).isSelected();
    	
        UndoableEdit compoundEdit = null;
        CalcBook book = window.getBook();
        CalcBookView bookView = ActiveWindowHolder.get().getBookView();

        // In group edit mode every selected sheet receives the change, and the per-sheet edits are
        // bundled into a single edit that is posted once below.
        if (book.isGroupEditMode()) {
            
            // The expand/collapse group mode is switched on for the duration of the loop, and the
            // saved value is put back afterwards.
            boolean oldExpColGrp = book.isExpColGroupMode();
            book.setExpColGroupMode(true);
            
            // default compound operation
            MultiSheetEdit compEdit = new MultiSheetEdit(bookView, book.getActiveSheetIndex());
            UndoableEdit edit;
            
            // Sheets are visited in index order, and only those whose isSelected flag is set are
            // aligned.
            for (int i = 0; i < book.getSheetCount(); i++) {
                CalcSheet sheet = book.getSheet(i);
                if (sheet.isSelected()) {
                    edit = this.alignSelection(window, isSelected, sheet, bookView);
                    if (edit != null) {
                        compEdit.addEdit(edit);
                    }
                }
            }
            
            // The compound edit is ended before it is assigned for posting.
            compEdit.end();
            compoundEdit = compEdit;
            
            book.setExpColGroupMode(oldExpColGrp);
        } else {
            // Outside group edit mode only the active sheet is aligned, and its single
            // AlignmentEdit is posted as is.
            compoundEdit = this.alignSelection(window, isSelected, window.getBook().getActiveSheet(), bookView);
        }
            
        if (compoundEdit != null) {
            bookView.getUndoSupport().postEdit(compoundEdit);
        }
        
    	window.getBookView().repaint();
      // Focus goes to the focused editor component when one is registered, and to the book view
      // otherwise.
      JComponent comp = FocusedEditorHolder.get();
      if( comp != null ) {
          comp.requestFocus();
      } else {
          window.getBookView().requestFocus();
      }
    }
    
    /**
     * Aligns the selection of the given sheet, or its selected shapes if there are any.
     * 
     * @return the edit describing the change
     */
    private UndoableEdit alignSelection(CalcWindow window, boolean isSelected
        , Sheet sheet, CalcBookView bookView) {
        
        // The cast requires every sheet passed in to be a CalcSheet.
        CalcSheet wsheet = (CalcSheet) sheet;
        IShapeList slist = wsheet.getSelectedShapes();
        int shapeSize = slist.getShapeCount();
        String name = "Left Alignment";
        // A single AlignmentEdit serves both branches. It is built with a clone of the sheet's
        // current cell selection and named "Left Alignment".
        AlignmentEdit shapeEdit = new AlignmentEdit(
            name, bookView.getEditController(), wsheet, wsheet.getSelection().clone());

        // With no selected shapes the cell selection is aligned. Otherwise only the text of the
        // selected shapes changes, and cell formats are left as they are.
        if (shapeSize < 1) {
            // saveBefore runs before any alignment is written and saveAfter runs after it, so the
            // edit records the state on both sides of the change; end is called between them.
            shapeEdit.saveBefore();

            shapeEdit.end();
            
            // A pressed button sets left alignment; a released button sets ALIGN_GENERAL.
            if (isSelected) {
                wsheet.setTextAlignment(CellFormat.ALIGN_LEFT);
            } else {
                wsheet.setTextAlignment(CellFormat.ALIGN_GENERAL);
            }
            shapeEdit.saveAfter();

        } else {
            ShapeCollection dList = slist.getShapes();
            shapeEdit.saveBefore();
            shapeEdit.end();

            // Shapes without client data are skipped. The client data of every other shape must be
            // a SheetShapeData. Its text view is refreshed right after the change so the new
            // alignment is drawn.
            for (int i = 0; i < shapeSize; i++) {
                DrawingShape dShape = dList.get(i);
                ClientData shapeData = dShape.getClientData();

                if (shapeData != null) {
                    SheetShapeData wShapeData = (SheetShapeData) shapeData;
                    wShapeData.setTextAlignment(isSelected ? CellFormat.ALIGN_LEFT : CellFormat.ALIGN_GENERAL);

                    ShapeViewContainer shapeViews = window.getBookView().getShapeViews();
                    shapeViews.getShapeView(dShape).getTextView().refresh();
                }
            }
            shapeEdit.saveAfter();
        }
        
        // Returns the edit in both branches, so the caller always gets a non-null edit from here.
        return shapeEdit;
    }

    /** {@inheritDoc} */
    protected String getIconPath() {
        return "com/tf/common/images/common_AlignLeft_18.png";
    }

    /** {@inheritDoc} */
    protected String getDescription() {
        // The description text comes from the CalcResources bundle, looked up by key.
        return CalcResources.getString("ID_DESC_ALIGN_LEFT");
    }

    /** {@inheritDoc} */
    protected String getTooltip() {
        return CalcResources.getString("ID_TOOLTIPS_ALIGN_LEFT");
    }

}
