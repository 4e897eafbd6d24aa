package com.tf.common.manager;

import java.awt.Component;
import java.io.IOException;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.doc.SettingsStore;
import com.tf.cvcalc.view.ViewUtils;

/** Opens help pages BASE/help/TOPIC.html (setting "help.baseUrl") in the browser ("browser.command"). */
public class HelpManager {
    private static final HelpManager INSTANCE = new HelpManager();

    public static HelpManager getInstance() {
        return INSTANCE;
    }

    public void showHelp(Component parent, int topic) {
        openPage("help/" + topic + ".html");
    }

    /** Opens the page at the path under the base URL; a browser that cannot run is reported. */
    static void openPage(String path) {
        SettingsStore s = SettingsStore.getInstance();
        String url = s.get("help.baseUrl", "http://localhost:8080/calc") + "/" + path;
        try {
            new ProcessBuilder((s.get("browser.command", "stubs/browser.sh") + " " + url).trim().split("\\s+"))
                    .inheritIO().start();
        } catch (IOException e) {
            ViewUtils.showMessage(CalcResources.getString("ID_MSG_CANNOT_OPEN_BROWSER") + "\n" + e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }
}
