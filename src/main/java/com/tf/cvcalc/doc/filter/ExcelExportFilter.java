package com.tf.cvcalc.doc.filter;

import com.tf.calc.doc.CalcBook;
import com.tf.cvcalc.view.SaveOptions;
import com.tf.io.XFile;

/**
 * The xls export of a book, as written for a mail attachment.
 */
public class ExcelExportFilter extends SaveConfig {
    public ExcelExportFilter(CalcBook book, XFile file) {
        super(book, file);
        setFileType(SaveOptions.XLS.getFileType());
    }
}
