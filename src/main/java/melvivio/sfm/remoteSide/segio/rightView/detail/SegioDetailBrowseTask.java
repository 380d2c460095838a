/*
 * Runs on the event thread, posted by SegioDetailView's browseDir and browseSystemDir, and hands
 * their listing to browse; a null listing shows the listing error and leaves an empty table.
 */
package melvivio.sfm.remoteSide.segio.rightView.detail;

import javax.swing.JOptionPane;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.util.Lang;

final class SegioDetailBrowseTask implements Runnable {
	private SegioDetailView view;
	private final ISFMFile[] files;

	SegioDetailBrowseTask(SegioDetailView view, ISFMFile[] files) {
		this.view = view;
		this.files = files;
	}

	public final void run() {
		if (files != null) {
			view.browse(files);
		} else {
			JOptionPane.showMessageDialog(null, Lang.get("error.listfiles"));
			view.browse(new ISFMFile[0]);
		}
	}
}
