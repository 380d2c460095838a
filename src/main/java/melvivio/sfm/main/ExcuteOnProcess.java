package melvivio.sfm.main;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class ExcuteOnProcess {
	private static File lockFile;
	private static FileChannel lockChannel;
	private static FileLock fileLock;
	private static int activePort = 5002;	

	protected static boolean isRunnable() {
		boolean isRunnable = false;
		try {
			String homeDir = System.getProperty( "user.home");
			String fileName = homeDir + File.separator + "OneProcessTest.lock";
			lockFile = new File(fileName);

			// An existing file is kept: it may hold the lock of a running instance.
			lockChannel = new RandomAccessFile(lockFile, "rw").getChannel();		
			// tryLock returns null if another process holds the lock; the exception thrown below
			// sends control to the notification path.
			fileLock = lockChannel.tryLock();
			if (fileLock == null) {
				lockChannel.close();
				throw new Exception();
			}
			Runtime.getRuntime().addShutdownHook(new UnlockOnExitThread());
			isRunnable = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Another instance holds the lock: tell it to become active
			try {
				// Connection or write failures are ignored, so with no listener the method still
				// returns false.
				Socket socket = new Socket("127.0.0.1", activePort);
				OutputStream os = socket.getOutputStream();
				os.write("ACTIVE".getBytes());
				os.close();
			} catch (UnknownHostException e1) { } catch (IOException e1) {	}			
		}
		return isRunnable;
	}
	public static void unlockFile() {
		try {
			// fileLock stays null unless isRunnable acquired the lock, so this call is then a
			// no-op.
			if (fileLock == null) return;
			fileLock.release();
			lockChannel.close();
			lockFile.delete();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
