/*
 * Stores named values for one book in a map. Each typed getter returns the stored value only when
 * it has the requested type, and otherwise returns the caller's default.
 */
package com.tf.cvcalc.doc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tf.calc.doc.CalcBook;

/**
 * Named settings kept with a book, such as "String Path" (its file) and "int FilterID" (the
 * format it was read with).
 */
public class BookProperties {
    private final CalcBook document;
    private final Map<String, Object> values = new HashMap<String, Object>();

    public BookProperties(CalcBook document) {
        this.document = document;
    }

    public CalcBook getDocument() {
        return document;
    }

    public void put(String key, Object value) {
        // A null value removes the key, so later getters return their defaults instead of a stored
        // null.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public String getString(String key, String dflt) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : dflt;
    }

    public String getProperty(String key, String dflt) {
        return getString(key, dflt);
    }

    public int getInt(String key, int dflt) {
        Object v = values.get(key);
        // A value stored as another type also gives the default: if a key holds the String "3",
        // getInt returns dflt, not 3.
        return v instanceof Integer ? ((Integer) v).intValue() : dflt;
    }

    public boolean getBoolean(String key, boolean dflt) {
        Object v = values.get(key);
        return v instanceof Boolean ? ((Boolean) v).booleanValue() : dflt;
    }

    @SuppressWarnings("rawtypes")
    public List getList(String key) {
        Object v = values.get(key);
        return v instanceof List ? (List) v : null;
    }
}
