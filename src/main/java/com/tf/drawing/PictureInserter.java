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
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.undo.AbstractUndoableEdit;

import com.tf.calc.doc.CalcSheet;
import com.tf.calc.view.CalcBookView;
import com.tf.calc.view.CalcMainPanel;
import com.tf.cvcalc.view.ViewUtils;

/**
 * Inserts a picture from a file at the active cell.
 */
public class PictureInserter {
    /** Asks for the picture file: (parent, start folder) to the file, or null when cancelled. */
    private static BiFunction<Component, String, File> chooser = PictureInserter::choose;

    /** Replaces the file dialog, so tests can answer it. */
    public static void setChooser(BiFunction<Component, String, File> c) {
        chooser = c;
    }

    private static File choose(Component parent, String dir) {
        JFileChooser fc = new JFileChooser(dir);
        fc.setFileFilter(new FileNameExtensionFilter("Pictures", ImageIO.getReaderFileSuffixes()));
        return fc.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION ? fc.getSelectedFile() : null;
    }

    /**
     * Asks for a picture file starting in dir and places the picture, at its own size, with its
     * top left corner at the active cell.
     *
     * @param select true to select the new picture
     * @param undoable true to post an edit whose undo removes it
     * @return the folder of the chosen file, or null when cancelled
     */
    public static String insertPicture(CalcMainPanel panel, String dir, boolean select, boolean undoable) {
        File f = chooser.apply(panel, dir);
        if (f == null) {
            return null;
        }
        String folder = f.getAbsoluteFile().getParent();
        BufferedImage image;
        byte[] data;
        try {
            data = Files.readAllBytes(f.toPath());
            image = ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            image = null;
            data = null;
        }
        if (image == null) {
            ViewUtils.showMessage("ID_MSG_CANNOT_READ_PICTURE", 0);
            return folder;
        }
        CalcBookView view = panel.getBookView();
        CalcSheet sheet = view.getActiveSheet();
        ShapeList shapes = sheet.getShapeList();
        int row = sheet.getSelection().getActiveRow();
        int col = sheet.getSelection().getActiveColumn();
        DrawingShape shape = new DrawingShape(DrawingShape.PICTURE, sheet.getColumnX(col), sheet.getRowY(row),
                image.getWidth(), image.getHeight());
        shape.setImage(image, data);
        sheet.getBook().getDrawingDocument().getShapeDefaults().apply(shape);
        shapes.add(shape);
        if (select) {
            shapes.clearSelection();
            shapes.setSelected(shape, true);
        }
        if (undoable) {
            view.getUndoSupport().postEdit(new AbstractUndoableEdit() {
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

                public String getPresentationName() {
                    return "Insert Picture";
                }
            });
        }
        sheet.getBook().fireChanged(sheet);
        return folder;
    }
}
