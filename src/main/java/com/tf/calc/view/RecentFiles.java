package com.tf.calc.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import com.tf.calc.view.action.RecentFileOpenAction;
import com.tf.cvcalc.doc.SettingsStore;

/**
 * The files opened and saved last, newest first, kept in the settings.
 */
public class RecentFiles {
    private static final String KEY = "RecentFiles";
    private static final int MAX = 8;

    /** @return the recent paths, newest first */
    public static List<String> getPaths() {
        List<String> paths = new ArrayList<String>(Arrays.asList(SettingsStore.getInstance().get(KEY, "").split("\n")));
        paths.removeIf(String::isEmpty);
        return paths;
    }

    /** Puts the path first among the recent files. */
    public static void add(String path) {
        List<String> paths = getPaths();
        paths.remove(path);
        paths.add(0, path);
        SettingsStore.getInstance().put(KEY, String.join("\n", paths.subList(0, Math.min(MAX, paths.size()))));
    }

    /**
     * Fills the frame's Recent Files menu with an item per recent path, each firing
     * RecentFileOpenAction with the path as its command; the menu fills itself again when selected.
     */
    public static void fill(JMenu menu, CalcFrame frame) {
        menu.removeAll();
        List<String> paths = getPaths();
        for (int i = 0; i < paths.size(); i++) {
            JMenuItem item = new JMenuItem((i + 1) + " " + paths.get(i));
            item.setMnemonic('1' + i);
            item.setActionCommand(paths.get(i));
            item.addActionListener(RecentFileOpenAction.INSTANCE);
            menu.add(item);
        }
        if (menu.getClientProperty(KEY) == null) {
            menu.putClientProperty(KEY, frame);
            menu.addMenuListener(new MenuListener() {
                public void menuSelected(MenuEvent e) {
                    fill(menu, frame);
                }

                public void menuDeselected(MenuEvent e) {
                }

                public void menuCanceled(MenuEvent e) {
                }
            });
        }
    }
}
