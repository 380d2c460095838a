/*
 * Renders MsgTable header cells with a bottom border tiled from the theme's header image and a
 * one-pixel right separator. The header column whose index the owning table keeps in __rolloverCol
 * gets a solid theme-colored border instead. paintBorder paints the border into a whole number of
 * image heights, so the bottom strip lines up with the cell's bottom edge.
 */
package melvivio.sfm.gui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import melvivio.sfm.common.Theme;

import sun.swing.table.DefaultTableCellHeaderRenderer;

class MsgHeaderCellRenderer extends DefaultTableCellHeaderRenderer {
	private static final long serialVersionUID = -2205767190595696732L;

	private Icon _icon = new ImageIcon(Theme.getImg("header.bottom"));
	private int _ih = _icon.getIconHeight();
	/**
	 * The insets are a bottom strip of height _ih and a one-pixel right edge, both tiled with the
	 * image.
	 */
	private MatteBorder _border = BorderFactory.createMatteBorder(0, 0, _ih, 1,
			_icon);

	/**
	 * For the last column, the bottom tiles are kept and the right pixel is left empty instead of
	 * tiled.
	 */
	private CompoundBorder _rightBorder = BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(0, 0, _ih, 0, _icon),
			BorderFactory.createEmptyBorder(0, 0, 0, 1));

    final MsgTable owner;

	MsgHeaderCellRenderer(MsgTable table) {
		super();
	    owner = table;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
		// Matching __rolloverCol draws the same insets in a flat theme color.
		if (owner.__rolloverCol == column) { // 鼠标悬停
			setBorder(BorderFactory.createMatteBorder(0, 0, _ih, 1, Theme
					.getGraColor1()));
		} else if (column == table.getColumnCount() - 1) {
			setBorder(this._rightBorder);
		} else {
			setBorder(this._border);
		}
		return this;
	}

	public void paintBorder(Graphics g) {
		Border bord = getBorder();
		if (bord != null) {
			// With height 25 and _ih 10, offset is 5 and repeat is 2. The border is painted from
			// y=5 with height 20, so the bottom strip covers 15 to 25. If height is below _ih,
			// repeat is 0 and nothing shows.
			int offset = getHeight() % _ih;
			int repeat = getHeight() / _ih;
			// 按图标高度的整数倍绘制边框
			bord.paintBorder(this, g, 0, offset, getWidth(), _ih * repeat);
		}
	}
}
