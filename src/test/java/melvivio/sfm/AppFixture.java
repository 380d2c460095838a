package melvivio.sfm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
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
		home = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "sfm-home").toFile();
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

	/** Runs r later on the event thread, for steps that may open a modal dialog. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/**
	 * Waits for a showing dialog with the given button, types input into its text field when input
	 * is not null, clicks the button later and returns the option pane's message (or the title).
	 */
	public static String answer(String input, String button) throws Exception {
		AtomicReference<JDialog> dialog = new AtomicReference<JDialog>();
		AtomicReference<AbstractButton> found = new AtomicReference<AbstractButton>();
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find(w, AbstractButton.class, button) != null) {
					dialog.set((JDialog) w);
					found.set(find(w, AbstractButton.class, button));
					return true;
				}
			return false;
		});
		String message = onEdt(() -> {
			if (input != null)
				find(dialog.get(), JTextField.class, null).setText(input);
			JOptionPane pane = find(dialog.get(), JOptionPane.class, null);
			return pane != null ? String.valueOf(pane.getMessage()) : dialog.get().getTitle();
		});
		later(() -> found.get().doClick());
		waitUntil(() -> !dialog.get().isShowing());
		return message;
	}

	/** First component of the type below c (c included); for buttons, the one with that text. */
	public static <T> T find(Component c, Class<T> type, String text) {
		if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type, text);
				if (t != null)
					return t;
			}
		return null;
	}
}
