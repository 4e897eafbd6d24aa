/*
 * Holds mutable cell-format properties with defaults. clone gives an independent copy, because
 * every field is a primitive or an immutable String. equals and hashCode cover the same twelve
 * fields, so equal formats hash alike and work as hash keys.
 */
package com.tf.cvcalc.base.format;

import java.util.Objects;

/**
 * The format of a cell: its font, alignment, indent, number format and protection. A format in a
 * sheet's format table is never changed in place; a changed copy is added to the table instead.
 */
public class CellFormat implements Cloneable {
    /** Alignment values, as the actions use them. */
    public static final int ALIGN_GENERAL = 0;
    /**
     * Each non-general alignment is a single bit (2^23, 2^24, 2^25).
     */
    public static final int ALIGN_LEFT = 8388608;
    public static final int ALIGN_CENTER = 16777216;
    public static final int ALIGN_RIGHT = 33554432;

    /** Palette index of the default (black) font colour. */
    public static final byte DEFAULT_COLOR = 8;

    /**
     * A new format starts as Calibri 11, plain, default colour, general alignment, no indent,
     * "General" number format and locked.
     */
    private String fontName = "Calibri";
    private short fontSize = 11;
    private boolean bold;
    private boolean italic;
    private byte underline;
    private boolean strikethrough;
    private byte colorIndex = DEFAULT_COLOR;
    private int alignment = ALIGN_GENERAL;
    private int indent;
    private String numberFormat = "General";
    /**
     * Cells are locked unless a format clears this.
     */
    private boolean locked = true;
    /**
     * Stays 0 until applyStyle sets it.
     */
    private short styleIndex;

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public short getFontSize() {
        return fontSize;
    }

    public void setFontSize(short fontSize) {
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

    /** @return 0 for none, 1 for a single underline */
    public byte getUnderlineType() {
        return underline;
    }

    public void setUnderlineType(byte underline) {
        this.underline = underline;
    }

    public boolean isStrikethrough() {
        return strikethrough;
    }

    public void setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
    }

    public byte getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(byte colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getIndent() {
        return indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Applies the named cell style of the given index to this format. */
    public void applyStyle(short index) {
        // Only the index is stored, and no other field changes. It still counts in equals and
        // hashCode, so formats that differ only in style index are unequal.
        this.styleIndex = index;
    }

    public CellFormat clone() {
        try {
            // Object.clone copies each field, and all are primitives or Strings, so changing the
            // copy leaves the original, for example a table entry, untouched.
            return (CellFormat) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }

    public boolean equals(Object o) {
        if (!(o instanceof CellFormat)) {
            return false;
        }
        CellFormat f = (CellFormat) o;
        // Primitives are compared directly and the two names with Objects.equals, so null names
        // equal only null.
        return fontSize == f.fontSize && bold == f.bold && italic == f.italic && underline == f.underline
                && strikethrough == f.strikethrough && colorIndex == f.colorIndex && alignment == f.alignment
                && indent == f.indent && locked == f.locked && styleIndex == f.styleIndex
                && Objects.equals(fontName, f.fontName) && Objects.equals(numberFormat, f.numberFormat);
    }

    public int hashCode() {
        // Hashes exactly the fields equals compares, which keeps the equals and hashCode contract.
        return Objects.hash(fontName, fontSize, bold, italic, underline, strikethrough, colorIndex, alignment,
                indent, numberFormat, locked, styleIndex);
    }
}
