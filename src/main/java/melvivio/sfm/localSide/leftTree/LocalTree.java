/*
 * Shows local directories as a lazily built tree and keeps it in step with the file table and the
 * clipboard. The constructor builds the model from the file-system root, selects the root row, and
 * wires listeners, drag and drop, and Ctrl-C and Ctrl-X bindings. Nodes get their children only
 * when explored, so later updates (initExpand, updateTreeForTable, updateTreeForTableDelete,
 * nodeReload, refresh) change nodes and then call nodeStructureChanged so the view redraws. Most
 * of these methods read the current selection and expect one to exist.
 */
package melvivio.sfm.localSide.leftTree;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.DropMode;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import melvivio.sfm.common.FileSelection;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.localSide.common.LocalFileManager;
import melvivio.sfm.main.MainFrame;

/**
 * LocalTree is used as local directories tree. You can search a path from local
 * disks by using this tree to find a path, or specify the path.
 */
public class LocalTree extends JTree implements ClipboardOwner
{
	private static final long serialVersionUID = 450215382837653410L;
	private LocalTreeRenderer _renderer = new LocalTreeRenderer();
	private LocalFileManager _fileAction;
	private LocalTreeNode _rootNode;
	private File _root;
	/**
	 * Set from the row the user last clicked or entered, and read back through getTargetPath.
	 */
	private TreePath _currentTargetPath = null;
	MainFrame _main;
	private boolean _isDrag = false;
	/**
	 * Filled only while refresh runs: it is cleared, filled with the expanded paths, then read
	 * back.
	 */
	private ArrayList _expandedPaths;

	public LocalTree(MainFrame mainFrame)
	{
		this._main = mainFrame;
		this._fileAction = _main.getLFMan();
		// The model must be set first: getPathForRow(0) below returns the root row only once the
		// tree has a model.
		this.setModel(this.createTreeModel());
		this.setTargetPath(this.getPathForRow(0));
		this.getModel().addTreeModelListener(
				new LocalTreeModelSyncListener(this, this));
		this.setSelectionPath(this.getPathForRow(0));
		this.setCellRenderer(_renderer);
		this.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		this.setTransferHandler(new LocalTreeTransferHandler(this));
		this.setDragEnabled(true);
		this.setDropMode(DropMode.ON);

		// make our copy-paste Actions
		this.setActionMap();
		this.addTreeExpansionListener(new LocalTreeExpandListener(this));
		// Expands the tree down to the user's home directory, starting from the selected node (the
		// root, as the constructor leaves it).
		this._expandedPaths = new ArrayList();
	}

	public void initExpand()
	{
		String osName = System.getProperty("os.name");
		String myDir;
		TreePath selectPath;
		LocalTreeNode parentNode;
		// On Windows other than Vista, the home directory is looked for only among the direct
		// children of the selected node, matched by absolute path with case ignored.
		if (osName.contains("Windows") && !osName.contains("Vista"))
		{
			myDir = LocalFSV.getHomeDir().getAbsolutePath();
			selectPath = this.getSelectionPath();
			parentNode = (LocalTreeNode) selectPath.getLastPathComponent();
			Enumeration e = parentNode.children();
			while (e.hasMoreElements())
			{
				LocalTreeNode node = (LocalTreeNode) e.nextElement();
				File file = node.getFile();
				if (file.getAbsolutePath().equalsIgnoreCase(myDir))
				{
					DefaultTreeModel model = (DefaultTreeModel) this.getModel();
					node.explore();
					model.nodeStructureChanged(node);
					break;
				}
			}
		} else
		{
			myDir = LocalFSV.getHomeDir().getAbsolutePath();
			// The path is split on '/' and index 0 is skipped, so "/home/user" gives ["", "home",
			// "user"] and explores "home", then "user" below it.
			String[] splitPath = myDir.split("[/]");
			selectPath = this.getSelectionPath();
			parentNode = (LocalTreeNode) selectPath.getLastPathComponent();

			for (int i = 1; i < splitPath.length; i++)
			{
				parentNode = this.exploreChildDir(parentNode, splitPath[i]);
			}
		}
		// The selection itself is unchanged; only the view scrolls to it.
		this.scrollPathToVisible(this.getSelectionPath());
	}

