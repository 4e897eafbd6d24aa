package com.tf.common.manager;

import com.tf.calc.ctrl.CalcApplication;

/**
 * Opens windows of the applications by their ids.
 */
public class ApplicationManager {
    private static final ApplicationManager INSTANCE = new ApplicationManager();

    public static ApplicationManager getInstance() {
        return INSTANCE;
    }

    /** Opens a window on a new document of the application; args are not used by calc. */
    public void openNew(String applicationID, String[] args) {
        if (CalcApplication.APPLICATION_ID.equals(applicationID)) {
            CalcApplication.getInstance().openNew();
        }
    }
}
