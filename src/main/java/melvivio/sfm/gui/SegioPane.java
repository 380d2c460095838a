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
	private TPane _viewPane = new TPane(); // right container
	private SegioTree _tree;
	private SegioViewPane m_viewPane;
	private MyPrgsBar2 _quotaBar = new MyPrgsBar2();

	public SegioPane(MainFrame mainFrm) {
		_mainFrm = mainFrm;
		// The category maps must be filled before the tree and the view pane list anything.
		SegioFSV.init(_mainFrm.getSegioClient());
		_tree = new SegioTree(_mainFrm);
		m_viewPane = new SegioViewPane(_mainFrm, _mainFrm.getLoginID());
		this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		this.setLeftComponent(createServerSideTreePanel());
		this.setRightComponent(createServerSideTablePanel());
		this.setDividerLocation(mainFrm.getTreePaneWidth());
		this.setOneTouchExpandable(true);
		this.setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder());
		this.setUI(new MySplitPnUI());
		_tree.addMouseListener(new SegioTreeMouseListener(_tree, m_viewPane));
		_tree.addKeyListener(new SegioTreeKeyListener(_tree, m_viewPane, _mainFrm));
		// Only the first view gets its listeners here; SegioViewPane.setViewMode adds them to
		// later ones.
		((Component) (m_viewPane.getView())).addMouseListener(new SegioViewMouseListener(_tree, m_viewPane));
		((Component) (m_viewPane.getView())).addKeyListener(new SegioViewKeyListener(_tree, m_viewPane, _mainFrm));
		m_viewPane.getScrollPane().addMouseListener(new SegioEmptyViewMouseListener(_tree, m_viewPane));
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
		_viewPane.setLayout(new BorderLayout());
		_viewPane.add(m_viewPane, BorderLayout.CENTER);
		return _viewPane;
	}

	public boolean isConnected() {
		return _tree.isSuccessed();
	}

	public SegioTree getTree() {
		return _tree;
	}

	public SegioViewPane getViewPane() {
		return m_viewPane;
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
