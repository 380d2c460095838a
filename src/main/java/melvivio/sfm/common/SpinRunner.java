/*
 * Animates a CircularBar on its own thread: each frame rotates every ticker shape one step around
 * the bar's center and repaints, until the thread is interrupted.
 */
package melvivio.sfm.common;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

final class SpinRunner implements Runnable
{
	private boolean idle;
	private int frameRate;
	private CircularBar bar;

	SpinRunner( CircularBar bar )
	{
		this.bar = bar;
		this.idle = false;
		this.frameRate = 5;
	}

	public final void run()
	{
		Point2D.Double center = new Point2D.Double( bar.getWidth() / 2.0, bar.getHeight() / 2.0 );
		// One step is a full turn divided by the bar count, so 12 bars give 30 degrees per frame;
		// the center is fixed from the size at start.
		double fixedAngle = 2.0 * Math.PI / bar.barsCount;
		AffineTransform rotateStep = AffineTransform.getRotateInstance( fixedAngle, center.getX(), center.getY() );
		bar.started = true;

		while( !Thread.interrupted() )
		{
			for( int i = 0; i < bar.ticker.length; i++ )
			{
				bar.ticker[i].transform( rotateStep );
			}

			bar.repaint();

			try
			{
				// At 5 frames per second each pause is 200 ms.
				Thread.sleep( ( 1000 / frameRate ) );
			}
			catch( InterruptedException ex )
			{
				return;
			}

			Thread.yield();
		}
	}
}
