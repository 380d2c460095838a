/*
 * Reshapes a MyFrame to a rounded rectangle each time it is resized, so the window outline follows
 * its new bounds.
 */
package melvivio.sfm.common;

import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.RoundRectangle2D;

/**
 * 角丸Listener.
 */
final class RoundCornerListener extends ComponentAdapter
{
	/** 対象. */
	private MyFrame frame;

	/**
	 * コンストラクタ.
	 * @param frame 対象
	 */
	RoundCornerListener(final MyFrame frame)
	{
		super();
		this.frame = frame;
	}

	/** {@inheritDoc} */
	@Override
	public final void componentResized(final ComponentEvent e)
	{
		// The rectangle uses the frame's own coordinates from 0,0 with a corner arc width and
		// height of 13 pixels.
		final Shape shape = new RoundRectangle2D.Double(0, 0, this.frame.getWidth(), this.frame.getHeight(), 13, 13);

		this.frame.setShape(shape);
	}
}
