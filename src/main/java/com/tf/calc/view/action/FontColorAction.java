/*
 * Applies the color picked in a font color chooser to whatever text the user is working on. That
 * can be rich text being edited in place, the text of the first selected shape, another focused
 * text component, or the font of the selected cells. actionPerformed runs applyFontColor on the
 * active sheet, or once per selected sheet when several are grouped, and posts any resulting
 * cell-format edit to the book view's undo support. applyFontColor first mirrors the choice into
 * the matching chooser on the other toolbar, then turns the palette index into a color. Only the
 * cell path yields an undo record; the text and shape paths return null.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.Sheet;
import com.tf.calc.view.BookView;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.SheetView;
import com.tf.calc.view.ui.CalcTextSupport;
import com.tf.calc.view.ui.CalcViewControl;
import com.tf.calc.view.undo.CompoundEdit;
import com.tf.calc.view.undo.FormatEdit;
import com.tf.calc.view.util.ShapeTextUtils;
import com.tf.common.control.TFColorChooser;
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvcalc.base.PropertyChange;
import com.tf.cvcalc.ctrl.Control;
import com.tf.cvcalc.ctrl.SelectionControl;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.ViewActionBase;
import com.tf.cvcalc.view.ui.ViewControl;
import com.tf.cvcalc.view.ui.text.TextAttributes;
import com.tf.cvcalc.view.ui.text.TextComponent;
import com.tf.cvcalc.view.ui.text.TextEditor;
import com.tf.drawing.IShapeList;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.undo.UndoableEdit;

/**
 * Shared through INSTANCE and registered under FONT_COLOR_KEY, with the selection, view and
 * calc-view controls attached.
 */
public class FontColorAction extends ViewActionBase {
    public static final String FONT_COLOR_KEY = "FONTCOLOR";

    public static final FontColorAction INSTANCE = new FontColorAction(new Control[] {
        SelectionControl.INSTANCE, 
        ViewControl.INSTANCE, 
        CalcViewControl.INSTANCE });
    
    public FontColorAction(Control[] ctls){
        super(FONT_COLOR_KEY, ctls);
    }

    /**
     * The event source is expected to be a TFColorChooser, since applyFontColor casts it. With
     * several sheets selected, the book's selected flag is forced true for the loop and restored
     * afterwards. Each sheet's non-null edit goes into one CompoundEdit, so a single undo reverts
     * the color on all of them. The compound edit is posted even when every sheet returned null.
     */
    public void actionPerformed(ActionEvent ae) {
        CalcWindow aw = ActiveWindowHolder.get();
        if(aw == null){
            return;
        }

        BookView bv = aw.getBookView();
        Book book = bv.getBook();
        
        UndoableEdit undoableEdit = null;
        if(book.isMultiSelection()){
            boolean oldSel = book.isSelected();
            book.setSelected(true);
            CompoundEdit ce = new CompoundEdit(bv, book.getSelection());
            for(int i=0; i<book.getSheetCount(); i++){
                if(book.getSheet(i).isSelected()){
                    UndoableEdit edit = applyFontColor(ae, aw, book.getSheet(i));
                    if(edit != null){
                        ce.addEdit(edit);
                    }
                }
            }
            ce.end();
            undoableEdit = ce;

            book.setSelected(oldSel);
        } else {
            undoableEdit = applyFontColor(ae, aw, book.getActiveSheet());
        }

        // In single-sheet mode a null edit, from the text or shape path, is simply not posted; the
        // view is repainted either way.
        if(undoableEdit != null){
            bv.getUndoSupport().postEdit( undoableEdit );
        }
        
        bv.repaint();
    }
    
