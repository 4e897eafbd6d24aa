/*
 * Applies the font family chosen in a combo box to whatever is taking input: the cell being
 * edited, the selected shapes, the selected cells, or another focused text pane. actionPerformed
 * runs applyFontName once for an ungrouped book; for grouped sheets it runs it for the active
 * sheet first, then every other selected sheet, with batch mode on, and collects the results in a
 * MultiSheetEdit. applyFontName returns a CellFormatEdit only when cell formatting is changed and
 * null in all other cases, so those paths record their undo elsewhere or not at all. The focused
 * component is captured once, before any change, and gets focus back at the end.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.CellEditUtil;
import com.tf.calc.view.ui.EditPopupAssociation;
import com.tf.calc.view.ui.FormattingToolBarAssociation;
import com.tf.calc.view.undo.CellFormatEdit;
import com.tf.calc.view.undo.MultiSheetEdit;
import com.tf.calc.view.util.CalcViewUtil;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.ctrl.ActionAssociation;
import com.tf.cvcalc.ctrl.MenuBarAssociation;
import com.tf.cvcalc.ctrl.RibbonAssociation;
import com.tf.cvcalc.ctrl.ToolBarAssociation;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.CalcComboBox;
import com.tf.cvcalc.view.ui.KeyAssociation;
import com.tf.cvcalc.view.ui.text.CalcTextPane;
import com.tf.cvcalc.view.ui.text.TextUtil;
import com.tf.drawing.IShapeList;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.undo.UndoableEdit;

public class FontNameAction extends CalcAction {
    /** Action id */
    public static final String FONT_NAME_ACTION_ID = "FontNameAction"; //$NON-NLS-1$
    
    /** Action */
    public static final FontNameAction FONT_NAME_ACTION = 
        new FontNameAction(new ActionAssociation[] {MenuBarAssociation.INSTANCE, KeyAssociation.INSTANCE,
            ToolBarAssociation.INSTANCE, EditPopupAssociation.INSTANCE, RibbonAssociation.INSTANCE,
            FormattingToolBarAssociation.INSTANCE});
    
    /**
     * Constructor
     */
    public FontNameAction(ActionAssociation[] associations) {
        // Public, so instances besides FONT_NAME_ACTION can be created with other associations.
        super(FONT_NAME_ACTION_ID, associations);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {

        CalcWindow cw = com.tf.cvcalc.view.ActiveWindowHolder.getActiveWindow();
    
        if(cw == null)
            return;
        
        // Read before any change, since this decides which branch applyFontName takes and which
        // component is refocused afterwards.
        JComponent focused = TextUtil.getFocusedComponent();
        CalcBookView bv = cw.getBookView();
        
        CalcBook bl = bv.getBook();
        
        // Stays null when nothing produced a cell-format edit, and then nothing is posted.
        UndoableEdit edit = null;

        if(bl.isGroupSelected()) {
        	boolean oldBatchMode = bl.isBatchMode();
        	bl.setBatchMode(true);
        	
	        MultiSheetEdit ce = new MultiSheetEdit(bv, bl.getActiveSheetIndex());
	        
	        // Modify the active sheet
            UndoableEdit fontNameEdit = applyFontName(e, cw, focused, bl.getActiveSheet());
	        // Null results, such as no change in the combo selection, are not added to the
	        // composite.
	        if(fontNameEdit != null)
	        	ce.addEdit(fontNameEdit);
	
	        // Then the other selected sheets
	        for (int i = 0; i < bl.getSheetCount(); i++) {
	            // The active sheet was handled before the loop, so it is skipped here to avoid
	            // applying the font twice.
	            if (bl.getSheet(i).isSelected() && i != bl.getActiveSheetIndex()) {
	            	fontNameEdit = applyFontName(e, cw, focused, bl.getSheet(i));
	                if(fontNameEdit != null)
	                    ce.addEdit(fontNameEdit);
	            }
	        }
	        
	        // The composite is ended before it is posted, and batch mode is restored only after
	        // that.
	        ce.end();
        	edit = ce;
        	bl.setBatchMode(oldBatchMode);
        	
        }else {
            edit = applyFontName(e, cw, focused, bl.getActiveSheet());
        }
        
        if(edit != null){
            
            bv.getUndoSupport().postEdit(edit);
        }
        
        // Focus returns to the component that had it when the action began, which is typically
        // away from the combo box.
        focused.requestFocus();
        
        bv.repaint();
    }
    
    private UndoableEdit applyFontName(ActionEvent e, CalcWindow cw, JComponent focused, CalcSheet sheet){
        
        // The event source must be a CalcComboBox; any other source makes this cast throw.
        CalcComboBox box = (CalcComboBox) e.getSource();
        // An unchanged combo selection yields no edit, so re-picking the same font does nothing.
        if(box.isSelectionChanged() == false){
            return null;
        }

        String fontName = (String) box.getSelectedItem();
        
        CalcBookView bv = cw.getBookView();
        CalcSheetView sv = cw.getBookView().getSheetView();
        
        CellFormatEdit edit = null;
        
        // While a cell is in edit, the font goes to the editor's text as character attributes, and
        // no edit is returned.
        if(bv.isEditing()){
            
            SimpleAttributeSet sas = new SimpleAttributeSet();
            TextUtil.setFontFamily(sas, fontName);
            CellEditUtil.setCharacterAttributes(bv, sas);
        } else if(focused == bv) {
            
            IShapeList sl = sheet.getSelectedShapeList();
            // With shapes selected, beginUpdate and endUpdate group the formatter's changes and
            // the text commit request into one undo unit posted through the book view's undo
            // support.
            if (sl.size() > 0) {   // When shapes are selected,
                bv.getUndoSupport().beginUpdate();
                
                CalcViewUtil.createShapeTextFormatter(sl.iterator(), bv.getSheetView()).setFontName(fontName);
                CalcPropertyChangeEvent evt = new CalcPropertyChangeEvent(this, "shapeTextCommitRequest", null, null);
                bv.getShapeEditor().propertyChange(evt);
                
                bv.getUndoSupport().endUpdate();
            } else {
                // The edit is given a clone of the selection, so it does not share the sheet's
                // selection object as it changes later.
                edit = new CellFormatEdit("Font Name", sv, sheet, sheet.getSelection().clone());
                // The before-state is captured before setFontName; captureAfter runs last, after
                // row heights and the selection display are refreshed.
                edit.captureBefore();
                edit.end();
                
                sheet.setFontName(fontName);
                sv.refreshRowHeights(sheet);
                sv.refreshSelection(sheet);
                edit.captureAfter();
            }
            
        } else{
            // Any other focused component is taken to be a CalcTextPane; false merges the family
            // into the existing attributes instead of replacing them all.
            CalcTextPane textPane = (CalcTextPane) focused;
            SimpleAttributeSet sas = new SimpleAttributeSet();

            TextUtil.setFontFamily(sas, fontName);
            textPane.setCharacterAttributes(sas, false);
        }

        return edit;
    }
    
    /**
     * Get the icon path
     * 
     * @return The icon path
     */
    protected String getIconPath() {
        return null;
    }
    
    /**
     * Get the action description
     * 
     * @return The action description
     */
    protected String getDescription() {
        // Localized description text from the resources.
        return com.tf.calc.doc.CalcResources.getString("ID_DESC_SET_FONT_TYPE");
    }
    
    /**
     * Get the tooltips text
     * 
     * @return The tooltips text
     */
    protected String getTooltip() {
        // Localized tooltip text from the resources.
        return com.tf.calc.doc.CalcResources.getString("ID_TOOLTIPS_FONT_TYPE");
    }
}
