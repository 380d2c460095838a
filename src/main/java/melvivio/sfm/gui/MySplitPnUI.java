package melvivio.sfm.gui;

import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane look shared by the main panes; the divider takes its border from the
 * "SplitPaneDivider.border" UI default that Main sets.
 */
public class MySplitPnUI extends BasicSplitPaneUI {

	public MySplitPnUI() {
		super();
	}
}
