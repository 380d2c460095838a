package melvivio.sfm.remoteSide.segio.rightView.preview;

import javax.swing.JOptionPane;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.util.Lang;

final class SegioPreviewBrowseTask implements Runnable {
	private SegioPreviewView view;
	private final ISFMFile[] files;

	SegioPreviewBrowseTask(SegioPreviewView v, ISFMFile[] f) {
		view = v;
		files = f;
	}

	/**
	 * A null list means the folder could not be listed: the user is told and the view is emptied.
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
