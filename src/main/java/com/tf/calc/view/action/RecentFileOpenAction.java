/*
 * Opens a file picked from the recent-files list, whose full path arrives as the event's action
 * command. A file that is already open is activated by name. Otherwise its directory is stored as
 * the application's "RecentDirectory" property, and a warning is shown if the file no longer
 * exists. An existing file is opened in this frame, or through the document manager when an
 * open-capable frame reports that it cannot open.
 */
package com.tf.calc.view.action;

import com.tf.calc.doc.CalcResources;
import com.tf.calc.view.CalcFrame;
import com.tf.common.api.OpenCapable;
import com.tf.common.manager.DocumentManager;
import com.tf.cvcalc.base.util.StringUtils;
import com.tf.cvcalc.doc.util.PathUtils;
import com.tf.cvcalc.view.CalcApplication;
import com.tf.cvcalc.view.MainBeans;
import com.tf.cvcalc.view.ViewUtils;
import com.tf.io.XFile;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * A RecentFile Open Action.
 * 
 */
public class RecentFileOpenAction extends com.tf.cvcalc.view.ui.CalcNamedAction {

	public static final String NAME = "RecentFileOpenAction";

	public static final RecentFileOpenAction INSTANCE = new RecentFileOpenAction(
			new com.tf.cvcalc.ctrl.StateGroup[]{com.tf.cvcalc.view.ui.ApplicationState.INSTANCE});

	/**
	 * The private constructor leaves INSTANCE as the only instance made in this class.
	 */
	private RecentFileOpenAction(com.tf.cvcalc.ctrl.StateGroup[] stateGroups) {
		super(NAME, stateGroups);
	}

	@Override
	protected String getIconPath() {
		return null;
	}

	@Override
	protected String getDescription() {
		return null;
	}

	@Override
	protected String getToolTip() {
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CalcFrame mainBean = MainBeans.getActive();
		if (mainBean == null)
			return;

		String recentPath = e.getActionCommand();
		String name = PathUtils.getFileName(recentPath);
		CalcApplication application = mainBean.getApplication();

		if (FileOpenAction.isOpened(recentPath, application)) {
			FileOpenAction.activate(name, application);

		} else {
			// The directory is the text before the last occurrence of the file name. For example,
			// "/docs/a.xls" with name "a.xls" gives "/docs/".
			String path = recentPath.substring(0, recentPath.lastIndexOf(name));

			// The directory is stored before the existence check, so a missing file still updates
			// the recent directory.
			mainBean.getApplication().setProperty("RecentDirectory", path);

			XFile file = new XFile(recentPath);
			if (!file.exists()) {
				String message = StringUtils.format(CalcResources
						.getString("ID_MSG_CANNOT_FIND_FILE"), recentPath);
				ViewUtils.showMessage(message,
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			if (mainBean instanceof OpenCapable) {
				if (mainBean.canOpen()) {
					FileOpenAction.INSTANCE.open(mainBean, recentPath);
				} else {
					DocumentManager.getInstance().openDocument(mainBean.getApplicationID(), recentPath);
				}
			} else {
				FileOpenAction.INSTANCE.open(mainBean, recentPath);
			}
		}
	}
}
