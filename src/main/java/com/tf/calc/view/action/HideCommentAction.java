/*
 * Hides the comment on the active cell of the active sheet. It looks the comment up by the
 * selection's active row and column. If that comment is visible, it marks the comment invisible
 * and sets its drawing shape to hidden. Both flags change together, so the comment's visible state
 * and its shape stay in step. The action has no icon or description; its tooltip and mnemonic come
 * from popup-menu resources.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.doc.CellComment;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.ActiveWindowDependency;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

import java.awt.event.ActionEvent;

/**
 * Does HideCommentAction on sheets in a workbook
 */
public class HideCommentAction extends CalcAction {
    
    /** The user visible action name */
    public static final String ACTION_NAME = "HideCommentAction";
    
    public static final HideCommentAction INSTANCE = new HideCommentAction(new ActionDependency[] {
        com.tf.cvcalc.ctrl.DocumentOpenDependency.INSTANCE,
        ActiveWindowDependency.INSTANCE,
    });

    /**
     * Constructor
     */
    public HideCommentAction(ActionDependency[] dependencies) {
        super(ACTION_NAME, dependencies);
    }

    /**
     * Handles ActionEvent. When an action event is fired, this method is called.
     *  
     * @param  e ActionEvent the event fired
     */
    public void actionPerformed(ActionEvent e) {
        CalcWindow cw = ActiveWindowHolder.getActiveWindow();       
        
        if (cw == null) {
            return;
        }
        CalcSheet s = cw.getActiveSheet();
        IShapeList sl = s.getShapeList();
        CellSelection cr = s.getCellSelection();
        // Only the active cell is consulted, not the rest of the selection: with B2:D4 selected
        // and C3 active, only C3's comment is looked up.
        CellComment c = s.getComments().getComment(cr.getActiveRow(), cr.getActiveColumn());
        // The comment's shape is resolved against this sheet's shape list, so the hidden shape is
        // the one drawn on this sheet.
        DrawingShape shape = c.getShape(sl);
        
        
        // A comment that is already invisible is left as it is, so a second call finds isVisible
        // false and changes nothing.
        if (c.isVisible()) {
            c.setVisible(false);
            shape.setHidden(true);
        }
    }
    
    /**
     * @see com.tf.cvcalc.view.ui.CalcAction#getIconPath()
     */
	protected String getIconPath() {
		return null;
	}     
    /**
     * @see com.tf.cvcalc.view.ui.CalcAction#getDescription()
     */
	protected String getDescription() {
		return null;
	}      
    /**
     * @see com.tf.cvcalc.view.ui.CalcAction#getTooltip()
     */
	protected String getTooltip() {
		return CalcResources.getString("ID_POPUP_ITEM_HIDE_COMMENT");
	}
        
    /**
     * @see com.tf.cvcalc.view.ui.CalcAction#getMnemonic()
     */
	protected int getMnemonic() {
        // Only the first character of the popup-menu resource is the mnemonic; an empty resource
        // value would make charAt(0) throw.
        return CalcResources.getString("ID_MNEMONIC_POPMENU_HIDECOMMENT").charAt(0);
    }
}
