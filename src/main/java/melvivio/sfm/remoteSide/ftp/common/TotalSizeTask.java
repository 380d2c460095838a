package melvivio.sfm.remoteSide.ftp.common;

import java.io.File;
import java.util.Iterator;

import melvivio.sfm.util.Debug;

/**
 * <p>파일의 총 크기를 계산하는 클래스.
 *
 */
final class TotalSizeTask implements Runnable {
	private FTPFileManager manager;

	/**
	 * 생성자.
	 * 
	 * @param	manager	FTPFileManager
	 */
	TotalSizeTask(FTPFileManager manager) {
		this.manager = manager;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		try {
			Object obj;
			Iterator it = manager.fileList.iterator();
			
			// 로컬 파일이 아닌 항목을 만나면 계산을 멈춘다.
			while (it.hasNext() && !manager.cancelled) {
				obj = it.next();
				if (!(obj instanceof File)) {
					break;
				}
				manager.getFileSize((File) obj);
			}
			// For display total size of transfer data
			manager.frame.setTotalSize(manager.totalSize);
		} catch (Exception e) {
			Debug.err(e);
		} finally {
			// Runs after a normal finish, a cancel and an exception alike, so SizeReportTask ends.
			manager.setUploadFinished(true);
		}
	}
}
