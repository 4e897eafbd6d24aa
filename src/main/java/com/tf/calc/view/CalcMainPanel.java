/*
 * Lays out a book's window content and keeps its controls in step with the active cell. The
 * constructor makes the book view first, then the formula bar, status bar and menus that depend on
 * it. It also builds the font list and the Standard, Formatting and Drawing toolbars, and stacks
 * them above the name box row. Enter in the name box runs goTo, which parses the text as a range,
 * switches to that sheet and selects and scrolls to the range. refresh reads the active cell of
 * the active sheet and pushes its name, font and alignment into the name box, the format boxes and
 * the alignment buttons. setPictureToolbar appends a further toolbar to the same stack later.
 */
package com.tf.calc.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.ViewSettings;
import com.tf.calc.view.action.AlignLeftAction;
import com.tf.calc.view.action.AlignRightAction;
import com.tf.calc.view.action.AutoSumAction;
import com.tf.calc.view.action.BoldAction;
import com.tf.calc.view.action.DecreaseIndentAction;
import com.tf.calc.view.action.FileOpenAction;
import com.tf.calc.view.action.FontColorAction;
import com.tf.calc.view.action.FontNameAction;
import com.tf.calc.view.action.FontSizeAction;
import com.tf.calc.view.action.InsertImageAction;
import com.tf.calc.view.action.ItalicAction;
import com.tf.calc.view.action.NameBoxAction;
import com.tf.calc.view.action.NewBookAction;
import com.tf.calc.view.action.PrintSheetAction;
import com.tf.calc.view.action.SendMailAction;
import com.tf.calc.view.action.StrikeAction;
import com.tf.calc.view.action.ToolbarActions;
import com.tf.calc.view.action.UnderlineAction;
import com.tf.calc.view.action.UndoAction;
import com.tf.calc.view.ui.InputEditor;
import com.tf.calc.view.ui.StatusBar;
import com.tf.common.control.TFColorChooser;
import com.tf.cvcalc.base.format.CellFormat;
import com.tf.cvcalc.doc.CellRange;
import com.tf.cvcalc.doc.RangeList;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.ActionToolBar;
import com.tf.cvcalc.view.ui.CalcComboBox;
import com.tf.cvcalc.view.ui.FontSizeComboBox;
import com.tf.drawing.PictureToolbar;

/**
 * The content of a book's window: the Standard, Formatting and Drawing toolbars, the name box
 * and formula bar, the book view and the status bar.
 */
public class CalcMainPanel extends JPanel implements CalcMainBean {
    private final CalcFrame frame;
    private final CalcBookView bookView;
    private final CalcMenus menus;
    private final JPanel toolBars = new JPanel();
    private final ActionToolBar standard = new ActionToolBar("Standard");
    private final ActionToolBar formatting = new ActionToolBar("Formatting");
    private final ActionToolBar drawing = new ActionToolBar("Drawing");
    private final CalcComboBox fontName;
    private final FontSizeComboBox fontSize = new FontSizeComboBox("FontSizeComboBox");
    private final JTextField nameBox = new JTextField(8);
    private final InputEditor inputEditor;
    private final StatusBar statusBar;
    private PictureToolbar pictureToolbar;

