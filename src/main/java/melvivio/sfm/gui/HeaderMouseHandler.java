package melvivio.sfm.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Keeps MsgTable.__rolloverCol on the header column under the mouse (-1 outside the header) and
 * repaints the header when it changes.
 */
final class HeaderMouseHandler extends MouseAdapter {

	private MsgTable _table;

	HeaderMouseHandler(MsgTable table) {
		_table = table;
	}

	@Override
	public final void mouseMoved(MouseEvent e) {
		JTableHeader header = _table.getTableHeader();
		setRollover(header.columnAtPoint(e.getPoint()));
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		setRollover(-1);
	}

	private void setRollover(int col) {
		if (_table.__rolloverCol != col) {
			_table.__rolloverCol = col;
			_table.getTableHeader().repaint();
		}
	}
}
