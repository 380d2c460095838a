/*
 * Event-thread task that collects the names of the manager's fileList items, each a local File or
 * an ISFMFile, and asks the Segio view pane to select them.
 */
package melvivio.sfm.remoteSide.segio.common;

import java.io.File;

import melvivio.sfm.common.interfaces.ISFMFile;

final class SelectTransferTask implements Runnable {

	private SegioRemoteManager mgr;

	SelectTransferTask(SegioRemoteManager mgr) {
		this.mgr = mgr;
	}

	@Override
	public final void run() {

		String[] names = new String[mgr.fileList.size()];

		for (int i = 0; i < mgr.fileList.size(); i++) {
			Object o = mgr.fileList.get(i);
			if (o instanceof File) {
				names[i] = ((File) o).getName();
			} else {
				names[i] = ((ISFMFile) o).getName();
			}
		}

		mgr.mainFrame.getSegioPane().getViewPane()
				.selectTransferData(names);
	}
}
