package com.tf.calc.doc;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.tf.cvcalc.doc.BookProperties;
import com.tf.cvcalc.doc.Palette;
import com.tf.cvcalc.doc.RangeList;
import com.tf.drawing.DrawingDocument;

/**
 * A book: its sheets, the active and the selected (grouped) ones, its defined names, palette,
 * file path and format. Listeners hear "cells" when a sheet changes and "selection" when a
 * selection does.
 */
public class CalcBook implements Book {
    /** The base name of new books. */
    public static final String BOOK_NAME = "Book";
    /** The base name of new books in a localized program. */
    public static final String LOCALIZED_BOOK_NAME = CalcResources.getString("ID_BOOK_NAME");

    private final List<CalcSheet> sheets = new ArrayList<CalcSheet>();
    private final Map<String, RangeList> names = new TreeMap<String, RangeList>(String.CASE_INSENSITIVE_ORDER);
    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
    private final Palette palette = new Palette();
    private final BookProperties properties = new BookProperties(this);
    private final Calculator calculator = new Calculator(this);
    private final DrawingDocument drawing = new DrawingDocument(this);
    private String name;
    private int activeSheet;
    private boolean groupEditing;
    private boolean readOnly;
    private boolean modified;

    public CalcBook(String name) {
        this.name = name;
    }

