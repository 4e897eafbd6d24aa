/*
 * Shows a book window, or asks the application manager to open a new one. If the active window's
 * frame is still hidden, it is made visible and an "activeBook" event is fired with the window's
 * book. Otherwise ApplicationManager.openNew is called with the window's application id. When the
 * thread pool option is on, the same steps run as a task on the window's pool; otherwise they run
 * on the calling thread. nextBookName builds default book names from a counter kept in the
 * settings store.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcBook;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.ui.ChartState;
import com.tf.common.manager.ApplicationManager;
import com.tf.common.util.PlatformInfo;
import com.tf.cvcalc.base.CalcPropertyEvent;
import com.tf.cvcalc.ctrl.ActionOwner;
import com.tf.cvcalc.ctrl.MacroState;
import com.tf.cvcalc.doc.SettingsStore;
import com.tf.cvcalc.doc.util.ConvertUtils;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.chart.util.WindowUtils;
import com.tf.cvcalc.view.ui.BaseAction;
import com.tf.cvcalc.view.ui.PreviewState;
import com.tf.cvcalc.view.ui.ViewerState;
import com.tf.cvcalc.view.ui.WindowState;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * NewBookAction shows a new book window.
 */
public class NewBookAction extends BaseAction {
    final public static String NEW_ID = "new";

    /**
     * Shared instance registered under NEW_ID with its owner states.
     */
    public static final NewBookAction NEW_BOOK =
        new NewBookAction(
            new ActionOwner[] { WindowState.INSTANCE, ViewerState.INSTANCE,
                          PreviewState.INSTANCE, ChartState.INSTANCE,
                          MacroState.INSTANCE });

    /**
     * Constructor
     */
    public NewBookAction(ActionOwner[] ownerIds) {
        super(NEW_ID, ownerIds);
    }

    public void actionPerformed(ActionEvent e) {
        
        // Declared final because the anonymous Runnable below reads it.
        final BookWindow window = ActiveWindowHolder.getActiveWindow();
        
        if (window == null) {
            return;
        }

        if (ViewUtils.useThreadPool()) {
			// Same steps as the else branch, but run later on the window's pool thread rather than
			// inside this call.
			window.getThreadPool().execute(new Runnable() {
				public void run() {
					Frame child = WindowUtils.
                    getFrame(window);
                    
			        if (!child.isVisible()) {
			            child.setVisible(true);
			            CalcPropertyEvent e1 = new CalcPropertyEvent(window, "activeBook", null, window.getBook());
			            window.propertyChange(e1);
			        } else {
			        	ApplicationManager.getInstance().openNew(window.getApplicationID(), null);
			        }
				}
			});
		} else {
            Frame child = WindowUtils.
                getFrame(window);
                
	        if (!child.isVisible()) {
	            child.setVisible(true);
	            CalcPropertyEvent e1 = new CalcPropertyEvent(window, "activeBook", null, window.getBook());
	            window.propertyChange(e1);
	        } else {
	        	ApplicationManager.getInstance().openNew(window.getApplicationID(), null);
	        }
		}
    }

    protected String getIconPath() {
        return "com/tf/common/images/common_New_18.png";
    }

    protected String getDescription() {
        return CalcResources.getString("ID_DESC_CREATE_NEW_FILE");
    }

    protected String getTooltip() {
        return CalcResources.getString("ID_TOOLTIPS_NEW_FILE");
    }

    /**
     * Returns the name for the next new book.
     *
     * @return String the name of the new book.
     */
    public static String nextBookName() {
        // The base name is the localized book name when the platform is localized, otherwise
        // CalcBook.BOOK_NAME.
        String nextBookName =CalcBook.BOOK_NAME;
        if((PlatformInfo.isLocalized())){
        	nextBookName =CalcBook.LOCALIZED_BOOK_NAME;
        }
        
    	SettingsStore store = SettingsStore.getInstance();
    	// Reads the stored counter with 1 passed as the fallback, then stores the next value. Each
    	// call consumes one number: a stored 3 yields the base name plus "3" and leaves 4 for the
    	// next call.
    	int booknum = ConvertUtils.toInt(store.get("NextBookNumber"), 1);
    	store.put("NextBookNumber", new Integer(booknum+1));
    	return nextBookName + booknum;
    }
}
