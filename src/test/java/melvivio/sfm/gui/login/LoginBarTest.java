/*
 * Ordered JUnit tests drive the main frame's login panel the way a user would, against an embedded
 * Apache FTP server that listens on a free port. The frame, the login panel and the connection
 * history are static and shared by all five tests, so later tests rely on what earlier ones did.
 * Test 2 creates three history entries, test 3 selects them, test 4 adds four more, and test 5
 * deletes them. Helpers run Swing work on the event thread through the fixture's onEdt, poll with
 * waitUntil, and answer confirmation dialogs by pressing the button whose text matches the
 * look-and-feel label.
 */
package melvivio.sfm.gui.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import melvivio.sfm.AppFixture;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.CONN;

/** The login bar as a user drives it: protocol popup, host and port boxes, connection history. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginBarTest {
	static MainFrame frame;
	static LoginPn login;
	static FtpServer server;
	/**
	 * Holds the listener's real port as text, because the listener is bound to port 0.
	 */
	static String port;
	/** While set, the FTP server holds each new connection before its greeting. */
	static volatile CountDownLatch hold;

	@BeforeAll
	static void start() throws Exception {
		frame = AppFixture.start();
		login = frame.getLoginPane();
		FtpServerFactory f = new FtpServerFactory();
		ListenerFactory l = new ListenerFactory();
		l.setPort(0);
		f.addListener("default", l.createListener());
		// Creates bob with password "pw" and anonymous with no password, both in the fixture home
		// directory with write permission.
		for (String name : new String[] { "bob", "anonymous" }) {
			BaseUser u = new BaseUser();
			u.setName(name);
			u.setPassword(name.equals("bob") ? "pw" : null);
			u.setHomeDirectory(AppFixture.home.getPath());
			u.setAuthorities(List.<Authority>of(new WritePermission()));
			f.getUserManager().save(u);
		}
		// onConnect waits on the latch while one is set, which keeps a login pending so the
		// spinner can be watched.
		f.setFtplets(Map.of("hold", new DefaultFtplet() {
			public FtpletResult onConnect(FtpSession session) {
				try {
					// The volatile field is read once into a local, so the test thread setting it
					// to null after the check cannot make await hit null.
					CountDownLatch h = hold;
					if (h != null) h.await();
				} catch (InterruptedException e) {
				}
				// DEFAULT lets the session go on normally once the latch is released.
				return FtpletResult.DEFAULT;
			}
		}));
		server = f.createServer();
		server.start();
		// The port is only known once start has bound the listener.
		port = String.valueOf(((DefaultFtpServer) server).getListener("default").getPort());
	}

	@Test
	@Order(1)
	void protocolPopupAndHostAndPortBoxesSwitchProtocolPortFieldsAndTabOrder() throws Exception {
		// Finds the protocol changer among the host label's mouse listeners; get() throws if there
		// is none.
		LoginProtocolChanger changer = (LoginProtocolChanger) Arrays.stream(((JLabel) login.getHostLabel()).getMouseListeners()).filter(m -> m instanceof LoginProtocolChanger).findFirst().get();
		JTextField host = login._cobHostEditor;

		chooseProtocol(changer, 1);
		type(host, "example.org");
		assertEquals("FTP", ((JLabel) login.getHostLabel()).getText());
		assertEquals("21", login._txPort.getText());
		assertTrue(login._chbPsv.isVisible() && login._chbAnonymous.isVisible() && login._laCharset.isVisible());
		assertFalse(login._ckSSL.isVisible());
		// With FTP, the charset label follows the port in tab order; with index 0 it is hidden, so
		// the save-password box follows instead.
		assertEquals(login._laCharset, frame.getFocusTraversalPolicy().getComponentAfter(frame, login._txPort));

		chooseProtocol(changer, 0);
		type(host, "example.org");
		assertEquals("80", login._txPort.getText());
		assertTrue(login._ckSSL.isVisible());
		assertFalse(login._chbPsv.isVisible() || login._laCharset.isVisible());
		assertEquals(login._chbSavePW, frame.getFocusTraversalPolicy().getComponentAfter(frame, login._txPort));
		// the disabled remove-history link is skipped
		assertEquals(frame.getLocalPane().getTree(), frame.getFocusTraversalPolicy().getComponentAfter(frame, login.getHostLabel()));

		chooseProtocol(changer, 2);
		type(host, "example.org");
		assertEquals("22", login._txPort.getText());
		assertFalse(login._ckSSL.isVisible() || login._chbPsv.isVisible());

		// typed prefixes and host:port
		type(host, "ftp://example.org:2121");
		assertEquals(CONN.FTP, login.getCurrentProtocol());
		assertEquals("2121", login._txPort.getText());
		type(host, "sftp://example.org:2222");
		assertEquals("SFTP", ((JLabel) login.getHostLabel()).getText());
		assertEquals("2222", login._txPort.getText());
		// the popup rewrites only the leading protocol word
		type(host, "ftp://ftp.example.org");
		chooseProtocol(changer, 2);
		assertEquals("SFTP://ftp.example.org", host.getText());
		type(host, "dir://example.org");
		assertEquals(CONN.DIR, login.getCurrentProtocol());
		// Without a port, DIR falls back to 80.
		assertEquals("80", login._txPort.getText());

		// the port box rewrites the host text
		type(login._txPort, "8080");
		assertEquals("DIR://example.org:8080", host.getText());

		// with the whole form disabled, Tab and Shift+Tab find no component to go to
		List<Component> disabled = AppFixture.onEdt(() -> {
			List<Component> list = new ArrayList<Component>();
			for (Component c : all(frame))
				if (c.isEnabled()) { list.add(c); c.setEnabled(false); }
			return list;
		});
		try {
			assertEquals(null, AppFixture.onEdt(() -> frame.getFocusTraversalPolicy().getComponentAfter(frame, login._txPort)));
			assertEquals(null, AppFixture.onEdt(() -> frame.getFocusTraversalPolicy().getComponentBefore(frame, login._txPort)));
		} finally {
			AppFixture.onEdt(() -> { disabled.forEach(c -> c.setEnabled(true)); return null; });
		}
	}

	@Test
	@Order(2)
	void successfulConnectionsAreAddedWhileTheSpinnerTurnsAndStops() throws Exception {
		JComponent spinner = (JComponent) frame.getGlassPane();
		// The latch holds the server's greeting, so the connection stays pending while the spinner
		// shows.
		hold = new CountDownLatch(1);
		fill("ftp://127.0.0.1:" + port, "bob", "pw", true, true, false);
		AppFixture.onEdt(() -> { login._bConn.doClick(); return null; });
		AppFixture.waitUntil(spinner::isVisible);
		BufferedImage first = AppFixture.onEdt(() -> paint(spinner));
		// Two snapshots that differ prove the spinner animates rather than showing a still image.
		AppFixture.waitUntil(() -> !Arrays.equals(pixels(first), pixels(paint(spinner))));
		hold.countDown();
		// Cleared so that the later connections in this test are not held.
		hold = null;
		AppFixture.waitUntil(() -> frame.getTitle().startsWith("ftp://") && !spinner.isVisible());
		disconnect();

		// Same host and user as the first connect, but passive off and no saved password, so it
		// makes a second entry without the "psv" suffix.
		fill("ftp://127.0.0.1:" + port, "bob", "pw", false, false, false);
		connect();
		fill("ftp://localhost:" + port, "", "", false, false, true);
		connect();

		// A key is the uppercase protocol, host:port, five spaces and the user, plus five spaces
		// and "psv" when passive mode was on.
		assertEquals(Set.of("FTP://127.0.0.1:" + port + "     bob", "FTP://127.0.0.1:" + port + "     bob     psv",
				"FTP://localhost:" + port + "     anonymous"), new HashSet<String>(keys()));
	}

	@Test
	@Order(3)
	void choosingAnEntryFillsTheLoginFields() throws Exception {
		choose("FTP://127.0.0.1:" + port + "     bob     psv");
		// The host editor shows host:port without the protocol prefix.
		assertEquals("127.0.0.1:" + port, login._cobHostEditor.getText());
		assertEquals(port, login._txPort.getText());
		assertEquals("bob", login._txID.getText());
		// The password comes back because this entry was saved with "save password" on, in test 2.
		assertEquals("pw", login.getPW());
		assertTrue(login._chbPsv.isSelected());
		assertEquals(CONN.FTP, login.getCurrentProtocol());

		// saved without "save password": no password comes back
		choose("FTP://127.0.0.1:" + port + "     bob");
		assertEquals("", login.getPW());
		assertFalse(login._chbPsv.isSelected());

		choose("FTP://localhost:" + port + "     anonymous");
		assertTrue(login._chbAnonymous.isSelected());
		// Selecting an anonymous entry disables the ID field.
		assertFalse(login._txID.isEnabled());
	}

	@Test
	@Order(4)
	void historyIsSortedDirThenFtpThenSftpAndByHost() throws Exception {
		for (String h : new String[] { "sftp://b.example:22", "dir://z.example", "sftp://a.example:22", "dir://c.example" })
			AppFixture.onEdt(() -> {
				login._cobHostEditor.setText(h);
				login._txID.setText("x");
				login.addHistory();
				return null;
			});
		List<String> hosts = new ArrayList<String>();
		for (int i = 0; i < login._cobHost.getItemCount(); i++)
			hosts.add(login._cobHost.getItemAt(i).getHost());
		// Seven entries: two DIR hosts with default port 80, the three FTP entries from test 2,
		// then the two SFTP hosts, each group sorted by host.
		assertEquals(Arrays.asList("c.example:80", "z.example:80", "127.0.0.1:" + port, "127.0.0.1:" + port,
				"localhost:" + port, "a.example:22", "b.example:22"), hosts);
	}

	@Test
	@Order(5)
	void removeOneDeletesTheChosenEntryAndRemoveAllEmptiesTheHistoryAndTheList() throws Exception {
		String gone = "FTP://localhost:" + port + "     anonymous";
		choose(gone);
		clickAndAnswer(login._labRmHistory, "OptionPane.yesButtonText");
		assertFalse(keys().contains(gone));
		assertFalse(login._history.getHistoryTable().containsKey(gone));
		// Seven entries minus the one just removed.
		assertEquals(6, keys().size());

		// The remove-all link is found by its listener class.
		clickAndAnswer(withListener(login, RemoveAllHistoryListener.class), "OptionPane.yesButtonText");
		assertTrue(login._history.getHistoryTable().isEmpty());
		assertEquals(0, login._cobHost.getItemCount());
	}

	// --- helpers ---

	private static void chooseProtocol(LoginProtocolChanger changer, int index) throws Exception {
		AppFixture.onEdt(() -> {
			((JLabel) login.getHostLabel()).dispatchEvent(new MouseEvent(((JLabel) login.getHostLabel()), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false));
			// Checking that the item is showing proves the press actually opened the popup before
			// the item is clicked.
			assertTrue(changer.protocolItems[index].isShowing());
			changer.protocolItems[index].doClick();
			return null;
		});
	}

	private static void type(JTextField field, String text) throws Exception {
		AppFixture.onEdt(() -> {
			field.setText(text);
			// setText alone fires no key listener, so a KEY_RELEASED carrying the last character
			// is sent. The text must not be empty.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED,
					text.charAt(text.length() - 1)));
			return null;
		});
	}

	private static void fill(String host, String id, String pw, boolean passive, boolean savePw, boolean anonymous) throws Exception {
		type(login._cobHostEditor, host);
		AppFixture.onEdt(() -> {
			login._txID.setText(id);
			login._txPW.setText(pw);
			// A checkbox is clicked only when its state differs, so its listeners run as on a real
			// click.
			if (login._chbPsv.isSelected() != passive) login._chbPsv.doClick();
			if (login._chbSavePW.isSelected() != savePw) login._chbSavePW.doClick();
			if (login._chbAnonymous.isSelected() != anonymous) login._chbAnonymous.doClick();
			return null;
		});
	}

	private static void connect() throws Exception {
		AppFixture.onEdt(() -> { login._bConn.doClick(); return null; });
		AppFixture.waitUntil(() -> frame.getTitle().startsWith("ftp://"));
		disconnect();
	}

	private static void disconnect() throws Exception {
		// Clicking the connect button while connected asks for confirmation, which is answered
		// yes.
		clickAndAnswer(login._bConn, "OptionPane.yesButtonText");
		// The host combo showing again marks the login form as restored.
		AppFixture.waitUntil(() -> !frame.isConnected() && login._cobHost.isShowing());
	}

	private static void choose(String key) throws Exception {
		AppFixture.onEdt(() -> {
			// An unknown key gives index -1, which clears the selection.
			login._cobHost.setSelectedIndex(keys().indexOf(key));
			return null;
		});
	}

	private static List<String> keys() {
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < login._cobHost.getItemCount(); i++)
			keys.add(login._cobHost.getItemAt(i).getKey());
		return keys;
	}

	/** Clicks (a button) or releases the mouse on (a link label), then answers the dialog it opens. */
	static void clickAndAnswer(Component c, String answerKey) throws Exception {
		// invokeLater, not onEdt, because the modal dialog would block the event thread until
		// answered; the test thread instead polls for the dialog.
		SwingUtilities.invokeLater(() -> {
			if (c instanceof JButton)
				((JButton) c).doClick();
			else
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 2, 2, 1, false));
		});
		AppFixture.waitUntil(() -> optionPane() != null);
		AppFixture.onEdt(() -> {
			for (Component b : all(optionPane()))
				if (b instanceof JButton && ((JButton) b).getText().equals(UIManager.getString(answerKey)))
					((JButton) b).doClick();
			return null;
		});
		// Waits for the dialog to close, so the next step cannot find a stale pane.
		AppFixture.waitUntil(() -> optionPane() == null);
	}

	private static JOptionPane optionPane() {
		// Returns the first JOptionPane inside any showing JDialog, or null.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				for (Component c : all((Container) w))
					if (c instanceof JOptionPane) return (JOptionPane) c;
		return null;
	}

	static List<Component> all(Container root) {
		List<Component> list = new ArrayList<Component>();
		// Collects all descendants depth-first, each parent before its children. The root itself
		// is not included.
		for (Component c : root.getComponents()) {
			list.add(c);
			if (c instanceof Container) list.addAll(all((Container) c));
		}
		return list;
	}

	/** The component under root that has a mouse listener of the given class. */
	private static Component withListener(Container root, Class<?> type) {
		// Returns the first match in depth-first order, or null.
		for (Component c : all(root))
			for (MouseListener m : c.getMouseListeners())
				if (type.isInstance(m)) return c;
		return null;
	}

	private static BufferedImage paint(JComponent c) {
		// Paints off-screen into an ARGB image to capture the spinner's current frame.
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
		c.paint(img.getGraphics());
		return img;
	}

	private static int[] pixels(BufferedImage img) {
		// Reads every pixel row by row, so two snapshots can be compared with Arrays.equals.
		return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
	}
}
