/*
 * Keeps a dialog's window shape a rounded rectangle that matches its current size, rebuilt on
 * every resize.
 */
package melvivio.sfm.common;

import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.RoundRectangle2D;

final class DialogShapeListener extends ComponentAdapter
{
	private MyDialog dialog;

	DialogShapeListener( MyDialog dialog )
	{
		this.dialog = dialog;
	}

	public final void componentResized( ComponentEvent e )
	{
		// Arcs are 13 pixels wide and high, and the shape starts at the window's own origin.
		Shape shape = new RoundRectangle2D.Double( 0, 0, dialog.getWidth(), dialog.getHeight(), 13, 13 );
		dialog.setShape( shape );
	}
}
