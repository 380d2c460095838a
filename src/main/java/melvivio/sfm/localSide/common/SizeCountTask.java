/*
 * Totals the byte size of an FTP/SFTP download on a separate size connection while the main client
 * transfers. Each selected entry is summed into manager.totalSize, and the result is published.
 * Setting transferDone then stops ProgressWatchTask.
 */
package melvivio.sfm.localSide.common;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.remoteSide.ftp.common.IFTPClient;
import melvivio.sfm.util.Debug;

final class SizeCountTask implements Runnable
{
	private LocalFileManager manager;
	private final IFTPClient client;

	SizeCountTask(LocalFileManager manager, IFTPClient client)
	{
		this.manager = manager;
		this.client = client;
	}

	@Override
    public final void run()
	{
		try
		{
			if(!client.openSizeClient())
				return;

			for(int i = 0; i < manager.fileList.size(); i++)
				 manager.countTotalSize( (ISFMFile) manager.fileList.get( i ) );

			client.closeSizeClient();
			manager.mainFrame.setTotalSize(manager.totalSize);
			manager.transferDone = true;
			Debug.log("finish");

		}
		catch(Exception ex)
		{
			Debug.err(ex);
		}
    }
}
