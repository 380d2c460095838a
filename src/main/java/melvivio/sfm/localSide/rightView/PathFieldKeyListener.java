/*
 * On Enter, asks the pane to browse using the field's text as the path and no file; all other key
 * events are ignored.
 */
package melvivio.sfm.localSide.rightView;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class PathFieldKeyListener implements KeyListener {

	private LocalViewPane pane;

	public PathFieldKeyListener(LocalViewPane localViewPane)
	{
		this.pane = localViewPane;
	}


	@Override
	public final void keyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
		{
			pane.browseDir(pane.getAddrTextField().getText(),null);
		}
	}

	@Override
	public final void keyReleased(KeyEvent evt) {}

	@Override
	public final void keyTyped(KeyEvent evt) {}

}
