/*
 * Writes the context's book to a file as a web page, with the wait cursor over the parent while it
 * runs. Any failure comes back as a CustomIOException that names the path and keeps the cause.
 */
package com.tf.common.filter;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.base.util.StringUtils;
import com.tf.cvcalc.doc.filter.BookWriter;
import com.tf.cvcalc.view.ExportContext;
import com.tf.cvcalc.view.SaveOptions;
import com.tf.io.custom.CustomIOException;

/**
 * Exports the book of a window as a web page.
 */
public class FilterRunner {
    private final String path;
    private final ExportContext context;

    public FilterRunner(String path, ExportContext context) {
        this.path = path;
        this.context = context;
    }

    /** Writes the page, with the wait cursor over the parent. */
    public void run(Component parent) throws CustomIOException {
        parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            BookWriter.write(context.getBook(), new File(path), SaveOptions.WEB_PAGE.getFileType());
        } catch (Exception e) {
            // Every Exception, runtime ones included, is wrapped with the cannot-save message
            // formatted with the path.
            throw new CustomIOException(StringUtils.format(CalcResources.getString("ID_MSG_CANNOT_SAVE_FILE"), path),
                    e);
        } finally {
            // Runs on success and failure alike, so the cursor never stays on wait.
            parent.setCursor(null);
        }
    }
}
