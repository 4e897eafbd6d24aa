package com.tf.cvcalc.base;

import java.beans.PropertyChangeEvent;

/**
 * A change the actions announce to a window or view ("cellData", "insertDelete", ...).
 */
public class CalcPropertyChangeEvent extends PropertyChangeEvent {
    public CalcPropertyChangeEvent(Object source, String name, Object oldValue, Object newValue) {
        super(source, name, oldValue, newValue);
    }
}
