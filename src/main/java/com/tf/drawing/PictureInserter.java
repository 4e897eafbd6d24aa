package com.tf.drawing;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcMainPanel;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.view.ViewUtils;

/** Inserts a picture from a file at the active cell. */
public class PictureInserter {
    /** The file dialog: (parent, start folder) to the chosen file, or null. */
    private static BiFunction<Component, String, File> chooser = new BiFunction<Component, String, File>() {
        public File apply(Component parent, String dir) {
            JFileChooser fc = new JFileChooser(dir);
            fc.setFileFilter(new FileNameExtensionFilter("Pictures", ImageIO.getReaderFileSuffixes()));
            return fc.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
        }
    };

    /** Replaces the file dialog, so tests can answer it. */
    public static void setChooser(BiFunction<Component, String, File> c) {
        chooser = c;
    }

    /**
     * Asks for a picture file starting in dir and places the picture at the active cell; select
     * selects it, undoable posts an edit removing it. Returns the file's folder, null if cancelled.
     */
    public static String insertPicture(CalcMainPanel panel, String dir, boolean select, boolean undoable) {
        File f = chooser.apply(panel, dir);
        if (f == null) {
            return null;
        }
        BufferedImage image;
        byte[] data = null;
        try {
            data = Files.readAllBytes(f.toPath());
            image = ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            image = null;
        }
        if (image == null) {
            ViewUtils.showMessage("ID_MSG_CANNOT_READ_PICTURE", JOptionPane.ERROR_MESSAGE);
            return f.getAbsoluteFile().getParent();
        }
        CalcSheet sheet = panel.getBookView().getActiveSheet();
        CellSelection sel = sheet.getSelection();
        ShapeList shapes = sheet.getShapeList();
        DrawingShape shape = new DrawingShape(DrawingShape.PICTURE, sheet.getColumnX(sel.getActiveColumn()),
                sheet.getRowY(sel.getActiveRow()), image.getWidth(), image.getHeight());
        shape.setImage(image, data);
        shapes.add(sheet.getBook().getDrawingDocument().getShapeDefaults().apply(shape));
        if (select) {
            shapes.clearSelection();
            shapes.setSelected(shape, true);
        }
        if (undoable) {
            panel.getBookView().getUndoSupport().postEdit(new AbstractUndoableEdit() {
                public void undo() {
                    super.undo();
                    shapes.remove(shape);
                    sheet.getBook().fireChanged(sheet);
                }

                public void redo() {
                    super.redo();
                    shapes.add(shape);
                    sheet.getBook().fireChanged(sheet);
                }
            });
        }
        sheet.getBook().fireChanged(sheet);
        return f.getAbsoluteFile().getParent();
    }
}
