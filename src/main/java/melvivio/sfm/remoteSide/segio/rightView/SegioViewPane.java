package melvivio.sfm.remoteSide.segio.rightView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeNode;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.TPane;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.gui.BottomBorderPane;
import melvivio.sfm.gui.button.SegioButton;
import melvivio.sfm.gui.listView.ViewSelectPane;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.segio.common.SegioFSV;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTree;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTreeCategoryNode;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTreeNode;
import melvivio.sfm.remoteSide.segio.rightView.simple.SegioSimpleView;
import melvivio.sfm.util.Lang;

/**
 * @brief 客户端View面板,包含查看文件列表面板
 */

public class SegioViewPane extends AbstractViewPane
{
	private static final long serialVersionUID = 4351430244094967959L;

	private String _rootPath;
	private JScrollPane _scrPn;
	private JTextField _pathField;
	private ViewSelectPane _viewSelectPane;

	/**
	 * Package-visible so that listeners in this package, such as PathFieldKeyListener, can reach
	 * the login pane through it.
	 */
	MainFrame _mainFrm;

	public SegioViewPane(MainFrame mainFrame, String name)
	{
		_mainFrm = mainFrame;

		// initView must run first: initComponents adds _scrPn to the layout, and the transfer
		// handler and corner are set on it next.
		initView();
		initComponents(name);

		_scrPn.setTransferHandler(new SegioEmptyViewTransferHandler(this));
		_scrPn.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new BottomBorderPane());

		// __bUpDir exists only after initComponents, so its listener is attached here.
		__bUpDir.addActionListener(new UpDirListener(this));

		// The root must be set before the first browseDir, which compares the path with it to
		// decide the up button's state.
		_rootPath = "dir://" + _mainFrm.getHost();
		try
		{
			browseDir("myfolder");
		}
		catch (AlreadyDisconnectedException e)
		{
			_mainFrm.getLoginPane().alreadyDisconnected();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

		_pathField.addKeyListener(new PathFieldKeyListener(this));
	}

	private void initView()
	{
		__view = new SegioSimpleView(_mainFrm, this);
		_scrPn = new JScrollPane();
		_scrPn.setViewportView((Component) __view); /* 为JScrollPane添加默认的SimpleView视图 */
		_scrPn.getViewport().setBackground(Color.white);
		_scrPn.setOpaque(false);
	}

	public void setViewMode(ISFMView view)
	{
		// Each new view gets its own mouse and key listeners tied to the remote tree; revalidate
		// lays out the swapped viewport.
		__view = view; /* 更新SimpleView为ViewSelectPane中选取的列表 */

		SegioTree tree = _mainFrm.getSegioPane().getTree();

		((Component) __view).addMouseListener(new SegioViewMouseListener(tree, this));
		((Component) __view).addKeyListener(new SegioViewKeyListener(tree, this, _mainFrm));
		_scrPn.setViewportView((Component) __view);
		_scrPn.revalidate();
	}

