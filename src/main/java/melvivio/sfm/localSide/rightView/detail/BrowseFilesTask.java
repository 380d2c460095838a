/*
 * Runnable that fills the detail view from a directory listing; a null listing shows an error
 * dialog and then fills the view with an empty table.
 */
package melvivio.sfm.localSide.rightView.detail;

import java.io.File;

import javax.swing.JOptionPane;

import melvivio.sfm.util.Lang;

final class BrowseFilesTask implements Runnable {
	private LocalDetailView view;
	private final File[] files;

 	BrowseFilesTask( LocalDetailView view, File[] files) {
		this.view = view;
		this.files = files;
	}
	
	/**
	 * 디렉토리 Browsing
	 */
	public final void run() {
		
		if ( files != null ) {
			view.browse(files);
		} else {
			JOptionPane.showMessageDialog(null,Lang.get("error.listfiles"));
			view.browse(new File[0]);
		}
	}
}
