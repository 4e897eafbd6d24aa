package com.tf.cvcalc.view.edit;

/**
 * What the user is editing in the active window.
 */
public interface EditState {
}
