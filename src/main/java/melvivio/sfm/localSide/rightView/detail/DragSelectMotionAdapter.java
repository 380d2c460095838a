/*
 * Records the pointer position during a drag in the view's _endDrag and repaints, so paint redraws
 * the selection rectangle out to that point.
 */
package melvivio.sfm.localSide.rightView.detail;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class DragSelectMotionAdapter extends MouseMotionAdapter {
	
	private LocalDetailView view;

	DragSelectMotionAdapter( LocalDetailView view ) {
		this.view = view;
	}

	public final void mouseDragged(MouseEvent e) {
		view._endDrag = new Point(e.getX(), e.getY());
		view.repaint( );
	}
}
