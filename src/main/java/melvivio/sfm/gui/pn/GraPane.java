/*
 * Panel that paints a two-color gradient background in one of four TYPE layouts, with optional
 * rounded corners and a centered image drawn over it. Normal Swing painting then draws children on
 * top. Colors, arc and image are changed through setters that repaint. paintComponent caches the
 * panel size in _width and _height before calling the gradient helper, which reads those fields.
 */
package melvivio.sfm.gui.pn;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/** 해당 클래스는 그라디언트 (2단 색상 그라디언트) 패널이다. */
public class GraPane extends JPanel
{
	private static final long serialVersionUID = 1241641098703408725L;
	private Color _color1, _color2;
	private int _width, _height;
	private TYPE _type = TYPE.Two;
	/**
	 * Corner arc diameter, used only once setRound has been called; it defaults to 20.
	 */
	private int ARC = 20;
	/**
	 * Set only by setRound; nothing turns it back off.
	 */
	private boolean _isRound;
	private Image _bgImg;

	public GraPane(Color color1, Color color2)
	{
		this(color1, color2, TYPE.Two);
	}

	public GraPane(LayoutManager manager, Color color1, Color color2)
	{
		this(manager, color1, color2, TYPE.Two);
	}

	public GraPane(Color color1, Color color2, TYPE type)
	{
		this._color1 = color1;
		this._color2 = color2;
		this._type = type;
	}

	public GraPane(LayoutManager manager, Color color1, Color color2, TYPE type)
	{
		super(manager);
		this._color1 = color1;
		this._color2 = color2;
		this._type = type;
	}

	public void changeColor(Color color1, Color color2)
	{
		this._color1 = color1;
		this._color2 = color2;
		this.repaint();
	}

	public void setRound(int round)
	{
		this._isRound = true;
		this.ARC = round;
		this.repaint();
	}

	public void setType(TYPE type)
	{
		// Unlike the other setters this does not repaint, so the new type appears on the next
		// paint.
		this._type = type;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		// A non-opaque panel skips the gradient and image and paints like a plain JPanel.
		if (!this.isOpaque())
		{
			super.paintComponent(g);
			return;
		}
		this._width = this.getWidth();
		this._height = this.getHeight();
		Graphics2D g2 = (Graphics2D) g;
		switch (this._type)
		{
			case One:
			{
				paintGradation1(g2);
				break;
			}
			case Two:
			{
				paintGradation2(g2);
				break;
			}
			case Three:
			{
				paintGradation3(g2);
				break;
			}
			case Four:
			{
				paintGradation4(g2);
				break;
			}
		}
		// Opacity is turned off so the superclass paint does not fill the background over the
		// gradient, then turned back on so the next paint takes the gradient branch again.
		this.setOpaque(false);
		if (this._bgImg != null)
		{
			// Centers the image horizontally at its natural size: for a width of 300 and an image
			// width of 100, x = 150 - 50 = 100, at y 0.
			int x = (this.getWidth() / 2) - (this._bgImg.getWidth(this)) / 2;
			g2.drawImage(this._bgImg, x, 0, this._bgImg.getWidth(this), this._bgImg.getHeight(this), this);
		}
		super.paintComponent(g);
		this.setOpaque(true);
	}

	private void paintGradation1(Graphics2D g2)
	{
		// Vertical gradient from color2 at the top to color1 at the bottom, without cycling.
		g2.setPaint(new GradientPaint(0, 0, this._color2, 0, this._height, this._color1, false));
		if (this._isRound)
		{
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.fillRoundRect(0, 0, this._width, this._height, ARC, ARC);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		else
		{
			g2.fillRect(0, 0, this._width, this._height);
		}
	}

	private void paintGradation2(Graphics2D g2)
	{
		// Mirrored halves: for a height of 200, rows 0 to 100 run from color1 to color2 and rows
		// 100 to 200 run back to color1. Only the lower half gets rounded corners.
		g2.setPaint(new GradientPaint(0, 0, this._color1, 0, this._height / 2, this._color2, true));
		g2.fillRect(0, 0, this._width, this._height / 2);
		g2.setPaint(new GradientPaint(0, this._height / 2, this._color2, 0, this._height, this._color1, true));
		if (this._isRound)
		{
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.fillRoundRect(0, this._height / 2, this._width, this._height / 2, ARC, ARC);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		else
		{
			g2.fillRect(0, this._height / 2, this._width, this._height / 2);
		}
	}

	private void paintGradation3(Graphics2D g2)
	{
		// Diagonal gradient from the top-left corner to the bottom-right corner.
		g2.setPaint(new GradientPaint(0, 0, this._color2, this.getWidth(), this.getHeight(), this._color1, true));
		if (this._isRound)
		{
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.fillRoundRect(0, 0, this._width, this._height, ARC, ARC);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		else
		{
			g2.fillRect(0, 0, this._width, this._height);
		}
	}

	private void paintGradation4(Graphics2D g2)
	{
		// Fixed-height band at the top: the rounded fill is 100 pixels high and the square fill is
		// 130. Because the paint is cyclic, rows past 100 run back toward color1, and nothing
		// below the band is filled.
		g2.setPaint(new GradientPaint(0, 0, this._color1, 0, 100, this._color2, true));
		if (this._isRound)
		{
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.fillRoundRect(0, 0, this._width, 100, ARC, ARC);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		}
		else
		{
			g2.fillRect(0, 0, this._width, 130);
		}
	}

	public void setImage(Image img)
	{
		this._bgImg = img;
		this.repaint();
	}

	public enum TYPE
	{
		One, Two, Three, Four
	}
}
