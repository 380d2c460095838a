package melvivio.sfm.remoteSide.ftp.common;

import melvivio.sfm.util.Debug;

/**
 * <p>파일의 총 크기를 GUI상에 표현해주는 클래스.
 *
 */
final class SizeReportTask implements Runnable {
	private FTPFileManager manager;
	
	/**
	 * 생성자.
	 * 
	 * @param	manager	FTPFileManager
	 */
	SizeReportTask(FTPFileManager manager) {
		this.manager = manager;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		try {
			// Pushes the running total to the frame once a second until uploadFinished is set by
			// another thread. An interrupt ends the loop through the catch.
			while (!manager.uploadFinished) {
				manager.frame.setTotalSize(manager.totalSize);
				Thread.sleep(1000);
			}
		} catch (Exception e) {
			Debug.err(e);
		}
	}
}
