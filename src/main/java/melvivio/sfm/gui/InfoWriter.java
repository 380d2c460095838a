package melvivio.sfm.gui;

import javax.swing.text.BadLocationException;

import melvivio.sfm.util.Debug;

/**
 * Writer thread of InfoPn: waits on _writeThread until updateInfo queues text, then appends each
 * queued string and a line break to the document.
 */
final class InfoWriter implements Runnable {

	private InfoPn _infoPn;

	InfoWriter(InfoPn infoPn) {
		_infoPn = infoPn;
	}

	public final void run() {
		try {
			while (true) {
				// The queue is checked under the same monitor updateInfo notifies on, so no
				// wake-up is lost.
				synchronized (_infoPn._writeThread) {
					while (_infoPn._queue.isEmpty()) {
						_infoPn._writeThread.wait();
					}
				}
				String info = (String) _infoPn._queue.poll();
				try {
					_infoPn._doc.insertString(_infoPn._doc.getLength(), info + _infoPn._NL,
							_infoPn._defaultAttr);
				} catch (BadLocationException e) {
					Debug.err(e);
				}
			}
		} catch (InterruptedException e) {
			Debug.err(e);
		}
	}
}
