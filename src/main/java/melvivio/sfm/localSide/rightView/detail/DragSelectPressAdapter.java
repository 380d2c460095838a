/*
 * A press outside every name cell starts rubber-band selection from that point; a release clears
 * both drag points.
 */
package melvivio.sfm.localSide.rightView.detail;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DragSelectPressAdapter extends MouseAdapter {
	private LocalDetailView view;

 	DragSelectPressAdapter( LocalDetailView view ) {
		this.view = view;
	}
	
	public final void mousePressed(MouseEvent e) {
		view._startDrag = new Point(e.getX(), e.getY());
		if ( view.getIndexAtPoint(view._startDrag) == -1 ) {
			view.m_isDragSelected = true;
			
		} else {
			view.m_isDragSelected = false;
			view._endDrag = view._startDrag;
			view.repaint( );
		}
	}
	
	public final void mouseReleased(MouseEvent e) { 
		// With both points null, paint no longer fills a rectangle; m_isDragSelected keeps its
		// value until the next press.
		view._startDrag = null;
		view._endDrag = null;
		view.repaint( );
	}
}
