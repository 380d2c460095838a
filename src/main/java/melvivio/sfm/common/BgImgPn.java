package melvivio.sfm.common;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/** A panel that draws an image at its own size, top-aligned and centred horizontally. */
public class BgImgPn extends JPanel
{
	private static final long serialVersionUID = 1L;

	private Image _bgImg;

	public BgImgPn( Image img )
	{
		super();
		_bgImg = img;
	}

	protected void paintComponent( Graphics g )
	{
		super.paintComponent( g );

		if( _bgImg != null )
		{
			int x = ( getWidth() / 2 ) - ( _bgImg.getWidth( this ) / 2 );
			g.drawImage( _bgImg, x, 0, _bgImg.getWidth( this ), _bgImg.getHeight( this ), this );
		}
	}
}
