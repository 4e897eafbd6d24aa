package com.tf.calc.doc.exception;

/**
 * A failure of an operation on a sheet, such as deleting columns.
 */
public class CalcOperationException extends CalcException {
    public CalcOperationException(String message) {
        super(message);
    }
}
