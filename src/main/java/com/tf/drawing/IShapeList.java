/*
 * Lets callers read shapes by index or in drawing order, add and remove them, and mark shapes as
 * selected; ShapeList implements it.
 */
package com.tf.drawing;

import java.util.Iterator;

/**
 * The shapes of a sheet, in drawing order, with the ones selected.
 */
public interface IShapeList extends ShapeCollection, Iterable<DrawingShape> {
    int getShapeCount();

    ShapeCollection getShapes();

    DrawingShape first();

    int indexOf(DrawingShape s);

    void add(DrawingShape s);

    void remove(DrawingShape s);

    Iterator<DrawingShape> iterator();

    void setSelected(DrawingShape s, boolean selected);

    boolean isSelected(DrawingShape s);

    void clearSelection();

    /**
     * In ShapeList, this and getSelectedCount both return the number of selected shapes.
     */
    int getSelectionCount();

    int getSelectedCount();

    DrawingShape getSelectedShape();

    ShapeList getSelectedShapes();

    ShapeList getSelection();
}
