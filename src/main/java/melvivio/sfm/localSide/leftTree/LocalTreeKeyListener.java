/*
 * Handles keys on the local tree. Delete removes the selected directory, except the root or a
 * system file, through the main frame's file manager. It then shows the parent in the view pane
 * and removes the node. F5 refreshes expanded nodes. Enter makes the selection the target path,
 * sets the pane's up button and browses a selected directory. A disconnect is passed to the login
 * pane; any other exception is printed.
 */
package melvivio.sfm.localSide.leftTree;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.tree.DefaultTreeModel;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.main.MainFrame;

public class LocalTreeKeyListener implements KeyListener
{
	private LocalTree tree;
	private AbstractViewPane viewPane;
	private MainFrame mainFrame;

	public LocalTreeKeyListener(LocalTree tree, AbstractViewPane viewPane)
	{
		this.tree = tree;
		this.viewPane = viewPane;
		this.mainFrame = this.tree.getMainFrm();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(KeyEvent e)
	{
		try
		{
			int keyCode = e.getKeyCode();
			if(keyCode == KeyEvent.VK_DELETE)	//Delete
			{
				// roots and system files may not be deleted, do nothing.
				boolean isSelectDeletableNode = true;
				LocalTreeNode node = (LocalTreeNode) this.tree
						.getLastSelectedPathComponent();
				File file = node.getFile();
				if (LocalFSV.isRoot(file)
						|| LocalFSV.isSystemFile(file))
				{
					isSelectDeletableNode = false;
				}

				if (isSelectDeletableNode)
				{
					DefaultTreeModel model = (DefaultTreeModel) this.tree.getModel();

					LocalTreeNode selectNode = (LocalTreeNode) this.tree
							.getSelectionPath().getLastPathComponent();
					LocalTreeNode parentNode = (LocalTreeNode) selectNode.getParent();
					File targetFile = selectNode.getFile();
					boolean isConfirmed = this.mainFrame.getLFMan().delete(
							new FileSelection(targetFile));
					// The node is removed only when the file manager reports the deletion as
					// confirmed. The pane is moved to the parent first, so it no longer shows the
					// deleted directory.
					if(isConfirmed)
					{
						this.viewPane.browseDir(null, new LocFile(parentNode.getFile(), null));
						parentNode.remove(selectNode);
						model.nodeStructureChanged(parentNode);
					}
				}
			} else if (e.getKeyCode() == KeyEvent.VK_F5)
			{
				tree.refresh();
			} else //enter
				if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				if (this.tree.getLastSelectedPathComponent() != null)
				{
					this.tree.setTargetPath(this.tree.getSelectionPath());
					if (this.tree.getSelectionPath()
							.equals(this.tree.getPathForRow(0)))
					{
						this.viewPane.setUpBtnEnabled(false);
					} else
					{
						this.viewPane.setUpBtnEnabled(true);
					}
					File file = (File) ((LocalTreeNode) this.tree
							.getLastSelectedPathComponent()).getUserObject();
					if (file.isDirectory())
					{
						this.viewPane.browseDir(null, new LocFile(file, null));
					}
				}
			}
		} catch (AlreadyDisconnectedException ade)
		{
			// Browsing can raise this when the session is gone; the login pane handles the
			// disconnected state.
			this.mainFrame.getLoginPane().alreadyDisconnected();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(KeyEvent e)
	{
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(KeyEvent e)
	{
	}
}
