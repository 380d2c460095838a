/*
 * Thread whose run calls ExcuteOnProcess.unlockFile.
 */
package melvivio.sfm.main;

final class UnlockOnExitThread extends Thread {
	@Override
	public final void run() {
		ExcuteOnProcess.unlockFile();
	}
	
}
