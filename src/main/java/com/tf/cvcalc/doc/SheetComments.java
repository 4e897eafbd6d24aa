package com.tf.cvcalc.doc;

import java.awt.Color;
import java.util.Map;
import java.util.TreeMap;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.undo.CommentChangeUndoableEdit;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.TextBody;

/**
 * The comments of a sheet, by cell. Each comment's note box is a shape of the sheet.
 */
public class SheetComments {
    private final CalcSheet sheet;
    private TreeMap<Long, CellComment> comments = new TreeMap<Long, CellComment>();

    public SheetComments(CalcSheet sheet) {
        this.sheet = sheet;
    }

    private static long key(int row, int col) {
        return ((long) row << 16) | col;
    }

    /** @return the comment of the cell, or null */
    public CellComment getComment(int row, int col) {
        return comments.get(key(row, col));
    }

    /** @return the comment shown by the shape, or null */
    public CellComment getComment(DrawingShape shape) {
        for (CellComment c : comments.values()) {
            if (c.getShape() == shape) {
                return c;
            }
        }
        return null;
    }

    public Map<Long, CellComment> getAll() {
        return comments;
    }

    /** Adds a comment to the cell, with a note box beside it, hidden until shown. */
    public CellComment addComment(int row, int col, String text) {
        removeAt(row, col, sheet.getShapeList());
        DrawingShape box = new DrawingShape(DrawingShape.COMMENT, sheet.getColumnX(col + 1) + 10,
                sheet.getRowY(row), 140, 60);
        TextBody body = new TextBody();
        body.setText(text);
        box.setTextBody(body);
        box.setFillColor(new Color(255, 255, 225));
        box.setHidden(true);
        sheet.getBook().getDrawingDocument().getShapeDefaults().apply(box);
        sheet.getShapeList().add(box);
        CellComment c = new CellComment(row, col, text, box);
        comments.put(key(row, col), c);
        return c;
    }

    /** Removes the comment and its note box. */
    public void removeComment(Comment comment, DrawingShape shape) {
        comments.values().remove(comment);
        sheet.getShapeList().remove(shape);
    }

    /** Sets the comment of every cell of the place; a null comment removes the comments there. */
    public void setComment(Location place, Comment comment, IShapeList shapes) {
        CellRange r = (CellRange) place;
        for (CellComment c : comments.values().toArray(new CellComment[0])) {
            if (r.contains(c.getRow(), c.getCol())) {
                removeAt(c.getRow(), c.getCol(), shapes);
            }
        }
        for (int row = r.getFirstRow(); comment != null && row <= r.getLastRow(); row++) {
            for (int col = r.getFirstColumn(); col <= r.getLastColumn(); col++) {
                addComment(row, col, comment.getText());
            }
        }
    }

    private void removeAt(int row, int col, IShapeList shapes) {
        CellComment c = comments.remove(key(row, col));
        if (c != null) {
            shapes.remove(c.getShape());
        }
    }

    public boolean hasCommentIn(CellRangeList ranges) {
        for (CellComment c : comments.values()) {
            if (ranges.contains(c.getRow(), c.getCol())) {
                return true;
            }
        }
        return false;
    }

    /** Moves the comments at the given row (or column) and after it by count; deleted ones go. */
    public void shift(boolean rows, int at, int count) {
        TreeMap<Long, CellComment> n = new TreeMap<Long, CellComment>();
        for (CellComment c : comments.values()) {
            int i = rows ? c.getRow() : c.getCol();
            if (i >= at && i < at - count) {
                sheet.getShapeList().remove(c.getShape());
                continue;
            }
            int d = i >= at ? count : 0;
            int row = c.getRow() + (rows ? d : 0);
            int col = c.getCol() + (rows ? 0 : d);
            CellComment m = new CellComment(row, col, c.getText(), c.getShape());
            m.setVisible(c.isVisible());
            n.put(key(row, col), m);
        }
        comments = n;
    }

    /** @return a copy of the comments and their shapes' hidden flags, for undo */
    public Object snapshot() {
        TreeMap<Long, Object[]> s = new TreeMap<Long, Object[]>();
        for (Map.Entry<Long, CellComment> e : comments.entrySet()) {
            CellComment c = e.getValue();
            s.put(e.getKey(), new Object[] { c, c.isVisible(), c.getShape().isHidden() });
        }
        return s;
    }

    /** Puts back the comments of a snapshot, with their note boxes. */
    @SuppressWarnings("unchecked")
    public void restore(Object snapshot) {
        for (CellComment c : comments.values()) {
            sheet.getShapeList().remove(c.getShape());
        }
        comments = new TreeMap<Long, CellComment>();
        for (Map.Entry<Long, Object[]> e : ((TreeMap<Long, Object[]>) snapshot).entrySet()) {
            CellComment c = (CellComment) e.getValue()[0];
            c.setVisible((Boolean) e.getValue()[1]);
            c.getShape().setHidden((Boolean) e.getValue()[2]);
            comments.put(e.getKey(), c);
            sheet.getShapeList().add(c.getShape());
        }
        sheet.getBook().fireChanged(sheet);
    }

    public void beginChange(CommentChangeUndoableEdit edit) {
        edit.recordBefore();
    }

    /** Ends a change: the edit records the new comments and is posted. */
    public void endChange(CommentChangeUndoableEdit edit) {
        edit.recordAfter();
    }
}
