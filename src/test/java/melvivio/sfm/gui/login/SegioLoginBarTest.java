/*
 * Checks the login bar against a local SegioServer that runs on a temporary folder and accepts the
 * account "demo" with the password "secret". The tests share one server, one main frame and its
 * login pane, and JUnit runs them in their @Order sequence. That order matters: the failed logins
 * come first, and the last test connects and then disconnects. Each step fills the bar on the
 * event thread and clicks Connect. The answer helper then waits for the resulting option dialog,
 * clicks one of its buttons and returns the dialog's message.
 */
package melvivio.sfm.gui.login;

import static melvivio.sfm.AppFixture.onEdt;
import static melvivio.sfm.AppFixture.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import melvivio.sfm.AppFixture;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.util.Lang;
import stubs.SegioServer;

/** Connecting to the Segio stand-in from the login bar (protocol DIR), and disconnecting. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SegioLoginBarTest {
	static SegioServer server;
	static MainFrame frame;
	static LoginPn login;
	static String host;
	static File srv;

	@BeforeAll
	static void start() throws Exception {
		srv = Files.createTempDirectory("segio-srv").toFile();
		// Port 0 lets the server pick a free port, which getPort reports once it has started.
		server = new SegioServer(srv, 0, "demo", "secret", 1024);
		server.start();
		// Typed into the host field as "localhost:<port>", so the bar must split off the port
		// itself.
		host = "localhost:" + server.getPort();
		frame = AppFixture.start();
		login = frame.getLoginPane();
	}

	@AfterAll
	static void stop() {
		server.stop();
		srv.delete();
	}

	@Test
	@Order(1)
	void emptyFieldsGetTheirAlerts() throws Exception {
		// Each call leaves a different field empty, so each alert is checked on its own.
		assertEquals(Lang.get("empty.alert.host"), connect("", "demo", "secret"));
		assertEquals(Lang.get("empty.alert.id"), connect(host, "", "secret"));
		assertEquals(Lang.get("empty.alert.pw"), connect(host, "demo", ""));
	}

	@Test
	@Order(2)
	void wrongPasswordGivesTheLoginError() throws Exception {
		assertEquals(Lang.get("login.error"), connect(host, "demo", "wrong"));
		assertFalse(frame.isConnected());
		// the seven-argument start with a key the server does not know: the file connection error, and the spinner stops
		frame.connectToSegio("stale", host, String.valueOf(server.getPort()), "demo", "secret", false);
		assertEquals(Lang.get("file.conn.error"), AppFixture.answer(null, "OK"));
		// The glass pane serves as the busy spinner, and hiding it shows the failed attempt has
		// ended.
		waitUntil(() -> !frame.getGlassPane().isVisible());
		assertFalse(frame.isConnected());
	}

	@Test
	@Order(3)
	void connectShowsTheAccountThenDisconnect() throws Exception {
		fill(host, "demo", "secret");
		// No dialog follows a successful connect, so a blocking click on the event thread returns
		// at once.
		onEdt(() -> { login._bConn.doClick(); return null; });
		// Both the Segio pane and the login line in the message pane must appear before the title
		// and account are checked.
		waitUntil(() -> frame.getSegioPane() != null && texts(frame).contains(Lang.get("login", "demo")));
		assertEquals("dir://" + Lang.get("login.title", "localhost", LoginPn._verStr), frame.getTitle());
		// the account info (makeSegioInfo) from the server's ".OK <level> "<id>"" answer
		assertTrue(onEdt(() -> texts(frame).contains("  " + Lang.get("user.info", "demo", "demo", "1"))));
		assertEquals("myfolder", onEdt(() -> frame.getSegioPane().getViewPane().getCurrentPath()));

		// Disconnect opens a modal confirm dialog, so the click is only queued. A blocking call
		// would hold the event thread until the dialog closed, and answer could never click it.
		SwingUtilities.invokeLater(login._bConn::doClick);
		assertEquals(Lang.get("login.confirm.button.disconnect"), answer("Yes"));
		waitUntil(() -> !frame.isConnected() && texts(frame).contains(Lang.get("logout", "demo")));
		// After disconnecting, the button's text is back to the Connect label.
		assertEquals(Lang.get("login.button.conn"), login._bConn.getText());
	}

	/** Fills the login bar, clicks Connect and returns the message of the dialog that follows. */
	static String connect(String h, String id, String pw) throws Exception {
		fill(h, id, pw);
		// Queued for the same reason as the disconnect click: the alert is modal.
		SwingUtilities.invokeLater(login._bConn::doClick);
		return answer("OK");
	}

	static void fill(String h, String id, String pw) throws Exception {
		onEdt(() -> {
			login._cobHostEditor.setText(h);
			login._txID.setText(id);
			login._txPW.setText(pw);
			return null;
		});
	}

	static String answer(String button) throws Exception {
		// A one-element array, because the lambda cannot assign a local variable.
		JDialog[] found = new JDialog[1];
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find(w, button) != null)
					found[0] = (JDialog) w;
			return found[0] != null;
		});
		// JOptionPane resets its value when the shown event arrives, which a dialog opened off the
		// event thread posts just after it turns visible: a click before that would be lost.
		Thread.sleep(150);
		return onEdt(() -> {
			// The option pane is expected to be the content pane's first child.
			JOptionPane pane = (JOptionPane) ((Container) found[0].getContentPane()).getComponent(0);
			find(found[0], button).doClick();
			// String.valueOf turns a null message into the text "null" instead of failing.
			return String.valueOf(pane.getMessage());
		});
	}

	/**
	 * Searches depth-first and returns the first button whose text matches, or null if there is
	 * none. The text must not be null.
	 */
	static AbstractButton find(Container root, String text) {
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				return (AbstractButton) c;
			if (c instanceof Container && find((Container) c, text) != null)
				return find((Container) c, text);
		}
		return null;
	}

	/** Label texts and the lines of the message pane. */
	static List<String> texts(Container root) {
		// Also recurses into labels and text components, since both are containers.
		List<String> all = new ArrayList<String>();
		for (Component c : root.getComponents()) {
			if (c instanceof JLabel)
				all.add(((JLabel) c).getText());
			if (c instanceof JTextComponent)
				for (String line : ((JTextComponent) c).getText().split("\\R"))
					all.add(line);
			if (c instanceof Container)
				all.addAll(texts((Container) c));
		}
		return all;
	}
}
