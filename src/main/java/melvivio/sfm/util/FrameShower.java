/*
 * Runnable that shows the given frame and centers it on the screen.
 */
package melvivio.sfm.util;

import javax.swing.JFrame;

final class FrameShower implements Runnable{
	  private final JFrame frame;
	   
	  FrameShower(JFrame frame) {
	    this.frame = frame;
	  }
	 
	  public final void run() {
	    frame.setVisible(true);
	    frame.setLocationRelativeTo(null);
	  }
}
