/*
 * Mouse listener that closes the given MyFrame when a button is released after a press on the
 * component it is attached to.
 */
package melvivio.sfm.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 画面閉じリスナ.
 */
final class CloseButtonListener extends MouseAdapter
{
	/** フレーム. */
	private MyFrame frame;

	/**
	 * コンストラクタ.
	 * @param frame フレーム
	 */
	CloseButtonListener(final MyFrame frame)
	{
		super();
		this.frame = frame;
	}

	/** {@inheritDoc} */
	@Override
	public final void mouseReleased(final MouseEvent e)
	{
		this.frame.close();
	}
}
