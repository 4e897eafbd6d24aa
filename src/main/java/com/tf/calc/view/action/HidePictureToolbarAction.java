/*
 * Hides the picture toolbar, but only when the action is fired from a ToggleMenuItem. It clears
 * the shared controller's visibility flag and stores the hidden state in ViewSettings, per
 * document or globally depending on the settings mode. It then hides the active main panel's
 * picture toolbar, creating that toolbar first if the panel has none. Any other event source, or
 * the absence of an active window, leaves everything unchanged.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.ViewSettings;
import com.tf.calc.view.CalcMainPanel;
import com.tf.calc.view.CalcWindow;
import com.tf.cvcalc.ctrl.StateManager;
import com.tf.cvcalc.ctrl.ViewModeStateManager;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.ActiveWindowStateManager;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.CellEditingStateManager;
import com.tf.cvcalc.view.ui.ToggleMenuItem;
import com.tf.drawing.PictureToolbar;

import java.awt.event.ActionEvent;

/**
 * Follows the same steps as ShowPictureToolbarAction, with false where that class uses true.
 */
public class HidePictureToolbarAction extends CalcAction
{
    public static final String ID = "view/picture toolbar hide";

    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final HidePictureToolbarAction INSTANCE = new HidePictureToolbarAction(new StateManager[]{ActiveWindowStateManager.INSTANCE,
            CellEditingStateManager.INSTANCE, ViewModeStateManager.INSTANCE});

    private HidePictureToolbarAction(StateManager[] managers)
    {
        super("view/picture toolbar hide", managers);
    }

    public void actionPerformed(ActionEvent e)
    {
        CalcWindow activeWindow = ActiveWindowHolder.get();
        if (activeWindow == null)
        {
            return;
        }

        // Events from any other kind of source are ignored.
        if (e.getSource() instanceof ToggleMenuItem)
        {
            PictureToolbarController.instance.setVisible(false);
            
            // In per-document mode the hidden state is stored with the document; otherwise it is
            // stored in the global setting.
            if (ViewSettings.isPerDocumentMode()) {
                ViewSettings.setPictureToolbarVisibleInDocument(false);
            } else {
                ViewSettings.setPictureToolbarVisibleGlobal(false);
            }
            CalcMainPanel calcMainPanel = activeWindow.getMainBean();
            PictureToolbar pictureToolbar = calcMainPanel.getPictureToolbar();
            // When the panel has no picture toolbar yet, one is created through the controller, so
            // the hide below always has a toolbar to act on.
            if (pictureToolbar == null)
            {
                pictureToolbar = PictureToolbarController.createPictureToolbar(calcMainPanel);
            }
            pictureToolbar.setVisible(false);
        }
    }

    /** 
     * {@inheritDoc}
     */
    protected String getIconPath()
    {
        return null;
    }

    /** 
     * {@inheritDoc}
     */
    protected String getDescription()
    {
        return null;
    }

    /** 
     * {@inheritDoc}
     */
    protected String getTooltip()
    {
        // The tooltip reuses the popup-menu item text for hiding the toolbar.
        return CalcResources.getString("ID_POPUP_ITEM_HIDE_PICTURE_TOOLBAR");
    }

    /**
     * {@inheritDoc}
     */
    protected String getMenuText()
    {
        // The menu text and the mnemonic below use the same keys as ShowPictureToolbarAction.
        return CalcResources.getString("ID_MENU_ITEM_PICTURE_TOOLBAR");
    }

    /**
     * {@inheritDoc}
     */
    protected int getMnemonic()
    {
        return CalcResources.getString("ID_MNEMONIC_MENU_VIEW_PICTURETOOLBAR").charAt(0);
    }
}
