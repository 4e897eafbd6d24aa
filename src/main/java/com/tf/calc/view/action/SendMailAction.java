/*
 * Mails the active workbook as an attachment. It fires a beforeSave property change on the window
 * and saves a copy of the book in Excel format to a file in the JVM temporary directory. It then
 * passes that file's absolute path to XFUtil.sendMail and registers the file with TFSystemUtil as
 * a temp file. The file name is built from the document's path property with .xls appended. An
 * IOException inside the try block is rethrown as an IllegalStateException.
 */
package com.tf.calc.view.action;

import com.tf.calc.ctrl.CellEditDependency;
import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.ui.CalcViewDependency;
import com.tf.common.util.TFSystemUtil;
import com.tf.cvcalc.base.CalcPropertyChangeEvent;
import com.tf.cvcalc.ctrl.ActionDependency;
import com.tf.cvcalc.ctrl.EditModeDependency;
import com.tf.cvcalc.doc.FileNameUtils;
import com.tf.cvcalc.doc.filter.ExcelExportFilter;
import com.tf.cvcalc.doc.util.PathUtils;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.BookWindow;
import com.tf.cvcalc.view.ui.ActiveWindowDependency;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.MenuDependency;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

/**
 * The action that sends the workbook to a mail recipient as an attachment.
 */
public class SendMailAction extends CalcAction {	  
    /** The user visible action name */
    public static final String ACTION_NAME = "file/send to mail recipient(as attachment)";
    public static final SendMailAction INSTANCE = new SendMailAction(new ActionDependency[] {
        com.tf.cvcalc.ctrl.DocumentOpenDependency.INSTANCE,
        ActiveWindowDependency.INSTANCE,
        CellEditDependency.INSTANCE,
        com.tf.cvcalc.view.ui.PrintableDependency.INSTANCE,
        CalcViewDependency.INSTANCE,
        MenuDependency.INSTANCE,
        EditModeDependency.INSTANCE,
    });

	/**
	 * Constructor.
	 */
    public SendMailAction(ActionDependency[] dependencies) {
		super(ACTION_NAME, dependencies);
	}

	public void actionPerformed(ActionEvent e) {
		BookWindow cw = ActiveWindowHolder.getActiveWindow();
		
		// Nothing is saved or mailed when no window is active.
		if(cw != null){		    		    
		    // fire beforeSave property change event
            cw.propertyChange(new CalcPropertyChangeEvent(this, "beforeSave", null, null));
            
            BookView bookView = cw.getBookView();
            // These values go to SaveAction.save as the file type, copy and async arguments; the
            // last argument to save is a literal false.
            int fileType = 0;
            boolean copy = true;
            boolean async = false;
            
            // To save the Send mail file contents to temp dir
            String baseName = FileNameUtils.removeExtension(PathUtils.getFileName(bookView.getDocumentProperties().getProperty("String Path", "calc_attachment")));    
            // For a baseName of budget, the attachment is written as budget.xls in the directory
            // named by the java.io.tmpdir system property.
            File pFile = null;
            try{
                pFile = new File(System.getProperty("java.io.tmpdir"), baseName + ".xls");
                // deleteOnExit makes the JVM remove the file at normal shutdown, so the attachment
                // outlives this method but not the session.
                pFile.deleteOnExit();
                // getCanonicalPath can throw IOException, which the catch below turns into an
                // unchecked exception.
                XFile saveFile = new XFile(pFile.getCanonicalPath());
                // Sends as Excel file
                SaveAction.save(cw, new ExcelExportFilter(cw.getBook(), saveFile), fileType, copy, async, false);            
                // The mail call receives the path only after SaveAction.save has returned, so it
                // refers to the file that save call wrote.
                XFUtil.sendMail(cw, saveFile.getAbsolutePath());            
                TFSystemUtil.registerTempFile(pFile);
            }
            catch(IOException ie){
                // Rethrowing unchecked keeps the IOException out of actionPerformed's signature,
                // which ActionListener does not allow to throw checked exceptions.
                throw new IllegalStateException("Error occured while saving temporary file");
            }
		}
	}
	
	protected String getIconPath(){
	    return "com/tf/common/images/common_Mail_18.png";
	}
	
	protected String getDescription(){
	    return CalcResources.getString("ID_DESC_SEND_MAIL");
	}
	
	protected String getTooltip(){
	    return CalcResources.getString("ID_TOOLTIPS_SEND_MAIL");
	}
	
	protected String getMenuItemText(){
	    return CalcResources.getString("ID_MENU_ITEM_SEND_MAIL");
	}
	
	protected int getMnemonic(){
        return CalcResources.getString("ID_MNEMONIC_MENU_FILE_SENDMAIL").charAt(0);
    }	
	
	/**
	 * Always returns true.
	 */
	public boolean isAttachmentSupported(){
	    return true;
	}
}
