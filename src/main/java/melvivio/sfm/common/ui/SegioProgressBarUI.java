/*
 * Paints a determinate Swing progress bar as a white rounded background with a rounded gradient
 * fill over the completed part. When string painting is on, the text is drawn twice so it changes
 * color where it overlaps the fill. Only paintDeterminate is overridden, so indeterminate bars
 * keep the base class painting. setColor replaces the four colors, which take effect from the next
 * paint.
 */
package melvivio.sfm.common.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicProgressBarUI;

import sun.swing.SwingUtilities2;

/**
 * 进度条风格类
 */
public class SegioProgressBarUI extends BasicProgressBarUI {

	/**
	 * The gradient runs from gradientStart at the fill's top-left toward gradientEnd at its far
	 * corner.
	 */
	private Color gradientEnd = new Color(0x275587);
	private Color gradientStart = new Color(0x4898ED);

	// 在没完成的区域字体颜色
	private Color textColor = new Color(0x2E66A1);

	// 完成的区域内容颜色
	private Color filledTextColor = new Color(0xFFFFFF);

	/**
	 * ProgressUI
	 * 
	 * @param g
	 *            Graphics对象
	 * @param comp
	 *            绘制组件
	 */
	@Override
	protected void paintDeterminate(Graphics g, JComponent comp) {

		// The rounded shapes, the gradient and antialiasing all need Graphics2D, so plain Graphics
		// draws nothing.
		if (!(g instanceof Graphics2D)) {
			return;
		}

		Insets b = progressBar.getInsets(); // area for border
		int barRectWidth = progressBar.getWidth() - (b.right + b.left);
		int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);

		// A bar with no room inside its insets is skipped, which also keeps the widths below from
		// going negative.
		if (barRectWidth <= 0 || barRectHeight <= 0) {
			return;
		}

		// 完成部分的宽度
		int amountFull = getAmountFull(b, barRectWidth, barRectHeight);
		Graphics2D g2d = (Graphics2D) g;

		// 反交锯齿
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// 打底色
		g2d.setPaint(Color.WHITE);
		// The white background fills the whole inner area with 10-pixel corner arcs.
		g2d.fillRoundRect(b.left, b.top, barRectWidth, barRectHeight, 10, 10);

		// 完成的部分
		GradientPaint gp = new GradientPaint(b.left + 1, b.top + 1,
				gradientStart, amountFull - 2, barRectHeight - 2, gradientEnd,
				false);
		// The gradient end point (amountFull - 2, barRectHeight - 2) is not offset by the insets,
		// so the color change follows the filled width.
		g2d.setPaint(gp);
		// The fill is inset one pixel on each side: with amountFull 100 and height 20 it covers 98
		// by 18 pixels, starting at (left+1, top+1).
		g2d.fillRoundRect(b.left + 1, b.top + 1, amountFull - 2,
				barRectHeight - 2, 10, 10);

		// 关闭反交锯齿
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);

		// 绘制文字
		if (progressBar.isStringPainted()) {
			if (g instanceof Graphics2D) {
				Graphics2D g2 = (Graphics2D) g;
				String progressString = progressBar.getString();
				g2.setFont(progressBar.getFont());
				Point renderLocation = getStringPlacement(g2, progressString, b.left,
						b.top, barRectWidth, barRectHeight);
				// Saved so the clip can be restored after the second text pass.
				Rectangle oldClip = g2.getClipBounds();

				// 文字在未进的部分的颜色
				g2.setColor(textColor);
				// The first pass draws the whole string in the unfilled-area color.
				SwingUtilities2.drawString(progressBar, g2, progressString,
						renderLocation.x, renderLocation.y);

				// 文字在已经完成的部分的颜色
				g2.setColor(filledTextColor);
				// Clipping to the completed width and drawing the same string again turns only the
				// glyphs left of x = b.left + amountFull into the filled color.
				g2.clipRect(b.left, b.top, amountFull, barRectHeight);

				SwingUtilities2.drawString(progressBar, g2, progressString,
						renderLocation.x, renderLocation.y);
				// Restores the clip so later painting on this Graphics is not confined to the
				// filled area.
				g2.setClip(oldClip);

			}
		}

	}

	/**
	 * 设置进度条颜色。
	 * 
	 * @param gradientEnd
	 *            进度条完成部分结束颜色
	 * @param gradientStart
	 *            进度条完成部分开始色
	 * @param textColor
	 *            文字未完成部分的颜色
	 * @param filledTextColor
	 *            完成部分字体颜色
	 */
	public void setColor(Color gradientEnd, Color gradientStart, Color textColor, Color filledTextColor) {
		this.gradientEnd = gradientEnd;
		this.gradientStart = gradientStart;
		this.textColor = textColor;
		this.filledTextColor = filledTextColor;
	}
}
