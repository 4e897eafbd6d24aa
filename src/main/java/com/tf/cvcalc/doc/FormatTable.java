package com.tf.cvcalc.doc;

import java.util.ArrayList;

import com.tf.cvcalc.base.format.CellFormat;

/**
 * The formats of a sheet. Cells, rows and columns hold indexes into it; index 0 is the default.
 */
public class FormatTable implements Cloneable {
    private ArrayList<CellFormat> formats = new ArrayList<CellFormat>();

    public FormatTable() {
        formats.add(new CellFormat());
    }

    public CellFormat get(int index) {
        return formats.get(index < formats.size() ? index : 0);
    }

    /** @return the index of an equal format, added when the table has none */
    public int intern(CellFormat f) {
        int i = formats.indexOf(f);
        if (i < 0) {
            formats.add(f.clone());
            i = formats.size() - 1;
        }
        return i;
    }

    /** @return the number of formats in the table */
    public int getActiveRow() {
        return formats.size();
    }

    /** Makes every format of the table the default one; cells keep their indexes. */
    public void reset() {
        for (int i = 0; i < formats.size(); i++) {
            formats.set(i, new CellFormat());
        }
    }

    public FormatTable clone() {
        try {
            FormatTable c = (FormatTable) super.clone();
            c.formats = new ArrayList<CellFormat>();
            for (CellFormat f : formats) {
                c.formats.add(f.clone());
            }
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
