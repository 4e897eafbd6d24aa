/*
 * Toggles underline on whatever text the user is working on: in-place rich text, the first selected shape's
 * text, another focused text component, or the selected cells. actionPerformed applies
 * applyUnderline to the active sheet, or to every selected sheet when several are grouped.
 * Cell-format edits are collected into one CompoundEdit posted to the book view's undo support.
 * Each path picks the new state from the current one. Text paths read their own underline
 * attribute; the cell path reads the underline type of the selection's top-left cell. Only the
 * cell path returns a FormatEdit, while the shape path groups its own undo updates.
 */
package com.tf.calc.view.action;

import com.tf.calc.ctrl.FormatCalcControl;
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
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvcalc.base.PropertyChange;
import com.tf.cvcalc.ctrl.Control;
import com.tf.cvcalc.ctrl.CvCalcFontControl;
import com.tf.cvcalc.ctrl.EnabledControl;
import com.tf.cvcalc.ctrl.SelectionControl;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.ViewActionBase;
import com.tf.cvcalc.view.ui.ViewControl;
import com.tf.cvcalc.view.ui.text.TextAttributes;
import com.tf.cvcalc.view.ui.text.TextComponent;
import com.tf.cvcalc.view.ui.text.TextEditor;
import com.tf.drawing.IShapeList;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.undo.UndoableEdit;

public class UnderlineAction extends ViewActionBase {
    public static final String UNDERLINE_KEY = "UnderlineAction";

    public static final UnderlineAction INSTANCE = new UnderlineAction(new Control[] {
            SelectionControl.INSTANCE, 
            ViewControl.INSTANCE, 
            FormatCalcControl.INSTANCE, 
            CvCalcFontControl.INSTANCE, 
            CalcViewControl.INSTANCE, 
            EnabledControl.INSTANCE });
    
    public UnderlineAction(Control[] ctls){
        super(UNDERLINE_KEY, ctls);
    }

    /**
     * In multi-sheet mode the book's selected flag is forced true for the loop and restored
     * afterwards. Each sheet toggles from its own top-left cell, so grouped sheets can end in
     * different states. Edited or focused text is one text for all sheets, so it is toggled once.
     */
    public void actionPerformed(ActionEvent ae) {
        CalcWindow aw = ActiveWindowHolder.get();
        if(aw == null){
            return;
        }
        BookView bv = aw.getBookView();
        Book book = aw.getBook();

        UndoableEdit undoableEdit = null;
        if(aw != null){
            if(book.isMultiSelection() && !bv.isTextMode() && TextAttributes.getActiveTextComponent() == bv){
                boolean oldSel = book.isSelected();
                book.setSelected(true);
                CompoundEdit ce = new CompoundEdit(bv, book.getSelection());
                for(int i=0; i<book.getSheetCount(); i++){
                    Sheet sht = book.getSheet(i);
                    if(sht.isSelected()){
                        UndoableEdit edit = applyUnderline(aw, sht);
                        if(edit != null){
                            ce.addEdit(edit);
                        }
                    }
                }
                ce.end();
                undoableEdit = ce;
                
                book.setSelected(oldSel);
            } else {
                // Single sheet uses aw.getActiveSheet(); the edit is null for every path except
                // the cell one.
                undoableEdit = applyUnderline(aw, aw.getActiveSheet());
            }
        }
        
        if(undoableEdit != null){
            bv.getUndoSupport().postEdit( undoableEdit );
        }
        
        bv.repaint();
    }
    
    private UndoableEdit applyUnderline(CalcWindow aw, Sheet sheet){
        FormatEdit formatEdit = null;
        SheetView sv = aw.getBookView().getSheetView();
        
        // A null sheet changes nothing and yields a null edit.
        if(sheet != null){
            boolean bUnderline = false;

            // The underline type of the selection's top-left cell decides the toggle for the whole
            // range. If it is 1, every selected cell is set to 0; otherwise every cell is set to
            // 1. Example: in A1:B2, with A1 at 1 and B2 at 0, both end at 0.
            CellRange selectionRange = sheet.getSelectionRange();
            bUnderline = sheet.getStyle(sheet.getCell(selectionRange.getFirstRow(),
                    selectionRange.getFirstColumn())).getUnderlineType() == 1; 

            BookView bookView = aw.getBookView();
            // In text mode the toggle follows the attributes CalcTextSupport reports for the book
            // view, not the cell style.
            if(bookView.isTextMode()){
		        boolean isUnderline = TextAttributes.getUnderlineValue(
		                CalcTextSupport.getAttributes(bookView)) == 1;
		        SimpleAttributeSet sas = new SimpleAttributeSet();
                TextAttributes.setUnderlineAttribute(sas, (isUnderline ? (byte)0 : (byte)1));
                CalcTextSupport.applyAttributes(bookView, sas);
            } else {
                JComponent activeTextComponent = TextAttributes.getActiveTextComponent();
                if(activeTextComponent == aw.getBookView()){
                    IShapeList shapeList = sheet.getShapes();
                    if(shapeList.size() > 0){
                        // change shape's text attributes
                        // beginUpdate and endUpdate around the shape change group the edits posted
                        // by the text editor and the commit request into one undo step.
                        bookView.getUndoSupport().beginUpdate();
                        TextEditor textEditor = ShapeTextUtils.getTextEditor(shapeList.first(), bookView.getSheetView());
                        // Toggles by negating the first shape's current underline flag.
                        textEditor.setUnderline(!textEditor.isUnderline());
                        
                        PropertyChange pc = new PropertyChange(this, "shapeTextCommitRequest", null, null);
                        bookView.getShapeListener().propertyChange(pc);

                        bookView.getUndoSupport().endUpdate();

                    } else {
                        // The cloned range keeps the edit bound to the cells selected now. The
                        // before snapshot precedes setUnderline and the after snapshot follows it.
                        formatEdit = new FormatEdit("Underline", sv, sheet, sheet.getSelectionRange().clone());        
                        formatEdit.storeBefore();
                        formatEdit.end();
                        sheet.setUnderline(bUnderline ? (byte)0 : (byte)1);
                        formatEdit.storeAfter();
                    }
                } else {
                    TextComponent textComponent = (TextComponent)activeTextComponent;
                    // Reads the focused component's own character attributes to choose the new
                    // value, which is then set with the replace flag false.
                    boolean isUnderline = TextAttributes.getUnderlineValue(textComponent.getCharacterAttributes()) == 1;
                    SimpleAttributeSet sas = new SimpleAttributeSet();
                    TextAttributes.setUnderlineAttribute(sas, (isUnderline ? (byte)0 : (byte)1));
                    textComponent.setCharacterAttributes(sas, false);
                }
                
                // This repaint covers the shape, cell and component paths. Text mode relies on the
                // book-view repaint in actionPerformed.
                activeTextComponent.repaint();
            }
        }
        return formatEdit;
    }

    /**
     * The Korean locale gets its own icon image; every other locale uses the default one.
     */
    protected String getIconPath() {
        Locale locale = LocaleUtil.getLocale();
        if(locale.equals(Locale.KOREA)){
            return "com/tf/common/images/common_CharUnderline_ko_18.png";
        }
        return "com/tf/common/images/common_CharUnderline_18.png";
    }


    protected String getDescription() {
        return CalcResources.getString("ID_DESC_TEXT_UNDERLINE");
    }


    protected String getTooltip() {
        return CalcResources.getString("ID_TOOLTIPS_UNDERLINE");
    }

}
