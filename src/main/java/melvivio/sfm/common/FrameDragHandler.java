/*
 * Mouse handler that moves or resizes a MyFrame by dragging. A press records the press point and
 * the cursor type the frame reports there. Drags then use that type to pick the edges to change,
 * and a release clears _startPos to end the drag. Moving without a button updates the shown
 * cursor, and exiting resets it.
 */
package melvivio.sfm.common;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * フレーム ドラッグ.
 */
final class FrameDragHandler extends MouseInputAdapter
{
	/** 対象. */
	private MyFrame frame;

	/**
	 * コンストラクタ.
	 * @param frame 対象
	 */
	FrameDragHandler(final MyFrame frame)
	{
		super();
		this.frame = frame;
	}

	/** {@inheritDoc} */
	@Override
	public final void mousePressed(final MouseEvent e)
	{
		// _initialClick stays fixed for the whole drag and serves the move case; _startPos is the
		// reference that resize cases may advance.
		this.frame._initialClick = e.getPoint();
		this.frame.getComponentAt(this.frame._initialClick);
		this.frame._cursor = this.frame.getCursor(e);
		this.frame._startPos = e.getPoint();
		this.frame.requestFocus();
		this.frame.repaint();
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseReleased(final MouseEvent e)
	{
		this.frame._startPos = null;
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseMoved(final MouseEvent e)
	{
		this.frame.setCursor(Cursor.getPredefinedCursor(this.frame.getCursor(e)));
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseExited(final MouseEvent e)
	{
		this.frame.setCursor(Cursor.getDefaultCursor());
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseDragged(final MouseEvent e)
	{
		// A null _startPos means no press is in progress, so the drag is ignored.
		if (this.frame._startPos != null)
		{
			final int x = this.frame.getX();
			final int y = this.frame.getY();
			final int w = this.frame.getWidth();
			final int h = this.frame.getHeight();
			// dx and dy are offsets in frame coordinates from _startPos.
			final int dx = e.getX() - this.frame._startPos.x;
			final int dy = e.getY() - this.frame._startPos.y;

			// Every case rejects a change that would leave the width or height below 50 pixels,
			// and in that case _startPos is not updated.
			switch (this.frame._cursor)
			{
				// The origin is fixed when the bottom edge moves, so _startPos is moved to the
				// pointer. Example: h=400, _startPos.y=398, event y=420 give dy=22, a new height
				// of 422 and _startPos.y=420.
				case Cursor.S_RESIZE_CURSOR:
					if (h + dy >= 50)
					{
						this.frame.setLocation(x, y);
						this.frame.setSize(w, h + dy);
						this.frame._startPos = e.getPoint();
					}
					break;
				// The origin moves with the top edge, which brings the pointer's frame-relative y
				// back near _startPos.y, so no update is needed. Example: y=50, h=300, dy=8 give
				// y=58 and h=292.
				case Cursor.N_RESIZE_CURSOR:
					if (h - dy >= 50)
					{
						this.frame.setLocation(x, y + dy);
						this.frame.setSize(w, h - dy);
					}
					break;
				case Cursor.W_RESIZE_CURSOR:
					if (w - dx >= 50)
					{
						this.frame.setLocation(x + dx, y);
						this.frame.setSize(w - dx, h);
					}
					break;
				case Cursor.E_RESIZE_CURSOR:
					if (w + dx >= 50)
					{
						this.frame.setLocation(x, y);
						this.frame.setSize(w + dx, h);
						this.frame._startPos = e.getPoint();
					}
					break;
				case Cursor.SE_RESIZE_CURSOR:
					if (w + dx >= 50 && h + dy >= 50)
					{
						this.frame.setLocation(x, y);
						this.frame.setSize(w + dx, h + dy);
						this.frame._startPos = e.getPoint();
					}
					break;
				// Only y is advanced, because the bottom edge moves while the left edge shifts the
				// origin and so already keeps x aligned.
				case Cursor.SW_RESIZE_CURSOR:
					if (w - dx >= 50 && h + dy >= 50)
					{
						this.frame.setLocation(x + dx, y);
						this.frame.setSize(w - dx, h + dy);
						this.frame._startPos = new Point(this.frame._startPos.x, e.getY());
					}
					break;
				case Cursor.NW_RESIZE_CURSOR:
					if (w - dx >= 50 && h - dy >= 50)
					{
						this.frame.setLocation(x + dx, y + dy);
						this.frame.setSize(w - dx, h - dy);
					}
					break;
				case Cursor.NE_RESIZE_CURSOR:
					if (w + dx >= 50 && h - dy >= 50)
					{
						this.frame.setLocation(x, y + dy);
						this.frame.setSize(w + dx, h - dy);
						this.frame._startPos = new Point(e.getX(), this.frame._startPos.y);
					}
					break;
				// The formula simplifies to l + e.getX() - _initialClick.x, which keeps the
				// grabbed point under the pointer. Example: l=100, grabbed x=20, event x=35 moves
				// the frame to 115.
				case Cursor.MOVE_CURSOR:
				{
					final int l = this.frame.getLocation().x;
					final int t = this.frame.getLocation().y;

					this.frame.setLocation(l + (l + e.getX() - (l + this.frame._initialClick.x)), t + (t + e.getY() - (t + this.frame._initialClick.y)));
					break;
				}
			}
			// The cursor shape from the press is kept for the whole drag.
			this.frame.setCursor(Cursor.getPredefinedCursor(this.frame._cursor));
		}
	}
}
