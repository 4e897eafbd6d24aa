package com.tf.calc.view.action;

import java.awt.event.WindowListener;

import com.tf.drawing.PrintPreviewPanel;

/**
 * Gives the print preview window, built outside this package, its close listener.
 */
public class PreviewWindows {
    /** @return the listener that unchecks File &gt; Print Preview when the window has closed */
    public static WindowListener closeListener(PrintPreviewPanel panel) {
        return new PrintPreviewCloseListener(panel);
    }
}
