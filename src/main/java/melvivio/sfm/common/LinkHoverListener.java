/*
 * Gives a link label hover feedback: on entry a hand cursor, red text and its hover icon; on exit
 * the default cursor, black text and its normal icon.
 */
package melvivio.sfm.common;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class LinkHoverListener extends MouseAdapter
{
	private LinkLabel link;
	
	LinkHoverListener( LinkLabel label )
	{
		link = label;
	}
	
	public final void mouseEntered( MouseEvent e )
	{
		// Hidden labels are left unchanged, and a null icon keeps whatever icon is already set.
		if( link.isVisible() )
		{
			link.setCursor( new Cursor( Cursor.HAND_CURSOR ) );
			link.setForeground( Color.RED );
			if( link._iconOver != null )
				link.setIcon( link._iconOver );
		}
	}

	public final void mouseExited( MouseEvent e )
	{
		if( link.isVisible() )
		{
			link.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
			link.setForeground( Color.BLACK );
			if( link._iconNormal != null )
				link.setIcon( link._iconNormal );
		}
	}
}