    /** @return a new book with the given number of empty sheets, Sheet1 active */
    public static CalcBook create(String name, int sheetCount) {
        CalcBook b = new CalcBook(name);
        for (int i = 0; i < sheetCount; i++) {
            b.addSheet(b.getSheetCount(), b.nextSheetName());
        }
        b.setActiveSheetIndex(0);
        b.modified = false;
        return b;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BookProperties getProperties() {
        return properties;
    }

    /** @return the path of the book's file, or null for a new book */
    public String getPath() {
        return properties.getString("String Path", null);
    }

    public void setPath(String path) {
        properties.put("String Path", path);
    }

    /** @return the file type of the book's file (see SaveOptions), 0 for a new book */
    public int getFormat() {
        return properties.getInt("int FileFormat", 0);
    }

    public void setFormat(int format) {
        properties.put("int FileFormat", Integer.valueOf(format));
    }

    /** @return true when the book's file is an Office Open XML file */
    public boolean isOoxml() {
        String p = getPath();
        return p != null && (p.toLowerCase().endsWith(".xlsx") || p.toLowerCase().endsWith(".xltx"));
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public Palette getPalette() {
        return palette;
    }

    public Calculator getCalculator() {
        return calculator;
    }

    /** @return the shapes' selection and the defaults new shapes take */
    public DrawingDocument getDrawingDocument() {
        return drawing;
    }

    /** @return the defined names and the ranges they stand for */
    public Map<String, RangeList> getNames() {
        return names;
    }

    // ---- sheets

    public int getSheetCount() {
        return sheets.size();
    }

    public CalcSheet getSheet(int index) {
        return sheets.get(index);
    }

    /** @return the sheet of that name, or null */
    public CalcSheet getSheet(String sheetName) {
        for (CalcSheet s : sheets) {
            if (s.getName().equalsIgnoreCase(sheetName)) {
                return s;
            }
        }
        return null;
    }

    public int indexOf(CalcSheet sheet) {
        return sheets.indexOf(sheet);
    }

    /** @return the first name "SheetN" no sheet has */
    public String nextSheetName() {
        int n = sheets.size() + 1;
        while (getSheet("Sheet" + n) != null) {
            n++;
        }
        return "Sheet" + n;
    }

    public CalcSheet addSheet(int index, String sheetName) {
        CalcSheet s = new CalcSheet(this, sheetName);
        insertSheet(index, s);
        return s;
    }

    /** Puts a sheet of this book (one removed before) back at the index. */
    public void insertSheet(int index, CalcSheet sheet) {
        sheets.add(index, sheet);
        fireChanged(sheet);
    }

    public void removeSheet(CalcSheet sheet) {
        sheets.remove(sheet);
        activeSheet = Math.min(activeSheet, sheets.size() - 1);
        fireChanged(null);
    }

    public CalcSheet getActiveSheet() {
        return sheets.get(activeSheet);
    }

    public CalcSheet getCurrentSheet() {
        return getActiveSheet();
    }

    public int getActiveSheetIndex() {
        return activeSheet;
    }

    /** Makes the sheet active; when it is not among the selected sheets, it alone is selected. */
    public void setActiveSheetIndex(int index) {
        activeSheet = index;
        if (!sheets.get(index).isSelected()) {
            for (CalcSheet s : sheets) {
                s.setSelected(s == sheets.get(index));
            }
        }
        fireSelectionChanged(sheets.get(index));
    }

    /** Adds the sheet to the selected sheets, or takes it out, and makes it active when added. */
    public void toggleSheetSelection(int index) {
        CalcSheet s = sheets.get(index);
        if (s.isSelected() && index != activeSheet) {
            s.setSelected(false);
            fireSelectionChanged(getActiveSheet());
        } else {
            s.setSelected(true);
            activeSheet = index;
            fireSelectionChanged(s);
        }
    }

    public int getSelectedSheetCount() {
        return getSelectedSheets().length;
    }

    /** @return the indexes of the selected sheets */
    public int[] getSelectedSheets() {
        List<Integer> l = new ArrayList<Integer>();
        for (int i = 0; i < sheets.size(); i++) {
            if (sheets.get(i).isSelected()) {
                l.add(i);
            }
        }
        int[] a = new int[l.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = l.get(i);
        }
        return a;
    }

    public int[] getSheetSelection() {
        return getSelectedSheets();
    }

    public int[] getSelection() {
        return getSelectedSheets();
    }

    public int getVisibleSheetCount() {
        int n = 0;
        for (CalcSheet s : sheets) {
            if (s.isVisible()) {
                n++;
            }
        }
        return n;
    }

    /** @return true when several sheets are selected (grouped) */
    public boolean isGrouped() {
        return getSelectedSheetCount() > 1;
    }

    public boolean hasGroupedSheets() {
        return isGrouped();
    }

    public boolean isGroupMode() {
        return isGrouped();
    }

    public boolean isGroupEditMode() {
        return isGrouped();
    }

    public boolean isGroupSelected() {
        return isGrouped();
    }

    public boolean isSheetGroupSelected() {
        return isGrouped();
    }

    public boolean isMultiSelection() {
        return isGrouped();
    }

    // ---- the flag an action sets while it changes every selected sheet

    public boolean isGroupEditing() {
        return groupEditing;
    }

    public void setGroupEditing(boolean b) {
        groupEditing = b;
    }

    public boolean isBatchMode() {
        return groupEditing;
    }

    public void setBatchMode(boolean b) {
        groupEditing = b;
    }

    public boolean isBatchUpdate() {
        return groupEditing;
    }

    public void setBatchUpdate(boolean b) {
        groupEditing = b;
    }

    public boolean isExpColGroupMode() {
        return groupEditing;
    }

    public void setExpColGroupMode(boolean b) {
        groupEditing = b;
    }

    public boolean isUpdating() {
        return groupEditing;
    }

    public void setUpdating(boolean b) {
        groupEditing = b;
    }

    public boolean isSelected() {
        return groupEditing;
    }

    public void setSelected(boolean b) {
        groupEditing = b;
    }

    // ---- listeners

    public void addPropertyChangeListener(PropertyChangeListener l) {
        listeners.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        listeners.removePropertyChangeListener(l);
    }

    /** Tells the listeners that the sheet's contents changed. */
    public void fireChanged(CalcSheet sheet) {
        modified = true;
        listeners.firePropertyChange("cells", null, sheet);
    }

    /** Tells the listeners that the sheet's selection, or the active sheet, changed. */
    public void fireSelectionChanged(CalcSheet sheet) {
        listeners.firePropertyChange("selection", null, sheet);
    }
}
