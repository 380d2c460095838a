/*
 * Consumes every mouse release it receives, so handlers that check isConsumed can ignore it.
 */
package melvivio.sfm.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ConsumeReleaseListener extends MouseAdapter
{
	ConsumeReleaseListener( CircularBar bar )
	{
	}

	public final void mouseReleased( MouseEvent e )
	{
		e.consume();
	}
}
