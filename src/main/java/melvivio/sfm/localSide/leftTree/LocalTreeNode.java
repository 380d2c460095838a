/*
 * A tree node that holds a File as its user object and lists only subdirectories as children.
 * Whether it is a directory is recorded once at construction, which decides isLeaf and
 * getAllowsChildren. explore lists the directory once and marks the node explored. reset always
 * clears and lists it again but does not change the explored flag. Both sort entries with
 * LocalSimpleComparator and include hidden directories only when the main frame's hidden-view flag
 * is set. If the listing fails, they show an error dialog.
 */
package melvivio.sfm.localSide.leftTree;

import java.io.File;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import melvivio.sfm.localSide.rightView.simple.LocalSimpleComparator;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.util.Lang;

public class LocalTreeNode extends DefaultMutableTreeNode
{
	private static final long serialVersionUID = -3497771018335367633L;
	private boolean m_explored = false;
	private boolean m_isDir = true;
	private String m_fileName;
	
	public LocalTreeNode(File path)
	{
		// for display
		this.setUserObject(path);
		if (path.isDirectory())
		{
			this.m_isDir = true;
		} else
		{
			this.m_isDir = false;
		}
		this.m_fileName = path.toString();
	}

	public boolean isDirectory()
	{
		return this.m_isDir;
	}

	@Override
	public String toString()
	{
		// Shows the last path segment: "/home/user" gives "user". A path ending in the separator,
		// such as "/", is shown in full.
		int fileNamePos = this.m_fileName.lastIndexOf(File.separator);
		if ((fileNamePos != -1) && (fileNamePos != this.m_fileName.length() - 1))
		{
			//return new str of fileName+1 to fileName.length
			return this.m_fileName.substring(fileNamePos + 1);
		} else
		{
			return this.m_fileName;
		}
	}

	public void reset()
	{
		this.removeAllChildren();
		File dir = this.getFile();
		File[] list = dir.listFiles();
		// listFiles returns null when the directory cannot be read; the node is then left with no
		// children.
		if (list == null)
		{
			JOptionPane.showMessageDialog(null, Lang.get("error.listfiles"));
		} else
		{
			Arrays.sort(list, new LocalSimpleComparator());
			for (int i = 0; i < list.length; i++)
			{
				if (list[i].isDirectory())
				{
					if (list[i].isHidden())
					{
						if (MainFrame.getIsLocalViewHidden())
						{
							this.add(new LocalTreeNode(list[i]));
						}
					} else
					{
						this.add(new LocalTreeNode(list[i]));
					}
				}
			}
		}
	}

	public void explore()
	{
		if (!this.isDirectory())
		{
			return;
		}
		if (!this.isExplored())
		{
			File dir = this.getFile();
			File[] files = dir.listFiles();
			// On a failed listing the explored flag stays false, so a later call tries again.
			if (files == null)
			{
				JOptionPane.showMessageDialog(null, Lang.get("error.listfiles"));
			} else
			{
				Arrays.sort(files, new LocalSimpleComparator());
				File pathFile = null;
				for (int i = 0; i < files.length; i++)
				{
					pathFile = files[i];
					if (pathFile.isDirectory())
					{
						if (pathFile.isHidden())
						{
							if (MainFrame.getIsLocalViewHidden())
							{
								this.add(new LocalTreeNode(pathFile));
							}
						} else
						{
							this.add(new LocalTreeNode(pathFile));
						}
					}
				}
				this.m_explored = true;
			}
		}
	}

	@Override
	public boolean getAllowsChildren()
	{
		return this.isDirectory();
	}

	@Override
	public boolean isLeaf()
	{
		if (this.isDirectory())
			return false;
		else
			return true;
	}

	public File getFile()
	{
		return (File) getUserObject();
	}

	public boolean isExplored()
	{
		return this.m_explored;
	}

	public String getFilePath()
	{
		return this.m_fileName;
	}

	public void setExplored(boolean isExplored)
	{
		this.m_explored = isExplored;
	}
}
