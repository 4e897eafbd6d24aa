/*
 * Removes the outline from the active sheet and drops the active window's whole undo history. It
 * fires an "outlineChanged" property event only when clearing reported a change, then lays out and
 * repaints the book view.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.base.CalcPropertyEvent;
import com.tf.cvcalc.ctrl.ActionOwner;
import com.tf.cvcalc.ctrl.BookState;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.ui.BaseAction;
import com.tf.cvcalc.view.ui.OutlineState;
import com.tf.cvcalc.view.ui.ViewerState;
import com.tf.cvcalc.view.ui.WindowState;

public class ClearOutlineAction extends BaseAction {
    public static final String CLEAR_OUTLINE_ID = "data/filter/group and outline/clear outline";
    /**
     * Shared instance registered under CLEAR_OUTLINE_ID with its owner states.
     */
    public static final ClearOutlineAction CLEAR_OUTLINE =
        new ClearOutlineAction(new ActionOwner[] {
                                   OutlineState.INSTANCE, BookState.INSTANCE, WindowState.INSTANCE,
                                   ViewerState.INSTANCE
                               });

    public ClearOutlineAction(ActionOwner[] ownerIds) {
        super(CLEAR_OUTLINE_ID, ownerIds);
    }

    public void actionPerformed(ActionEvent ae) {
        BookView bookView =
            ActiveWindowHolder.getActiveWindow().
                getBookView();
        // The boolean returned by clear() is what decides, further down, whether the
        // outlineChanged event is sent.
        boolean hasOutlineBefore =bookView.getActiveSheet().getOutline().clear();
        CalcWindow calcWindow =
            ActiveWindowHolder.getActiveWindow();
        if (calcWindow != null) {
            // After this call, no edit made before the outline was cleared can be undone.
            calcWindow.getActiveUndoManager().discardAllEdits();
        }
        if (hasOutlineBefore) {
            // The event carries Boolean.TRUE as its new value and null as its old value.
            calcWindow.propertyChange(
                new CalcPropertyEvent(this, "outlineChanged", null, new Boolean(true)));
        }
        // Layout runs before repaint, so the repaint uses the sizes computed after the outline was
        // removed.
        bookView.doLayout();
        bookView.repaint();

    }

    /**
     * No icon and no tooltip are provided for this action; menu text and description come from
     * resources.
     */
    protected String getIconPath() {
        return null;
    }

    protected String getDescription() {
        return CalcResources.getString("ID_DESC_CLEAR_OUTLINE");
    }

    protected String getTooltip() {
        return null;
    }

    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_GROUP_CLEAR");
    }

    protected int getMnemonic() {
        return CalcResources.getString(
            "ID_MNEMONIC_MENU_DATA_GROUP_CLEAR").charAt(
            0);
    }
}
