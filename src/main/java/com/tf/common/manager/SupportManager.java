package com.tf.common.manager;

import java.awt.Component;

/** Opens support pages in the browser: BASE/support/CODE.html (see HelpManager). */
public class SupportManager {
    private static final SupportManager INSTANCE = new SupportManager();

    public static SupportManager getInstance() {
        return INSTANCE;
    }

    public void open(Component parent, int code) {
        HelpManager.openPage("support/" + code + ".html");
    }
}
