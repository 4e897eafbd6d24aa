package com.tf.calc.view;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.undo.FormatEdit;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.DocumentWindow;
import com.tf.cvcalc.view.SpreadsheetWindow;
import com.tf.drawing.DrawingDocument;

/**
 * The window of one calc book.
 */
public interface CalcWindow extends BookWindow, DocumentWindow, SpreadsheetWindow {
    CalcSheet getActiveSheet();

    CalcSheet getCurrentSheet();

    /** @return a format edit over the active sheet's selection */
    FormatEdit createFormatEdit(String name);

    DrawingDocument getDrawingDocument();

    /** @return the book, whose getFormat() is the file type it was read from */
    CalcBook getFileInfo();

    /** @return true while the print preview is shown */
    boolean isPreviewMode();
}
