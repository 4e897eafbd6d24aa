/*
 * Wraps a ClipboardCells object as clipboard content; getData returns the same object the
 * constructor received.
 */
package com.tf.cvcalc.view.edit;

import com.tf.calc.view.edit.ClipboardCells;

/**
 * Cut (or copied) cells as clipboard content.
 */
public class CellClipboardContent implements ClipboardContent {
    private final ClipboardCells cells;

    public CellClipboardContent(ClipboardCells cells) {
        this.cells = cells;
    }

    public ClipboardCells getData() {
        return cells;
    }
}
