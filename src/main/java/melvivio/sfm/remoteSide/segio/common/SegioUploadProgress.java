/*
 * Polls the server every half second for how much of one upload has arrived and adds the growth to
 * the main frame's upload total and progress bar. It runs on its own thread and ends when the
 * upload reaches 100% or setExit is called, or when setIsOK reports success, in which case it
 * fills the bar and adds any bytes not yet counted.
 */
package melvivio.sfm.remoteSide.segio.common;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

public class SegioUploadProgress implements Runnable
{
	private MainFrame mainFrame;
	/**
	 * uploadedSize is the last size read from the server and sizeDelta the growth between reads,
	 * so the main frame's total grows by exactly the bytes seen.
	 */
	private long totalSize, uploadedSize, sizeDelta;
	private boolean exit = false;
	private boolean finished = false;
	private SFClient client;
	private String remotePath, fileName;
	private boolean isOK = false;
	
	
	public SegioUploadProgress(MainFrame mainFrame, String remotePath, long totalSize)
	{
		this.mainFrame = mainFrame;
		this.client = mainFrame.getSegioClient();
		
		this.totalSize = totalSize;
		this.remotePath = remotePath;
		this.fileName = remotePath.substring(remotePath.lastIndexOf("/")+1);	
	}
	
	public void setExit(boolean exit)
	{
		this.exit = exit;
	}
	
	
	public void run()
	{	
		long currentSize = 0;
		uploadedSize = sizeDelta = 0;
		mainFrame.updateInfo(Lang.get("up")+" : "+fileName+"("+MUtils.untilGB(totalSize)+")");
		mainFrame.setPrgsName(Lang.get("up")+" : "+fileName);
		mainFrame.setPrgs(0);
	
		
		while(!exit)
		{
			try
			{
				Thread.sleep(500);
				if(isOK)	// 무조건 진행바를 100%로
				{
					mainFrame.setPrgs(100);
					if(!finished)
					{
						// Adds the bytes polling has not yet counted, so the total matches the
						// file size: a total of 2000 with 1500 seen adds 500.
						sizeDelta = totalSize - uploadedSize;
						mainFrame.addUploadSize(sizeDelta);
						client.closeSecondSocket();
					}
					break;
				}
						
				currentSize = client.uploadedSize(remotePath);
			
				// -1 means no size was read; the previous size is kept and the loop polls again.
				if(currentSize == -1)
				{
					currentSize = uploadedSize;
					continue;
				}
				sizeDelta = currentSize - uploadedSize;
				mainFrame.addUploadSize(sizeDelta);
				
				long percent = 100;
				// Integer percent of the size on the server: 500 of 2000 gives 25, and a zero
				// total counts as 100.
				if(totalSize > 0) percent = 100*currentSize/totalSize;
				
				mainFrame.setPrgs((int) percent);
				if(percent >= 100)
				{
					finished = true;
					break;
				}
			}
			catch (AlreadyDisconnectedException e)
			{
				e.printStackTrace();
				// no reading this round, as with -1: the last known size is kept
				currentSize = uploadedSize;
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			uploadedSize = currentSize;
			currentSize = 0;
		}
		
		exit = false;
		isOK = false;
	}
	
	public void setIsOK(boolean isOK)
	{
		this.isOK = isOK;
	}
}
