package melvivio.sfm;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import melvivio.sfm.main.Main;
import melvivio.sfm.main.MainFrame;

/**
 * Starts the program as a user does (Main.main) with user.home in a folder of the test's own.
 * The ActivationServer ends a second program in the same JVM, so each test class runs in a JVM of its own.
 */
public final class AppFixture {
	public static File home;
	public static MainFrame frame;

	public static MainFrame start(String... args) throws Exception {
		if (frame != null)
			return frame;
		home = Files.createTempDirectory("sfm-home").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		Files.writeString(new File(home, "hello.txt").toPath(), "hello");
		Main.main(args);
		waitUntil(() -> find() != null);
		frame = find();
		return frame;
	}

	private static MainFrame find() {
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame && f.isShowing())
				return (MainFrame) f;
		return null;
	}

	public static <T> T onEdt(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(c.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null)
			throw error.get();
		return result.get();
	}

	public static void waitUntil(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			SwingUtilities.invokeAndWait(() -> { });
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}
}
