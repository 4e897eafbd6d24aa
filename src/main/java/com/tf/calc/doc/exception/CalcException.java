package com.tf.calc.doc.exception;

/**
 * A failure of a calculation or of an operation on cells.
 */
public class CalcException extends RuntimeException {
    public CalcException(String message) {
        super(message);
    }
}
