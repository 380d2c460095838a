/*
 * Checks that closing the window ends the program cleanly and that the next start restores what
 * was saved. Setup starts an embedded FTP server that counts logins and sessions dropped without
 * QUIT, and runs FirstRun against it in a child JVM. It then starts the program in this JVM with
 * the same home, user.dir on a program folder, and the patch argument. Both tests read what setup
 * leaves in the static fields.
 */
package melvivio.sfm.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import melvivio.sfm.AppFixture;
import melvivio.sfm.common.editor.FView;
import melvivio.sfm.gui.login.CobHostItem;
import melvivio.sfm.gui.login.LoginPn;
import melvivio.sfm.main.Main;
import melvivio.sfm.main.MainFrame;

/**
 * A first run (a JVM of its own, since closing ends it) connects to FTP and is closed with the close button;
 * then the program starts again here, as "patch" from a program folder holding update.txt.
 */
class WindowCloseTest {
	/**
	 * Set once in setup and read by both tests; firstRunExit is the child JVM's exit status.
	 */
	static File home;
	static int port;
	static int firstRunExit;
	static final AtomicInteger logins = new AtomicInteger();
	/** Logged-in sessions that ended without QUIT, i.e. not disconnected by the program. */
	static final AtomicInteger dropped = new AtomicInteger();
	static MainFrame frame;