	/**
	 * Finds the child whose file name matches the segment, case ignored, explores it and notifies
	 * the model so its new children appear. The result feeds the next step of initExpand's
	 * descent.
	 */
	private LocalTreeNode exploreChildDir(LocalTreeNode parentNode,
			String segment)
	{
		LocalTreeNode childNode = null;
		DefaultTreeModel model = (DefaultTreeModel) this.getModel();
		for (int i = 0; i < parentNode.getChildCount(); i++)
		{
			childNode = (LocalTreeNode) parentNode.getChildAt(i);
			File file = childNode.getFile();
			String fileName = file.getName();
			if (fileName.equalsIgnoreCase(segment))
			{
				childNode.explore();
				model.nodeStructureChanged(childNode);
				break;
			}
		}
		return childNode;
	}

	/**
	 * setActionMap() is used for copy & cut action also Control-c & Control-x
	 * key binding
	 */
	private void setActionMap()
	{
		this.getActionMap().put("Cut", new AbstractAction("Cut")
		{
			private static final long serialVersionUID = 8557706823156221077L;

			@Override
			public void actionPerformed(ActionEvent actionEvent)
			{
				Clipboard systemClip = Toolkit.getDefaultToolkit()
						.getSystemClipboard();
				TreePath currentPath = getSelectionPath();
				LocalTreeNode currentNode = (LocalTreeNode) currentPath
						.getLastPathComponent();
				File currentFile = currentNode.getFile();
				// No clipboard owner is passed, so lostOwnership below is not called for these
				// contents.
				systemClip.setContents(new FileSelection(currentFile), null);
				_main.setClipState(MainFrame.FILE_ACTION.MOVE);
			}
		});
		this.getInputMap().put(KeyStroke.getKeyStroke("control X"), "Cut");

		this.getActionMap().put("Copy", new AbstractAction("Copy")
		{
			private static final long serialVersionUID = -8771041161672669791L;

			@Override
			public void actionPerformed(ActionEvent actionEvent)
			{
				Clipboard systemClip = Toolkit.getDefaultToolkit()
						.getSystemClipboard();
				TreePath currentPath = getSelectionPath();
				LocalTreeNode currentNode = (LocalTreeNode) currentPath
						.getLastPathComponent();
				File currentFile = currentNode.getFile();
				systemClip.setContents(new FileSelection(currentFile), null);
				_main.setClipState(MainFrame.FILE_ACTION.COPY);
			}
		});
		this.getInputMap().put(KeyStroke.getKeyStroke("control C"), "Copy");
	}

	/**
	 * setting current target TreePath
	 */
	public void setTargetPath(TreePath tp)
	{
		this._currentTargetPath = tp;
	}

	/**
	 * getting current target TreePath
	 */
	public TreePath getTargetPath()
	{
		return this._currentTargetPath;
	}

	public boolean getIsDrag()
	{
		return this._isDrag;
	}

	public void setIsDrag(boolean isDrag)
	{
		this._isDrag = isDrag;
	}

	public MainFrame getMainFrm()
	{
		return this._main;
	}

	/**
	 * Checks whether child is already in parent.
	 */
	private LocalTreeNode hasExist(LocalTreeNode parentNode,
			LocalTreeNode childNode)
	{
		for (int i = 0; i < parentNode.getChildCount(); i++)
		{
			LocalTreeNode node = (LocalTreeNode) parentNode.getChildAt(i);
			String name = childNode.getFile().getName();
			if (node.getFile().getName().equals(name))
			{
				return node;
			}
		}
		return null;
	}

	/**
	 * Removes the node for a file deleted from the table. The file is assumed to be a direct child
	 * of the selected node. An unexplored node is left alone, because it will list the directory
	 * fresh when explored.
	 */
	public void updateTreeForTableDelete(File deletedFile)
	{
		TreePath path = this.getSelectionPath();
		LocalTreeNode selectedNode = (LocalTreeNode) path.getLastPathComponent();
		if (selectedNode.isExplored())
		{
			// A throwaway node is built only to carry the deleted file's name into hasExist.
			LocalTreeNode targetNode = this.hasExist(selectedNode, new LocalTreeNode(deletedFile));
			if (targetNode != null)
			{
				selectedNode.remove(targetNode);
			}
			DefaultTreeModel model = (DefaultTreeModel) this.getModel();
			model.nodeStructureChanged(selectedNode);
		}
		this.scrollPathToVisible(this.getSelectionPath());
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	}

