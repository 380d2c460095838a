/*
 * Builds the local side as a horizontal split pane: a LocalTree in a titled scroll pane on the
 * left and a LocalViewPane on the right. Mouse and key listeners are attached to the tree, the
 * view and the view's scroll panel, and each listener receives both the tree and the view pane.
 * The tree is held in a static field, so treeReload reloads the tree of the most recently
 * constructed LocalPane without needing a reference to it.
 */
package melvivio.sfm.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import melvivio.sfm.common.TPane;
import melvivio.sfm.localSide.leftTree.LocalTree;
import melvivio.sfm.localSide.leftTree.LocalTreeKeyListener;
import melvivio.sfm.localSide.leftTree.LocalTreeMouseListener;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.localSide.rightView.LocalEmptyViewMouseListener;
import melvivio.sfm.localSide.rightView.LocalViewKeyListener;
import melvivio.sfm.localSide.rightView.LocalViewMouseListener;
import melvivio.sfm.localSide.rightView.LocalViewPane;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

public class LocalPane extends JSplitPane {

	private static final long serialVersionUID = -7420214164302144264L;

	private MainFrame _mainFrm; // 主面板
	private TPane _leftPane = new TPane(); // 记录左边容器
	private TPane _rightPane = new TPane(); // 记录右边容器
	private AbstractViewPane _viewPane;

	/**
	 * Static, so each new LocalPane replaces the tree that treeReload acts on.
	 */
	private static LocalTree _tree;
	private JScrollPane _scrTreePn = new JScrollPane();

	public LocalPane(MainFrame mainFrm) {
		_mainFrm = mainFrm;
		// The tree and view must exist before createTreePanel and createTablePanel add them.
		_tree = new LocalTree(_mainFrm); // 记录当前的树面板
		_viewPane = new LocalViewPane(_mainFrm); // 记录当前右边表格面板
		
		this.setOrientation(JSplitPane.HORIZONTAL_SPLIT); // 设置成水平面板
		this.setLeftComponent(createTreePanel()); // 左边是树
		this.setRightComponent(createTablePanel());
		// The divider starts at the tree width the main frame reports.
		this.setDividerLocation(mainFrm.getTreePaneWidth()); // 设置分隔位置
		this.setOneTouchExpandable(true);
		this.setOpaque(false);
		this.setUI(new MySplitPnUI());

		// 给树添加监听
		_tree.addMouseListener(new LocalTreeMouseListener(_tree, _viewPane)); // 给树添加鼠标监听
		((Component) _viewPane.getView()).addMouseListener(new LocalViewMouseListener(_tree, _viewPane));
		// Clicks on the scroll panel outside the view component reach this listener.
		_viewPane.getScrollPanel().addMouseListener(new LocalEmptyViewMouseListener(_tree, _viewPane));
		_tree.addKeyListener(new LocalTreeKeyListener(_tree, _viewPane)); // 给树添加键盘监听
		((Component) _viewPane.getView()).addKeyListener(new LocalViewKeyListener(_tree, _viewPane));
		this.setBorder(BorderFactory.createEmptyBorder());
	}

	/**
	 * @return 返回设置好树的面板
	 */
	private TPane createTreePanel() {
		_leftPane.setLayout(new BorderLayout());
		_scrTreePn.setViewportView(_tree);
		// Expands the tree after it is placed in its scroll pane.
		_tree.initExpand();
		_leftPane.add(_scrTreePn, BorderLayout.CENTER); // 让调整尺寸
		_leftPane.setBorder(MUtils.createTitledBorder(Lang.get("local.side")));
		return _leftPane; // 返回面板
	}

	private TPane createTablePanel() {
		_rightPane.setLayout(new BorderLayout());
		_rightPane.add(_viewPane, BorderLayout.CENTER);
		return _rightPane;
	}

	public LocalTree getTree() {
		return _tree;
	}

	public AbstractViewPane getViewPane() {
		return _viewPane;
	}
	
	public static void treeReload(){
		// Before any LocalPane is constructed the field is null, and the call does nothing.
		if(_tree!=null)
			_tree.nodeReload();
	}
}
