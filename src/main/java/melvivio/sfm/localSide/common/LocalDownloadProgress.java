/*
 * Runs on its own thread and tracks a download by polling the size of the growing local file. It
 * reports each increase in bytes and a percentage to MainFrame. It stops when another thread calls
 * setComplete(true) or when the file reaches the expected size.
 */
package melvivio.sfm.localSide.common;

import java.io.File;

import melvivio.sfm.main.MainFrame;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

public class LocalDownloadProgress implements Runnable{
	
	private MainFrame frame;
	private long totalSize;
	private File file;
	/**
	 * This is volatile because setComplete is called from a different thread than run.
	 */
	private volatile boolean isFinished = false;
	
	public LocalDownloadProgress(MainFrame frame, File file, long size) {
		this.frame = frame;
		this.totalSize = size;
		this.file = file;
	}
	
	public void setComplete(boolean complete) {
		isFinished = complete;
	}

	@Override
	public void run() {
		long before = 0, added = 0;
		long now = 0;
		long progress = 0;

		frame.updateInfo(Lang.get("down")+" : "+file.getName()+"("+MUtils.untilGB(totalSize)+")");
		frame.setPrgsName(Lang.get("down")+ " : "+file.getName());
		frame.setPrgs(0);

		while (true) {
			if (isFinished)
				break;

			now = file.length();
			// Only the growth since the last poll is added, so the frame's running download total
			// counts no byte twice.
			added = now - before;
			before = now;
			frame.addDownloadSize(added);

			// With a total size of zero or less, progress is treated as 100% and the loop ends
			// after one pass. For example, 500 bytes of 2000 gives 25.
			progress = 100;
			if (totalSize > 0) {
				progress = 100 * now / totalSize;
			}

			frame.setPrgs((int) progress);
			if (progress >= 100) {
				break;
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// flush
		isFinished = false;
	}
}
