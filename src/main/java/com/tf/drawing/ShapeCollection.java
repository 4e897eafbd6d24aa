package com.tf.drawing;

/**
 * Shapes by position.
 */
public interface ShapeCollection {
    DrawingShape get(int i);

    int size();
}
