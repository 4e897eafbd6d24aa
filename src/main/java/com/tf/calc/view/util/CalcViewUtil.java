package com.tf.calc.view.util;

import java.util.Iterator;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcSheetView;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.text.TextEditor;
import com.tf.drawing.DrawingShape;

/**
 * Helpers of the views for shape text and for the layout of rows and columns.
 */
public class CalcViewUtil {
    /** @return an editor of the shapes' text that posts its changes to the view's book view */
    public static TextEditor createShapeTextFormatter(Iterator<DrawingShape> shapes, CalcSheetView view) {
        return new TextEditor(shapes, view);
    }

    /**
     * Revalidates the active view when it shows the sheet's book.
     *
     * @return true when the sheet's row or column sizes depend on more than the deleted ones: it
     *         has hidden columns or an outline
     */
    public static boolean updateViewBounds(CalcSheet sheet, boolean repaint) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w != null && w.getBook() == sheet.getBook()) {
            w.getBookView().revalidate();
            if (repaint) {
                w.getBookView().repaint();
            }
        }
        if (sheet.hasOutline()) {
            return true;
        }
        for (int c = 0; c <= CalcSheet.MAX_COL; c++) {
            if (sheet.isColumnHidden(c)) {
                return true;
            }
        }
        return false;
    }
}
