package com.tf.drawing;

import java.awt.Component;

/**
 * The view of one shape on a sheet view: it repaints the shape's place when the shape or its
 * text changed.
 */
public class ShapeView {
    private final Component owner;
    private final DrawingShape shape;

    public ShapeView(Component owner, DrawingShape shape) {
        this.owner = owner;
        this.shape = shape;
    }

    public DrawingShape getShape() {
        return shape;
    }

    /** @return the view of the shape's text */
    public ShapeView getTextView() {
        return this;
    }

    /** @return the renderer of the shape */
    public ShapeView getRenderer() {
        return this;
    }

    /** Repaints the shape's text. */
    public void refresh() {
        owner.repaint();
    }

    /** Repaints the shape. */
    public void invalidate() {
        owner.repaint();
    }
}
