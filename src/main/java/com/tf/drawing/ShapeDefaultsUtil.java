package com.tf.drawing;

/** Sets the shape defaults from a shape. */
public class ShapeDefaultsUtil {
    public static void setDefaults(ShapeDefaults defaults, DrawingShape source) {
        defaults.set(source);
    }
}
