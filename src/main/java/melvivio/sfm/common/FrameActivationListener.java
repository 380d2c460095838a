/*
 * Recolours a MyFrame's title bar, content panel and main panel when the window gains or loses
 * focus. The active state uses Theme's main border colour with white title text, and the inactive
 * state uses the frame's DEACTIVE_COLOR with light grey text.
 */
package melvivio.sfm.common;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * フレーム アクティベーションのリスナー.
 */
final class FrameActivationListener extends WindowAdapter
{
	/** 対象. */
	private MyFrame frame;

	/**
	 * コンストラクタ.
	 * @param frame 対象
	 */
	FrameActivationListener(final MyFrame frame)
	{
		super();
		this.frame = frame;
	}

	/** {@inheritDoc} */
	@Override
	public final void windowActivated(final WindowEvent e)
	{
		// The theme colour is read on each activation and is not cached in this listener.
		this.frame._titlePn.changeColor(Theme.getMainBorderColor(), Theme.getMainBorderColor());
		this.frame._contentPn.setBgColor(Theme.getMainBorderColor());
		this.frame._main.setBgColor(Theme.getMainBorderColor());
		this.frame._titleLabel.setForeground(Color.WHITE);
	}

	/** {@inheritDoc} */
	@Override
	public final void windowDeactivated(final WindowEvent e)
	{
		this.frame._titlePn.changeColor(this.frame.DEACTIVE_COLOR, this.frame.DEACTIVE_COLOR);
		this.frame._contentPn.setBgColor(this.frame.DEACTIVE_COLOR);
		this.frame._main.setBgColor(this.frame.DEACTIVE_COLOR);
		this.frame._titleLabel.setForeground(Color.LIGHT_GRAY);
	}
}
