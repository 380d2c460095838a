/*
 * Closes the given dialog whenever a mouse button is released over the component this listens to.
 */
package melvivio.sfm.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DialogCloseListener extends MouseAdapter
{
	private MyDialog dialog;

	DialogCloseListener( MyDialog dialog )
	{
		this.dialog = dialog;
	}

	public final void mouseReleased( MouseEvent e )
	{
		dialog.close();
	}
}
