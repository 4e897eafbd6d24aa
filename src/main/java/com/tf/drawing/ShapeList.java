/*
 * Keeps shapes in the order they were added in one list, and the selected ones, in the order they
 * were selected, in a second. Only shapes already in the first list can be selected, and remove
 * takes a shape out of both lists.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of shapes with its selection.
 */
public class ShapeList implements IShapeList {
    private final List<DrawingShape> shapes = new ArrayList<DrawingShape>();
    private final List<DrawingShape> selected = new ArrayList<DrawingShape>();

    public DrawingShape get(int i) {
        return shapes.get(i);
    }

    public int size() {
        return shapes.size();
    }

    public int getShapeCount() {
        return shapes.size();
    }

    public ShapeCollection getShapes() {
        return this;
    }

    public DrawingShape first() {
        return shapes.isEmpty() ? null : shapes.get(0);
    }

    public int indexOf(DrawingShape s) {
        return shapes.indexOf(s);
    }

    public void add(DrawingShape s) {
        shapes.add(s);
    }

    public void remove(DrawingShape s) {
        shapes.remove(s);
        selected.remove(s);
    }

    public Iterator<DrawingShape> iterator() {
        // Iterates over a copy, so callers may add or remove shapes while looping.
        return new ArrayList<DrawingShape>(shapes).iterator();
    }

    public void setSelected(DrawingShape s, boolean sel) {
        // Removing first keeps a shape from being listed twice when it is selected again;
        // deselecting a shape that is not selected changes nothing.
        selected.remove(s);
        if (sel && shapes.contains(s)) {
            selected.add(s);
        }
    }

    public boolean isSelected(DrawingShape s) {
        return selected.contains(s);
    }

    public void clearSelection() {
        selected.clear();
    }

    public int getSelectionCount() {
        return selected.size();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    public DrawingShape getSelectedShape() {
        // This is the shape selected first, not the first in drawing order.
        return selected.isEmpty() ? null : selected.get(0);
    }

    /** @return a new list holding the selected shapes, all selected */
    public ShapeList getSelectedShapes() {
        // Each shape is added before it is selected, because setSelected ignores shapes the list
        // does not hold.
        ShapeList l = new ShapeList();
        for (DrawingShape s : selected) {
            l.add(s);
            l.setSelected(s, true);
        }
        return l;
    }

    public ShapeList getSelection() {
        return getSelectedShapes();
    }
}
