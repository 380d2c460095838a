/*
 * Run on the Swing event thread after a transfer. Collects the names of the command's entries,
 * whether local Files or remote ISFMFiles, and asks the local view pane to select them.
 */
package melvivio.sfm.localSide.common;

import java.io.File;

import melvivio.sfm.common.interfaces.ISFMFile;

final class TransferRefreshTask implements Runnable
{
	private LocalFileManager manager;

	TransferRefreshTask(LocalFileManager manager)
	{
		this.manager = manager;
	}

	@Override
    public final void run()
	{
		Object object;
		// One name per entry, kept in list order.
		String[] selectTarget = new String[manager.fileList.size()];
		for(int i = 0; i < manager.fileList.size(); i++)
		{
			if( (object = manager.fileList.get(i)) instanceof File )
				selectTarget[i] = ((File)object).getName();
			else
				selectTarget[i] = ((ISFMFile)object).getName();
		}

		manager.mainFrame.getLocalPane().getViewPane().selectTransferData(selectTarget);
    }
}
