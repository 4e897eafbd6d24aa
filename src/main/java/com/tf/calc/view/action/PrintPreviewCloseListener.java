/*
 * Resets the print preview menu item and preview settings when the preview window closes. It does
 * nothing when the panel's "print preview mode" client property is true or no window is active.
 * Otherwise it unchecks the preview menu item and clears one of two flags: preview-from-print if
 * it was set, else preview-shown.
 */
package com.tf.calc.view.action;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBoxMenuItem;

import com.tf.calc.doc.ViewSettings;
import com.tf.calc.view.util.CalcViewUtils;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookWindow;
import com.tf.drawing.PrintPreviewPanel;

class PrintPreviewCloseListener extends WindowAdapter {
    private final PrintPreviewPanel printPreview;

    PrintPreviewCloseListener(PrintPreviewPanel printPreview) {
        this.printPreview = printPreview;
    }

    @Override
    public void windowClosed(WindowEvent windowevent) {
        // A missing property is treated the same as false.
        Boolean b = (Boolean) printPreview.getClientProperty("print preview mode");
        BookWindow window = ActiveWindowHolder.getActiveWindow();
        if (window != null && (b == null || !b.booleanValue())) {
            // The menu item found for PRINT_PREVIEW is assumed to be a check box item, since it is
            // cast directly.
            JCheckBoxMenuItem previewItem = (JCheckBoxMenuItem) CalcViewUtils.findMenuItem(window.getJMenuBar(), MenuItemIds.PRINT_PREVIEW);
            previewItem.setState(false);

            // Exactly one flag is cleared per close: a preview opened from printing clears only
            // that flag, leaving the preview-shown setting unchanged.
            if (ViewSettings.isPreviewFromPrint()) {
                ViewSettings.setPreviewFromPrint(false);
            } else {
                ViewSettings.setPreviewShown(false);
            }
        }
    }
}
