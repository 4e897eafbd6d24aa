package com.tf.cvcalc.base;

/**
 * A change the actions announce to a window or view.
 */
public class CalcPropertyEvent extends CalcPropertyChangeEvent {
    public CalcPropertyEvent(Object source, String name, Object oldValue, Object newValue) {
        super(source, name, oldValue, newValue);
    }
}
