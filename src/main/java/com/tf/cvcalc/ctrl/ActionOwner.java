package com.tf.cvcalc.ctrl;

/**
 * A kind of {@link ActionState} that actions are built with.
 */
public interface ActionOwner extends ActionState {
}
