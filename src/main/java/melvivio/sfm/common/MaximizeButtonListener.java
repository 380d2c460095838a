/*
 * Toggles a MyFrame between maximized and normal state on mouse release and swaps the button's
 * icon pair to match. A frame that is not resizable ignores the click.
 */
package melvivio.sfm.common;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 最大化リスナ.
 */
final class MaximizeButtonListener extends MouseAdapter
{
	/** フレーム. */
	private MyFrame frame;

	/**
	 * コンストラクタ.
	 * @param frame フレーム
	 */
	MaximizeButtonListener(final MyFrame frame)
	{
		super();
		this.frame = frame;
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseReleased(final MouseEvent e)
	{
		if (this.frame.isResizable())
		{
			// Only MAXIMIZED_BOTH counts as maximized; any other state, including maximized in one
			// direction only, is maximized fully.
			if (this.frame.getExtendedState() == Frame.MAXIMIZED_BOTH)
			{
				this.frame.setExtendedState(Frame.NORMAL);
				this.frame._labMaximize.setIcon(Theme.getIcon("maximize"), Theme.getIcon("maximize.ov"));
			}
			else
			{
				this.frame.setExtendedState(Frame.MAXIMIZED_BOTH);
				this.frame._labMaximize.setIcon(Theme.getIcon("normalize"), Theme.getIcon("normalize.ov"));
			}
		}
	}
}
