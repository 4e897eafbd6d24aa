package com.tf.calc.view.action;

import com.tf.calc.view.CalcMainPanel;
import com.tf.drawing.PictureToolbar;

/** Remembers whether the Picture toolbar is shown and creates it for a window. */
public class PictureToolbarController {
    public static final PictureToolbarController instance = new PictureToolbarController();

    private boolean visible;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** @return a new Picture toolbar, shown per the choice, added to the panel */
    public static PictureToolbar createPictureToolbar(CalcMainPanel panel) {
        PictureToolbar toolbar = new PictureToolbar();
        toolbar.setVisible(instance.visible);
        panel.setPictureToolbar(toolbar);
        return toolbar;
    }
}
