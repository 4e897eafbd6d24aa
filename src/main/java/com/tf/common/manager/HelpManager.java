package com.tf.common.manager;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

import com.tf.calc.doc.CalcResources;
import com.tf.cvcalc.doc.SettingsStore;

/**
 * Opens the help pages in the browser: BASE/help/TOPIC.html, where BASE is the setting
 * "help.baseUrl" and the browser the command in the setting "browser.command", run with the URL.
 */
public class HelpManager {
    private static final HelpManager INSTANCE = new HelpManager();

    public static HelpManager getInstance() {
        return INSTANCE;
    }

    public void showHelp(Component parent, int topic) {
        openPage(parent, "help/" + topic + ".html");
    }

    /** Opens the page at the path under the base URL; a browser that cannot run is reported. */
    static void openPage(Component parent, String path) {
        SettingsStore s = SettingsStore.getInstance();
        String url = s.get("help.baseUrl", "http://localhost:8080/calc") + "/" + path;
        List<String> cmd = new ArrayList<String>(
                Arrays.asList(s.get("browser.command", "stubs/browser.sh").trim().split("\\s+")));
        cmd.add(url);
        try {
            new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            JOptionPane.showMessageDialog(parent, CalcResources.getString("ID_MSG_CANNOT_OPEN_BROWSER") + "\n"
                    + e.getMessage(), CalcResources.getString("ID_APP_TITLE"), JOptionPane.ERROR_MESSAGE);
        }
    }
}
