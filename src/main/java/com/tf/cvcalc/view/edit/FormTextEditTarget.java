package com.tf.cvcalc.view.edit;

/**
 * The text of a form control being edited.
 */
public interface FormTextEditTarget extends EditTarget {
}
