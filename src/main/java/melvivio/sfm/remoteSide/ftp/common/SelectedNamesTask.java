/*
 * Builds an array of the names in the manager's fileList, in list order, and passes it to the FTP
 * view pane's selectTransferData to highlight those entries.
 */
package melvivio.sfm.remoteSide.ftp.common;

import java.io.File;

import melvivio.sfm.common.interfaces.ISFMFile;

/**
 * <p>전송된 데이터들을 하이라이트 처리하는 클래스.
 *
 */
final class SelectedNamesTask implements Runnable {
	private FTPFileManager manager;

	/**
	 * 생성자.
	 * 
	 * @param	manager	FTPFileManager
	 */
	SelectedNamesTask(FTPFileManager manager) {
		this.manager = manager;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		Object obj;
		
		String[] names = new String[manager.fileList.size()];
		for (int i = 0; i < manager.fileList.size(); i++) {
			obj = manager.fileList.get(i);	
			if (obj instanceof File) {
				names[i] = ((File) obj).getName();
			} else {
				// Any entry that is not a File is cast to ISFMFile, so an entry of some other type
				// throws ClassCastException here.
				names[i] = ((ISFMFile) obj).getName();
			}
		}
		manager.frame.getFTPPane().getViewPane().selectTransferData(names);
	}
}
