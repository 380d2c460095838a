/*
 * Builds a placeholder server-side split pane. The left panel carries the server-side title and
 * holds only a blank white panel with a light gray outline. The right panel holds an
 * EmptyTablePane showing column headers and no rows.
 */
package melvivio.sfm.gui;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import melvivio.sfm.common.TPane;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

public class EmptyServerPn extends JSplitPane {

	private static final long serialVersionUID = -3592506766499901620L;
	private TPane _treePane = new TPane(); //记录左边容器
	private TPane _viewPane = new TPane(); //记录右边容器

	/**
	 * pnWidth is the initial divider position in pixels.
	 */
	public EmptyServerPn(int pnWidth) {
		this.setOrientation(JSplitPane.HORIZONTAL_SPLIT); //设置成水平面板
		this.setLeftComponent(createServerSideTreePanel()); //左边是树
		this.setRightComponent(createServerSideViewPanel());
		this.setDividerLocation(pnWidth); //设置分隔位置
		this.setOneTouchExpandable(true);
		this.setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder());
		// Installs the custom split pane UI after the components and divider are set.
		this.setUI(new MySplitPnUI());
	}

	/**
	 * @return 返回设置好树的面板
	 */
	private TPane createServerSideTreePanel() {
		_treePane.setLayout(new BorderLayout());
		// The left panel gets the titled border from MUtils; the right panel uses a standard
		// titled border with an empty title.
		_treePane.setBorder(MUtils.createTitledBorder(Lang.get("server.side")));
		JPanel p = new JPanel();
		p.setBackground(Color.WHITE);
		p.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.LIGHT_GRAY));
		_treePane.add(p);
		return _treePane; //返回面板
	}

	private TPane createServerSideViewPanel() {
		_viewPane.setLayout(new BorderLayout());
		EmptyTablePane emptyPn = new EmptyTablePane();
		_viewPane.add(emptyPn, BorderLayout.CENTER);
		_viewPane.setBorder(BorderFactory.createTitledBorder(""));
		return _viewPane;
	}

}
