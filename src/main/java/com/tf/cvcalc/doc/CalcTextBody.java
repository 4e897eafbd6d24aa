package com.tf.cvcalc.doc;

import com.tf.drawing.TextBody;

/**
 * The text body of a shape on a sheet.
 */
public class CalcTextBody extends TextBody {
    public CalcTextBody() {
    }

    /** A copy of the body's text, font and alignment. */
    public CalcTextBody(TextBody src) {
        text = src.getText();
        fontName = src.getFontName();
        fontSize = src.getFontSize();
        bold = src.isBold();
        italic = src.isItalic();
        underline = src.isUnderline();
        color = src.getColor();
        alignment = src.getAlignment();
    }
}
