package melvivio.sfm.gui;

import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JViewport;

/**
 * Keeps InfoPn's message pane scrolled to the bottom whenever the text grows.
 */
final class ContentComponentListener extends ComponentAdapter {

	private InfoPn _infoPn;

	ContentComponentListener(InfoPn infoPn) {
		_infoPn = infoPn;
	}

	@Override
	public final void componentResized(ComponentEvent e) {
		JViewport viewport = _infoPn._scrPn.getViewport();
		// Last position at which the view still fills the viewport.
		int y = viewport.getViewSize().height - viewport.getExtentSize().height;
		if (y > 0) {
			viewport.setViewPosition(new Point(0, y));
		}
	}
}
