package melvivio.sfm.remoteSide.ftp.common;

import melvivio.sfm.localSide.rightView.AbstractViewPane;

/**
 * <p>주어진 view를 refresh 하는 클래스.
 * 
 *
 */
final class ReloadTask implements Runnable {
	private final AbstractViewPane viewPane;

	/**
	 * 생성자.
	 * 
	 * @param	manager FTPFileManager
	 * @param	viewPane	AbstractViewPane
	 */
	ReloadTask(FTPFileManager manager, AbstractViewPane viewPane) {
		this.viewPane = viewPane;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		try {
			// Reload errors are printed and swallowed, so run() always returns normally.
			viewPane.reload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