    public CalcMainPanel(CalcFrame frame, CalcBook book) {
        super(new BorderLayout());
        this.frame = frame;
        // The book view comes first because the input editor, status bar and menus are all built
        // on it or on the frame that reaches it.
        bookView = new CalcBookView(frame, book);
        menus = new CalcMenus(frame);
        inputEditor = new InputEditor(bookView);
        statusBar = new StatusBar(bookView);
        // The TreeSet sorts the installed family names and drops duplicates.
        Set<String> fonts = new TreeSet<String>(
                Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()));
        // The default cell font is always listed, even when it is not installed; if it is
        // installed, the set ignores the second copy.
        fonts.add(new CellFormat().getFontName());
        fontName = new CalcComboBox("FontNameComboBox", fonts.toArray(new String[0]));
        // fontName must be assigned before this call, because buildToolBars sets its action and
        // adds it to the Formatting toolbar.
        buildToolBars();
        JPanel formulaRow = new JPanel(new BorderLayout(4, 0));
        nameBox.setName("NameBox");
        // Pressing Enter in the name box fires this listener, which jumps to whatever was typed.
        nameBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                goTo(nameBox.getText());
            }
        });
        NameBoxAction.INSTANCE.install();
        formulaRow.add(nameBox, BorderLayout.WEST);
        formulaRow.add(inputEditor, BorderLayout.CENTER);
        JPanel north = new JPanel(new BorderLayout());
        // A vertical box layout stacks the toolbars one per row, so a toolbar added later by
        // setPictureToolbar appears below the others.
        toolBars.setLayout(new BoxLayout(toolBars, BoxLayout.Y_AXIS));
        north.add(toolBars, BorderLayout.NORTH);
        north.add(formulaRow, BorderLayout.SOUTH);
        add(north, BorderLayout.NORTH);
        add(bookView, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);
        // This preferred size is what the frame's pack uses for the content area.
        setPreferredSize(new Dimension(1000, 700));
    }

    private void buildToolBars() {
        standard.addAction(NewBookAction.NEW_BOOK, false);
        standard.addAction(FileOpenAction.INSTANCE, false);
        standard.addAction(ToolbarActions.SAVE_KEY, false);
        standard.addAction(SendMailAction.INSTANCE, false);
        standard.addAction(PrintSheetAction.INSTANCE, false);
        standard.addAction(UndoAction.UNDO_ACTION, false);
        standard.addAction(AutoSumAction.INSTANCE, false);
        // In per-document mode the book's own setting decides whether the toolbar shows; otherwise
        // the global setting does.
        standard.setVisible(ViewSettings.isPerDocumentMode() ? ViewSettings.isStandardToolbarVisibleInDocument()
                : ViewSettings.isStandardToolbarVisibleGlobal());
        fontName.setAction(FontNameAction.FONT_NAME_ACTION);
        fontSize.setAction(FontSizeAction.FONT_SIZE);
        formatting.add(fontName);
        formatting.add(fontSize);
        formatting.addAction(BoldAction.INSTANCE, false);
        formatting.addAction(ItalicAction.INSTANCE, false);
        formatting.addAction(UnderlineAction.INSTANCE, false);
        // addAction returns the created button, so its caption can be set to "S" right here.
        formatting.addAction(StrikeAction.INSTANCE, false).setText("S");
        // These two buttons are looked up again in refresh, which selects them to match the active
        // cell's alignment.
        formatting.addAction(AlignLeftAction.INSTANCE, true);
        formatting.addAction(AlignRightAction.INSTANCE, true);
        formatting.addAction(DecreaseIndentAction.INSTANCE, false);
        TFColorChooser color = new TFColorChooser("FontColorChooserInFormatting");
        color.setAction(FontColorAction.INSTANCE);
        formatting.add(color);
        // The Drawing toolbar gets its own chooser bound to the same font color action, because
        // one component cannot sit on two toolbars.
        TFColorChooser drawingColor = new TFColorChooser("FontColorChooserInDrawing");
        drawingColor.setAction(FontColorAction.INSTANCE);
        drawing.add(drawingColor);
        drawing.addAction(InsertImageAction.INSTANCE, false);
        toolBars.add(standard);
        toolBars.add(formatting);
        toolBars.add(drawing);
        // Every child of a BoxLayout needs the same X alignment; mixed values would shift the
        // toolbars sideways against each other.
        for (ActionToolBar t : new ActionToolBar[] { standard, formatting, drawing }) {
            t.setAlignmentX(LEFT_ALIGNMENT);
        }
    }

    /** Selects the cell or range the name box names (A1, B2:C4, Sheet2!A1, or a defined name) on its sheet. */
    private void goTo(String ref) {
        // A null result means the text could not be read as a reference or name.
        RangeList r = frame.getBook().getCalculator().parseRange(ref);
        // The sheet is found from the range list's reference, so "Sheet2!A1" resolves to Sheet2
        // even while another sheet is active.
        CalcSheet s = r == null ? null : frame.getBook().getSheet(r.getReference());
        // Unparseable text, an unknown sheet and a hidden sheet all get the same warning and leave
        // the selection unchanged.
        if (s == null || !s.isVisible()) {
            ViewUtils.showMessage("ID_MSG_INVALID_REFERENCE", JOptionPane.WARNING_MESSAGE);
        } else {
            // Any in-place edit is ended before the active sheet changes.
            bookView.stopEditing();
            frame.getBook().setActiveSheetIndex(s.getIndex());
            // Only the first range of the list is selected; for "B2:C4" that is the one range
            // B2:C4.
            CellRange c = r.getRange(0);
            bookView.getSheetView().selectRange(c);
            // The view scrolls to the range's first cell, the top-left one (B2 for B2:C4).
            bookView.getSheetView().scrollRectToVisible(bookView.getSheetView().getCellBounds(c.getFirstRow(),
                    c.getFirstColumn()));
        }
        // Focus returns to the book view whether the jump succeeded or not, so the name box does
        // not keep the keyboard.
        bookView.requestFocusInWindow();
    }

    public CalcMenus getMenus() {
        return menus;
    }

    public CalcBookView getBookView() {
        return bookView;
    }

    public InputEditor getInputEditor() {
        return inputEditor;
    }

    public InputEditor getFormulaBar() {
        return inputEditor;
    }

    public StatusBar getStatusBar() {
        return statusBar;
    }

    public PictureToolbar getPictureToolbar() {
        return pictureToolbar;
    }

    /** Adds the picture toolbar below the other toolbars. */
    public void setPictureToolbar(PictureToolbar toolbar) {
        pictureToolbar = toolbar;
        // The same left alignment as the built-in toolbars keeps the stacked rows lined up.
        toolbar.setAlignmentX(LEFT_ALIGNMENT);
        toolBars.add(toolbar);
        // The panel must be revalidated after adding a component, or the new toolbar is not laid
        // out until the next unrelated layout pass.
        revalidate();
    }

    /** Shows the active cell's name, entry, font and alignment, and the selection's summary. */
    public void refresh() {
        CalcSheet s = bookView.getActiveSheet();
        int row = s.getSelection().getActiveRow();
        int col = s.getSelection().getActiveColumn();
        // The zero-based row is shown one-based, so row index 4 appears as 5 after the column
        // name.
        nameBox.setText(ViewUtils.columnName(col) + (row + 1));
        inputEditor.refresh();
        statusBar.refresh();
        CellFormat f = s.getCellFormat(row, col);
        if (!frame.getBook().isGroupEditing()) {
            // a change of grouped sheets reads the boxes for each sheet
            fontName.showValue(f.getFontName());
            fontSize.showValue(String.valueOf(f.getFontSize()));
        }
        // Both buttons are always updated, so any alignment other than left or right leaves both
        // unselected.
        AbstractButton left = formatting.getButton(AlignLeftAction.INSTANCE);
        AbstractButton right = formatting.getButton(AlignRightAction.INSTANCE);
        left.setSelected(f.getAlignment() == CellFormat.ALIGN_LEFT);
        right.setSelected(f.getAlignment() == CellFormat.ALIGN_RIGHT);
    }
}
