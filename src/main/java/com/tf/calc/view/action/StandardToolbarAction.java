/*
 * Shows or hides the "Standard" toolbar of the active window's frame to match the checked state of
 * the JCheckBoxMenuItem that fired the action. The state is first saved in ViewSettings, either
 * for the document or globally depending on the settings mode. The toolbar's visibility is then
 * read back from that same setting. Events from other sources, or the absence of an active window,
 * change nothing.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBoxMenuItem;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.ViewSettings;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateManager;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.ActiveWindowStateManager;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.CellEditingStateManager;

/**
 * Shows or hides the standard toolbar.
 *
 */
public class StandardToolbarAction extends CalcAction {

    public static final String ID = "view/standard toolbar";

    /**
     * Shared instance using two state managers; the constructor is public, so other instances can
     * also be made.
     */
    public static final StandardToolbarAction INSTANCE = new StandardToolbarAction(new StateManager[]{ActiveWindowStateManager.INSTANCE,
            CellEditingStateManager.INSTANCE});

    public StandardToolbarAction(StateManager[] managers) {
        super("view/standard toolbar", managers);
    }

    /** {@inheritDoc} */
    public void actionPerformed(ActionEvent e) {
        CalcWindow activeWindow = ActiveWindowHolder.get();

        if (activeWindow != null) {
            Object src = e.getSource();

            // Only a check-box menu item carries the checked state this action relies on.
            if (src != null && src instanceof JCheckBoxMenuItem) {
                JCheckBoxMenuItem item = (JCheckBoxMenuItem) src;
                // The item's checked state becomes the stored visibility setting.
                boolean val = item.getState();
                if (ViewSettings.isPerDocumentMode()) {
                    ViewSettings.setStandardToolbarVisibleInDocument(val);
                    // Visibility is read back from the per-document setting rather than taken from
                    // the local flag. The toolbar lookup result is used without a null test.
                    ViewUtils.findToolBar(activeWindow.getFrame(), "Standard")
                        .setVisible(ViewSettings.isStandardToolbarVisibleInDocument());
                } else {
                    ViewSettings.setStandardToolbarVisibleGlobal(val);
                    // In global mode the same steps run against the global setting.
                    ViewUtils.findToolBar(activeWindow.getFrame(), "Standard")
                        .setVisible(ViewSettings.isStandardToolbarVisibleGlobal());
                }
            }
        }
    }

    /** {@inheritDoc} */
    protected String getIconPath() {
        return null;
    }

    /** {@inheritDoc} */
    protected String getDescription() {
        return CalcResources.getString("ID_DESC_VIEW_STANDARD_TOOLBAR");
    }

    /** {@inheritDoc} */
    protected String getTooltip() {
        return null;
    }

    /** {@inheritDoc} */
    protected String getMenuText() {
        return CalcResources.getString("ID_MENU_ITEM_STANDARD_TOOLBAR");
    }

    /** {@inheritDoc} */
    protected int getMnemonic() {
        // The mnemonic is the first character of the resource string, which therefore must not be
        // empty.
        return CalcResources.getString("ID_MNEMONIC_MENU_VIEW_STANDARDTOOLBAR").charAt(0);
    }
}
