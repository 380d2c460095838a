/*
 * Iconifies the given MyFrame when the mouse button is released after a press on the component
 * this listener is attached to.
 */
package melvivio.sfm.common;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 最小化リスナ.
 */
final class MinimizeButtonListener extends MouseAdapter
{
	/** フレーム. */
	private MyFrame frame;

	/**
	 * コンストラクタ.
	 * @param frame フレーム
	 */
	MinimizeButtonListener(final MyFrame frame)
	{
		super();
		this.frame = frame;
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseReleased(final MouseEvent e)
	{
		// setState changes only the iconified bit, so a maximized frame is still maximized when
		// restored.
		this.frame.setState(Frame.ICONIFIED);
	}
}
