package com.tf.cvcalc.doc.filter;

import com.tf.calc.doc.CalcBook;
import com.tf.io.XFile;

/**
 * What a save writes: the book, the file, its file type and whether it is a Save As.
 */
public class SaveConfig {
    private final CalcBook book;
    private final XFile file;
    private boolean saveAs;
    private int fileType;

    public SaveConfig(CalcBook book, XFile file) {
        this.book = book;
        this.file = file;
        this.fileType = book.getFormat();
    }

    public CalcBook getBook() {
        return book;
    }

    public XFile getFile() {
        return file;
    }

    public void setSaveAs(boolean saveAs) {
        this.saveAs = saveAs;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
