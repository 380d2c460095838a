/*
 * Applies a directory listing to the view on the Swing event thread.
 */
package melvivio.sfm.localSide.rightView.simple;

import java.io.File;

import javax.swing.JOptionPane;

import melvivio.sfm.util.Lang;

final class LocalSimpleBrowseTask implements Runnable{
	private LocalSimpleView view;
	private final File[] files;
	
	LocalSimpleBrowseTask(LocalSimpleView view, final File[] files) {
		this.view = view;
		this.files = files;
	}

	public final void run(){
		if(files != null){
			view.browse(files);
		}else{
			JOptionPane.showMessageDialog(null, Lang.get("error.listfiles"));
			// A null listing means reading the directory failed; the empty array still clears the
			// old entries.
			view.browse(new File[0]);
		}
	}
}
