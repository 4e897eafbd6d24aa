package com.tf.cvcalc.view;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import com.tf.calc.doc.CalcResources;

/**
 * The file formats a file dialog offers. Each option is a file filter with its file type:
 * 0 xls, 1 xlsx, 2 csv, 3 xltx, 4 xml, 5 svg, 6 pdf, 7 web page.
 */
public class SaveOptions {
    public static final Option XLS = new Option(0, "ID_FILTER_XLS", "xls");
    public static final Option XLSX = new Option(1, "ID_FILTER_XLSX", "xlsx");
    public static final Option CSV = new Option(2, "ID_FILTER_CSV", "csv");
    public static final Option XLTX = new Option(3, "ID_FILTER_XLTX", "xltx");
    public static final Option XML = new Option(4, "ID_FILTER_XML", "xml");
    public static final Option SVG = new Option(5, "ID_FILTER_SVG", "svg");
    public static final Option PDF = new Option(6, "ID_FILTER_PDF", "pdf");
    public static final Option WEB_PAGE = new Option(7, "ID_FILTER_WEB_PAGE", "htm", "html");
    /** The files a book can be read from. */
    public static final Option READABLE = new Option(-1, "ID_FILTER_ALL_BOOKS", "xlsx", "xls", "csv");

    /** The filter ids of the file types, by file type. */
    private static final int[] FILTER_IDS = { 0, 9, 5, 10, 11, 6, 12, 4 };

    private final List<Option> options = new ArrayList<Option>();

    public void add(Option option) {
        options.add(option);
    }

    public Option[] getOptions() {
        return options.toArray(new Option[0]);
    }

    /** @return the option of the file type, or the first option when none has it */
    public Option getOption(int fileType) {
        for (Option o : options) {
            if (o.fileType == fileType) {
                return o;
            }
        }
        return findOption(null);
    }

    /** @return the option that is the dialog's selected filter, or the first option */
    public Option findOption(Object selectedFilter) {
        return options.contains(selectedFilter) ? (Option) selectedFilter : options.isEmpty() ? null : options.get(0);
    }

    /** @return the file type of the option; xlsx for none */
    public static int getFileType(Option option) {
        return (option == null ? XLSX : option).fileType;
    }

    /** @return the file type of a filter id (0 xls, 9 xlsx, 4 web page, ...); xlsx for an unknown id */
    public static int toFileType(int filterId) {
        int type = -1;
        for (int i = 0; i < FILTER_IDS.length && type < 0; i++) {
            if (FILTER_IDS[i] == filterId) {
                type = i;
            }
        }
        return type < 0 ? XLSX.fileType : type;
    }

    public static int toFilterId(int fileType) {
        return FILTER_IDS[fileType];
    }

    /** A file format: its file type, description and extensions (the first one is added to bare names). */
    public static class Option extends FileFilter {
        private final int fileType;
        private final String descriptionKey;
        private final String[] extensions;

        Option(int fileType, String descriptionKey, String... extensions) {
            this.fileType = fileType;
            this.descriptionKey = descriptionKey;
            this.extensions = extensions;
        }

        public int getFileType() {
            return fileType;
        }

        public String getExtension() {
            return extensions[0];
        }

        public boolean accept(File f) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                return true;
            }
            for (String e : extensions) {
                if (name.endsWith("." + e)) {
                    return true;
                }
            }
            return false;
        }

        public String getDescription() {
            return CalcResources.getString(descriptionKey);
        }
    }
}
