package melvivio.sfm.localSide.rightView.preview;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 로컬 프리뷰 뷰에서 마우스 클릭 이벤트 리스너.
 * <p>
 * 
 * 프리뷰 디렉토리에서 비어있는 곳을 클릭해 놓고 그 상태에서 드래그 시작<br>
 * 이때 마우스가 눌렸을 때 실행할 메소드.
 * 
 */
final class DragSelectPressListener extends MouseAdapter {
	private LocalPreviewView view;

	/**
	 * 로컬 프리뷰 마우스 리스너 생성자.
	 * 
	 * @param view
	 */
	DragSelectPressListener(LocalPreviewView view) {
		this.view = view;
	}

	@Override
	public final void mousePressed(MouseEvent evt) {
		view._startDrag = new Point(evt.getX(), evt.getY());
		// A press on empty space, or while nothing is selected, starts a band selection; a press
		// on an item ends it and collapses the band to a point.
		if (view.getIndexAtPoint(view._startDrag) == -1) {
			view.m_isDragSelected = true;
		} else {
			view.m_isDragSelected = false;
			view._endDrag = view._startDrag;
			view.repaint();
		}
	}

	@Override
	public final void mouseReleased(MouseEvent evt) {
		// With both corners cleared, paint stops drawing the band and changing the selection.
		view._startDrag = null;
		view._endDrag = null;
		view.repaint();
	}
}
