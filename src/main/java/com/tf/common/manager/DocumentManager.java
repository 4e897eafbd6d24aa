package com.tf.common.manager;

import com.tf.calc.ctrl.CalcApplication;
import com.tf.calc.view.action.FileOpenAction;

/**
 * Opens documents of the applications by their ids.
 */
public class DocumentManager {
    private static final DocumentManager INSTANCE = new DocumentManager();

    public static DocumentManager getInstance() {
        return INSTANCE;
    }

    /** Opens the file in a new window of the application. */
    public void openDocument(String applicationID, String path) {
        if (CalcApplication.APPLICATION_ID.equals(applicationID)) {
            FileOpenAction.openInNewWindow(path);
        }
    }
}
