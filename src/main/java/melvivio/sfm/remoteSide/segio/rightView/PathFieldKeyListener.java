/*
 * Re-lists the remote pane's current directory when Enter is pressed; a lost connection goes to
 * the login pane and other errors are printed.
 */
package melvivio.sfm.remoteSide.segio.rightView;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import melvivio.sfm.common.AlreadyDisconnectedException;

/**
 * @brief 按下Enter键后立即显示当前目录下的文件
 */

final class PathFieldKeyListener implements KeyListener
{
	private SegioViewPane pane;

	public PathFieldKeyListener(SegioViewPane pane)
	{
		this.pane = pane;
	}

	public final void keyPressed(KeyEvent ke)
	{
		if (ke.getKeyCode() == KeyEvent.VK_ENTER)
		{
			try
			{
				// The pane's stored current path is passed, not the field's text, so Enter
				// refreshes the listing rather than navigating elsewhere.
				pane.browseDir(pane.getCurrentPath());
			}
			catch (AlreadyDisconnectedException e)
			{
				pane._mainFrm.getLoginPane().alreadyDisconnected();
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
	}

	public final void keyTyped(KeyEvent ke)
	{
	}

	public final void keyReleased(KeyEvent ke)
	{
	}
}
