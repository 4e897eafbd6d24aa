/*
 * Runs the "Save As" command for the active calculation window. actionPerformed works out a save
 * type from the event source or the current file format, builds the format list and a suggested
 * file name and directory, and configures a file dialog. performSave then shows the dialog,
 * resolves the chosen path and format, refuses names that clash with another open book, and sends
 * the save down one of three routes: printing to a PDF path, running a FilterRunner export, or
 * SaveAction.save. The PDF and web-page actions reuse this one by firing it with their own
 * INSTANCE as the event source.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.doc.ViewSettings;
import com.tf.calc.view.CalcWindow;
import com.tf.calc.view.ui.SheetMode;
import com.tf.calc.view.util.MessageUtils;
import com.tf.common.control.impl.AppletFileDialogFactory;
import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.control.impl.SwingFileDialog;
import com.tf.common.dlg.MessageDialog;
import com.tf.common.filter.FilterRunner;
import com.tf.common.security.TFAclManager;
import com.tf.common.security.acl.AccessControl;
import com.tf.common.util.Environment;
import com.tf.common.util.UrlUtils;
import com.tf.cvcalc.ctrl.ActionMode;
import com.tf.cvcalc.ctrl.DocumentMode;
import com.tf.cvcalc.ctrl.EditMode;
import com.tf.cvcalc.doc.BookProperties;
import com.tf.cvcalc.doc.CalcApplication;
import com.tf.cvcalc.doc.DocConstants;
import com.tf.cvcalc.doc.FileNameUtils;
import com.tf.cvcalc.doc.GlobalBean;
import com.tf.cvcalc.doc.Workbook;
import com.tf.cvcalc.doc.filter.SaveConfig;
import com.tf.cvcalc.doc.util.PathUtils;
import com.tf.cvcalc.view.ActiveWindowHolder;
import com.tf.cvcalc.view.BookView;
import com.tf.cvcalc.view.DocumentWindow;
import com.tf.cvcalc.view.ExportContext;
import com.tf.cvcalc.view.SaveNotifier;
import com.tf.cvcalc.view.SaveOptions;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.cvcalc.view.ui.CalcAction;
import com.tf.cvcalc.view.ui.NavigationMode;
import com.tf.cvcalc.view.ui.ViewMode;
import com.tf.io.XFile;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.CustomIOException;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * This class represents the action which is brought up when the "Save As" option of
 * the file menu is clicked.
 */
public class SaveAsAction extends CalcAction implements DocConstants {

	/** Default save type */
	public static final byte SAVE_TYPE_STANDARD = 0;

	/** Save type offering a reduced set of formats */
	public static final byte SAVE_TYPE_SPECIAL = 1;

	/** Type for saving pdf */
	public static final byte SAVE_TYPE_PDF = 2;

	/** Type for saving html */
	public static final byte SAVE_TYPE_HTML = 3;

	public static final String SAVE_AS_COMMAND = "file/save as";

	private final String PDF_EXTENSION = ".pdf";

	/**
	 * The static instance.
	 */
	public static final SaveAsAction INSTANCE = new SaveAsAction(new ActionMode[] { EditMode.INSTANCE,
			ViewMode.INSTANCE, SheetMode.INSTANCE, NavigationMode.INSTANCE, DocumentMode.INSTANCE });

