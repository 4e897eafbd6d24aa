package com.tf.drawing;

/**
 * Gives the views of the shapes it shows.
 */
public interface ShapeViewContainer {
    ShapeView getShapeView(DrawingShape shape);
}
