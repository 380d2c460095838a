/*
 * Shows the upload's name and size, resets progress to zero, then polls every 100 ms until
 * setComplete(true) is called or the rate reaches 100.
 */
package melvivio.sfm.remoteSide.ftp.common;

import melvivio.sfm.main.MainFrame;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

import org.apache.commons.net.ftp.FTPClient;

public class FTPUploadProgress implements Runnable{
	private MainFrame frame;
	private long totalBytes;
	private String fileName;
	private boolean complete = false;
	
	public FTPUploadProgress(MainFrame mf, String path, long fileSize, FTPClient client) {
		this.frame = mf;
		this.totalBytes = fileSize;
		this.fileName = path;
	}
	
	public void setComplete(boolean flag){
		this.complete = flag;
	}

	@Override
	public void run() {
		frame.updateInfo(Lang.get("up")+" : "+fileName+"("+MUtils.untilGB(totalBytes)+")");
		frame.setPrgsName(Lang.get("up")+" : "+fileName);
		frame.setPrgs(0);
		while(!complete){
			long curSize = 0;
			frame.addDownloadSize(0);
			long rate = 100;
			
			// With totalBytes of zero, rate stays 100, so the loop sets 100 and breaks on the
			// first pass.
			if(totalBytes > 0)
				rate 	= curSize / totalBytes;
			frame.setPrgs((int)rate);
			
			if(rate < 100){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			else{
				System.out.println("100%");
				break;
			}
		}
		System.out.println("end");
		// Cleared on exit so the same instance can be run again.
		complete = false;
	}

}
