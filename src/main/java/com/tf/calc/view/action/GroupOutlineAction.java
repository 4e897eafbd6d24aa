/*
 * Menu action that groups the selected rows or columns into the sheet's outline. A single range
 * that spans every row is grouped by its columns. A single range that spans every column is
 * grouped by its rows. Each of these posts an OutlineEdit, fires an "outlineChanged" property
 * event and lays out and repaints the view. Any other single range opens GroupDialog instead. A
 * selection made of several ranges is refused with a warning and changes nothing.
 */
package com.tf.calc.view.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.OutlineModel;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.dlg.GroupDialog;
import com.tf.calc.view.undo.OutlineEdit;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.ctrl.EditableStateManager;
import com.tf.cvcalc.ctrl.StateManager;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentWindow;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.ActiveWindowStateManager;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.CellEditingStateManager;
import com.tf.cvcalc.view.ui.DataRangeStateManager;
import com.tf.cvcalc.view.ui.SelectionStateManager;
import com.tf.cvcalc.view.ui.SheetProtectionStateManager;

/**
 * Groups and outlines the data.
 *                             
 */
public class GroupOutlineAction extends CalcAction {

	public static final String ID = "data/filter/group and outline/group";

	/**
	 * An instance of this class
	 */
	public static final GroupOutlineAction INSTANCE = new GroupOutlineAction(new StateManager[]{
        EditableStateManager.INSTANCE, ActiveWindowStateManager.INSTANCE, CellEditingStateManager.INSTANCE,
        SelectionStateManager.INSTANCE, SheetProtectionStateManager.INSTANCE, DataRangeStateManager.INSTANCE});

	/**
     * Constructs this action.
     * 
     * @param managers  the state managers of this action
     */
    public GroupOutlineAction(StateManager[] managers) {
    	super("data/filter/group and outline/group", managers);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent ae) {
        // The active window is used without a null test.
        DocumentWindow window = ActiveWindowHolder.get();
        BookView bookView = window.getBookView();
        Sheet sheet = bookView.getActiveSheet();
        
        CellSelection selections = sheet.getSelection();
        // A selection with two or more ranges stops here with a warning message.
        if (selections.getRangeCount() > 1) {
        	ViewUtils.showMessage("ID_MSG_MULTI_SELECTION", JOptionPane.WARNING_MESSAGE);
        	return;
        }
        
        // Only the first range is examined; the check above guarantees there is no second one.
        CellRange selection = selections.getRange(0);
        OutlineModel outline = sheet.getOutline();
        boolean canGroupMSel = false;
        
        // The range counts as full-height when it runs from row 0 to getMaxRow(). A range that
        // also runs from column 0 to getMaxColumn() satisfies both tests and takes this branch.
        if (! canGroupMSel
            && (selection.getRow1() == 0 && selection.getRow2() == sheet.getMaxRow())) {
            
            // Only the column span is passed, inside a single-row selection. For example,
            // full-height columns 2 to 4 become CellSelection(0, 2, 0, 4) with flag false.
            outline.group(new CellSelection(0, selection.getCol1(), 0, selection.getCol2()), false);
            
            // The edit is created after the outline has been grouped, with a clone of the whole
            // selection and the same false flag. The casts require a CalcSheet and a CalcBookView.
            OutlineEdit chOutline = new OutlineEdit((CalcSheet) sheet, selections.clone(), false);
            ((CalcBookView) bookView).getUndoSupport().postEdit(chOutline);
            // The property event announces the new outline to the window. doLayout runs before
            // repaint, so painting uses the updated layout.
            window.propertyChange(new CalcPropertyChangeEvent(this, "outlineChanged", null, new Boolean(true)));
            bookView.doLayout();
            bookView.repaint();
            
        } else if (! canGroupMSel 
            && (selection.getCol1() == 0 && selection.getCol2() == sheet.getMaxColumn())) {
            
            // Only the row span is passed, inside a single-column selection. For example,
            // full-width rows 5 to 9 become CellSelection(5, 0, 9, 0) with flag true.
            outline.group(new CellSelection(selection.getRow1(), 0, selection.getRow2(), 0), true);
            
            OutlineEdit chOutline = new OutlineEdit((CalcSheet) sheet, selections.clone(), true);
            ((CalcBookView) bookView).getUndoSupport().postEdit(chOutline);
            window.propertyChange(new CalcPropertyChangeEvent(this, "outlineChanged", null, new Boolean(true)));
            bookView.doLayout();
            bookView.repaint();
        } else {
        	// A range that covers neither all rows nor all columns falls back to the dialog, which
        	// is sized by pack before it is positioned.
        	GroupDialog dlg = new GroupDialog(window, true);
            dlg.pack();
            dlg.setLocationRelativeTo((Component) window);
            dlg.setVisible(true);
        }
    }

    /** {@inheritDoc} */
    protected String getIconPath() {
        return null;
    }

    /** {@inheritDoc} */
    protected String getDescription() {
        return CalcResources.getString("ID_DESC_GROUP");
    }

    /** {@inheritDoc} */
    protected String getTooltip() {
        return null;
    }

    /** {@inheritDoc} */
	protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_GROUP");
	}

	/** {@inheritDoc} */
	protected int getMnemonic() {
        // The mnemonic is the first character of the resource string, which therefore must not be
        // empty.
        return CalcResources.getString("ID_MNEMONIC_MENU_DATA_GROUP").charAt(0);
	}

    /**
     * {@inheritDoc}
     */
    public boolean isSelectable() {
        return true;
    }
}
