package com.tf.cvcalc.view;

/**
 * Tells a listener, when one is set, that a save was cancelled in its file dialog.
 */
public class SaveNotifier {
    /** The listener of cancelled saves, or null. */
    public static Listener listener;

    /** Hears of cancelled saves. */
    public interface Listener {
        void cancelled();
    }
}
