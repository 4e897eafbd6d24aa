package com.tf.drawing;

import com.tf.calc.doc.CalcBook;

/**
 * The drawing side of a book: the selected shapes of its active sheet and the defaults new shapes
 * take.
 */
public class DrawingDocument {
    private final CalcBook book;
    private final ShapeDefaults defaults = new ShapeDefaults();

    public DrawingDocument(CalcBook book) {
        this.book = book;
    }

    /** @return the model of the shape selection: this document */
    public DrawingDocument getSelectionModel() {
        return this;
    }

    /** @return the selected shapes of the active sheet */
    public ShapeList getSelectedShapes() {
        return book.getActiveSheet().getSelectedShapes();
    }

    public ShapeDefaults getShapeDefaults() {
        return defaults;
    }
}
