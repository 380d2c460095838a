/*
 * Builds the FTP side as a horizontal split pane: an FTPTree in a titled scroll pane on the left
 * and an FTPViewPane on the right. Both parts are created from the main frame, and the view pane
 * also gets the login ID. The constructor then attaches mouse and key listeners to the tree and to
 * the view, and each listener receives both the tree and the view pane. A separate mouse listener
 * goes on the view's scroll pane. getTree and getViewPane expose the two parts.
 */
package melvivio.sfm.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import melvivio.sfm.common.TPane;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.leftTree.FTPTree;
import melvivio.sfm.remoteSide.ftp.leftTree.FTPTreeKeyListener;
import melvivio.sfm.remoteSide.ftp.leftTree.FTPTreeMouseListener;
import melvivio.sfm.remoteSide.ftp.rightView.FTPEmptyViewMouseListener;
import melvivio.sfm.remoteSide.ftp.rightView.FTPViewKeyListener;
import melvivio.sfm.remoteSide.ftp.rightView.FTPViewMouseListener;
import melvivio.sfm.remoteSide.ftp.rightView.FTPViewPane;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

public class FtpPane extends JSplitPane {

	private static final long serialVersionUID = 4654502209696410208L;

	private MainFrame _mainFrm;
	private String _loginID;
	private TPane _treePane = new TPane(); //记录左边容器
	private TPane _tablePane = new TPane(); //记录右边容器
	private FTPTree _tree;
	private FTPViewPane _viewPane;
	private FTPTreeMouseListener _treeMouseListener;
	private FTPViewMouseListener _viewMouseListener;

	public FtpPane(MainFrame mainFrm, String loginId) {
		_mainFrm = mainFrm;
		_loginID = loginId;
		// The tree and view are created before the panel builders run, because those builders add
		// them to the panes.
		_tree = new FTPTree(mainFrm);
		_viewPane = new FTPViewPane(mainFrm, _loginID);
		this.setOrientation(JSplitPane.HORIZONTAL_SPLIT); //设置成水平面板
		this.setLeftComponent(createServerSideTreePanel()); //左边是树
		this.setRightComponent(createServerSideTablePanel());
		// The divider starts at the tree width the main frame reports.
		this.setDividerLocation(mainFrm.getTreePaneWidth()); //设置分隔位置
		this.setOneTouchExpandable(true);
		this.setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder());
		this.setUI(new MySplitPnUI());
		// Listeners are attached only after layout, and each receives both halves so it can act on
		// either.
		_treeMouseListener = new FTPTreeMouseListener(_tree, _viewPane);
		_tree.addMouseListener(_treeMouseListener);
		_tree.addKeyListener(new FTPTreeKeyListener(_tree, _viewPane, _mainFrm));
		_viewMouseListener = new FTPViewMouseListener(_tree, _viewPane);
		((Component) (_viewPane.getView())).addMouseListener(_viewMouseListener);
		((Component) (_viewPane.getView())).addKeyListener(new FTPViewKeyListener(_tree, _viewPane, _mainFrm));
		// A listener on the scroll pane receives clicks that land on the scroll pane itself rather
		// than on the view component.
		_viewPane.getScrollPane().addMouseListener(new FTPEmptyViewMouseListener(_tree, _viewPane));
	}

	/**
	 * @return 返回设置好树的面板
	 */
	private TPane createServerSideTreePanel() {
		_treePane.setLayout(new BorderLayout());
		JScrollPane scr = new JScrollPane(_tree);
		scr.setOpaque(false);
		_treePane.add(scr, BorderLayout.CENTER);
		_treePane.setBorder(MUtils.createTitledBorder(Lang.get("server.side")));
		return _treePane; //返回面板
	}

	private TPane createServerSideTablePanel() {
		_tablePane.setLayout(new BorderLayout());
		if (_viewPane == null) {
			_tablePane.add(new TPane(), BorderLayout.CENTER);
		} else {
			_tablePane.add(_viewPane, BorderLayout.CENTER);
		}
		return _tablePane;
	}
	
	public FTPTree getTree() {
		return _tree;
	}
	public FTPViewPane getViewPane() {
		return _viewPane;
	}
}
