/*
 * Sends each click of the up-directory button to SegioViewPane.upDir, which moves both the listing
 * and the tree selection one level up.
 */
package melvivio.sfm.remoteSide.segio.rightView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * @brief 选中(^^)图标触发向上遍历主目录
 */

final class UpDirListener implements ActionListener
{
	private SegioViewPane pane;

	public UpDirListener(SegioViewPane pane)
	{
		this.pane = pane;
	}

	public final void actionPerformed(ActionEvent e1)
	{
		pane.upDir();
	}
}
