package com.tf.cvcalc.doc;

import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;

/**
 * The comment of a cell, shown by a note box shape when visible.
 */
public class CellComment implements Comment {
    private final int row;
    private final int col;
    private final String text;
    private final DrawingShape shape;
    private boolean visible;

    public CellComment(int row, int col, String text, DrawingShape shape) {
        this.row = row;
        this.col = col;
        this.text = text;
        this.shape = shape;
    }

    public int getRow() {
        return row;
    }

    public int getCol() {
        return col;
    }

    public String getText() {
        return text;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** @return the note box of this comment */
    public DrawingShape getShape() {
        return shape;
    }

    /** @return the note box of this comment, as found in the list */
    public DrawingShape getShape(IShapeList list) {
        return list.indexOf(shape) >= 0 ? shape : null;
    }
}
