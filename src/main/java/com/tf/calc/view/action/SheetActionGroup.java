/*
 * Registers one shared action group with ActionGroup, enabled in edit, view, cell, multi-sheet,
 * sheet, navigation and document modes. Beyond supplying that mode list, it adds no behaviour of
 * its own.
 */
package com.tf.calc.view.action;

import com.tf.calc.view.ui.SheetMode;
import com.tf.cvcalc.ctrl.ActionMode;
import com.tf.cvcalc.ctrl.DocumentMode;
import com.tf.cvcalc.ctrl.EditMode;
import com.tf.cvcalc.view.action.ActionGroup;
import com.tf.cvcalc.view.ui.CellMode;
import com.tf.cvcalc.view.ui.MultiSheetMode;
import com.tf.cvcalc.view.ui.NavigationMode;
import com.tf.cvcalc.view.ui.ViewMode;

/**
 * An action group with its target modes.
 */
public class SheetActionGroup extends ActionGroup {

    /**
     * The static instance.
     */
    public static final SheetActionGroup INSTANCE = new SheetActionGroup
        (new ActionMode[]{EditMode.INSTANCE, ViewMode.INSTANCE, CellMode.INSTANCE, MultiSheetMode.INSTANCE,
                SheetMode.INSTANCE, NavigationMode.INSTANCE, DocumentMode.INSTANCE});

    /**
     * Constructor.
     * 
     * @param targetModes 
     *            the target modes.
     */
    public SheetActionGroup(ActionMode[] targetModes) {
        // The mode array goes unchanged to ActionGroup.
        super(targetModes);
    }
}