	@BeforeAll
	static void firstRunThenRestart() throws Exception {
		// not in /tmp: the local tree lists every folder above home, and /tmp changes under it while it sorts
		home = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "sfm-close").toFile();
		// The program folder gets update.txt and a copy of the classpath icon at the same relative
		// path, since user.dir points to this folder at the restart.
		File program = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "sfm-program").toFile();
		Files.writeString(new File(program, "update.txt").toPath(), "What is new\nin this version");
		File icon = new File(program, "resource/imgs/sfile/segio.png");
		icon.getParentFile().mkdirs();
		Files.copy(WindowCloseTest.class.getResourceAsStream("/resource/imgs/sfile/segio.png"), icon.toPath());

		FtpServerFactory f = new FtpServerFactory();
		ListenerFactory l = new ListenerFactory();
		// Port 0 lets the system pick a free port; the real one is read back after the server
		// starts.
		l.setPort(0);
		f.addListener("default", l.createListener());
		BaseUser u = new BaseUser();
		u.setName("bob");
		u.setPassword("pw");
		u.setHomeDirectory(home.getPath());
		u.setAuthorities(List.<Authority>of(new WritePermission()));
		f.getUserManager().save(u);
		// The ftplet marks a session when QUIT arrives, so a disconnect of a logged-in session
		// without that mark counts as dropped.
		f.setFtplets(Map.of("watch", new DefaultFtplet() {
			public FtpletResult onLogin(FtpSession session, FtpRequest request) {
				logins.incrementAndGet();
				return FtpletResult.DEFAULT;
			}

			public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws org.apache.ftpserver.ftplet.FtpException, java.io.IOException {
				if (request.getCommand().equals("QUIT")) session.setAttribute("quit", "yes");
				return super.beforeCommand(session, request);
			}

			public FtpletResult onDisconnect(FtpSession session) {
				if (session.getUser() != null && session.getAttribute("quit") == null) dropped.incrementAndGet();
				return FtpletResult.DEFAULT;
			}
		}));
		FtpServer server = f.createServer();
		server.start();
		port = ((DefaultFtpServer) server).getListener("default").getPort();

		// FirstRun gets the same class path, the module exports and user.home; its output goes to
		// first.log in the home folder.
		Process first = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"--add-exports", "java.desktop/sun.awt.shell=ALL-UNNAMED", "--add-exports", "java.desktop/sun.swing=ALL-UNNAMED",
				"--add-exports", "java.desktop/sun.swing.table=ALL-UNNAMED", "-Duser.home=" + home,
				"-cp", System.getProperty("java.class.path"), FirstRun.class.getName(), String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(new File(home, "first.log")).start();
		// Fails the setup if the child has not ended within 90 seconds.
		assertTrue(first.waitFor(90, TimeUnit.SECONDS));
		firstRunExit = first.exitValue();

		System.setProperty("user.home", home.getPath());
		System.setProperty("user.dir", program.getPath());
		// The restart runs in this JVM so the tests can inspect its frame and dialogs.
		Main.main(new String[] { "patch" });
		AppFixture.waitUntil(() -> mainFrame() != null);
		frame = mainFrame();
	}

	@Test
	void closeDisconnectsSavesTheHistoryAndEndsAndTheNextStartShowsIt() throws Exception {
		// Exit 0 means closing ended the child before FirstRun's exit(3) ran. Logins above zero
		// show it connected, and no dropped session shows it sent QUIT.
		assertEquals(0, firstRunExit);
		assertTrue(logins.get() > 0);
		assertEquals(0, dropped.get());
		File conf = new File(home, ".segio/sfm/history.conf");
		// Read as ISO-8859-1 so any byte decodes; the saved history must not hold the host address
		// as plain text.
		assertFalse(new String(Files.readAllBytes(conf.toPath()), StandardCharsets.ISO_8859_1).contains("127.0.0.1"));

		LoginPn login = frame.getLoginPane();
		JComboBox<?> host = (JComboBox<?>) login.getHostComboBox();
		// The single entry is keyed by the upper-case scheme, host, port, five spaces and the
		// user; selecting it must fill in the saved password.
		assertEquals(1, host.getItemCount());
		assertEquals("FTP://127.0.0.1:" + port + "     bob", ((CobHostItem) host.getItemAt(0)).getKey());
		AppFixture.onEdt(() -> { host.setSelectedIndex(0); return null; });
		assertEquals("pw", new String(((JPasswordField) login.getPwTextField()).getPassword()));
	}

	@Test
	void patchOpensTheUpdateNotesWithTheProgramIcon() throws Exception {
		// The notes dialog is any showing dialog containing an FView; it must show update.txt's
		// text unchanged.
		AppFixture.waitUntil(() -> notes() != null);
		JDialog notes = notes();
		FView view = (FView) find(notes, FView.class);
		assertEquals("What is new\nin this version", view.getText());
		// Ctrl+Z has no loading to undo
		AppFixture.onEdt(() -> {
			view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Z, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		assertEquals("What is new\nin this version", view.getText());
		assertFalse(notes.getIconImages().isEmpty());
	}

	private static MainFrame mainFrame() {
		for (Frame f : Frame.getFrames())
			if (f instanceof MainFrame && f.isShowing()) return (MainFrame) f;
		return null;
	}

	private static JDialog notes() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && find((Container) w, FView.class) != null) return (JDialog) w;
		return null;
	}

	/**
	 * Depth-first search below root, which is itself not tested; the first match found is
	 * returned.
	 */
	private static Component find(Container root, Class<?> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) return c;
			if (c instanceof Container && find((Container) c, type) != null) return find((Container) c, type);
		}
		return null;
	}

	/** The first run: connect with "save password" ticked, then the window's close button. */
	public static class FirstRun {
		public static void main(String[] args) throws Exception {
			try {
				run(args);
			} finally {
				System.exit(3); // not reached when closing ends the program
			}
		}

		/**
		 * Fills the login form on the event thread with this server's port, ticks save password
		 * and clicks connect.
		 */
		private static void run(String[] args) throws Exception {
			Main.main(new String[0]);
			AppFixture.waitUntil(() -> mainFrame() != null);
			MainFrame f = mainFrame();
			LoginPn login = f.getLoginPane();
			AppFixture.onEdt(() -> {
				((JTextField) login.getHostComboEditorField()).setText("ftp://127.0.0.1:" + args[0]);
				((JTextField) login.getIdTextField()).setText("bob");
				((JTextField) login.getPwTextField()).setText("pw");
				((JCheckBox) login.getSavePwCheckBox()).setSelected(true);
				((JButton) login.getConnButton()).doClick();
				return null;
			});
			AppFixture.waitUntil(() -> f.getTitle().startsWith("ftp://"));
			AppFixture.onEdt(() -> {
				// Closes the window by dispatching a single mouse release at (4, 4) straight to
				// the close label, without a real pointer.
				f._labClose.dispatchEvent(new MouseEvent(f._labClose, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 4, 4, 1, false));
				return null;
			});
		}
	}
}
