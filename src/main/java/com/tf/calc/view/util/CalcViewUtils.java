package com.tf.calc.view.util;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcSheetView;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.text.ShapeTextEditor;
import com.tf.cvcalc.view.ui.text.ShapeTextStyle;
import com.tf.cvcalc.view.ui.text.TextEditor;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeList;

/**
 * Helpers of the calc views.
 */
public class CalcViewUtils {
    /** @return the menu item (at any depth) whose name is the id, or null */
    public static JMenuItem findMenuItem(JMenuBar bar, String id) {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenuItem found = find(bar.getMenu(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JMenuItem find(JMenuItem item, String id) {
        if (item == null || id.equals(item.getName())) {
            return item;
        }
        if (item instanceof JMenu) {
            for (Component c : ((JMenu) item).getMenuComponents()) {
                JMenuItem found = c instanceof JMenuItem ? find((JMenuItem) c, id) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** @return the whole rows of the sheet's selected ranges */
    public static CellSelection getRowSelection(CalcSheet sheet) {
        CellSelection sel = sheet.getSelection();
        CellSelection rows = new CellSelection();
        rows.clear();
        for (CellRange r : sel.getRanges()) {
            rows.add(new CellRange(r.getFirstRow(), 0, r.getLastRow(), sheet.getMaxColumn()));
        }
        rows.setActiveCell(sel.getActiveRow(), 0);
        return rows;
    }

    /** @return the editor of the shape's text */
    public static ShapeTextEditor getShapeTextEditor(DrawingShape shape, CalcSheetView view) {
        return ShapeTextUtils.getTextEditor(shape, view);
    }

    /** @return the style of the shapes' text */
    public static ShapeTextStyle getShapeTextStyle(ShapeList shapes, CalcSheetView view) {
        return new TextEditor(shapes.iterator(), view);
    }

    /** @return the editor of the shapes' text */
    public static TextEditor getTextEditor(ShapeList shapes, CalcSheetView view) {
        return new TextEditor(shapes.iterator(), view);
    }

    /** Tells that the active cell is locked on a protected sheet. */
    public static void showLockedCellMessage(CalcBook book) {
        MessageUtil.showProtectedCellMessage(book);
    }

    public static void showResourceMessage(String key, int type) {
        ViewUtils.showMessage(key, type);
    }

    /** Switches the cell editor between inserting and overwriting typed characters. */
    public static void toggleInsertMode(ActionEvent e, CalcBookView view, CalcSheetView sheetView) {
        sheetView.getInlineEditor().toggleInsertMode();
    }
}
