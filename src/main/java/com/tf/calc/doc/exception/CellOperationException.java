package com.tf.calc.doc.exception;

/**
 * A failure of an operation on cells, such as inserting rows.
 */
public class CellOperationException extends CalcException {
    public CellOperationException(String message) {
        super(message);
    }
}
