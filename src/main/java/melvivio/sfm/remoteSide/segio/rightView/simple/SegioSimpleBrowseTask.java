package melvivio.sfm.remoteSide.segio.rightView.simple;

import javax.swing.JOptionPane;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.util.Lang;

final class SegioSimpleBrowseTask implements Runnable {
	private SegioSimpleView view;
	private final ISFMFile[] files;

	SegioSimpleBrowseTask(SegioSimpleView view, final ISFMFile[] files) {
		this.view = view;
		this.files = files;
	}

	/**
	 * A null list means the folder could not be listed: an error is shown and the view is
	 * cleared.
	 */
	public final void run() {
		if (files != null) {
			view.browse(files);
		} else {
			JOptionPane.showMessageDialog(null, Lang.get("error.listfiles"));
			view.browse(new ISFMFile[0]);
		}
	}
}
