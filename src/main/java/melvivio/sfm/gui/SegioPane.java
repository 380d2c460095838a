package melvivio.sfm.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import melvivio.sfm.common.MyPrgsBar2;
import melvivio.sfm.common.TPane;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.segio.common.SegioFSV;
import melvivio.sfm.remoteSide.segio.common.SegioQuota;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTree;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTreeKeyListener;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTreeMouseListener;
import melvivio.sfm.remoteSide.segio.rightView.SegioEmptyViewMouseListener;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewKeyListener;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewMouseListener;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewPane;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

/**
 * Split pane pairing the Segio tree, with its quota bar below, and the Segio file view. Nothing
 * here may reach MainFrame.getSegioPane(): it is only set once this constructor returns.
 */
public class SegioPane extends JSplitPane {

	private static final long serialVersionUID = -2468013622145508861L;

	private MainFrame _mainFrm;
	private TPane _treePane = new TPane(); // left container
	private TPane _tablePane = new TPane(); // right container
	private SegioTree _tree;
	private SegioViewPane _viewPane;
	private MyPrgsBar2 _quotaBar = new MyPrgsBar2();

	public SegioPane(MainFrame mainFrm) {
		_mainFrm = mainFrm;
		// The category maps must be filled before the tree and the view pane list anything.
		SegioFSV.init(_mainFrm.getSegioClient());
		_tree = new SegioTree(_mainFrm);
		_viewPane = new SegioViewPane(_mainFrm, _mainFrm.getLoginID());
		this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		this.setLeftComponent(createServerSideTreePanel());
		this.setRightComponent(createServerSideTablePanel());
		this.setDividerLocation(mainFrm.getTreePaneWidth());
		this.setOneTouchExpandable(true);
		this.setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder());
		this.setUI(new MySplitPnUI());
		_tree.addMouseListener(new SegioTreeMouseListener(_tree, _viewPane));
		_tree.addKeyListener(new SegioTreeKeyListener(_tree, _viewPane, _mainFrm));
		// Only the first view gets its listeners here; SegioViewPane.setViewMode adds them to
		// later ones.
		((Component) (_viewPane.getView())).addMouseListener(new SegioViewMouseListener(_tree, _viewPane));
		((Component) (_viewPane.getView())).addKeyListener(new SegioViewKeyListener(_tree, _viewPane, _mainFrm));
		_viewPane.getScrollPane().addMouseListener(new SegioEmptyViewMouseListener(_tree, _viewPane));
		setValueOfQuotaBar();
	}

	private TPane createServerSideTreePanel() {
		_treePane.setLayout(new BorderLayout());
		JScrollPane scr = new JScrollPane(_tree);
		scr.setOpaque(false);
		_treePane.add(scr, BorderLayout.CENTER);
		_treePane.add(_quotaBar, BorderLayout.SOUTH);
		_treePane.setBorder(MUtils.createTitledBorder(Lang.get("server.side")));
		return _treePane;
	}

	private TPane createServerSideTablePanel() {
		_tablePane.setLayout(new BorderLayout());
		_tablePane.add(_viewPane, BorderLayout.CENTER);
		return _tablePane;
	}

	public boolean isConnected() {
		return _tree.isSuccessed();
	}

	public SegioTree getTree() {
		return _tree;
	}

	public SegioViewPane getViewPane() {
		return _viewPane;
	}

	/**
	 * Shows the quota the tree holds now.
	 */
	public void setValueOfQuotaBar() {
		setValueOfQuotaBar(getTree().getQuota().getPercent());
	}

	/**
	 * The bar is filled to percent and labelled "used/total" once the quota is known.
	 */
	public void setValueOfQuotaBar(int percent) {
		SegioQuota quota = getTree().getQuota();
		_quotaBar.setValue(percent);
		if (quota.getUse() != null) {
			_quotaBar.setString(quota.getUse() + "/" + quota.getTotal());
		}
		_quotaBar.repaint();
	}
}
