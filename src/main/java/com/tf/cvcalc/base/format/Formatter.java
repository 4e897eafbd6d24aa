package com.tf.cvcalc.base.format;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.tf.calc.doc.CalcResources;

/**
 * Turns cell values into the text a cell shows, by the cell's number format, and holds the
 * messages of the format checks.
 */
public class Formatter {
    /** The number format the date style applies. */
    public static final String DATE_FORMAT = "yyyy-mm-dd";
    /** The number format the exponent style applies. */
    public static final String EXPONENT_FORMAT = "0.00E+00";

    private static final String[] MESSAGES = { "ID_MSG_INVALID_NUMBER" };

    /** @return the message of the given format check */
    public static String getMessage(int id) {
        return CalcResources.getString(MESSAGES[id]);
    }

    /** @return the text the value shows under the number format */
    public static String format(Object value, String numberFormat) {
        if (value == null) {
            return "";
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "TRUE" : "FALSE";
        }
        if (!(value instanceof Number)) {
            return value.toString();
        }
        double d = ((Number) value).doubleValue();
        String f = numberFormat == null ? "General" : numberFormat;
        if (isDateFormat(f)) {
            SimpleDateFormat sdf = new SimpleDateFormat(f.replace("mm", "MM").replace("m", "M"), Locale.ROOT);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.format(toDate(d));
        }
        if (f.equalsIgnoreCase("General")) {
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return Long.toString((long) d);
            }
            // the decimals that fit in 11 characters; the exponent style when too few digits are left
            int places = 10 - (d < 0 ? 1 : 0) - (int) Math.max(1, Math.floor(Math.log10(Math.abs(d))) + 1);
            BigDecimal b = places < 0 ? null : BigDecimal.valueOf(d).setScale(places, RoundingMode.HALF_UP);
            return b == null || b.precision() < 3 ? format(value, EXPONENT_FORMAT)
                    : b.stripTrailingZeros().toPlainString();
        }
        return new DecimalFormat(f.replace("E+", "E"), DecimalFormatSymbols.getInstance(Locale.ROOT)).format(d)
                .replaceFirst("E(\\d)", "E+$1");
    }

    /** @return true when the number format shows dates */
    public static boolean isDateFormat(String f) {
        return f != null && (f.contains("yy") || f.contains("dd") || f.contains("d-m") || f.contains("m/d"));
    }

    /** @return the date of a serial day number (day 1 is 1900-01-01, counting 1900-02-29) */
    public static Date toDate(double serial) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(1899, Calendar.DECEMBER, 30);
        c.add(Calendar.DAY_OF_MONTH, (int) Math.floor(serial));
        c.add(Calendar.MILLISECOND, (int) Math.round((serial - Math.floor(serial)) * 86400000d));
        return c.getTime();
    }
}
