/*
 * Drives the whole app end to end: start() fills a temporary server tree, starts the SSH server
 * and then the app, and every test works only through the app's Swing frame. Each test acts
 * through the login pane buttons, the server view, the popup handler or synthetic mouse and key
 * events, then polls with waitUntil until the server folder on disk or the view shows the result.
 * The static sshd, home and frame are shared by all tests, and each test relies on the state the
 * earlier ones leave, such as the current path /home/u. The helpers read Swing state on the event
 * thread through onEdt, and they queue with invokeLater any click that may open a modal dialog, so
 * the test thread stays free to answer that dialog.
 */
package melvivio.sfm.sftp;

import static melvivio.sfm.AppFixture.onEdt;
import static melvivio.sfm.AppFixture.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.apache.commons.logging.LogFactory;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import melvivio.sfm.AppFixture;
import melvivio.sfm.common.editor.FileViewFrame;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.CONN;
import melvivio.sfm.remoteSide.ftp.common.SFTPLog;
import melvivio.sfm.remoteSide.ftp.rightView.FTPPopItemHandler;
import melvivio.sfm.remoteSide.ftp.rightView.FTPViewPane;
import melvivio.sfm.util.Lang;

/**
 * The SFTP jobs against an in-process MINA SSHD limited to what j2ssh speaks (diffie-hellman-group1-sha1, ssh-rsa,
 * 3des-cbc, hmac-sha1), password login, rooted in a folder of the test. One program for all; the tests run in order
 * on one session: connect first, disconnect last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SftpTest {
	/**
	 * Listens on a free port chosen at start; login() reads it back with getPort() to build the
	 * URL.
	 */
	static SshServer sshd;
	static Path home; // the user's server folder, /home/u on the server
	/**
	 * Started only after the server is up; every helper reaches the UI through it.
	 */
	static MainFrame frame;

	@BeforeAll
	static void start() throws Exception {
		// Files.createTempDirectory needs its parent to exist, so the working folder must already
		// hold "target"; this folder becomes the server's "/".
		Path root = Files.createTempDirectory(Path.of("target").toAbsolutePath(), "sftp-root");
		home = Files.createDirectories(root.resolve("home/u"));
		// The nested sub folder lets order 4 check that dragging "docs" to the local side
		// downloads it recursively.
		Files.createDirectories(home.resolve("docs/sub"));
		Files.writeString(home.resolve("docs/note.txt"), "hello server");
		Files.writeString(home.resolve("docs/sub/in.txt"), "inner");
		// The 300,000 bytes are seeded by their size, so they repeat on every run; order 4
		// downloads this file.
		Files.write(home.resolve("data.bin"), random(300_000));
		sshd = SshServer.setUpDefaultServer();
		sshd.setPort(0);
		// The host key file sits inside root, so it is also listed next to "home" at the server's
		// "/".
		SimpleGeneratorHostKeyProvider keys = new SimpleGeneratorHostKeyProvider(root.resolve("hostkey"));
		keys.setAlgorithm(KeyUtils.RSA_ALGORITHM);
		sshd.setKeyPairProvider(keys);
		// Only the group1 Diffie-Hellman exchange is offered, so a client without it fails to
		// connect.
		sshd.setKeyExchangeFactories(List.of(ServerBuilder.DH2KEX.apply(BuiltinDHFactories.dhg1)));
		sshd.setSignatureFactories(List.of(BuiltinSignatures.rsa));
		sshd.setCipherFactories(List.of(BuiltinCiphers.tripledescbc));
		sshd.setMacFactories(List.of(BuiltinMacs.hmacsha1));
		// Only "u" with "secret" gets in; order 1 first tries "wrong" to get the error dialog.
		sshd.setPasswordAuthenticator((user, pw, session) -> user.equals("u") && pw.equals("secret"));
		sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
		// Maps root to the server's "/", so the path /home/u on the server is the folder in home.
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
		sshd.start();
		frame = AppFixture.start();
	}

	@AfterAll
	static void stop() throws Exception {
		sshd.stop(true);
		// the editor's copies go to "tmp" in the working folder
		File[] copies = new File("tmp").listFiles((dir, name) -> name.startsWith("tmp_") && name.endsWith("_note.txt"));
		// listFiles gives null when "tmp" does not exist, and the loop then does nothing.
		for (int i = 0; copies != null && i < copies.length; i++)
			copies[i].delete();
		new File("tmp").delete();
	}

	@Test
	@Order(1)
	void connectsBySftpUrlAndRejectsAWrongPassword() throws Exception {
		// j2ssh logs through the Log class Main names; without it no SshClient can be made
		assertTrue(LogFactory.getLog("com.sshtools.j2ssh.SshClient") instanceof SFTPLog);
		// The failed login shows an error dialog, which is found by its message and closed; the
		// wait makes sure it is gone before the real login.
		login("wrong");
		clickIn(dialog(Lang.get("login.error")), "OK");
		waitUntil(() -> !frame.isConnected() && !dialogShowing());

		login("secret");
		// view() dereferences getFTPPane(), so nothing may call it before this wait succeeds.
		waitUntil(() -> frame.getConnectionState() == CONN.SFTP && frame.getFTPPane() != null);
		assertEquals("/home/u", view().getCurrentPath());
		waitUntil(() -> names().contains("docs") && names().contains("data.bin"));
	}

	@Test
	@Order(2)
	void browsesByDoubleClickUpF5AndTheThreeViews() throws Exception {
		doubleClick("docs");
		waitUntil(() -> "/home/u/docs".equals(view().getCurrentPath()) && names().contains("note.txt"));
		// TreePath.toString renders the path as a bracketed list, so the selected node ends in
		// "docs]".
		assertTrue(onEdt(() -> frame.getFTPPane().getTree().getSelectionPath().toString()).endsWith("docs]"));

		// Written straight to disk after the listing, so late.txt can only show up through the F5
		// reload below.
		Files.writeString(home.resolve("docs/late.txt"), "late");
		onEdt(() -> {
			Component v = (Component) view().getView();
			// Dispatched directly to the view component on the event thread, so it needs no
			// keyboard focus.
			v.dispatchEvent(new KeyEvent(v, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		waitUntil(() -> names().contains("late.txt"));

		// Each Up click is waited out before the next, stepping /home/u/docs → /home/u → /home →
		// /.
		for (String parent : new String[] { "/home/u", "/home", "/" }) {
			onEdt(() -> { ((AbstractButton) view().getUpButton()).doClick(); return null; });
			waitUntil(() -> parent.equals(view().getCurrentPath()));
		}
		// entries listed at the root carry "/" plus their name
		waitUntil(() -> names().contains("home"));
		// Walks back down from "/" by double-click to check the entries listed there.
		doubleClick("home");
		waitUntil(() -> "/home".equals(view().getCurrentPath()) && names().contains("u"));
		doubleClick("u");
		waitUntil(() -> "/home/u".equals(view().getCurrentPath()) && names().contains("docs"));

		// The first combo box in the view pane switches views; indices 1, 2 and then 0 go through
		// all three, and ending on 0 leaves the JList view that the later helpers cast to.
		JComboBox modes = onEdt(() -> find(view(), JComboBox.class));
		for (int i : new int[] { 1, 2, 0 }) {
			onEdt(() -> { modes.setSelectedIndex(i); return null; });
			waitUntil(() -> names().contains("docs") && names().contains("data.bin"));
		}
		assertTrue(onEdt(() -> view().getView()) instanceof JList);
		// Each listing's connection and the refused login's ended: only the login's own stays.
		waitUntil(() -> sshd.getActiveSessions().size() == 1);
	}

	@Test
	@Order(3)
	void makesRenamesMovesByDragAndDeletesFoldersOnTheServer() throws Exception {
		// Queued because the handler shows a modal input dialog, which typeIn then fills and
		// confirms.
		popup("new");
		typeIn(dialog(Lang.get("new.confirm")), "made");
		waitUntil(() -> Files.isDirectory(home.resolve("made")) && names().contains("made"));

		Files.writeString(home.resolve("old.txt"), "old");
		// The view does not see files written behind it until reloaded.
		SwingUtilities.invokeLater(() -> view().reload());
		waitUntil(() -> names().contains("old.txt"));
		// The popup handler acts on the selected row, so the row is selected first.
		select("old.txt");
		popup("rename");
		typeIn(dialog(Lang.get("rename.confirm")), "new.txt");
		waitUntil(() -> Files.exists(home.resolve("new.txt")) && !Files.exists(home.resolve("old.txt")));

		waitUntil(() -> names().contains("new.txt"));
		// Dragging within the same list onto the folder row "made" moves the file into it on the
		// server.
		drag((JList) view().getView(), "new.txt", (JList) view().getView(), "made");
		waitUntil(() -> Files.exists(home.resolve("made/new.txt")) && !Files.exists(home.resolve("new.txt")));
		// Lets the move and the reloads it queued finish before the delete starts.
		idle();

		// A nested tree with a file is added behind the view, so the delete must be recursive.
		Files.createDirectories(home.resolve("made/deep"));
		Files.writeString(home.resolve("made/deep/x.txt"), "x");
		waitUntil(() -> names().contains("made"));
		select("made");
		popup("del");
		// The delete confirmation quotes the name, so 'made' is enough to find it.
		clickIn(dialog("'made'"), Lang.get("yes"));
		waitUntil(() -> !Files.exists(home.resolve("made")));
	}

	@Test
	@Order(4)
	void uploadsAndDownloadsByteForByteWithProgress() throws Exception {
		// Seeded with 700,000, so these bytes differ from data.bin's.
		byte[] up = random(700_000);
		Files.write(local("up.bin"), up);
		// Listeners go on before the click so that every value, including 100, is recorded.
		List<Integer> shown = progressShown();
		// The press also moves the focus to the local pane, where the upload button takes its
		// selection from.
		selectLocal("up.bin");
		SwingUtilities.invokeLater(() -> ((AbstractButton) frame.getLoginPane().getUploadButton()).doClick());
		waitUntil(() -> same(home.resolve("up.bin"), up));
		idle();
		waitUntil(() -> shown.contains(100));
		// A value strictly between 0 and 100 shows that the bar moved during the transfer, not
		// just at its ends.
		assertTrue(shown.stream().anyMatch(v -> v > 0 && v < 100), "progress " + shown);

		waitUntil(() -> names().contains("data.bin"));
		select("data.bin");
		popup("down");
		// The expected bytes come from the server folder; the download lands under the same name
		// in the local folder.
		byte[] data = Files.readAllBytes(home.resolve("data.bin"));
		waitUntil(() -> same(local("data.bin"), data));
		idle();

		JList localList = (JList) frame.getLocalPane().getViewPane().getView();
		// A null target drops on an empty spot of the local list rather than on a row.
		drag((JList) view().getView(), "docs", localList, null);
		waitUntil(() -> same(local("docs/sub/in.txt"), "inner".getBytes()) && same(local("docs/note.txt"), "hello server".getBytes()));
	}

	@Test
	@Order(5)
	void cancelsARunningUploadAndDownload() throws Exception {
		// 40,000,000 bytes, so the transfer is still running when cancel is clicked.
		byte[] big = random(40_000_000);
		Files.write(local("big.bin"), big);
		selectLocal("big.bin");
		SwingUtilities.invokeLater(() -> ((AbstractButton) frame.getLoginPane().getUploadButton()).doClick());
		// A non-empty target file shows that the transfer has started.
		waitUntil(() -> size(home.resolve("big.bin")) > 0);
		// Kept so the same button can be watched until it hides, once for the upload and once for
		// the download.
		AbstractButton cancel = cancelButton();
		cancel();
		// Cancelling the upload shows a message that must be closed; cancelling the download below
		// is awaited without one.
		clickIn(dialog(Lang.get("msg.transfer.cancel")), "OK");
		waitUntil(() -> !cancel.isVisible());
		// The cancelled upload leaves a partial file shorter than the source.
		assertTrue(size(home.resolve("big.bin")) < big.length);

		Files.write(home.resolve("huge.bin"), big);
		SwingUtilities.invokeLater(() -> view().reload());
		waitUntil(() -> names().contains("huge.bin"));
		select("huge.bin");
		// The download here goes through the login pane's button rather than the popup.
		SwingUtilities.invokeLater(() -> ((AbstractButton) frame.getLoginPane().getDownloadButton()).doClick());
		waitUntil(() -> size(local("huge.bin")) > 0);
		cancel();
		waitUntil(() -> !cancel.isVisible());
		assertTrue(size(local("huge.bin")) < big.length);
	}

	@Test
	@Order(6)
	void editsAServerFileInTheEditorAndSavesItBack() throws Exception {
		// Orders 3 to 5 leave the view at /home/u, so docs is one level down.
		doubleClick("docs");
		waitUntil(() -> "/home/u/docs".equals(view().getCurrentPath()) && names().contains("note.txt"));
		// Double-clicking a file opens it in a FileViewFrame instead of navigating.
		doubleClick("note.txt");
		FileViewFrame[] editor = new FileViewFrame[1];
		// A one-element array holds the result, because the lambda cannot assign a local variable.
		waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof FileViewFrame && w.isShowing())
					editor[0] = (FileViewFrame) w;
			return editor[0] != null;
		});
		JTextComponent text = onEdt(() -> find(editor[0], JTextComponent.class));
		waitUntil(() -> text.getText().equals("hello server"));
		onEdt(() -> { text.setText("hello edited"); return null; });
		// The save item is found by its localized text across every menu of the menu bar.
		JMenuItem save = onEdt(() -> {
			List<Component> items = new ArrayList<Component>();
			for (int i = 0; i < editor[0].getJMenuBar().getMenuCount(); i++)
				for (Component c : editor[0].getJMenuBar().getMenu(i).getMenuComponents())
					items.add(c);
			for (Component c : items)
				if (c instanceof JMenuItem && Lang.get("editor.menu.save").equals(((JMenuItem) c).getText()))
					return (JMenuItem) c;
			return null;
		});
		// Queued because saving asks for an overwrite confirmation in a modal dialog.
		SwingUtilities.invokeLater(() -> save.doClick());
		clickIn(dialog(Lang.get("overwrite.confirm")), Lang.get("yes"));
		waitUntil(() -> same(home.resolve("docs/note.txt"), "hello edited".getBytes()));
		onEdt(() -> { editor[0].dispose(); return null; });
	}

	@Test
	@Order(7)
	void disconnects() throws Exception {
		// While connected, the connect button disconnects after a confirmation.
		SwingUtilities.invokeLater(() -> ((AbstractButton) frame.getLoginPane().getConnButton()).doClick());
		clickIn(dialog(Lang.get("login.confirm.button.disconnect")), Lang.get("yes"));
		waitUntil(() -> !frame.isConnected());
		// The button's text goes back to the connect label.
		assertEquals(Lang.get("login.button.conn"), onEdt(() -> ((AbstractButton) frame.getLoginPane().getConnButton()).getText()));
	}

	// --- helpers ---

	static byte[] random(int n) {
		byte[] b = new byte[n];
		// Seeding with n makes the content depend only on the size, e.g. random(300_000) always
		// yields the same data.bin.
		new Random(n).nextBytes(b);
		return b;
	}

	static Path local(String name) {
		// The local pane's folder as a Path; names may contain subfolders, e.g. "docs/note.txt".
		return AppFixture.home.toPath().resolve(name);
	}

	static long size(Path p) {
		// File.length gives 0 for a missing file, so waiting on size > 0 also works before the
		// file exists.
		return p.toFile().length();
	}

	static boolean same(Path p, byte[] expected) {
		try {
			// False while the file is missing, partial or unreadable, so waitUntil keeps polling
			// instead of failing.
			return Files.isRegularFile(p) && Arrays.equals(Files.readAllBytes(p), expected);
		} catch (Exception e) {
			return false;
		}
	}

	static void selectLocal(String name) throws Exception {
		JList list = onEdt(() -> (JList) frame.getLocalPane().getViewPane().getView());
		// Reloaded because the file was just written behind the local view.
		onEdt(() -> { frame.getLocalPane().getViewPane().reload(); return null; });
		waitUntil(() -> {
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (((ISFMFile) list.getModel().getElementAt(i)).getName().equals(name))
					return true;
			return false;
		});
		press(list, name);
	}

	/** Every value the two progress bars show from now on. */
	static List<Integer> progressShown() throws Exception {
		List<Integer> shown = new CopyOnWriteArrayList<Integer>();
		List<Component> bars = new ArrayList<Component>();
		// Collects the progress bars anywhere in the frame.
		onEdt(() -> { all(frame, JProgressBar.class, bars); return null; });
		for (Component b : bars)
			((JProgressBar) b).addChangeListener(e -> shown.add(((JProgressBar) b).getValue()));
		return shown;
	}

	static AbstractButton cancelButton() throws Exception {
		List<Component> buttons = new ArrayList<Component>();
		onEdt(() -> { all(frame, AbstractButton.class, buttons); return null; });
		for (Component b : buttons)
			for (ActionListener l : ((AbstractButton) b).getActionListeners())
				if (l.getClass().getSimpleName().equals("CancelTransferListener"))
					return (AbstractButton) b;
		throw new AssertionError("no cancel button");
	}

	/** Waits until the running transfer command has ended, with the reloads it queued. */
	static void idle() throws Exception {
		// Reads MainFrame's private field by reflection; renaming that field makes this throw
		// NoSuchFieldException.
		Field state = MainFrame.class.getDeclaredField("_currentFileAction");
		state.setAccessible(true);
		waitUntil(() -> {
			try {
				return state.get(frame) == MainFrame.FILE_ACTION.NONE;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
	}

	static void cancel() throws Exception {
		AbstractButton b = cancelButton();
		// The button shows only while a transfer runs, and its click is queued because it may open
		// a modal dialog.
		waitUntil(() -> b.isVisible());
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	static FTPViewPane view() {
		return frame.getFTPPane().getViewPane();
	}

	/** Names shown in the server view, whichever of the three views it is. */
	static List<String> names() {
		List<String> names = new ArrayList<String>();
		Object v = view().getView();
		if (v instanceof JList) {
			// JList rows hold ISFMFile objects directly.
			for (int i = 0; i < ((JList) v).getModel().getSize(); i++)
				names.add(((ISFMFile) ((JList) v).getModel().getElementAt(i)).getName());
		} else {
			// In the table views, column 0 holds the ISFMFile of each row.
			for (int i = 0; i < ((JTable) v).getModel().getRowCount(); i++)
				names.add(((ISFMFile) ((JTable) v).getModel().getValueAt(i, 0)).getName());
		}
		return names;
	}

	static int index(JList list, String name) {
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (((ISFMFile) list.getModel().getElementAt(i)).getName().equals(name))
				return i;
		// A missing name fails the test at once instead of returning -1.
		throw new AssertionError(name + " not listed");
	}

	static void select(String name) throws Exception {
		press((JList) view().getView(), name);
	}

	/** A left click on the row, as the user selects: it also moves the focus to that pane. */
	static void press(JList list, String name) throws Exception {
		onEdt(() -> {
			// 5 pixels inside the cell's top-left corner, so the point falls on the row itself.
			Point p = list.indexToLocation(index(list, name));
			// A press and a release without a click event; the list selects on the press.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				list.dispatchEvent(new MouseEvent(list, id, 0, InputEvent.BUTTON1_DOWN_MASK, p.x + 5, p.y + 5, 1, false,
						MouseEvent.BUTTON1));
			return null;
		});
	}

	static void doubleClick(String name) throws Exception {
		onEdt(() -> {
			JList list = (JList) view().getView();
			// Selected explicitly, because a lone MOUSE_CLICKED event does not go through the
			// press handling that selects.
			list.setSelectedIndex(index(list, name));
			Point p = list.indexToLocation(index(list, name));
			// A click count of 2 makes it a double-click.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, p.x + 5, p.y + 5, 2, false,
					MouseEvent.BUTTON1));
			return null;
		});
	}

	/** What the server view's popup item of that label runs; it may show a modal dialog, so it is queued. */
	static void popup(String key) {
		// The handler picks its action from the ActionEvent command, the localized label of that
		// popup item.
		SwingUtilities.invokeLater(() -> new FTPPopItemHandler(frame)
				.actionPerformed(new ActionEvent(view().getView(), ActionEvent.ACTION_PERFORMED, Lang.get(key))));
	}

	static void login(String password) throws Exception {
		onEdt(() -> {
			((JTextField) frame.getLoginPane().getHostComboEditorField()).setText("sftp://localhost:" + sshd.getPort());
			((JTextField) frame.getLoginPane().getIdTextField()).setText("u");
			((JTextField) frame.getLoginPane().getPwTextField()).setText(password);
			return null;
		});
		// Queued because a failed login shows a modal error dialog.
		SwingUtilities.invokeLater(() -> ((AbstractButton) frame.getLoginPane().getConnButton()).doClick());
	}

	static <T> T find(Component c, Class<T> type) {
		// Searches depth first and returns the first match, c itself included, or null.
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	static void all(Component c, Class<?> type, List<Component> out) {
		// Unlike find, collects every match at every depth.
		if (type.isInstance(c))
			out.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				all(child, type, out);
	}

	static boolean dialogShowing() {
		// Counts only a showing JDialog that holds a JOptionPane.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing() && find(w, JOptionPane.class) != null)
				return true;
		return false;
	}

	/** Waits for the showing option dialog whose message contains text. */
	static JDialog dialog(String text) throws Exception {
		JDialog[] found = new JDialog[1];
		waitUntil(() -> {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class) : null;
				// String.valueOf accepts a message that is not a String, and the text only has to
				// be contained in it.
				if (pane != null && String.valueOf(pane.getMessage()).contains(text)) {
					found[0] = (JDialog) w;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	static void clickIn(JDialog d, String label) throws Exception {
		List<Component> buttons = new ArrayList<Component>();
		onEdt(() -> { all(d, AbstractButton.class, buttons); return null; });
		// Only the first button with that label is clicked, and the method returns once the dialog
		// has closed.
		for (Component b : buttons)
			if (label.equals(((AbstractButton) b).getText())) {
				SwingUtilities.invokeLater(() -> ((AbstractButton) b).doClick());
				waitUntil(() -> !d.isShowing());
				return;
			}
		throw new AssertionError("no button " + label);
	}

	static void typeIn(JDialog d, String text) throws Exception {
		// Fills the first text field of the dialog.
		onEdt(() -> { find(d, JTextField.class).setText(text); return null; });
		clickIn(d, "OK");
	}

	/** A real drag with the mouse, from one row to another (both may be in the same list). */
	static void drag(JList from, String fromName, JList to, String toName) throws Exception {
		// Both points are in screen coordinates, as Robot needs; the window must really be on
		// screen.
		Point a = onEdt(() -> center(from, from.getCellBounds(index(from, fromName), index(from, fromName))));
		Point b = onEdt(() -> toName == null ? emptySpot(to)
				: center(to, to.getCellBounds(index(to, toName), index(to, toName))));
		Robot robot = new Robot();
		// 30 ms between robot events, so the app sees a steady gesture.
		robot.setAutoDelay(30);
		robot.mouseMove(a.x, a.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 20; i++)
			robot.mouseMove(a.x + (b.x - a.x) * i / 20, a.y + (b.y - a.y) * i / 20);
		// Pauses over the target before release so the drop lands there.
		robot.delay(300);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
	}

	/** A point of the list that is on the screen and right of its first column of names. */
	static Point emptySpot(JList list) {
		Rectangle r = list.getVisibleRect();
		// 10 pixels in from the visible bottom-right corner.
		Point p = new Point(r.x + r.width - 10, r.y + r.height - 10);
		SwingUtilities.convertPointToScreen(p, list);
		Rectangle screen = list.getGraphicsConfiguration().getBounds();
		// Clamped to the list's screen, e.g. a point at x 2000 on a 1920-wide screen at x 0
		// becomes 1910.
		p.x = Math.min(p.x, screen.x + screen.width - 10);
		p.y = Math.min(p.y, screen.y + screen.height - 10);
		return p;
	}

	static Point center(Component c, Rectangle r) {
		// At most 20 pixels in from the cell's left edge, e.g. width 200 gives r.x + 20 and width
		// 30 gives r.x + 15, so the point stays on the name.
		Point p = new Point(r.x + Math.min(r.width / 2, 20), r.y + r.height / 2);
		SwingUtilities.convertPointToScreen(p, c);
		return p;
	}
}
