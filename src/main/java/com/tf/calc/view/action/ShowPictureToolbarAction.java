/*
 * Shows the picture toolbar, but only when the action is fired from a ToggleMenuItem. It sets the
 * shared controller's visibility flag and stores the visible state in ViewSettings, per document
 * or globally depending on the settings mode. It then shows the active main panel's picture
 * toolbar, creating that toolbar first if the panel has none. Any other event source, or the
 * absence of an active window, leaves everything unchanged.
 */
package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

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

/**
 * Follows the same steps as HidePictureToolbarAction, with true where that class uses false.
 */
public class ShowPictureToolbarAction extends CalcAction
{
    public static final String ID = "view/picture toolbar show";

    /**
     * The constructor is private, so this shared instance is the only one.
     */
    public static final ShowPictureToolbarAction INSTANCE = new ShowPictureToolbarAction(new StateManager[]{ActiveWindowStateManager.INSTANCE,
            CellEditingStateManager.INSTANCE, ViewModeStateManager.INSTANCE});

    private ShowPictureToolbarAction(StateManager[] managers)
    {
        super("view/picture toolbar show", managers);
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
            // One local flag feeds the controller, the stored setting and the toolbar itself, so
            // all three agree.
            boolean visible = true;
            PictureToolbarController.instance.setVisible(visible);
            
            // In per-document mode the visible state is stored with the document; otherwise it is
            // stored in the global setting.
            if (ViewSettings.isPerDocumentMode()) {
                ViewSettings.setPictureToolbarVisibleInDocument(visible);
            } else {
                ViewSettings.setPictureToolbarVisibleGlobal(visible);
            }
            
            CalcMainPanel calcMainPanel = activeWindow.getMainBean();
            PictureToolbar pictureToolbar = calcMainPanel.getPictureToolbar();
            // When the panel has no picture toolbar yet, one is created through the controller, so
            // the first show works even before a toolbar exists.
            if (pictureToolbar == null)
            {
                pictureToolbar = PictureToolbarController.createPictureToolbar(calcMainPanel);
            }
            pictureToolbar.setVisible(visible);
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
        return CalcResources.getString("ID_DESC_SHOW_PICTURE_TOOLBAR");
    }

    /** 
     * {@inheritDoc}
     */
    protected String getTooltip()
    {
        // The tooltip reuses the popup-menu item text for showing the toolbar.
        return CalcResources.getString("ID_POPUP_ITEM_SHOW_PICTURE_TOOLBAR");
    }

    /**
     * {@inheritDoc}
     */
    protected String getMenuText()
    {
        return CalcResources.getString("ID_MENU_ITEM_PICTURE_TOOLBAR");
    }

    /**
     * {@inheritDoc}
     */
    protected int getMnemonic()
    {
        // The mnemonic is the first character of the resource string, which therefore must not be
        // empty.
        return CalcResources.getString("ID_MNEMONIC_MENU_VIEW_PICTURETOOLBAR").charAt(0);
    }
}
