package com.tf.cvcalc.view.ui;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.ActionAssociation;
import com.tf.cvcalc.ctrl.ActionState;
import com.tf.cvcalc.view.ActiveWindowHolder;

/**
 * The base of every action. An action is built with an id (a menu path such as
 * "edit/clear/formats", or a plain name) and the states that decide when it is enabled. Its label,
 * mnemonic, tooltip and icon come from the hooks that subclasses override.
 */
public abstract class CalcAction extends AbstractAction {
    private static final List<CalcAction> ACTIONS = new ArrayList<CalcAction>();

    private final String id;
    private final ActionState[] states;

    protected CalcAction(String id, ActionState[] states) {
        this.id = id;
        this.states = states == null ? new ActionState[0] : states;
        synchronized (ACTIONS) {
            ACTIONS.add(this);
        }
    }

    /** The id is then the simple name of the class. */
    protected CalcAction(ActionState[] states) {
        this(null, states);
    }

    /** @return every action built so far */
    public static List<CalcAction> getActions() {
        synchronized (ACTIONS) {
            return new ArrayList<CalcAction>(ACTIONS);
        }
    }

    /** Tells every action that the given state may have changed, so it recomputes. */
    public static void fireControlChanged(ActionState state) {
        for (CalcAction a : getActions()) {
            a.onControlChanged(state);
        }
    }

    public String getId() {
        return id != null ? id : getClass().getSimpleName();
    }

    /**
     * Recomputes the enabled flag. An action built with associations alone (or nothing) keeps the
     * flag it has.
     */
    public void onControlChanged(ActionState state) {
        boolean governed = false;
        boolean allowed = true;
        CalcWindow w = ActiveWindowHolder.getActiveWindow();
        for (ActionState s : states) {
            if (!(s instanceof ActionAssociation)) {
                governed = true;
                allowed = allowed && s.allows(w);
            }
        }
        if (governed) {
            setEnabled(isAlwaysEnabled() || allowed);
        }
    }

    /** Copies the hooks into the action's properties, for the menus, toolbars and popups. */
    public void install() {
        putValue(Action.NAME, getText());
        String tip = first(getTooltip(), getToolTip(), getDescription());
        putValue(Action.SHORT_DESCRIPTION, tip);
        putValue(Action.LONG_DESCRIPTION, getDescription());
        int m = getMnemonicChar();
        if (m > 0 && m < 0x10000 && Character.isLetterOrDigit((char) m)) {
            putValue(Action.MNEMONIC_KEY, Integer.valueOf(Character.toUpperCase((char) m)));
        }
        Icon icon = getIcon();
        if (icon != null) {
            putValue(Action.SMALL_ICON, icon);
        }
    }

    /** @return the first label a hook gives, or the last part of the id */
    public String getText() {
        String t = first(getMenuText(), getMenuTitle(), getMenuItemText(), getPopupText(), getTooltip(),
                getToolTip());
        return t != null ? t : label(getId());
    }

    /** @return the text of a menu path or id: its resource "menu.ID", or its last part capitalized */
    public static String label(String path) {
        String key = "menu." + path.replace(' ', '_');
        String t = CalcResources.getString(key);
        if (!t.equals(key)) {
            return t;
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        return Character.toUpperCase(last.charAt(0)) + last.substring(1);
    }

    /** @return the first mnemonic a hook gives, or -1 */
    public int getMnemonicChar() {
        int[] all = { getMnemonic(), getMnemonicKey(), getPopupMnemonic(), getPopupMnemonicKey() };
        for (int m : all) {
            if (m > 0) {
                return m;
            }
        }
        return -1;
    }

    /** @return the icon at the hook's path, or null */
    public Icon getIcon() {
        String path = getIconPath();
        URL url = path == null ? null : CalcAction.class.getClassLoader().getResource(path);
        return url == null ? null : new ImageIcon(url);
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    protected String getIconPath() {
        return null;
    }

    protected String getDescription() {
        return null;
    }

    protected String getTooltip() {
        return null;
    }

    protected String getToolTip() {
        return null;
    }

    protected String getMenuText() {
        return null;
    }

    protected String getMenuTitle() {
        return null;
    }

    protected String getMenuItemText() {
        return null;
    }

    protected String getPopupText() {
        return null;
    }

    protected int getMnemonic() {
        return -1;
    }

    protected int getMnemonicKey() {
        return -1;
    }

    protected int getPopupMnemonic() {
        return -1;
    }

    protected int getPopupMnemonicKey() {
        return -1;
    }

    /** @return true when the action is enabled whatever its states say */
    public boolean isAlwaysEnabled() {
        return false;
    }

    /** @return true when the action offers a choice (shown with an ellipsis) */
    public boolean isSelectable() {
        return false;
    }

    /** @return true when the action opens a dialog */
    public boolean opensDialog() {
        return false;
    }

    /** @return true when the action opens a dialog */
    public boolean isDialogInvoker() {
        return false;
    }

    /** @return true when the action can send the book as an attachment */
    public boolean isAttachmentSupported() {
        return false;
    }
}