	private void initComponents(String name)
	{
		_viewSelectPane = new ViewSelectPane(this, _mainFrm);
		_pathField = new JTextField();/* 当前查看的文件路径 */
		// The field is display-only; browseDir and browseCategory set its text.
		_pathField.setEditable(false);
		_pathField.setBackground(Color.WHITE);

		Icon upFolderIcon = (Icon) UIManager.get("FileChooser.upFolderIcon"); /*
																			 * 返回父目录Icon
																			 */
		__bUpDir = new SegioButton(Lang.get("updir"), Lang.get("updir"));
		__bUpDir.setIcon(upFolderIcon);
		_pathField.setEnabled(true);

		/* 布局 */
		TPane mainPane = new TPane();
		TPane pnNorth = new TPane();
		pnNorth.setLayout(new BorderLayout());

		mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));// 用标签盒作布局管理器

		pnNorth.add(_pathField, BorderLayout.CENTER);
		TPane pnTemp = new TPane();
		pnTemp.setLayout(new BoxLayout(pnTemp, BoxLayout.X_AXIS));
		pnTemp.add(Box.createRigidArea(new Dimension(10, 0)));
		pnTemp.add(_viewSelectPane);
		pnTemp.add(Box.createRigidArea(new Dimension(10, 0)));
		pnTemp.add(__bUpDir);
		pnNorth.add(pnTemp, BorderLayout.EAST);
		/* 空格-------- */
		mainPane.add(Box.createRigidArea(new Dimension(0, 5)));
		mainPane.add(_scrPn);
		mainPane.add(Box.createHorizontalGlue());

		this.setLayout(new BorderLayout());
		this.add(pnNorth, BorderLayout.NORTH);
		this.add(mainPane, BorderLayout.CENTER);

		this.setBorder(new TitledBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2)));
	}

	public JScrollPane getScrollPane()
	{
		return _scrPn;
	}

	public void setRootDir(String s)
	{
		_rootPath = s;
	}

	public String getRootDir()
	{
		return _rootPath;
	}

	public MainFrame getSFM()
	{
		return _mainFrm;
	}

	public void browseCategory(SegioTreeCategoryNode categoryNode)
	{
		// The category's text becomes the current path, which reload and upDir read later.
		setCurrentPath(categoryNode.toString());

		// The up button is disabled only at the tree's root category.
		if ((categoryNode == null) || categoryNode.isRoot()) {
			__bUpDir.setEnabled(false);
		} else {
			__bUpDir.setEnabled(true);
		}
		_pathField.setText(categoryNode.toString());

		try
		{
			((ISegioView) __view).browseSystemDir(categoryNode);
		}
		catch (AlreadyDisconnectedException e)
		{
			_mainFrm.getLoginPane().alreadyDisconnected();
		}
	}
	
	public boolean isDeletable() {
		return true;
	}

	final void browseDir(String path)
	{
		// The path is stored even when null, and the view is still asked to list it.
		setCurrentPath(path);

		if (path != null)
		{
			if (path.equalsIgnoreCase(_rootPath)) {
				__bUpDir.setEnabled(false);
			} else {
				__bUpDir.setEnabled(true);
			}

			// The field shows the path converted by SegioFSV.getPath, not the raw path.
			_pathField.setText(SegioFSV.getPath(path));
		}

		__view.browseDir(path);
	}

	public void reload()
	{
		try
		{
			// A selected category node is listed again as a category; any other selection lists
			// the stored current path again.
			Object treeNode = _mainFrm.getSegioPane().getTree().getLastSelectedPathComponent();
			if (treeNode instanceof SegioTreeCategoryNode) {
				this.browseCategory((SegioTreeCategoryNode) treeNode);
			} else {
				browseDir(getCurrentPath());
			}
		}
		catch (AlreadyDisconnectedException ade)
		{
			_mainFrm.getLoginPane().alreadyDisconnected();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void upDir()
	{
		String currentPath = getCurrentPath();
		// At the root there is nothing above it, so the method returns before the tree is touched.
		if ((currentPath != null) && currentPath.equalsIgnoreCase(_rootPath))
		{
			return;
		}

		/*
		 * 找到tree的parentPath,如果parentPath是根目录,找到其所在的
		 * CategoryNode,根据这个category加载right view
		 */
		String parentPath = _rootPath;
		if (currentPath.lastIndexOf("/") != -1) {
			parentPath = currentPath.substring(0, currentPath.lastIndexOf("/"));
		}
		SegioTree tree = _mainFrm.getSegioPane().getTree();
		Object treeNode = tree.getLastSelectedPathComponent();
		// A parent that still holds a slash and is not the root is a plain folder and is listed
		// directly; otherwise the tree node decides between a category and a folder.
		if (parentPath.contains("/") && !parentPath.equalsIgnoreCase(_rootPath))
		{
			try
			{
				this.browseDir(parentPath);
			}
			catch (AlreadyDisconnectedException e)
			{
				_mainFrm.getLoginPane().alreadyDisconnected();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if (treeNode instanceof SegioTreeNode)
			{
				SegioTreeNode segioNode = (SegioTreeNode) treeNode;
				TreeNode parentNode = segioNode.getParent();
				// A folder directly under a category goes back to that category's listing; a
				// deeper folder lists its parent node's file path.
				if (parentNode instanceof SegioTreeCategoryNode) {
					this.browseCategory((SegioTreeCategoryNode) parentNode);
				} else {
					SegioTreeNode parentFolderNode = (SegioTreeNode) parentNode;
					try
					{
						this.browseDir(parentFolderNode.getFilePath());
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else if (treeNode == null || ((SegioTreeCategoryNode) treeNode).isRoot())
			{
				// Nothing or the root is selected in the tree, so the path alone tells the parent:
				// the root category or a top folder.
				if (parentPath.equalsIgnoreCase(_rootPath))
					this.browseCategory((SegioTreeCategoryNode) tree.getModel().getRoot());
				else
					this.browseDir(parentPath, null);
			}
			else
			{
				// A selected category that is not the root moves to its parent category.
				SegioTreeCategoryNode categoryNode = (SegioTreeCategoryNode) treeNode;
				this.browseCategory((SegioTreeCategoryNode) categoryNode.getParent());
			}
		}
		/* 当vfs目录向上层遍历时,Tree也相应的选中向上遍历过的路径，并重新绘制 */
		// With nothing or the root selected, the root is selected.
		if (tree.getSelectionPath() == null || tree.getSelectionPath().getParentPath() == null)
			tree.setSelectionRow(0);
		else
			tree.setSelectionPath(tree.getSelectionPath().getParentPath());
		// The parent that is now selected is scrolled into view in the tree.
		tree.scrollPathToVisible(tree.getSelectionPath());
	}

	/**
	 * Wraps browseDir so that disconnects go to the login pane and other exceptions are printed
	 * rather than passed to the caller.
	 */
	public void browseDir(String path, ISFMFile p)
	{
		try
		{
			browseDir(path);
		}
		catch (AlreadyDisconnectedException e)
		{
			_mainFrm.getLoginPane().alreadyDisconnected();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public Component getUpButton()
	{
		return __bUpDir;
	}

	public Component getViewSelectComboBox()
	{
		return _viewSelectPane.getViewSelectComboBox();
	}
}
