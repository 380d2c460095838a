package melvivio.sfm.remoteSide.ftp.common;

import melvivio.sfm.localSide.rightView.AbstractViewPane;

/**
 * <p>ViewPane을 주어진 디렉토리로 이동시키는 작업 클래스.</p>
 *
 */
final class BrowseDirTask implements Runnable {
	private final AbstractViewPane viewPane;
	private final String path;

	/**
	 * 생성자
	 * 
	 * @param	manager	FTPFileManager
	 * @param	viewPane	AbstractViewPane
	 * @param	path	디렉토리의 경로
	 */
	BrowseDirTask(FTPFileManager manager, AbstractViewPane viewPane,
			String path) {
		this.viewPane = viewPane;
		this.path = path;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		try {
			// Any failure is only printed, so the thread running this task never sees it. The
			// manager argument is not kept.
			viewPane.browseDir(path, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
