/*
 * Handles the "new" action from the remote empty-view popup. It asks the user for a folder name,
 * joins it to the view pane's current path and asks the Segio client to create that folder, then
 * reloads the view pane and the tree node.
 */
package melvivio.sfm.remoteSide.segio.rightView;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.util.Lang;

/**
 * @brief 在远程端新建目录
 */

final class NewFolderListener implements ActionListener
{
	private SegioEmptyViewMouseListener listener;

	NewFolderListener(SegioEmptyViewMouseListener caller)
	{
		this.listener = caller;
	}

	public final void actionPerformed(ActionEvent e)
	{
		// Only the command whose text equals the localized "new" label is handled; any other
		// command does nothing.
		if (e.getActionCommand().equals(Lang.get("new")))
		{
			String newFolderName = JOptionPane.showInputDialog(Lang.get("new.confirm"));
			// A null name means the input dialog was cancelled, so nothing is created or reloaded.
			if (newFolderName != null)
			{
				String currentPath;
				// At "/" no extra separator is added: "/" plus "docs" gives "/docs", while "/a"
				// gives "/a/docs".
				if (listener.viewPane.getCurrentPath().equals("/"))
					currentPath = listener.viewPane.getCurrentPath() + newFolderName;
				else
					currentPath = listener.viewPane.getCurrentPath() + "/" + newFolderName;
				try
				{
					// When mkdir returns false, a dialog reports the failure and names the full
					// path.
					if (!listener.mainFrame.getSegioClient().mkdir(currentPath))
					{
						JOptionPane.showMessageDialog(null, currentPath + " : " + Lang.get("error.newfolder.failed"));
					}
				}
				catch (HeadlessException e1)
				{
				}
				catch (AlreadyDisconnectedException e2)
				{
					listener.mainFrame.getLoginPane().alreadyDisconnected();
				}
				// The reload runs after success, failure or disconnect, so the list and the tree
				// show the server's state.
				listener.viewPane.reload();
				listener.tree.nodeReload();
			}
		}
	}
}
