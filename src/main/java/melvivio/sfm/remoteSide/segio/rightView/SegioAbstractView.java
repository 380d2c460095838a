/*
 * A base pane for remote views, which adds an abstract directory-browse operation to the shared
 * view pane behavior.
 */
package melvivio.sfm.remoteSide.segio.rightView;

import melvivio.sfm.localSide.rightView.AbstractViewPane;

public abstract class SegioAbstractView extends AbstractViewPane {

	private static final long serialVersionUID = 9131152934881225311L;

	public abstract void browseDir(String directory);
	
}
