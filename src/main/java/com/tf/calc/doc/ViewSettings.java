/*
 * Reads and writes view options from two stores: global values are parsed from string entries in
 * the settings store, and per-document values live in the active window's book properties. Each
 * per-document toolbar getter falls back to the matching global getter, so a document without its
 * own entry follows the global choice. The preview flags are plain static fields, shared by every
 * window and never persisted, and changing the shown flag notifies the actions through
 * PreviewState.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.SettingsStore;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.PreviewState;
import com.tf.calc.view.CalcWindow;

/**
 * The view settings: toolbars shown, print preview state and the default directory. Global
 * values live in the settings file; per-document values live with the active book.
 */
public class ViewSettings {
    private static boolean previewShown;
    private static boolean previewFromPrint;

    /**
     * The default is turned into a string and parsed back, and parseBoolean reads anything other
     * than "true" (in any case) as false, so an unreadable stored entry yields false rather than
     * the default.
     */
    private static boolean global(String key, boolean dflt) {
        return Boolean.parseBoolean(SettingsStore.getInstance().get(key, String.valueOf(dflt)));
    }

    /**
     * With no active window there is no book to ask, so the caller's default is returned.
     */
    private static boolean inDocument(String key, boolean dflt) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        return w == null ? dflt : w.getBook().getProperties().getBoolean(key, dflt);
    }

    /**
     * With no active window the value is dropped without notice.
     */
    private static void setInDocument(String key, boolean value) {
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        if (w != null) {
            w.getBook().getProperties().put(key, Boolean.valueOf(value));
        }
    }

    /** @return true when toolbar choices are kept per document rather than for every window */
    public static boolean isPerDocumentMode() {
        return global("view.perDocument", false);
    }

    public static String getDefaultDirectory() {
        // When no directory has been stored, the user's home directory from the system properties
        // is used.
        return SettingsStore.getInstance().get("RecentDirectory", System.getProperty("user.home"));
    }

    public static boolean isStandardToolbarVisibleGlobal() {
        return global("view.standardToolbar", true);
    }

    public static void setStandardToolbarVisibleGlobal(boolean b) {
        SettingsStore.getInstance().put("view.standardToolbar", Boolean.valueOf(b));
    }

    public static boolean isStandardToolbarVisibleInDocument() {
        // The global setting is the default, so a per-document entry only matters once it has been
        // written.
        return inDocument("boolean StandardToolbar", isStandardToolbarVisibleGlobal());
    }

    public static void setStandardToolbarVisibleInDocument(boolean b) {
        setInDocument("boolean StandardToolbar", b);
    }

    public static boolean isPictureToolbarVisibleGlobal() {
        return global("view.pictureToolbar", false);
    }

    public static void setPictureToolbarVisibleGlobal(boolean b) {
        SettingsStore.getInstance().put("view.pictureToolbar", Boolean.valueOf(b));
    }

    public static boolean isPictureToolbarVisibleInDocument() {
        return inDocument("boolean PictureToolbar", isPictureToolbarVisibleGlobal());
    }

    public static void setPictureToolbarVisibleInDocument(boolean b) {
        setInDocument("boolean PictureToolbar", b);
    }

    public static boolean isPreviewShown() {
        return previewShown;
    }

    /** Sets whether the print preview is shown; the actions refused in preview recompute. */
    public static void setPreviewShown(boolean b) {
        // The field is set before the notification so that listeners see the new value when they
        // recompute.
        previewShown = b;
        CalcAction.fireControlChanged(PreviewState.INSTANCE);
    }

    public static boolean isPreviewFromPrint() {
        return previewFromPrint;
    }

    public static void setPreviewFromPrint(boolean b) {
        previewFromPrint = b;
    }
}
