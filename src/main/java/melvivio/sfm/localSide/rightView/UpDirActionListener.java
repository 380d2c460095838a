/*
 * Passes each up-directory button click to the pane's upDir, which climbs one level using the
 * local tree's selection.
 */
package melvivio.sfm.localSide.rightView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpDirActionListener implements ActionListener {
	
	private  LocalViewPane pane;

	public UpDirActionListener(LocalViewPane localViewPane)
	{
		this.pane = localViewPane;
	}

	@Override
	public final void actionPerformed(ActionEvent event) 
	{
		pane.upDir();
	}
	
}