    /**
     * Returns a FormatEdit only when the color lands on the selected cells of activeSheet.
     * syncColorChoosers and the index read run before the selection-event check, so they happen
     * for every event the chooser fires.
     */
    private UndoableEdit applyFontColor(ActionEvent ae, CalcWindow aw, Sheet activeSheet){
        FormatEdit formatEdit = null;
        BookView bookView = aw.getBookView();
        SheetView sv = aw.getBookView().getSheetView();

        TFColorChooser colorChooser = (TFColorChooser)ae.getSource();
        syncColorChoosers(aw, colorChooser);
        // The chooser reports an index into the workbook palette. Text paths store both the
        // resolved Color and the byte index under "ColorIndex", so the text keeps the palette
        // reference alongside the concrete color.
        byte colorIndex = (byte)colorChooser.getSelectedColorIndex();
        
        if(colorChooser != null 
                && TFColorChooser.isColorSelectionEvent(ae)){

            // Focus is returned to the active text component before any attribute changes.
            TextAttributes.getActiveTextComponent().requestFocus();
            // Text mode: the attribute set goes through CalcTextSupport for the book view rather
            // than straight to a component.
            if(aw.getBookView().isTextMode()){
                MutableAttributeSet attr = new SimpleAttributeSet();
                TextAttributes.setColorAttribute(attr, aw.getBook().getPalette().getColor(colorIndex));
                attr.addAttribute("ColorIndex", new Byte(colorIndex));
                CalcTextSupport.applyAttributes(bookView, attr);
            } else {
                JComponent activeTextComponent = TextAttributes.getActiveTextComponent();
                // When the book view itself is the active text component, the color goes to shape
                // text if shapes are selected, otherwise to the cell selection.
                if(activeTextComponent == aw.getBookView()){
                    IShapeList shapeList = activeSheet.getShapes();
                    if(shapeList.size() > 0){
                        // Only the first selected shape is recolored. The
                        // shapeTextCommitRequest property change then asks the book view's shape
                        // listener to commit that text.
                        TextEditor textEditor = ShapeTextUtils.getTextEditor(shapeList.first(), bookView.getSheetView());
                        textEditor.setTextColor(aw.getBook().getPalette().getColor(colorIndex));
                        
                        PropertyChange pc = new PropertyChange(this, "shapeTextCommitRequest", null, null);
                        bookView.getShapeListener().propertyChange(pc);
                        
                    } else {
                        // The selection range is cloned so the edit keeps the cells it covered
                        // even if the selection later changes. The before snapshot must be taken
                        // prior to setFontColor and the after snapshot following it, so the edit
                        // holds both states.
                        formatEdit = new FormatEdit("Color", sv, activeSheet, activeSheet.getSelectionRange().clone());        
                        formatEdit.storeBefore();
                        formatEdit.end();
                        activeSheet.setFontColor(colorIndex);
                        formatEdit.storeAfter();
                    }
                } else {
                    // Any other focused component is cast to TextComponent and the color is set on
                    // its character attributes, with the replace flag false.
                    TextComponent textComponent = (TextComponent)activeTextComponent;
                    MutableAttributeSet attr = new SimpleAttributeSet();
                    TextAttributes.setColorAttribute(attr, aw.getBook().getPalette().getColor(colorIndex));
                    attr.addAttribute("ColorIndex", new Byte(colorIndex));
                    textComponent.setCharacterAttributes(attr, false);
                }
            }            
        }
        
        return formatEdit;
    }

    /**
     * Copies the selected color to the font color chooser of the other toolbar.
     */
    private void syncColorChoosers(CalcWindow aw, TFColorChooser fontCC) {
        // A chooser named FontColorChooserInFormatting is mirrored to FontColorChooserInDrawing on
        // the Drawing toolbar, and the reverse. After a change in either one, both show the same
        // selected index.
        TFColorChooser fontCC2 = null;
        if(fontCC.getName().equals("FontColorChooserInFormatting")){
            fontCC2 = (TFColorChooser)ViewUtils.getToolBarItem(ViewUtils.getToolBar(aw.getFrame(), "Drawing"), 
            "FontColorChooserInDrawing");
        } else if(fontCC.getName().equals("FontColorChooserInDrawing")){
            fontCC2 = (TFColorChooser)ViewUtils.getToolBarItem(ViewUtils.getToolBar(aw.getFrame(), "Formatting"), 
            "FontColorChooserInFormatting");
        }
       
        fontCC2.setSelectedColorIndex((byte)fontCC.getSelectedColorIndex());
    }

    /**
     * The Korean locale gets its own icon image; every other locale uses the default one.
     */
    protected String getIconPath() {
        Locale locale = LocaleUtil.getLocale();
        if(locale.equals(Locale.KOREA)){
            return "com/tf/common/images/common_CharColor_ko_18.png";
        }
        return "com/tf/common/images/common_CharColor_18.png";
    }

    protected String getDescription() {
        return CalcResources.getString("ID_DESC_SET_FONT_COLOR");
    }

    protected String getTooltip() {
        return CalcResources.getString("ID_TOOLTIPS_FONT_COLOR");
    }

}
