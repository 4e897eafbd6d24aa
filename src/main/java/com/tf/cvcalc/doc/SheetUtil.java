package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcSheet;

/**
 * Helpers on sheets.
 */
public class SheetUtil {
    /** @return the reference of the sheet in formulas: its name, quoted when it has spaces */
    public static String getReference(CalcSheet sheet) {
        String n = sheet.getName();
        return n.matches("[A-Za-z_][A-Za-z0-9_]*") ? n : "'" + n.replace("'", "''") + "'";
    }
}
