/*
 * The constructor keeps only the shapes that already have a text body, and the getters read the
 * first of them. Each setter passes a small consumer to change, which runs it on every kept body.
 * change clones all bodies before and after the consumer runs and posts an edit whose undo and
 * redo put those clones back. It then tells the book the sheet changed and repaints the view.
 */
package com.tf.cvcalc.view.ui.text;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.view.CalcSheetView;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.TextBody;

/**
 * Formats the text of one or more shapes. The first shape with text tells the current state;
 * each change goes to every shape with text and is posted as one undoable edit.
 */
public class TextEditor implements ShapeTextEditor, ShapeTextStyle {
    /**
     * Order matters: the snapshot lists from bodies follow this order, and set restores them by
     * index.
     */
    private final List<DrawingShape> shapes = new ArrayList<DrawingShape>();
    private final CalcSheetView view;

    public TextEditor(Iterator<DrawingShape> shapes, CalcSheetView view) {
        while (shapes.hasNext()) {
            DrawingShape s = shapes.next();
            if (s != null && s.getTextBody() != null) {
                this.shapes.add(s);
            }
        }
        this.view = view;
    }

    private TextBody first() {
        // With no shapes, a fresh default TextBody answers the getters, so they never meet a null
        // body.
        return shapes.isEmpty() ? new TextBody() : shapes.get(0).getTextBody();
    }

    public boolean isBold() {
        return first().isBold();
    }

    public void setBold(boolean bold) {
        change(new Consumer<TextBody>() {
            public void accept(TextBody t) {
                t.setBold(bold);
            }
        });
    }

    public boolean isTextItalic() {
        return first().isItalic();
    }

    public void setTextItalic(boolean italic) {
        change(new Consumer<TextBody>() {
            public void accept(TextBody t) {
                t.setItalic(italic);
            }
        });
    }

    public boolean isUnderline() {
        return first().isUnderline();
    }

    public void setUnderline(boolean underline) {
        change(new Consumer<TextBody>() {
            public void accept(TextBody t) {
                t.setUnderline(underline);
            }
        });
    }

    public void setTextColor(Color color) {
        change(new Consumer<TextBody>() {
            public void accept(TextBody t) {
                t.setColor(color);
            }
        });
    }

    /** Sets the font size in points. */
    public void setFontSize(int size) {
        change(new Consumer<TextBody>() {
            public void accept(TextBody t) {
                t.setFontSize(size);
            }
        });
    }

    public void setFontName(String name) {
        change(new Consumer<TextBody>() {
            public void accept(TextBody t) {
                t.setFontName(name);
            }
        });
    }

    private void change(Consumer<TextBody> c) {
        // With no shapes, nothing changes, no edit is posted and no change is fired.
        if (shapes.isEmpty()) {
            return;
        }
        // These clones are the states that undo and redo put back, so later changes to the live
        // bodies do not reach them.
        List<TextBody> before = bodies();
        for (DrawingShape s : shapes) {
            c.accept(s.getTextBody());
        }
        List<TextBody> after = bodies();
        view.getBookView().getUndoSupport().postEdit(new AbstractUndoableEdit() {
            public void undo() {
                // super.undo() throws CannotUndoException when the edit cannot be undone, so set
                // runs only after a valid undo; redo does the same through super.redo().
                super.undo();
                set(before);
            }

            public void redo() {
                super.redo();
                set(after);
            }
        });
        changed();
    }

    private List<TextBody> bodies() {
        List<TextBody> l = new ArrayList<TextBody>();
        for (DrawingShape s : shapes) {
            l.add(s.getTextBody().clone());
        }
        return l;
    }

    private void set(List<TextBody> bodies) {
        for (int i = 0; i < shapes.size(); i++) {
            // Restored by index: both snapshot lists were built from this same list, so
            // bodies.get(1) belongs to shapes.get(1). Each restore installs a new clone, so the
            // shape and the snapshot never hold the same object.
            shapes.get(i).setTextBody(bodies.get(i).clone());
        }
        changed();
    }

    private void changed() {
        // Notifies the book that the view's sheet changed, then repaints the view so the new text
        // format shows.
        view.getSheet().getBook().fireChanged(view.getSheet());
        view.repaint();
    }
}
