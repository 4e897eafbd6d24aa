package com.tf.calc.view.action;

import java.awt.event.ActionEvent;

import com.tf.calc.ctrl.CalcConditions;
import com.tf.calc.ctrl.ObjectInsertStateManager;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcMainPanel;
import com.tf.calc.view.ui.SheetTypeStateManager;
import com.tf.calc.view.util.ProtectionMessages;
import com.tf.common.filesystem.util.FileSystemUtil;
import com.tf.cvcalc.ctrl.EditableStateManager;
import com.tf.cvcalc.ctrl.StateManager;
import com.tf.cvcalc.ctrl.ViewModeStateManager;
import com.tf.cvcalc.doc.CellSelection;
import com.tf.cvcalc.doc.Sheet;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentWindow;
import com.tf.cvcalc.view.ui.ActiveWindowStateManager;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.CellEditingStateManager;
import com.tf.cvcalc.view.ui.DataRangeStateManager;
import com.tf.cvcalc.view.ui.InsertStateManager;
import com.tf.cvcalc.view.ui.SelectionStateManager;
import com.tf.cvcalc.view.ui.SheetProtectionStateManager;
import com.tf.drawing.PictureInserter;

/**
 * The action class to shows up the "Insert Image" dialog.
 *                             
 */
public class InsertImageAction extends CalcAction {

	public static final String ID = "insert/picture/image";
	/**
	 * Location returned by the last insert. It is reused as the starting folder next time and is
	 * shared by all uses of INSTANCE.
	 */
	private String lastPath = null;
	/**
	 * An instance of this class
	 */
	public static final InsertImageAction INSTANCE = new InsertImageAction(new StateManager[]{
        EditableStateManager.INSTANCE, ActiveWindowStateManager.INSTANCE, ObjectInsertStateManager.INSTANCE,
        SheetProtectionStateManager.INSTANCE, InsertStateManager.INSTANCE, SheetTypeStateManager.INSTANCE,
        CellEditingStateManager.INSTANCE, SelectionStateManager.INSTANCE, ViewModeStateManager.INSTANCE,
        DataRangeStateManager.INSTANCE});
    
	/**
     * Constructs this action.
     * 
     * @param managers  the state managers of this action
     */
    public InsertImageAction(StateManager[] managers) {
    	super("insert/picture/image", managers);
    }

    /**
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent ae) {

    	DocumentWindow window = ActiveWindowHolder.get();
        if (window == null) {
            return;
        }

        BookView bookView = window.getBookView();
        Sheet sheet = bookView.getActiveSheet();
        CellSelection selections = sheet.getSelection();
        
        // When protection is enabled and the active cell is locked, a message is shown and no
        // picture is inserted.
        if (CalcConditions.PROTECTION.isEnabled()
            && sheet.getCell(selections.getActiveRow(), selections.getActiveColumn()).isLocked()) {
            
            ProtectionMessages.showProtectedCellMessage(bookView.getOwnerComponent());
            return;
        }
        
    	CalcMainPanel mainPanel = window.getMainBean();
        // The first insert starts in the default directory.
        String path = this.lastPath == null ? FileSystemUtil.getDefaultDirectory() : this.lastPath;
        // Whatever insertPicture returns becomes the next starting path. A null result makes the
        // next insert start from the default directory again.
        this.lastPath = PictureInserter.insertPicture(mainPanel, path, true, true);
    }

	/** {@inheritDoc} */
    protected String getIconPath() {
        return "com/tf/common/images/common_InsertImage_18.png";
    }

    /** {@inheritDoc} */
    protected String getDescription() {
        return CalcResources.getString("ID_DESC_INSERT_IMAGE");
    }

    /** {@inheritDoc} */
    protected String getTooltip() {
    	return null;
    }
	
	/** {@inheritDoc} */
	protected String getMenuText() {
		return CalcResources.getString("ID_MENU_ITEM_IMAGE");
	}

	/** {@inheritDoc} */
	protected int getMnemonic() {
		return CalcResources.getString("ID_MNEMONIC_MENU_INSERT_PICTURE_IMAGE").charAt(0);
	}
	
    /**
     * {@inheritDoc}
     */
    public boolean isSelectable() {
        return true;
    }
}
