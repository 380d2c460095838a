/*
 * Publishes LocalFileManager.totalSize to mainFrame once a second while SizeCountTask is still
 * counting, so the total shown grows as sizes arrive, and stops once transferDone is set.
 */
package melvivio.sfm.localSide.common;

import melvivio.sfm.util.Debug;

final class ProgressWatchTask implements Runnable
{
	private LocalFileManager manager;

	ProgressWatchTask(LocalFileManager manager)
	{
		this.manager = manager;
	}
	
	@Override
    public final void run()
	{
		try
		{
			while(!manager.transferDone)
			{
				manager.mainFrame.setTotalSize(manager.totalSize);
				Thread.sleep(1000);
			}
			Debug.log("t2 finish");
		}
		catch(Exception ex)
		{
			Debug.err(ex);
		}
    }
}
