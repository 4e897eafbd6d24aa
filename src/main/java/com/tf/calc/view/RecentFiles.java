package com.tf.calc.view;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import com.tf.calc.view.action.RecentFileOpenAction;
import com.tf.cvcalc.doc.SettingsStore;

/**
 * The files opened and saved last, newest first, kept in the settings.
 */
public class RecentFiles {
    private static final String KEY = "RecentFiles";

    private static List<String> getPaths() {
        List<String> paths = new ArrayList<String>(Arrays.asList(SettingsStore.getInstance().get(KEY, "").split("\n")));
        paths.removeAll(Collections.singleton(""));
        return paths;
    }

    /** Puts the path first among the eight recent files. */
    public static void add(String path) {
        List<String> paths = getPaths();
        paths.remove(path);
        paths.add(0, path);
        SettingsStore.getInstance().put(KEY, String.join("\n", paths.subList(0, Math.min(8, paths.size()))));
    }

    /** Fills the menu with an item per recent path firing RecentFileOpenAction, and again whenever it is selected. */
    public static void fill(JMenu menu, CalcFrame frame) {
        items(menu);
        menu.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    items(menu);
                }
            }
        });
    }

    private static void items(JMenu menu) {
        menu.removeAll();
        List<String> paths = getPaths();
        for (int i = 0; i < paths.size(); i++) {
            JMenuItem item = menu.add((i + 1) + " " + paths.get(i));
            item.setMnemonic('1' + i);
            item.setActionCommand(paths.get(i));
            item.addActionListener(RecentFileOpenAction.INSTANCE);
        }
    }
}
