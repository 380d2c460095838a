/*
 * On window close, disconnects any live connection, saves the login history, then exits the JVM.
 */
package melvivio.sfm.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {
	private MainFrame frame;
	
	WindowCloseListener(MainFrame f) {
		this.frame = f;
	}
	
	public final void windowClosing(WindowEvent e) {

		if (frame.isConnected()) {
    		frame.disconnect();
    	}
		frame.getTopMenuPane().saveHistory();
		System.exit(0);
	}
}
