/*
 * Holds a shape's text and its character format as plain mutable fields with defaults: empty text,
 * Calibri at 11, black, no bold, italic or underline, and alignment 0. ShapePainter reads these
 * fields to build its font, colour and line positions. clone copies the fields one by one through
 * Object.clone, so the copy shares the same String and Color objects, both immutable types.
 */
package com.tf.drawing;

/**
 * The text of a shape with its font and alignment.
 */
public class TextBody implements Cloneable {
    protected String text = "";
    protected String fontName = "Calibri";
    /**
     * ShapePainter scales this size by 4/3 when it builds the AWT font, so 11 is drawn at 15.
     */
    protected int fontSize = 11;
    protected boolean bold;
    protected boolean italic;
    protected boolean underline;
    protected java.awt.Color color = java.awt.Color.BLACK;
    /**
     * ShapePainter compares this with CellFormat.ALIGN_RIGHT and ALIGN_CENTER; every other value,
     * including the default 0, is drawn left-aligned.
     */
    protected int alignment;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public java.awt.Color getColor() {
        return color;
    }

    public void setColor(java.awt.Color color) {
        this.color = color;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public TextBody clone() {
        try {
            // The covariant return type lets callers get a TextBody without a cast.
            return (TextBody) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch is not reached; wrapping the checked
            // exception keeps clone free of a throws clause.
            throw new IllegalStateException(e);
        }
    }
}
