package com.tf.calc.doc;

/**
 * The page settings of a sheet, used by preview and print: orientation, scale and margins (in
 * points).
 */
public class PageSetup implements Cloneable {
    private final CalcSheet sheet;
    private boolean landscape;
    private int scale = 100;
    private double left = 54;
    private double right = 54;
    private double top = 72;
    private double bottom = 72;

    public PageSetup(CalcSheet sheet) {
        this.sheet = sheet;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** @return the scale in percent */
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public double getLeftMargin() {
        return left;
    }

    public double getRightMargin() {
        return right;
    }

    public double getTopMargin() {
        return top;
    }

    public double getBottomMargin() {
        return bottom;
    }

    public void setMargins(double left, double right, double top, double bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    /** @return the number of manual page breaks of the sheet */
    public int getBreakIndex() {
        return sheet.getRowPageBreakFlags().size() + sheet.getColumnPageBreakFlags().size();
    }
}
