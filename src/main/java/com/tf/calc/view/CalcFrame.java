/*
 * Builds and runs the window of one book. The constructor creates the main panel, installs that
 * panel's menu bar and keys, and sends window activation to activate and window closing to the
 * application. activate makes this the active window, refreshes the panel and the book view, and
 * fires a control change so the actions recompute. The many getters answer the window interfaces
 * by forwarding to the book, the book view or the global view settings. propertyChange updates the
 * title and refreshes the view on every event it receives.
 */
package com.tf.calc.view;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.concurrent.Executor;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.undo.UndoManager;

import com.tf.calc.ctrl.CalcApplication;
import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.CalcSheet;
import com.tf.calc.doc.ViewSettings;
import com.tf.calc.view.undo.FormatEdit;
import com.tf.common.api.OpenCapable;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.SelectionChangeState;
import com.tf.drawing.DrawingDocument;

/**
 * The window of one book.
 */
public class CalcFrame extends JFrame implements CalcWindow, OpenCapable {
    private final CalcApplication application;
    private final CalcBook book;
    private final CalcMainPanel mainPanel;

    public CalcFrame(CalcApplication application, CalcBook book) {
        this.application = application;
        this.book = book;
        // The panel must be assigned before the next lines: both menu building and installKeys
        // reach the book view through getBookView, which reads this field.
        mainPanel = new CalcMainPanel(this, book);
        setContentPane(mainPanel);
        setJMenuBar(mainPanel.getMenus().createMenuBar());
        mainPanel.getMenus().installKeys(getRootPane());
        // Swing does nothing on close, so closing the window is left entirely to the application's
        // close call made by the listener below.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                activate();
            }

            public void windowClosing(WindowEvent e) {
                application.close(CalcFrame.this);
            }
        });
        updateTitle();
        // Sizes the frame around the panel's preferred 1000x700 content plus the menu bar.
        pack();
    }

    /** Makes this the active window and lets the actions recompute. */
    public void activate() {
        ActiveWindowHolder.setActiveWindow(this);
        // The panel is refreshed before the actions are told of the change, so the name box,
        // formula bar and format boxes already show the active cell.
        mainPanel.refresh();
        getBookView().editsChanged();
        CalcAction.fireControlChanged(SelectionChangeState.INSTANCE);
        // Focus goes to the book view last, so keys typed right after activation reach the sheet.
        mainPanel.getBookView().requestFocusInWindow();
    }

    public void updateTitle() {
        setTitle(book.getName() + " - " + CalcResources.getString("ID_APP_TITLE"));
    }

    public CalcBook getBook() {
        return book;
    }

    public CalcBook getFileInfo() {
        return book;
    }

    public CalcBookView getBookView() {
        return mainPanel.getBookView();
    }

    public CalcMainPanel getMainBean() {
        return mainPanel;
    }

    public CalcFrame getFrame() {
        return this;
    }

    public CalcApplication getApplication() {
        return application;
    }

    public String getApplicationID() {
        return CalcApplication.APPLICATION_ID;
    }

    /** @return the pool of the window's longer work: the event thread */
    public Executor getThreadPool() {
        // A new executor is made on each call; every command is queued to run later on the event
        // thread, never on the calling thread.
        return new Executor() {
            public void execute(Runnable command) {
                SwingUtilities.invokeLater(command);
            }
        };
    }

    public UndoManager getActiveUndoManager() {
        return getBookView().getUndoManager();
    }

    public CalcSheet getActiveSheet() {
        return book.getActiveSheet();
    }

    public CalcSheet getCurrentSheet() {
        return book.getActiveSheet();
    }

    public Object getSelection() {
        CalcSheet s = getActiveSheet();
        // Selected shapes take precedence: the selected shape is returned, and the cell selection
        // only when no shape is selected.
        return s.hasSelectedShapes() ? s.getShapeList().getSelectedShape() : s.getSelection();
    }

    public int getInputMode() {
        // 1 while a cell is being edited in place, 0 otherwise.
        return getBookView().isEditing() ? 1 : 0;
    }

    public FormatEdit createFormatEdit(String name) {
        CalcSheet s = getActiveSheet();
        // The edit gets a clone of the current selection, so later selection changes do not move
        // the range the edit was made for.
        return new FormatEdit(name, getBookView().getSheetView(), s, s.getSelection().clone());
    }

    public DrawingDocument getDrawingDocument() {
        return book.getDrawingDocument();
    }

    public boolean isPreviewMode() {
        return ViewSettings.isPreviewShown();
    }

    /** @return true when the window holds a new book nobody changed, which an opened file may replace */
    public boolean canOpen() {
        // A null path means the book was never saved or opened from a file.
        return book.getPath() == null && !book.isModified();
    }

    /** Takes the change events of the actions: the view is refreshed, "activeBook" activates. */
    public void propertyChange(PropertyChangeEvent e) {
        if ("activeBook".equals(e.getPropertyName())) {
            activate();
        }
        // The title and view are updated for every property, not only for "activeBook".
        updateTitle();
        getBookView().refreshAfterEdit();
    }
}
