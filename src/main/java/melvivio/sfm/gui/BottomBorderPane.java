/*
 * A white panel whose bottom edge is tiled with the theme's header-bottom image. The image is
 * drawn as a matte border exactly as tall as the image.
 */
package melvivio.sfm.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.MatteBorder;

import melvivio.sfm.common.Theme;

public class BottomBorderPane extends JPanel {

	private static final long serialVersionUID = -2205767190595696732L;

	private Icon _icon = new ImageIcon(Theme.getImg("header.bottom"));
	/**
	 * The image height sets both the border's bottom inset and the strip painted in paintBorder.
	 */
	private int _ih = _icon.getIconHeight();
	private MatteBorder _border = BorderFactory.createMatteBorder(0, 0, _ih, 0,
			_icon);

	public BottomBorderPane() {
		this.setBackground(Color.WHITE);
		this.setBorder(_border);
	}

	public BottomBorderPane(LayoutManager layout) {
		super(layout);
		this.setBackground(Color.WHITE);
		this.setBorder(_border);
	}

	@Override
	public void paintBorder(Graphics g) {
		Border bord = getBorder();
		if (bord != null) {
			// Paints into a strip of height _ih at the bottom of the panel. Because the border's
			// only inset is the bottom one, of height _ih, the tiles fill exactly that strip.
			bord.paintBorder(this, g, 0, (getHeight() - _ih), getWidth(), _ih);
		}
	}

}
