package com.tf.cvcalc.doc;

import java.awt.Color;

/**
 * The settings of a sheet: its name, visibility, tab colour, protection and outline summary
 * placement.
 */
public class SheetProperties implements Cloneable {
    public String name;
    public boolean visible = true;
    public Color tabColor;
    public boolean protectedSheet;
    public boolean summaryRowBelow = true;
    public boolean summaryColumnRight = true;

    public SheetProperties clone() {
        try {
            return (SheetProperties) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