	public LocalFileManager getFileAction()
	{
		return this._fileAction;
	}

	/**
	 * Rebuilds the node's children only if the path is expanded. A collapsed node just gets a
	 * structure-changed event, and its children are listed again on the next expand.
	 */
	public void nodeReload(TreePath path)
	{
		LocalTreeNode node = null;
		if (path != null)
		{
			node = (LocalTreeNode) path.getLastPathComponent();
		}
		if (node != null)
		{
			if (this.isExpanded(path))
			{
				node.reset();
			}
			DefaultTreeModel model = (DefaultTreeModel)this.getModel();
			model.nodeStructureChanged(node);
			// After a change at the root, the root path is selected again so the tree still has a
			// selection.
			if (node.isRoot())
			{
				this.setSelectionPath(path);
			}
		}
	}
	
	/**
	 * Unlike the overload, this always rebuilds the selected node's children, whether or not it is
	 * expanded.
	 */
	public void nodeReload()
	{
		TreePath path = this.getSelectionPath();
		LocalTreeNode node = null;
		if (path != null)
		{
			node = (LocalTreeNode) path.getLastPathComponent();
		}
		if (node != null)
		{
			node.reset();
			DefaultTreeModel model = (DefaultTreeModel)this.getModel();
			model.nodeStructureChanged(node);
			if (node.isRoot())
			{
				this.setSelectionPath(path);
			}
		}
	}

	/**
	 * Collects the expanded paths, then reloads each one in the order they were collected.
	 */
	public void refresh()
	{
		this._expandedPaths.clear();
		DefaultMutableTreeNode node = this.getRootNode();
		this.saveExpandedPaths(node);
		for (int i = 0; i < this._expandedPaths.size(); i++)
		{
			System.out.println(this._expandedPaths.get(i));
			this.nodeReload((TreePath)_expandedPaths.get(i));
		}
	}

	/**
	 * Walks depth first through nodes already built, so a parent's path is stored before its
	 * descendants'. The root itself is never added.
	 */
	private void saveExpandedPaths(DefaultMutableTreeNode parentNode)
	{
		TreePath path = null;
		int cnt = parentNode.getChildCount();
		DefaultMutableTreeNode childNode = null;
		for (int i = 0; i < cnt; i++)
		{
			childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
			path = new TreePath(childNode.getPath());
			if (this.isExpanded(path))
			{
				this._expandedPaths.add(path);
			}
			if (childNode.getChildCount() > 0)
			{
				saveExpandedPaths(childNode);
			}
		}
	}

	/**
	 * After the table creates or changes an entry, the selected node is explored if needed, and
	 * the child whose File equals the table's file is explored and redrawn.
	 */
	public void updateTreeForTable(LocFile targetfile)
	{
		File newFile = targetfile.getFile();
		TreePath path = this.getSelectionPath();
		LocalTreeNode selectedNode = (LocalTreeNode) path.getLastPathComponent();
		if (!selectedNode.isExplored())
		{
			selectedNode.explore();
		}
		Enumeration children = selectedNode.children();
		while (children.hasMoreElements())
		{
			LocalTreeNode curNode = (LocalTreeNode) children.nextElement();
			Object userObj = curNode.getUserObject();
			// File.equals compares abstract pathnames, so the child must hold the same path form
			// as the table's file.
			if (userObj.equals(newFile))
			{
				curNode.explore();
				DefaultTreeModel model = (DefaultTreeModel) this.getModel();
				model.nodeStructureChanged(curNode);
			}
		}
		this.scrollPathToVisible(this.getSelectionPath());
	}

	/**
	 * creating new tree model
	 */
	private DefaultTreeModel createTreeModel()
	{
		this._root = LocalFSV.getRootDir();
		this._rootNode = new LocalTreeNode(this._root);
		this._rootNode.explore();
		return new DefaultTreeModel(this._rootNode);
	}

	public LocalTreeNode getRootNode()
	{
		return this._rootNode;
	}
}
