/*
 * The constructor gives the toolbar its name and adds two shared action instances in order,
 * passing false for both.
 */
package com.tf.drawing;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.action.InsertImageAction;
import com.tf.calc.view.action.SetAutoShapeDefaultsAction;
import com.tf.cvcalc.view.ui.ActionToolBar;

/** The Picture toolbar: Insert Picture and Set AutoShape Defaults. */
public class PictureToolbar extends ActionToolBar {
    public PictureToolbar() {
        super("Picture");
        addAction(InsertImageAction.INSTANCE, false);
        // The object that addAction returns gets this toolbar's own label from the resources.
        addAction(SetAutoShapeDefaultsAction.INSTANCE, false)
                .setText(CalcResources.getString("ID_TOOLBAR_SET_AUTOSHAPE_DEFAULTS"));
    }
}
