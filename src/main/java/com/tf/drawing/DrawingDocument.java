package com.tf.drawing;

import com.tf.calc.doc.CalcBook;

/** The drawing side of a book: the selected shapes of its active sheet and the shape defaults. */
public class DrawingDocument {
    private final CalcBook book;
    private final ShapeDefaults defaults = new ShapeDefaults();

    public DrawingDocument(CalcBook book) {
        this.book = book;
    }

    /** @return this document, the model of the shape selection */
    public DrawingDocument getSelectionModel() {
        return this;
    }

    public ShapeList getSelectedShapes() {
        return book.getActiveSheet().getSelectedShapes();
    }

    public ShapeDefaults getShapeDefaults() {
        return defaults;
    }
}
