package com.tf.cvcalc.view.edit;

/**
 * The state while a cell entry is typed in the active window.
 */
public final class EditingState implements EditState {
    public static final EditingState INSTANCE = new EditingState();

    private EditingState() {
    }
}
