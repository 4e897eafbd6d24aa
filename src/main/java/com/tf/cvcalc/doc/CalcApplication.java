package com.tf.cvcalc.doc;

import com.tf.calc.doc.CalcBook;

/**
 * The application: its open books, settings and global values.
 */
public interface CalcApplication {
    static com.tf.calc.ctrl.CalcApplication getInstance() {
        return com.tf.calc.ctrl.CalcApplication.getInstance();
    }

    /** @return the open book whose file has the name, or null */
    CalcBook findBook(String fileName);

    /** @return true when a book whose file has the name is open */
    boolean isOpen(String fileName);

    GlobalBean getGlobalBean();

    void setProperty(String key, String value);
}
