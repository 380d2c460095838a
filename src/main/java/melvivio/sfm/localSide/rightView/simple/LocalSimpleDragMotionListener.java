/*
 * Tracks the pointer during a mouse drag so the view can redraw its rubber-band rectangle.
 */
package melvivio.sfm.localSide.rightView.simple;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class LocalSimpleDragMotionListener extends MouseMotionAdapter{
	private LocalSimpleView view;
	
	LocalSimpleDragMotionListener(LocalSimpleView view) {
		this.view = view;
	}
	public final void mouseDragged(MouseEvent e){
		view.endDrag = new Point(e.getX(), e.getY());
		// Repainting also reselects the cells under the rectangle.
		view.repaint();
	}
}
