/*
 * A button that paints its own rounded background and switches its look and icon by a hover state.
 * Text and tooltip are read from Lang with the stored keys, so setText() can be called again to
 * look them up afresh. processMouseEvent runs the normal button handling, updates the state and
 * cursor, and repaints. paintComponent draws the background for the state with antialiasing on,
 * turns it off, then lets the superclass draw text and icon on top.
 */
package melvivio.sfm.gui.button;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;

import melvivio.sfm.common.Theme;
import melvivio.sfm.util.Lang;

/**
 * 角丸の背景を持つボタンです.
 * 
 */
public class SegioButton extends JButton {

    private static final long serialVersionUID = -1770910134669217125L;

    /* 状態 */
	public static final int   ENABLED          = 0;

	public static final int   DISABLED         = 1;

	public static final int   ENTERED          = 2;

	public static final int   PRESSED          = 3;

	/**
	 * Only ENTERED changes the painted look; PRESSED, ENABLED and DISABLED all take the other
	 * branch of paintComponent.
	 */
	private int               _state;

	private String            _textKey;

	private String            _tipKey;

	private Icon              _icon;

	private Icon              _iconOver;
	
	/* 角丸の大きさ */
	private int ARC_SIZE = 10;

	/**
	 * コンストラクタ
	 * 
	 * @param textKey
	 *            テキストキー
	 * @param tipKey
	 *            チップキー
	 */
	public SegioButton(String textKey, String tipKey) {
		_textKey = textKey;
		_tipKey = tipKey;
		this.init();
	}

	/**
	 * テキストを設定します．
	 */
	public void setText() {
		this.setText(Lang.get(_textKey));
		this.setToolTipText(Lang.get(_tipKey));
	}

	private void init() {
		this.setMargin(new Insets(0, 7, 0, 7));
		this.setIconTextGap(5);
		this.setOpaque(false);
		// Not opaque and no content fill, so only the shapes drawn in paintComponent form the
		// background.
		this.setContentAreaFilled(false);
		_state = ENABLED;
		this.setText();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see javax.swing.AbstractButton#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean isEnabled) {
		super.setEnabled(isEnabled);

		if (isEnabled) {
			_state = ENABLED;
		} else {
			_state = DISABLED;
		}

		this.repaint();

	}

	@Override
	public void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);

		switch (e.getID()) {

		case MouseEvent.MOUSE_ENTERED:
			if (_state == DISABLED)
				return;
			this.setCursor(new Cursor(Cursor.HAND_CURSOR));
			_state = ENTERED;
			break;

		case MouseEvent.MOUSE_EXITED:
			if (_state == DISABLED)
				return;
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			_state = ENABLED;
			break;

		case MouseEvent.MOUSE_PRESSED:
			if (_state == DISABLED || _state == PRESSED)
				return;
			_state = PRESSED;
			break;

		case MouseEvent.MOUSE_RELEASED:
			if (_state != PRESSED)
				return;
			if (!this.contains(e.getPoint())) {
				_state = ENABLED;
				return;

			}
			_state = ENTERED;
			break;

		}

		this.repaint();
	}

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		if (_state == ENTERED) {
			g2.setColor(Theme.getGraColor1());
			// Outer shape in the theme color, then a white shape 1 pixel in, leaving a 1 pixel
			// outline; for a 30 by 20 button the inner shape is 28 by 18 at (1,1).
			g2.fillRoundRect(0, 0, getWidth(), getHeight(), ARC_SIZE, ARC_SIZE);
			g2.setColor(Color.WHITE);
			g2.fillRoundRect(1, 1, getWidth() - 2, getHeight() - 2,
					ARC_SIZE - 2, ARC_SIZE - 2);
			g2.fillRoundRect(1, 1, getWidth() - 2, getHeight() - 2,
					ARC_SIZE - 2, ARC_SIZE - 2);
			g2.setColor(Color.WHITE);
			// Two bands 2 pixels in from the sides: for height 20 the lower band covers rows 10 to
			// 17 and the upper rows 2 to 9.
			g2.fillRect(2, getHeight() / 2, getWidth() - 4,
					getHeight() / 2 - 2);
			g2.setColor(Color.WHITE);
			g2.fillRect(2, 2, getWidth() - 4, getHeight() / 2 - 2);

			// The hover icon is swapped in only when setIcon(Icon, Icon) gave one; the other
			// branch restores _icon under the same condition.
			if (_iconOver != null) {
				this.setIcon(_iconOver);
			}
		} else {
			g2.setColor(Color.DARK_GRAY);
			g2.fillRoundRect(0, 0, getWidth(), getHeight(), ARC_SIZE, ARC_SIZE);
			g2.setColor(Color.WHITE);
			g2.fillRoundRect(1, 1, getWidth() - 2, getHeight() - 2,
					ARC_SIZE - 2, ARC_SIZE - 2);
			g2.fillRoundRect(1, 1, getWidth() - 2, getHeight() - 2,
					ARC_SIZE - 2, ARC_SIZE - 2);
			g2.setColor(new Color(15592941));
			g2.fillRect(2, getHeight() / 2, getWidth() - 4,
					getHeight() / 2 - 2);
			g2.setColor(Color.WHITE);
			g2.fillRect(2, 2, getWidth() - 4, getHeight() / 2 - 2);

			if (_iconOver != null) {
				this.setIcon(_icon);
			}
		}

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
		super.paintComponent(g);
	}

	/**
	 * アイコンを設定します．
	 * 
	 * @param icon
	 *            通常のアイコン
	 * @param iconOver
	 *            マウスOver時のアイコン
	 */
	public void setIcon(Icon icon, Icon iconOver) {
		// When iconOver is null the icon never changes on hover.
		_icon = icon;
		_iconOver = iconOver;

		this.setIcon(icon);
	}

}
