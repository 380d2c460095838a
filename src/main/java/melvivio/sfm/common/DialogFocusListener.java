/*
 * Recolors a dialog's title and content panels as its window gains or loses activation: the theme
 * gradient color while active, the dialog's DEACTIVE_COLOR while inactive.
 */
package melvivio.sfm.common;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogFocusListener extends WindowAdapter
{
	private MyDialog dialog;

	DialogFocusListener( MyDialog dialog )
	{
		this.dialog = dialog;
	}

	public final void windowActivated( WindowEvent e )
	{
		// Both gradient ends get the same color, so the title bar is flat.
		dialog._titlePn.changeColor( Theme.getGraColor1(), Theme.getGraColor1() );
		dialog._contentPn.setBgColor( Theme.getGraColor1() );
	}

	public final void windowDeactivated( WindowEvent e )
	{
		dialog._titlePn.changeColor( dialog.DEACTIVE_COLOR, dialog.DEACTIVE_COLOR );
		dialog._contentPn.setBgColor( dialog.DEACTIVE_COLOR );
	}
}
