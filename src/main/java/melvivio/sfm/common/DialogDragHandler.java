/*
 * Mouse handler that moves or resizes a MyDialog by dragging. A press stores the press point and
 * the cursor type the dialog reports for that point. Later drags use that stored type to decide
 * which edges move. A release clears _startPos, so drags do nothing until the next press. Plain
 * mouse movement updates the shown cursor, and leaving the dialog resets it.
 */
package melvivio.sfm.common;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * 対話 Dialog のドラッグイベント.
 */
final class DialogDragHandler extends MouseInputAdapter
{
	/** 対象. */
	private MyDialog dialog;

	/** コンストラクタ. */
	DialogDragHandler(final MyDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	/** {@inheritDoc} */
	@Override
	public final void mousePressed(final MouseEvent e)
	{
		// _initialClick stays fixed for the whole drag and is used only by the move case;
		// _startPos is the reference point the resize cases may advance.
		this.dialog._initialClick = e.getPoint();
		this.dialog.getComponentAt(this.dialog._initialClick);
		this.dialog._cursor = this.dialog.getCursor(e);
		this.dialog._startPos = e.getPoint();
		this.dialog.requestFocus();
		this.dialog.repaint();
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseReleased(final MouseEvent e)
	{
		this.dialog._startPos = null;
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseMoved(final MouseEvent e)
	{
		this.dialog.setCursor(Cursor.getPredefinedCursor(this.dialog.getCursor(e)));
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseExited(final MouseEvent e)
	{
		this.dialog.setCursor(Cursor.getDefaultCursor());
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseDragged(final MouseEvent e)
	{
		// A null _startPos means no press is active, which happens after a release.
		if (this.dialog._startPos != null)
		{
			final int x = this.dialog.getX();
			final int y = this.dialog.getY();
			final int w = this.dialog.getWidth();
			final int h = this.dialog.getHeight();
			// dx and dy are measured in dialog coordinates from _startPos.
			final int dx = e.getX() - this.dialog._startPos.x;
			final int dy = e.getY() - this.dialog._startPos.y;

			// Each case refuses any change that would make the width or height less than 50
			// pixels, and then leaves _startPos untouched.
			switch (this.dialog._cursor)
			{
				// When the bottom edge moves, the origin stays put, so _startPos follows the
				// pointer. Example: h=200, _startPos.y=195 and a drag to y=205 give dy=10, a
				// height of 210 and a new _startPos.y of 205.
				case Cursor.S_RESIZE_CURSOR:
					if (h + dy >= 50)
					{
						this.dialog.setLocation(x, y);
						this.dialog.setSize(w, h + dy);
						this.dialog._startPos = e.getPoint();
					}
					break;
				// Moving the top edge also moves the origin, so the pointer's dialog-relative y
				// returns near _startPos.y and _startPos stays. Example: y=100, h=300, dy=-5 give
				// y=95 and h=305.
				case Cursor.N_RESIZE_CURSOR:
					if (h - dy >= 50)
					{
						this.dialog.setLocation(x, y + dy);
						this.dialog.setSize(w, h - dy);
					}
					break;
				case Cursor.W_RESIZE_CURSOR:
					if (w - dx >= 50)
					{
						this.dialog.setLocation(x + dx, y);
						this.dialog.setSize(w - dx, h);
					}
					break;
				case Cursor.E_RESIZE_CURSOR:
					if (w + dx >= 50)
					{
						this.dialog.setLocation(x, y);
						this.dialog.setSize(w + dx, h);
						this.dialog._startPos = e.getPoint();
					}
					break;
				case Cursor.SE_RESIZE_CURSOR:
					if (w + dx >= 50 && h + dy >= 50)
					{
						this.dialog.setLocation(x, y);
						this.dialog.setSize(w + dx, h + dy);
						this.dialog._startPos = e.getPoint();
					}
					break;
				// In mixed corners only the coordinate whose edge keeps the origin is advanced;
				// here that is y, because the bottom edge moves while the left edge shifts the
				// origin.
				case Cursor.SW_RESIZE_CURSOR:
					if (w - dx >= 50 && h + dy >= 50)
					{
						this.dialog.setLocation(x + dx, y);
						this.dialog.setSize(w - dx, h + dy);
						this.dialog._startPos = new Point(this.dialog._startPos.x, e.getY());
					}
					break;
				case Cursor.NW_RESIZE_CURSOR:
					if (w - dx >= 50 && h - dy >= 50)
					{
						this.dialog.setLocation(x + dx, y + dy);
						this.dialog.setSize(w - dx, h - dy);
					}
					break;
				case Cursor.NE_RESIZE_CURSOR:
					if (w + dx >= 50 && h - dy >= 50)
					{
						this.dialog.setLocation(x, y + dy);
						this.dialog.setSize(w + dx, h - dy);
						this.dialog._startPos = new Point(e.getX(), this.dialog._startPos.y);
					}
					break;
				// The expression reduces to l + e.getX() - _initialClick.x, so the point grabbed
				// at the press stays under the pointer. Example: l=300, grabbed at x=40, event at
				// x=55 moves the dialog to 315.
				case Cursor.MOVE_CURSOR:
				{
					final int l = this.dialog.getLocation().x;
					final int t = this.dialog.getLocation().y;

					this.dialog.setLocation(l + (l + e.getX() - (l + this.dialog._initialClick.x)), t + (t + e.getY() - (t + this.dialog._initialClick.y)));
					break;
				}
			}
			// This keeps the cursor shape from the press for the whole drag, even over regions
			// where getCursor would report another shape.
			this.dialog.setCursor(Cursor.getPredefinedCursor(this.dialog._cursor));
		}
	}
}
