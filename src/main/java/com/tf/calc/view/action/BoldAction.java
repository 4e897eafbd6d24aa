package com.tf.calc.view.action;

import com.tf.calc.ctrl.CellEditDependency;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.CalcViewDependency;
import com.tf.calc.view.ui.InputEditor;
import com.tf.calc.view.undo.FormatEdit;
import com.tf.calc.view.undo.GroupEdit;
import com.tf.calc.view.util.CalcViewUtils;
import com.tf.common.i18n.LocaleSettings;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.ctrl.EditModeDependency;
import com.tf.cvcalc.ctrl.FormatDependency;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.ActiveWindowDependency;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.text.FormatTextPane;
import com.tf.cvcalc.view.ui.text.TextFocusTracker;
import com.tf.drawing.IShapeList;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.undo.UndoableEdit;

/**
 * Does bold action on sheets in a workbook.
 * 
 */
public class BoldAction extends CalcAction {
    /** The user visible action name */
    public static final String ACTION_NAME = "BoldAction";
    /**
     * Shared instance. It depends on cell editing and formatting as well as an open document,
     * active window, calc view and edit mode.
     */
    public static final BoldAction INSTANCE = new BoldAction(new ActionDependency[] {
        com.tf.cvcalc.ctrl.DocumentOpenDependency.INSTANCE,
        ActiveWindowDependency.INSTANCE,
        CellEditDependency.INSTANCE,
        FormatDependency.INSTANCE,
        CalcViewDependency.INSTANCE,
        EditModeDependency.INSTANCE,
    });

    public BoldAction(ActionDependency[] dependencies) {
        super(ACTION_NAME, dependencies);
    }

    public void actionPerformed(ActionEvent e) {
        // The cast requires the active window to be a CalcWindow, or a ClassCastException is
        // thrown.
        CalcWindow w = ActiveWindowHolder.getActiveWindow();

        if (w == null) {
            return;
        }

        CalcBookView bv = w.getBookView();
        CalcBook b = bv.getBook();

        UndoableEdit edit = null;

        // In group mode every selected sheet is made bold. The edits are collected into one
        // GroupEdit so a single undo reverts all sheets. Edited or focused text is one text for
        // all sheets, so it is toggled once.
        if (b.isGroupMode() && !bv.isEditing() && TextFocusTracker.getLastFocused() == bv) {
            // The previous updating flag is kept and restored after the loop, so an outer update's
            // state survives.
            boolean updated = b.isUpdating();
            b.setUpdating(true);
            GroupEdit ce = new GroupEdit(bv, b.getActiveSheetIndex());

            for (int i = 0; i < b.getSheetCount(); i++) {
                CalcSheet s = b.getSheet(i);

                if (s.isSelected()) {
                    // edit is overwritten for each sheet, and only non-null edits are added to the
                    // group.
                    edit = applyBold(e, w, s);
                    if (edit != null) {
                        ce.addEdit(edit);
                    }
                }
            }

            ce.end();
            // The GroupEdit replaces the per-sheet edit and is posted even if no sheet added an
            // edit.
            edit = ce;
            b.setUpdating(updated);
        } else {
            edit = applyBold(e, w, w.getActiveSheet());
        }

        // edit is null when bold went through a text component or a shape editor. Those paths
        // return no FormatEdit here.
        if (edit != null) {
            bv.getUndoSupport().postEdit(edit);
        }

        // Repaints whether or not an edit was produced.
        bv.repaint();
    }

