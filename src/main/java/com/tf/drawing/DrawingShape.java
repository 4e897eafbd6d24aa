/*
 * Holds one shape's kind, fixed when it is built, and its bounds, hidden flag, picture, colours,
 * text body and client data as plain fields. The setters store what they are given without
 * checking it and without firing any change; callers such as TextEditor and PictureInserter notify
 * the book themselves.
 */
package com.tf.drawing;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * A shape drawn over a sheet: a picture, a comment's note box or a text box. Its place is in
 * sheet pixels, from the top left corner of cell A1.
 */
public class DrawingShape {
    /**
     * These are the values of kind, which is set in the constructor and cannot change.
     */
    public static final int PICTURE = 0;
    public static final int COMMENT = 1;
    public static final int TEXT_BOX = 2;

    private final int kind;
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean hidden;
    private BufferedImage image;
    private byte[] imageData;
    private Color fillColor;
    /**
     * The line colour starts black, while the fill colour starts null.
     */
    private Color lineColor = Color.BLACK;
    /**
     * This is null for a shape without text; TextEditor and ShapeDefaults.apply test for that
     * before using it.
     */
    private TextBody textBody;
    private ClientData clientData;

    public DrawingShape(int kind, int x, int y, int width, int height) {
        this.kind = kind;
        setBounds(x, y, width, height);
    }

    public int getKind() {
        return kind;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Half-open test: the left and top edges count as inside, the right and bottom edges do not.
     * For example, with x 10 and width 5, px 10 to 14 is inside and 15 is not.
     */
    public boolean contains(int px, int py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public BufferedImage getImage() {
        return image;
    }

    /** @return the bytes of the picture file, as read */
    public byte[] getImageData() {
        return imageData;
    }

    /**
     * The decoded image and the file bytes are stored together as the references given.
     */
    public void setImage(BufferedImage image, byte[] data) {
        this.image = image;
        this.imageData = data;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color lineColor) {
        this.lineColor = lineColor;
    }

    public TextBody getTextBody() {
        return textBody;
    }

    public void setTextBody(TextBody textBody) {
        this.textBody = textBody;
    }

    public ClientData getClientData() {
        return clientData;
    }

    public void setClientData(ClientData clientData) {
        this.clientData = clientData;
    }
}
