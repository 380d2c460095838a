/*
 * Starts and ends rubber-band selection in the view by setting its shared drag points.
 */
package melvivio.sfm.localSide.rightView.simple;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class LocalSimpleDragStartListener extends MouseAdapter{
	private LocalSimpleView view;
	
	LocalSimpleDragStartListener(LocalSimpleView view) {
		this.view = view;
	}
	
	public final void mousePressed(MouseEvent e){
		view.startDrag = new Point(e.getX(), e.getY());
		// A press off any cell, or while nothing is selected, turns rubber-band selection on; a
		// press on a cell turns it off.
		if(view.getIndexAtPoint(view.startDrag) == -1)
			view.m_isDragSelected = true;
		else{
			view.m_isDragSelected = false;
			view.endDrag = view.startDrag;
			view.repaint();
		}
	}
	public final void mouseReleased(MouseEvent e){
		view.startDrag = null;
		view.endDrag = null;
		view.repaint();
	}
}
