/*
 * Makes the first selected drawing shape the source of the drawing document's shape defaults,
 * using ShapeDefaultsUtil. It is enabled only with an editable document and an open window. It
 * supplies no icon, description or popup text.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionCondition;
import com.tf.cvcalc.ctrl.DocumentEditableCondition;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.WindowOpenCondition;
import com.tf.drawing.DrawingDocument;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeDefaultsUtil;
import com.tf.drawing.ShapeList;

/**
 * Set AutoShape Defaults
 * 
 */
public class SetAutoShapeDefaultsAction extends CalcAction {
    public static final String ID = "SetAutoShapeDefaultsAction";
    /**
     * Shared instance gated only by an editable document and an open window.
     */
    public static final SetAutoShapeDefaultsAction INSTANCE = new SetAutoShapeDefaultsAction(new ActionCondition[] {
            DocumentEditableCondition.INSTANCE,
            WindowOpenCondition.INSTANCE,
           });

    public SetAutoShapeDefaultsAction(ActionCondition[] vals) {
        super(ID, vals);
    }

    public void actionPerformed(ActionEvent e) {
    	CalcWindow cw = ActiveWindowHolder.getActiveWindow();
        if (cw != null) {
            // The window's drawing document holds both the shape selection that is read and the
            // defaults that are set.
            DrawingDocument drawingDocument = cw.getDrawingDocument();
            ShapeList sources = drawingDocument.getSelectionModel().getSelectedShapes();

            // With no shape selected, nothing changes.
            if(sources.size() == 0) return;

            // When several shapes are selected, only the first one in the selection list is used.
            DrawingShape source = sources.get(0);
            ShapeDefaultsUtil.setDefaults(drawingDocument.getShapeDefaults(), source);
        }
    }

    /**
     * @see CalcAction#getIconPath()
     */
    protected String getIconPath() {
        return null;
    }

    /**
     * @see CalcAction#getDescription()
     */
    protected String getDescription() {
        return null;
    }

    /**
     * @see CalcAction#getPopupText()
     */
    protected String getPopupText() {
        return null;
    }
}
