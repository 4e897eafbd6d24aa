package com.tf.cvcalc.doc;

import com.tf.drawing.ClientData;
import com.tf.drawing.DrawingShape;

/**
 * What a sheet keeps with one of its shapes.
 */
public class SheetShapeData implements ClientData {
    private final DrawingShape shape;

    public SheetShapeData(DrawingShape shape) {
        this.shape = shape;
    }

    public DrawingShape getShape() {
        return shape;
    }

    /** Aligns the shape's text (8388608 left, 33554432 right, 0 general); no text, no change. */
    public void setTextAlignment(int alignment) {
        if (shape.getTextBody() != null) {
            shape.getTextBody().setAlignment(alignment);
        }
    }
}
