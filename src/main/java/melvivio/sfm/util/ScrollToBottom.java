/*
 * Runnable that scrolls a pane's viewport to the vertical scrollbar's maximum, so the latest
 * appended text shows, then refreshes the pane's look and feel.
 */
package melvivio.sfm.util;

import java.awt.Point;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

final class ScrollToBottom implements Runnable {
	private final JScrollPane scrollPane;

	ScrollToBottom(JScrollPane pane) {
		this.scrollPane = pane;
	}

	public final void run() {
		JScrollBar sb = this.scrollPane.getVerticalScrollBar();
		int maxScrollBarHeight = sb.getMaximum();

		scrollPane.getViewport().setViewPosition(new Point(0, maxScrollBarHeight));
		scrollPane.updateUI();
	}
}
