package com.tf.calc.doc.exception;

/**
 * A failure of an edit of cells, such as inserting cut cells.
 */
public class CalcEditException extends CalcException {
    public CalcEditException(String message) {
        super(message);
    }
}
