package com.tf.drawing;

import java.awt.Color;

import com.tf.cvcalc.doc.CalcTextBody;
import com.tf.cvcalc.doc.SheetShapeData;

/**
 * The fill, line and font new shapes take once a shape was made the model (Set AutoShape Defaults).
 */
public class ShapeDefaults {
    private boolean defined;
    private Color fillColor;
    private Color lineColor;
    private TextBody font;

    /** Takes the shape's fill, line and (when it has text) font as the defaults. */
    public void set(DrawingShape model) {
        defined = true;
        fillColor = model.getFillColor();
        lineColor = model.getLineColor();
        font = model.getTextBody() == null ? null : model.getTextBody().clone();
    }

    /** Gives a new shape the defaults, a CalcTextBody for its text and its SheetShapeData. */
    public DrawingShape apply(DrawingShape s) {
        if (defined) {
            s.setFillColor(fillColor);
            s.setLineColor(lineColor);
        }
        TextBody t = s.getTextBody();
        if (t != null) {
            CalcTextBody b = new CalcTextBody(font != null ? font : t);
            b.setText(t.getText());
            b.setAlignment(t.getAlignment());
            s.setTextBody(b);
        }
        if (s.getClientData() == null) {
            s.setClientData(new SheetShapeData(s));
        }
        return s;
    }
}
