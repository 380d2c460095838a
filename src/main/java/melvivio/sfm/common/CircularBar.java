/*
 * Draws a ring of fading bars over the whole frame. start builds the bars from the current size,
 * shows the component and starts a SpinRunner thread; stop interrupts that thread and hides the
 * component.
 */
package melvivio.sfm.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

import melvivio.sfm.main.MainFrame;

/** Busy spinner shown as the glass pane of the main frame; it swallows clicks while shown. */
public class CircularBar extends JComponent
{
	private static final long serialVersionUID = 1L;

	int barsCount = 12;
	volatile boolean started;
	Area[] ticker;
	private Thread _thread;

	public CircularBar( MainFrame frame )
	{
		addMouseListener( new ConsumeReleaseListener( this ) );
	}

	public void start()
	{
		// Built before the thread starts and from the size at this moment, so the component must
		// already be laid out; a later resize leaves the ring where it was.
		ticker = buildTicker();
		setVisible( true );
		_thread = new Thread( new SpinRunner( this ) );
		_thread.start();
	}

	public void stop()
	{
		if( _thread != null )
			_thread.interrupt();
		started = false;
		setVisible( false );
	}

	// bars around the centre, each turned one step further
	private Area[] buildTicker()
	{
		Area[] bars = new Area[barsCount];
		double cx = getWidth() / 2.0;
		double cy = getHeight() / 2.0;
		double fixedAngle = 2.0 * Math.PI / barsCount;

		for( int i = 0; i < barsCount; i++ )
		{
			Area bar = new Area( new RoundRectangle2D.Double( cx + 12, cy - 3, 18, 6, 6, 6 ) );
			// With 12 bars each step is 30 degrees, so bar i lies i steps round from the first;
			// each bar spans 12 to 30 pixels out from the centre.
			bar.transform( AffineTransform.getRotateInstance( -i * fixedAngle, cx, cy ) );
			bars[i] = bar;
		}

		return bars;
	}

	protected void paintComponent( Graphics g )
	{
		if( started )
		{
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

			for( int i = 0; i < ticker.length; i++ )
			{
				// the first bar darkest, fading along the others
				int alpha = 255 - ( 200 * i / ticker.length );
				// With 12 bars, alpha runs 255, 239, 222 and so on down to 72 for i = 11 (255 -
				// 2200 / 12 in integer division).
				g2.setColor( new Color( 80, 80, 80, alpha ) );
				g2.fill( ticker[i] );
			}
		}
	}
}