	/**
	 * Constructor.
	 * 
	 * @param targetModes
	 *            the target modes.
	 */
	public SaveAsAction(ActionMode[] targetModes) {
		super(SAVE_AS_COMMAND, targetModes);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Nothing is saved when no window is active, so every later call can assume a non-null
		// window.
		CalcWindow window = ActiveWindowHolder.getActiveWindow();

		if (window == null)
			return;

		BookView bookView = window.getBookView();
		// The book properties may carry a list of Integer codes for features that cannot be kept.
		// They are shown through getFilterMessages, and a confirm result of 1 abandons the save
		// before any dialog appears.
		List list = window.getBookView().getProperties().getList("unsupported vector");
		// Checks whether the save operation can be performed.
		if (list != null && list.size() > 0) {
			if (MessageDialog.confirm(bookView, SaveAsAction.getFilterMessages(list)) == 1) {

				return;
			}
		}

		String title = CalcResources.getString("ID_MENU_ITEM_SAVE_AS");
		// A null event is allowed here and in the save-type choice below; it falls through to the
		// standard title and save type.
		if (e != null && e.getSource() == SaveAsPdfAction.INSTANCE) {
			title = CalcResources.getString("ID_MENU_ITEM_SAVE_AS_PDF");
		}
		IFileDialog fileDialog = createFileDialog(ActiveWindowHolder.getActiveWindow(), title);

		// Precedence is PDF source, then web-page source, then a file format of 2. Only the last
		// case yields SAVE_TYPE_SPECIAL, which drops XLTX and XML from the format list.
		byte saveType = SAVE_TYPE_STANDARD;
		if (e != null && e.getSource() == SaveAsPdfAction.INSTANCE) {
			saveType = SAVE_TYPE_PDF;
		} else if (e != null && e.getSource() == SaveAsWebPageAction.INSTANCE) {
			saveType = SAVE_TYPE_HTML;
		} else if (window.getFileInfo().getFormat() == 2) {
			saveType = SAVE_TYPE_SPECIAL;
		}

		// Build the save options.
		SaveOptions saveOptions = buildSaveOptions(window, saveType);
		BookProperties params = window.getBookView().getProperties();

		int saveFilterID;

		if (saveType == SAVE_TYPE_HTML) {
			saveFilterID = 4;
		} else {
			// HTML always preselects filter 4. Otherwise the stored "int FilterID" is used,
			// defaulting to 9 for OOXML documents and 0 for others.
			saveFilterID = params.getInt("int FilterID", params.getDocument().isOoxml() ? 9 : 0);
		}

		// The filter ID becomes a file type, which picks the option the dialog starts on.
		int saveID = SaveOptions.toFileType(saveFilterID);
		fileDialog.setFilters(saveOptions.getOptions(), saveOptions.getOption(saveID));

		String path = params.getString("String Path", null);
		// URL-encoded paths are decoded as UTF-8 so the name and directory shown are readable. If
		// decoding fails, the encoded path is kept.
		if (UrlUtils.isEncodedUrl(path)) {
			try {
				path = URLDecoder.decode(path, "utf8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		String fileName = PathUtils.getFileName(path);
		// A temporary path contributes only its bare name, without extension. Its directory is
		// also skipped further down, so the default directory is used instead.
		if (ViewUtils.isTemporaryPath(path)) {
			fileName = FileNameUtils.removeExtension(fileName);
		}

		// The text after the last dot is replaced with ".pdf": "Book1.xls" gives sp = 5 and
		// "Book1.pdf". With no dot, sp is the full length, so "report" becomes "report.pdf".
		if (saveType == SAVE_TYPE_PDF) {
			int sp = fileName.lastIndexOf(".");
			if (sp == -1) {
				sp = fileName.length();
			}
			fileName = fileName.substring(0, sp) + PDF_EXTENSION;
		}

		if (saveType == SAVE_TYPE_HTML) {
			fileName = FileNameUtils.removeExtension(fileName) + ".htm";
		}

		fileDialog.setFile(fileName);

		String directory = null;
		if (!ViewUtils.isTemporaryPath(path)) {
			directory = PathUtils.getDirectory(path);
		}

		// Both a null and an empty directory fall back to the configured default directory.
		if (directory == null || directory.equals(""))
			directory = ViewSettings.getDefaultDirectory();

		fileDialog.setDirectory(directory);

		performSave(window, fileDialog, saveOptions);
	}

	/**
	 * Overridable hook that supplies the dialog; it always receives the active window and the
	 * chosen title.
	 */
	protected IFileDialog createFileDialog(DocumentWindow cw, String title) {
		return FileDialogFactory.createDialog((Component) cw, title, FileDialogFactory.SAVE, 1);
	}

	/**
	 * Gets the filter messages.
	 * 
	 * @param messages
	 *            the messages list.
	 * @return String[] the messages array
	 */
	public static String[] getFilterMessages(List messages) {
		// Every element must be an Integer, or the cast throws. Each code maps to one resource
		// string at the same index; for example, [20, 32] yields the conditional-format and macro
		// messages.
		int messageCount = messages.size();
		String[] diags = new String[messageCount];
		for (int i = 0; i < messageCount; ++i) {
			switch (((Integer) messages.get(i)).intValue()) {
			case 0:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_HEADER_FOOTER_PICTURE");
				break;
			case 10:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_CUSTOM_VIEW");
				break;
			case 20:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_CF");
				break;
			case 21:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_STYLE");
				break;
			case 22:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_PHONETIC_GUIDE");
				break;
			case 23:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_BACKGROUND");
				break;
			case 30:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_SHARE_WORKBOOK");
				break;
			case 31:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_SCENARIO");
				break;
			case 32:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_MACRO");
				break;
			case 43:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_DATA_VALIDATION");
				break;
			case 44:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_TABLE");
				break;
			case 45:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_DATA_CONSOLIDATION");
				break;
			case 46:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_PIVOT_TABLE");
				break;
			case 50:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_UNSUPPORTED_FILEPASS");
				break;
			case 52:
				diags[i] = CalcResources
						.getString("ID_FILTER_MSG_UNSUPPORTED_EXCEL_2007_WORKBOOK");
				break;
			case 53:
				diags[i] = CalcResources.getString("ID_FILTER_MSG_UNSUPPORTED_EXCEL_95_WORKBOOK");
				break;
			}
			// A period is appended to every entry after the switch, whichever case matched.
			diags[i] = diags[i] + ".";
		}

		return diags;
	}

	/**
	 * Show a file dialog to save this book.
	 * 
	 * @param window
	 *            the working window, must be not <code>null</code>
	 * @param fileDialog
	 *            the file dialog, must be not <code>null</code>
	 * @param saveOptions
	 *            the save options
	 */
	public void performSave(CalcWindow window, IFileDialog fileDialog, SaveOptions saveOptions) {
		fileDialog.setVisible(true);

		// A result of 1 counts as cancellation: the SaveNotifier listener, if one is set, is told,
		// and nothing is saved.
		if (fileDialog.getResult() == 1) {
			if (SaveNotifier.listener != null)
				SaveNotifier.listener.cancelled();
			return;
		}

		// A Swing dialog that reports a file but no directory supplies its selected file's
		// absolute path. Otherwise the directory and file name are joined by plain concatenation,
		// with no separator inserted. Any other outcome leaves path null and ends the save.
		String path = null;
		if (fileDialog.getResult() == 0
				&& fileDialog.getFile() != null && fileDialog.getDirectory() == null
				&& fileDialog instanceof SwingFileDialog) {
			path = ((SwingFileDialog) fileDialog).getSelectedFile().getAbsolutePath();
		} else if (fileDialog.getResult() == 0
				&& fileDialog.getFile() != null && fileDialog.getDirectory() != null) {
			path = fileDialog.getDirectory() + fileDialog.getFile();
		}

		if (path == null) {
			return;
		}

		// The output format comes from the filter selected in the dialog, not from the typed
		// extension.
		int saveFormat = SaveOptions.getFileType(saveOptions.findOption(fileDialog.getSelectedFilter()));

		// save the directory.
		window.getApplication().setProperty("RecentDirectory", fileDialog.getDirectory());

		XFile file = new XFile(path);
		String absPath = file.getAbsolutePath();

		String fileName = PathUtils.getFileName(absPath);
		String orgPath = window.getBookView().getProperties().getString("String Path", null);
		CalcApplication app = window.getApplication();
		// The open book is looked up by file name only. A different open book with the same name,
		// even in another directory, blocks the save with a message. The recent directory has
		// already been stored by this point.
		Workbook book = app.findBook(fileName);

		if (book != null && !book.equals(window.getBook()) && app.isOpen(fileName)) {
			MessageUtils.showMessage("ID_MSG_SAVEAS_OPENED_FILENAME", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// Saving over the window's own file is detected by a case-insensitive path comparison.
		// Only that case calls SaveAction.prepareOverwrite.
		boolean overwritesOwnFile = orgPath != null ? orgPath.equalsIgnoreCase(absPath) : false;

		if (overwritesOwnFile) {
			SaveAction.prepareOverwrite(window.getBook(), absPath);
		}

		// On a custom file system, the info kept for the old encoded path is dropped before saving
		// under the new one.
		if (Environment.isCustomFileSystem() && UrlUtils.isEncodedUrl(orgPath)) {
			CustomFileSystemInfo.removeCustomFileSystemInfo(orgPath);
		}

		// The config is built for every format and flagged as save-as, but only the default branch
		// passes it on.
		SaveConfig config = new SaveConfig(window
				.getBook(), file);
		config.setSaveAs(true);
		config.setFileType(saveFormat);

		switch (saveFormat) {

		// This branch writes nothing itself. It stores the target under "pdfFilePath" in the
		// global bean and prints the active view, stopping any cell edit first so the typed value
		// is included. With no global bean, nothing happens.
		case 6: {
			// Set the saving path before saving as PDF.
			GlobalBean globalBean = CalcApplication.getInstance().getGlobalBean();
			if (globalBean != null) {
				globalBean.setAttribute("pdfFilePath", absPath);
				BookView view = ActiveWindowHolder.getActiveWindow().getBookView();
				view.stopEditing();
				if (view.canPrint(false)) {
					PrintSheetAction.printSheet(view, true, 1, true, false);
				}
			}
			break;
		}

		case 7: {
			// For a remote path, a blocker window covers the book view during the export and is
			// hidden afterwards. A CustomIOException is shown as a message instead of being
			// propagated.
			boolean remotePath = UrlUtils.isRemotePath(absPath);

			Window blocker = null;
			if (remotePath) {
				blocker = AppletFileDialogFactory.showBlocker(window.getBookView());
			}

			FilterRunner filterRunner = new FilterRunner(absPath,
					new ExportContext(window));
			try {
				filterRunner.run((Component) window);
			} catch (CustomIOException e) {
				ViewUtils.showMessage(window, e.getMessage(), JOptionPane.ERROR_MESSAGE);
			}
			if (blocker != null) {
				AppletFileDialogFactory.hideBlocker(blocker);
			}
			break;
		}

		default: {
			// The save runs asynchronously unless the book sets "boolean ASync" to false.
			boolean isAsync = window.getBookView().getProperties().getBoolean("boolean ASync", true);

			SaveAction.save(window, config, saveFormat, false, isAsync, false);
			break;
		}
		}

	}

	/**
	 * Build save options to show in file chooser.
	 * 
	 * @param window
	 *            the working window.
	 * @param saveType
	 *            SaveAsAction.SAVE_TYPE_STANDARD, SaveAsAction.SAVE_TYPE_SPECIAL,
	 *            SaveAsAction.SAVE_TYPE_PDF or SaveAsAction.SAVE_TYPE_HTML.
	 * @return the saving options for the doc.
	 */
	public SaveOptions buildSaveOptions(CalcWindow window, byte saveType) {
		SaveOptions saveOptions = new SaveOptions();

		// A null ACL lets every permission-gated format through; otherwise a permission must equal
		// 1.
		AccessControl ACL = TFAclManager.getAcl(1);

		// The PDF save type skips this whole block, so its list holds PDF alone, or nothing if PDF
		// is unavailable or not permitted.
		if (saveType != SAVE_TYPE_PDF) {
			saveOptions.add(SaveOptions.XLSX);
			saveOptions.add(SaveOptions.XLS);
			saveOptions.add(SaveOptions.CSV);

			if ((ACL == null) || (ACL.getPermission("file/save as web page") == 1)) {
				saveOptions.add(SaveOptions.WEB_PAGE);
			}

			if (!Environment.isCustomFileSystem()
					&& ((ACL == null) || (ACL.getPermission("file/save as svg") == 1))) {
				// SVG is also withheld on a custom file system, whatever the permission says.
				saveOptions.add(SaveOptions.SVG);
			}

			if (saveType != SAVE_TYPE_SPECIAL) {
				saveOptions.add(SaveOptions.XLTX);
			}

			if (saveType != SAVE_TYPE_SPECIAL) {
				saveOptions.add(SaveOptions.XML);
			}

		}

		// PDF is added last for every save type, when it is available and permitted.
		if (!Environment.isPdfUnavailable()) {
			if ((ACL == null) || (ACL.getPermission("file/save as pdf") == 1)) {
				saveOptions.add(SaveOptions.PDF);
			}

		}

		return saveOptions;
	}

	/**
	 * @return the icon path of this command
	 */
	protected String getIconPath() {
		return null;
	}

	/**
	 * @return the description of this command
	 */
	protected String getDescription() {
		return CalcResources.getString("ID_DESC_SAVE_AS");
	}

	/**
	 * @return the tool tip for this command
	 */
	protected String getToolTip() {
		return null;
	}

	/**
	 * @return the menu title for this cmd
	 */
	protected String getMenuTitle() {
		return CalcResources.getString("ID_MENU_ITEM_SAVE_AS");
	}

	/**
	 * @return the mnemonic key for the menu item
	 */
	protected int getMnemonic() {
		// The mnemonic is the first character of the resource string.
		return CalcResources.getString("ID_MNEMONIC_MENU_FILE_SAVEAS").charAt(0);
	}

	public boolean opensDialog() {
		// Reports that this command opens a dialog.
		return true;
	}
}
