package melvivio.sfm.gui.pn;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import melvivio.sfm.common.Theme;

/**
 * Transparent panel that draws a rounded card. It fills a rounded rectangle in the line color,
 * then an inner fill in the background color inset by one pixel, which leaves a one-pixel rounded
 * border. The background defaults to white, and the border color comes from Theme: color1 when a
 * layout is given, color2 otherwise. Setters replace either color and repaint.
 */
public class RoundedBackgroundPn extends JPanel
{
	private static final long serialVersionUID = 5870496170386897787L;
	private int ARC_SIZE = 15;
	private Color _bgColor, _lineColor;

	public RoundedBackgroundPn(LayoutManager layout)
	{
		super(layout);
		// Non-opaque, so the parent shows through past the rounded corners.
		this.setOpaque(false);
		this._bgColor = Color.WHITE;
		this._lineColor = Theme.getGraColor1();
	}
	
	public RoundedBackgroundPn()
	{
		this.setOpaque(false);
		this._bgColor = Color.WHITE;
		this._lineColor = Theme.getGraColor2();
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(this._lineColor);
		g2.fillRoundRect(0, 0, this.getWidth(), this.getHeight(), this.ARC_SIZE, this.ARC_SIZE);
		g2.setColor(this._bgColor);
		// Inset by one pixel with an arc two smaller. For example, a 100x40 panel gets a 98x38
		// fill at (1,1) with arc 13.
		g2.fillRoundRect(1, 1, this.getWidth() - 2, this.getHeight() - 2, this.ARC_SIZE - 2, this.ARC_SIZE - 2);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	}

	public void setBgColor(Color color)
	{
		this._bgColor = color;
		this.repaint();
	}
	
	public void setLineColor(Color color)
	{
		this._lineColor = color;
		this.repaint();
	}
}
