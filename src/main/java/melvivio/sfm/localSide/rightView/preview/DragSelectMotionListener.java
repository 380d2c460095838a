/*
 * Records each drag position as the view's drag end point and repaints, so the view's paint draws
 * the selection rectangle from the updated corners.
 */
package melvivio.sfm.localSide.rightView.preview;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * 드래그 이벤트 리스너 클래스
 * 
 */
final class DragSelectMotionListener extends MouseMotionAdapter {
	private LocalPreviewView view;

	DragSelectMotionListener(LocalPreviewView view) {
		this.view = view;
	}

	@Override
	public final void mouseDragged(MouseEvent evt) {
		view._endDrag = new Point(evt.getX(), evt.getY());
		view.repaint();
	}
}
