package com.tf.cvcalc.doc;

import java.awt.Color;

/**
 * The colour palette of a book: indexes 8 to 63 hold the 56 standard colours, indexes 0 to 7 the
 * first eight of them again.
 */
public class Palette {
    private static final int[] RGB = { 0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF,
            0x00FFFF, 0x800000, 0x008000, 0x000080, 0x808000, 0x800080, 0x008080, 0xC0C0C0, 0x808080, 0x9999FF,
            0x993366, 0xFFFFCC, 0xCCFFFF, 0x660066, 0xFF8080, 0x0066CC, 0xCCCCFF, 0x000080, 0xFF00FF, 0xFFFF00,
            0x00FFFF, 0x800080, 0x800000, 0x008080, 0x0000FF, 0x00CCFF, 0xCCFFFF, 0xCCFFCC, 0xFFFF99, 0x99CCFF,
            0xFF99CC, 0xCC99FF, 0xFFCC99, 0x3366FF, 0x33CCCC, 0x99CC00, 0xFFCC00, 0xFF9900, 0xFF6600, 0x666699,
            0x969696, 0x003366, 0x339966, 0x003300, 0x333300, 0x993300, 0x993366, 0x333399, 0x333333 };

    private final Color[] colors = new Color[64];

    public Palette() {
        for (int i = 0; i < RGB.length; i++) {
            colors[i + 8] = new Color(RGB[i]);
        }
        System.arraycopy(colors, 8, colors, 0, 8);
    }

    /** @return the colour of the index; an index outside the palette gives black */
    public Color getColor(byte index) {
        return index >= 0 && index < colors.length ? colors[index] : Color.BLACK;
    }

    /** @return the index of the palette colour nearest to the colour */
    public byte getIndex(Color c) {
        int best = 8;
        long bestDist = Long.MAX_VALUE;
        for (int i = 8; i < colors.length; i++) {
            long dr = colors[i].getRed() - c.getRed();
            long dg = colors[i].getGreen() - c.getGreen();
            long db = colors[i].getBlue() - c.getBlue();
            long d = dr * dr + dg * dg + db * db;
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return (byte) best;
    }

    public int size() {
        return colors.length;
    }
}