    /**
     * This method actually applies bold font operation.
     * 
     * @param e ActionEvent
     * @param w CalcWindow
     * @param s CalcSheet
     * @return the undoable edit for a cell format change, or null
     */
    private UndoableEdit applyBold(ActionEvent e, CalcWindow w, CalcSheet s) {
        FormatEdit edit = null;
        
        // Taken from the book's active view. In group mode this same view is used for every
        // sheet's FormatEdit.
        CalcSheetView csv = w.getBookView().getActiveView(); 
        // A null sheet makes the method return null without changing anything.
        if (s != null) {
            int r = s.getCellSelection().getActiveRow();
            int c = s.getCellSelection().getActiveColumn();

            CalcBookView fbv = w.getBookView();
            // Three paths: in-cell editing, a selected shape, and the last focused text component.
            if (fbv.isEditing()) {            	
            	// get currently editing text area
            	InputEditor te = w.getMainBean().getInputEditor();
	            if (te != null) {	            	
	                JTextArea ta = te.getTextArea();
	                // Focus is read before the formula pane's selection is changed.
	                boolean textAreaHasFocus = ta.hasFocus();
	                
	                // get formula editor pane
	                Object comp = fbv.getActiveView().getFormulaEditor().getTextPane();
	                
	                // if the text area has focus, select the 
	                // formula editor pane according to the text area selection
	                if (textAreaHasFocus) {
	                	((JTextPane)comp).select(ta.getSelectionStart(), ta.getSelectionEnd());
	                }
	                
	                // applies the bold attribute on the selection of the formula editor pane
	                e.setSource(comp);
		            // Swing's styled "font-bold" action locates its editor from the event source.
		            // That is why the source is set to the pane first; the bold then applies to
		            // the pane's selected characters.
		            Action bold = ((JTextPane)comp).getActionMap().get("font-bold");
		            bold.actionPerformed(e);
	            }
            } else {
            	// If it is not the BookView, then the action should be applied on the last TextComponent.
                Object comp = TextFocusTracker.getLastFocused();
                // If the book view itself had focus last, bold goes to the selected shape or the
                // cell selection. Otherwise it goes to the focused text pane.
                if (comp == fbv) {
                	// if the shape list has a selected item

                    IShapeList sl = s.getShapeList();
                    // With shapes selected, the shape text is toggled. The calls between
                    // beginUpdate and endUpdate are grouped into one undo update.
                    if (sl.getSelectionCount() > 0) {
                        fbv.getUndoSupport().beginUpdate();
                        // get a text editor with the given shape.
                        com.tf.cvcalc.view.ui.text.ShapeTextEditor te = CalcViewUtils.getShapeTextEditor(
                                sl.getSelectedShape(), fbv.getActiveView());                   
                        // apply the bold attribute on the shape through the text editor
                        te.setBold(!te.isBold());
                        
                        // notify the controller of the shape text commit request
                        CalcPropertyChangeEvent shapeCommitEvent = new CalcPropertyChangeEvent(
                                this, "shapeTextCommitRequest",
                                null, null);
                        // The commit request is sent before endUpdate, so changes made by the
                        // commit fall inside the same update.
                        fbv.getController().propertyChange(shapeCommitEvent);
                        fbv.getUndoSupport().endUpdate();
                    } else {                    
        	            // The active cell alone decides the toggle. If it is bold, the whole
        	            // selection becomes non-bold.
        	            boolean v = s.getCellFont(s.getCell(r, c)).isBold();
        	            // The selection is cloned, so later selection changes do not move the
        	            // edit's range.
        	            edit = new FormatEdit("Bold", csv, s, s.getCellSelection().clone());
        	            // saveBefore must run before setBold and saveAfter after it, so the edit
        	            // records both states.
        	            edit.saveBefore();
        	            edit.end();        
        	            s.setBold(!v);
        	            edit.saveAfter();
                    }
                } else {
                	// applies bold attribute on the text to the component
	                FormatTextPane text = (FormatTextPane) comp;	                
	                // Same source swap as in the editing branch, so the "font-bold" action targets
	                // this pane.
	                e.setSource(text);
	                Action bold = text.getActionMap().get("font-bold");
	                bold.actionPerformed(e);
            	}
                
                // set focus on the last component.
	            ((JComponent)comp).requestFocus();
	            
            }
        }
        
        return edit;
    }
    
    /**
     * @see com.tf.cvcalc.view.ui.CalcAction#getIconPath()
     */
    protected String getIconPath() {
        Locale loc = LocaleSettings.getLocale();
        // Only the exact Locale.KOREA (ko_KR) gets the Korean icon. A bare "ko" locale does not
        // match.
        if(loc.equals(Locale.KOREA))
        	return "com/tf/common/images/common_CharBold_ko_18.png";
        else
        	return "com/tf/common/images/common_CharBold_18.png";
    }
	
	/**
	 * @see com.tf.cvcalc.view.ui.CalcAction#getDescription()
	 */
	protected String getDescription() {
		return CalcResources.getString("ID_DESC_BOLD_FONT");
	}

	/**
	 * @see com.tf.cvcalc.view.ui.CalcAction#getTooltip()
	 */
	protected String getTooltip() {
		return  CalcResources.getString("ID_TOOLTIPS_BOLD");
	}
}
