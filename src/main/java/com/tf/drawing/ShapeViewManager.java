package com.tf.drawing;

/**
 * Gives the views of the shapes it shows.
 */
public interface ShapeViewManager {
    ShapeView getView(DrawingShape shape);
}
