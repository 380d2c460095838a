package melvivio.sfm.remoteSide.segio;

import static melvivio.sfm.AppFixture.onEdt;
import static melvivio.sfm.AppFixture.waitUntil;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import melvivio.sfm.AppFixture;
import melvivio.sfm.common.editor.FileViewFrame;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.gui.SegioPane;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.segio.common.SFClient;
import melvivio.sfm.remoteSide.segio.common.SegioFileCommand;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTree;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewPane;
import melvivio.sfm.util.Lang;
import stubs.SegioServer;

/**
 * The Segio jobs against the stand-in server, in one program started the way the Segio start
 * page starts it: Main with the seven arguments and the key the server printed.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SegioTest {
	static SegioServer server;
	static File srv;
	static MainFrame frame;

	@BeforeAll
	static void start() throws Exception {
		srv = Files.createTempDirectory("segio-srv").toFile();
		Files.writeString(new File(srv, "pre.txt").toPath(), "pre");
		server = new SegioServer(srv, 0, "demo", "secret", 2097152);
		server.start();
		String port = String.valueOf(server.getPort());
		frame = AppFixture.start(server.getKey(), "localhost:" + port, port, "demo", "secret", "false", "en");
		waitUntil(() -> frame.getSegioPane() != null && pane().getParent() != null && names().contains("pre.txt"));
		// The connect task installs the pane off the event thread, and now and then the split's
		// divider ends at the top; the drags need the pane shown, so it goes where the program
		// puts it (a user would drag it down).
		edt(() -> ((JSplitPane) pane().getParent()).setDividerLocation(frame.getViewPaneHeight()));
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
		delete(srv);
		delete(new File(AppFixture.home, "cancel"));
	}

	static void delete(File f) {
		File[] children = f.listFiles();
		for (File c : children != null ? children : new File[0])
			delete(c);
		f.delete();
	}

	@Test
	@Order(1)
	void commandLineStartConnectsWithTheKey() throws Exception {
		assertTrue(frame.getTitle().startsWith("dir://localhost"), frame.getTitle());
		SegioTree tree = pane().getTree();
		assertEquals("dir://localhost", onEdt(() -> tree.getModel().getRoot().toString()));
		assertEquals("myfolder", onEdt(() -> pane().getViewPane().getCurrentPath()));
		// the quota bar shows used/total from the server's QUOTA answer
		assertTrue(onEdt(() -> texts(pane()).contains("0MB/2GB")), "quota bar");
	}

	@Test
	@Order(2)
	void treeAndViewBrowse() throws Exception {
		new File(srv, "b1/inner").mkdirs();
		SegioTree tree = pane().getTree();
		SegioViewPane view = pane().getViewPane();
		// click on myfolder in the tree lists it
		edt(() -> click(tree, tree.getPathBounds(tree.getPathForRow(1)), 1, false));
		waitUntil(() -> names().contains("b1"));
		// F5 on the expanded myfolder shows a folder made on the server meanwhile
		new File(srv, "b2").mkdir();
		edt(() -> tree.expandRow(1));
		key(tree, KeyEvent.VK_F5);
		waitUntil(() -> onEdtQuiet(() -> childNames(tree.getPathForRow(1)).contains("b2")));
		// Enter on b1 in the tree lists b1
		edt(() -> tree.setSelectionPath(child(tree.getPathForRow(1), "b1")));
		key(tree, KeyEvent.VK_ENTER);
		waitUntil(() -> names().equals(List.of("inner")));
		// up, then double-click into b1 in each of the three view modes
		JComboBox modes = (JComboBox) view.getViewSelectComboBox();
		List<String> kinds = new ArrayList<String>();
		for (int i = 0; i < modes.getItemCount(); i++) {
			int mode = i;
			edt(() -> {
				modes.setSelectedIndex(mode);
				((AbstractButton) view.getUpButton()).doClick();
			});
			waitUntil(() -> names().contains("b1") && names().contains("pre.txt"));
			kinds.add(view.getView().getClass().getSimpleName());
			edt(() -> {
				view.getView().selectIndices(new String[] { "b1" });
				click((Component) view.getView(), cell("b1"), 2, false);
			});
			waitUntil(() -> names().equals(List.of("inner")));
			assertEquals("myfolder/b1", view.getCurrentPath());
		}
		assertEquals(List.of("SegioSimpleView", "SegioDetailView", "SegioPreviewView"), kinds);
	}

	@Test
	@Order(3)
	void newFolderRenameAndDeleteFromThePopups() throws Exception {
		new File(srv, "ops/gone/deep").mkdirs();
		Files.writeString(new File(srv, "ops/gone/deep/x.txt").toPath(), "x");
		Files.writeString(new File(srv, "ops/r.txt").toPath(), "r");
		SegioViewPane view = pane().getViewPane();
		open("myfolder/ops");
		// view popup on an empty spot
		popup((Component) view.getView(), new Point(300, 150), Lang.get("new"));
		answer("n1", "OK");
		waitUntil(() -> new File(srv, "ops/n1").isDirectory());
		// popup of the empty area around the view
		popup(view.getScrollPane(), new Point(5, 5), Lang.get("new"));
		answer("n2", "OK");
		waitUntil(() -> new File(srv, "ops/n2").isDirectory());
		// tree popup: the right-click lists that folder, and the new folder goes there
		SegioTree tree = pane().getTree();
		popup(tree, onEdt(() -> tree.getPathBounds(tree.getPathForRow(1))).getLocation(), Lang.get("new"));
		answer("n3", "OK");
		waitUntil(() -> new File(srv, "n3").isDirectory());
		// rename a file, then delete a folder with everything in it
		open("myfolder/ops");
		selectAndPopup("r.txt", Lang.get("rename"));
		answer("s.txt", "OK");
		waitUntil(() -> new File(srv, "ops/s.txt").isFile() && !new File(srv, "ops/r.txt").exists());
		open("myfolder/ops");
		selectAndPopup("gone", Lang.get("del"));
		answer(null, "Yes");
		waitUntil(() -> !new File(srv, "ops/gone").exists());
	}

	@Test
	@Order(4)
	void copyAndMoveByDragAndDrop() throws Exception {
		new File(srv, "dnd/dst").mkdirs();
		Files.writeString(new File(srv, "dnd/m.txt").toPath(), "move me");
		Files.writeString(new File(srv, "dnd/c.txt").toPath(), "copy me");
		open("myfolder/dnd");
		JList list = (JList) pane().getViewPane().getView();
		// a plain drag moves the file onto the folder under the pointer
		drag(list, cell("m.txt"), list, cell("dst"), false);
		waitUntil(() -> new File(srv, "dnd/dst/m.txt").isFile() && !new File(srv, "dnd/m.txt").exists());
		// with Ctrl the drag copies
		open("myfolder/dnd");
		drag(list, cell("c.txt"), list, cell("dst"), true);
		waitUntil(() -> new File(srv, "dnd/dst/c.txt").isFile());
		assertTrue(new File(srv, "dnd/c.txt").isFile());
		assertEquals("copy me", Files.readString(new File(srv, "dnd/dst/c.txt").toPath()));
	}

	@Test
	@Order(5)
	void uploadAndDownloadAreByteIdentical() throws Exception {
		File local = new File(AppFixture.home, "up");
		new File(local, "fold/sub").mkdirs();
		byte[] data = new byte[300000];
		new Random(5).nextBytes(data);
		Files.write(new File(local, "fold/sub/bin.dat").toPath(), data);
		Files.writeString(new File(local, "a.txt").toPath(), "one");
		new File(srv, "xfer").mkdir();
		open("myfolder/xfer");
		showLocal(local, "a.txt", "fold");
		edt(() -> frame.upload());
		waitUntil(() -> new File(srv, "xfer/a.txt").isFile() && new File(srv, "xfer/fold/sub/bin.dat").length() == data.length);
		assertArrayEquals(data, Files.readAllBytes(new File(srv, "xfer/fold/sub/bin.dat").toPath()));
		// each uploaded file is closed once it is sent
		waitUntil(() -> !opened(new File(local, "a.txt")) && !opened(new File(local, "fold/sub/bin.dat")));
		// a second upload asks before it overwrites
		Files.writeString(new File(local, "a.txt").toPath(), "two");
		showLocal(local, "a.txt");
		edt(() -> frame.upload());
		assertTrue(answer(null, MainFrame.optButtons[0]).contains("a.txt"));
		waitUntil(() -> readServer("xfer/a.txt").equals("two"));
		// Download button: into the folder the local view shows
		File back = new File(AppFixture.home, "back");
		back.mkdir();
		showLocal(back);
		open("myfolder/xfer");
		edt(() -> pane().getViewPane().getView().selectIndices(new String[] { "fold", "a.txt" }));
		edt(() -> frame.download());
		waitUntil(() -> new File(back, "fold/sub/bin.dat").length() == data.length && new File(back, "a.txt").isFile());
		assertArrayEquals(data, Files.readAllBytes(new File(back, "fold/sub/bin.dat").toPath()));
		// a drag onto the local list downloads too; the total counts this download only
		Files.writeString(new File(srv, "xfer/d.txt").toPath(), "dragged");
		open("myfolder/xfer");
		JList list = (JList) pane().getViewPane().getView();
		JList localList = onEdt(() -> (JList) frame.getLocalPane().getViewPane().getView());
		drag(list, cell("d.txt"), localList, new Rectangle(200, 120, 1, 1), false);
		waitUntil(() -> new File(back, "d.txt").length() == 7);
		assertEquals("dragged", Files.readString(new File(back, "d.txt").toPath()));
		waitUntil(() -> onEdtQuiet(() -> texts(frame).stream().anyMatch(t -> t.contains("7B / 7B("))));
		// the clock starts with this download, so the speed is not 0
		assertFalse(onEdt(() -> texts(frame)).stream().anyMatch(t -> t.contains("(0B/s)")));
		idle();
		// and a drag from the local list onto the Segio list uploads
		Files.writeString(new File(back, "u.txt").toPath(), "up by drag");
		showLocal(back, "u.txt");
		drag(localList, onEdt(() -> localList.getCellBounds(localList.getSelectedIndex(), localList.getSelectedIndex())),
				list, new Rectangle(400, 150, 1, 1), false);
		waitUntil(() -> readServer("xfer/u.txt").equals("up by drag"));
	}

	@Test
	@Order(6)
	void cancelStopsARunningUpload() throws Exception {
		File local = new File(AppFixture.home, "cancel/big");
		local.mkdirs();
		byte[] data = new byte[1 << 20];
		for (int i = 0; i < 40; i++)
			Files.write(new File(local, "f" + i + ".bin").toPath(), data);
		new File(srv, "cancel").mkdir();
		open("myfolder/cancel");
		showLocal(local.getParentFile(), "big");
		edt(() -> frame.upload());
		waitUntil(() -> new File(srv, "cancel/big").isDirectory() && new File(srv, "cancel/big").list().length > 0);
		AbstractButton cancel = onEdt(() -> find(frame, AbstractButton.class, Lang.get("button.transfer.cancel")));
		SwingUtilities.invokeLater(cancel::doClick);
		// a command sent after the cancel closed the socket may add a message of its own
		List<String> messages = new ArrayList<String>();
		long end = System.currentTimeMillis() + 20000;
		while ((onEdt(cancel::isShowing) || dialogShowing()) && System.currentTimeMillis() < end)
			if (dialogShowing())
				messages.add(answer(null, "OK"));
			else
				Thread.sleep(50);
		assertTrue(messages.contains(Lang.get("msg.transfer.cancel")), messages.toString());
		assertTrue(new File(srv, "cancel/big").list().length < 40);
	}

	@Test
	@Order(7)
	void editorSavesAServerFileBackToItsPath() throws Exception {
		new File(srv, "ed").mkdir();
		Files.writeString(new File(srv, "ed/note.txt").toPath(), "old text");
		open("myfolder/ed");
		Component view = (Component) pane().getViewPane().getView();
		edt(() -> {
			pane().getViewPane().getView().selectIndices(new String[] { "note.txt" });
			click(view, cell("note.txt"), 2, false);
		});
		waitUntil(() -> editor() != null && onEdtQuiet(() -> find(editor(), JTextComponent.class, null).getText().equals("old text")));
		FileViewFrame editor = editor();
		edt(() -> {
			find(editor, JTextComponent.class, null).setText("new text");
		});
		JMenuItem save = onEdt(() -> find(editor, JMenuItem.class, Lang.get("editor.menu.save")));
		SwingUtilities.invokeLater(save::doClick);
		// the file exists, so the upload asks first
		answer(null, MainFrame.optButtons[0]);
		waitUntil(() -> readServer("ed/note.txt").equals("new text"));
		edt(() -> editor.dispose());
		// the program keeps the copy it opened in ./tmp
		File[] copies = new File("tmp").listFiles((d, n) -> n.endsWith("_note.txt"));
		for (File f : copies != null ? copies : new File[0])
			f.delete();
		new File("tmp").delete();
	}

	@Test
	@Order(8)
	void upAndClicksWithNothingSelectedInTheTree() throws Exception {
		new File(srv, "up/deep").mkdirs();
		SegioTree tree = pane().getTree();
		SegioViewPane view = pane().getViewPane();
		AbstractButton up = (AbstractButton) view.getUpButton();
		// a press below the rows with nothing selected (as after Ctrl+click on the selected row)
		edt(() -> {
			tree.clearSelection();
			click(tree, new Rectangle(5, 2000, 1, 1), 1, false);
		});
		// up from a folder lists its parent, and from the top folder the root category
		open("myfolder/up/deep");
		edt(() -> {
			tree.clearSelection();
			up.doClick();
		});
		waitUntil(() -> "myfolder/up".equals(view.getCurrentPath()) && names().equals(List.of("deep")));
		open("myfolder");
		edt(() -> {
			tree.clearSelection();
			up.doClick();
		});
		waitUntil(() -> "dir://localhost".equals(view.getCurrentPath()) && names().equals(List.of("My Folder")));
		assertFalse(onEdt(up::isEnabled));
		assertTrue(onEdt(() -> tree.isRowSelected(0)));
	}

	@Test
	@Order(9)
	void loginAnswersAndStoredKeys() throws Exception {
		// a password with &, = and + logs in
		File other = new File(AppFixture.home, "segio-pw");
		SegioServer pwServer = new SegioServer(other, 0, "demo", "p&w=1+2", 1024);
		pwServer.start();
		try {
			String reply = new SFClient(frame, "localhost", pwServer.getPort(), "demo", "p&w=1+2").connect(false);
			assertTrue(reply != null && reply.startsWith(".OK 1"), reply);
		} finally {
			pwServer.stop();
			delete(other);
		}
		// a login answer that comes in two parts still gives its key
		try (ServerSocket web = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket s = web.accept()) {
					web.close();
					OutputStream out = s.getOutputStream();
					out.write("HTTP/1.1 200 OK\r\n".getBytes());
					out.flush();
					Thread.sleep(300);
					out.write("Set-Cookie: COBEE_AUTH=k2; path=/\r\nContent-Length: 0\r\n\r\n".getBytes());
					out.flush();
				} catch (Exception e) {
				}
			}).start();
			SFClient client = new SFClient(frame, "localhost", web.getLocalPort(), "demo", "secret");
			client.connect(false);
			assertEquals("k2", client.getAuthKey());
		}
		// a key the server does not know is a file connection error
		assertEquals("FILE_CONN_ERROR", new SFClient(frame, "localhost", server.getPort(), "demo", "secret").connect("gone", false));
		// connected with a stored key, as the command-line start is
		SFClient keyed = new SFClient(frame, "localhost", server.getPort(), "demo", "secret");
		assertTrue(keyed.connect(server.getKey(), false).startsWith(".OK 1"));
		assertTrue(keyed.isConnected());
		keyed.disconnect();
	}

	@Test
	@Order(10)
	void fileCommandSendsLoginAndListingAndEndsWithThePeer() throws Exception {
		try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
				Socket socket = new Socket(InetAddress.getLoopbackAddress(), peer.getLocalPort());
				Socket s = peer.accept()) {
			s.setSoTimeout(5000);
			SegioFileCommand command = new SegioFileCommand(socket);
			Thread reading = new Thread(command);
			reading.setDaemon(true);
			reading.start();
			command.login();
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			assertTrue(in.readLine().startsWith("POST /_file/html/?act=laction"));
			int length = 0;
			for (String h; !(h = in.readLine()).isEmpty();)
				if (h.toLowerCase().startsWith("content-length:"))
					length = Integer.parseInt(h.substring(15).trim());
			// the announced body, then the command
			command.listFiles();
			in.read(new char[length], 0, length);
			assertEquals(".DIR html", in.readLine().trim());
			s.close();
			reading.join(5000);
			assertFalse(reading.isAlive());
			assertTrue(socket.isClosed());
		}
	}

	// ---- helpers

	/** Whether this program holds f open (Linux lists a process's open files in /proc/self/fd). */
	static boolean opened(File f) {
		File[] fds = new File("/proc/self/fd").listFiles();
		for (File fd : fds != null ? fds : new File[0])
			try {
				if (Files.readSymbolicLink(fd.toPath()).equals(f.toPath().toAbsolutePath()))
					return true;
			} catch (IOException e) {
				// closed meanwhile
			}
		return false;
	}

	static SegioPane pane() {
		return frame.getSegioPane();
	}

	static String readServer(String path) {
		try {
			return Files.readString(new File(srv, path).toPath());
		} catch (Exception e) {
			return "";
		}
	}

	static FileViewFrame editor() {
		for (Window w : Window.getWindows())
			if (w instanceof FileViewFrame && w.isShowing())
				return (FileViewFrame) w;
		return null;
	}

	/** Lists the folder in the Segio view as the tree and double-clicks do, and waits for it. */
	static void open(String path) throws Exception {
		edt(() -> pane().getViewPane().browseDir(path, null));
		waitUntil(() -> path.equals(pane().getViewPane().getCurrentPath()) && names().equals(serverNames(path)));
	}

	static List<String> serverNames(String path) {
		File dir = new File(srv, path.substring("myfolder".length()));
		List<String> dirs = new ArrayList<String>(), files = new ArrayList<String>();
		for (File f : dir.listFiles())
			(f.isDirectory() ? dirs : files).add(f.getName());
		dirs.sort(String.CASE_INSENSITIVE_ORDER);
		files.sort(String.CASE_INSENSITIVE_ORDER);
		dirs.addAll(files);
		return dirs;
	}

	/** Shows dir in the local view and selects the names there. */
	static void showLocal(File dir, String... select) throws Exception {
		edt(() -> {
			frame.getLocalPane().getViewPane().browseDir(null, new LocFile(dir, null));
		});
		waitUntil(() -> onEdtQuiet(() -> {
			JList l = (JList) frame.getLocalPane().getViewPane().getView();
			if (l.getModel().getSize() != dir.list().length)
				return false;
			l.clearSelection();
			frame.getLocalPane().getViewPane().getView().selectIndices(select);
			return l.getSelectedIndices().length == select.length;
		}));
	}

	/** The names the Segio view shows, in its order. */
	static List<String> names() {
		return onEdtQuiet(() -> {
			List<String> names = new ArrayList<String>();
			Object view = pane().getViewPane().getView();
			if (view instanceof JList) {
				JList l = (JList) view;
				for (int i = 0; i < l.getModel().getSize(); i++)
					names.add(((ISFMFile) l.getModel().getElementAt(i)).getName());
			} else {
				JTable t = (JTable) view;
				for (int i = 0; i < t.getRowCount(); i++)
					names.add(((ISFMFile) t.getValueAt(i, 0)).getName());
			}
			return names;
		});
	}

	static Rectangle cell(String name) {
		Object view = pane().getViewPane().getView();
		int i = names().indexOf(name);
		return view instanceof JList ? ((JList) view).getCellBounds(i, i) : ((JTable) view).getCellRect(i, 0, true);
	}

	static TreePath child(TreePath parent, String name) {
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		for (int i = 0; i < node.getChildCount(); i++)
			if (node.getChildAt(i).toString().equals(name))
				return parent.pathByAddingChild(node.getChildAt(i));
		return null;
	}

	static List<String> childNames(TreePath parent) {
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < node.getChildCount(); i++)
			names.add(node.getChildAt(i).toString());
		return names;
	}

	static void click(Component c, Rectangle r, int count, boolean popup) {
		int x = r.x + Math.min(r.width / 2, 20), y = r.y + r.height / 2;
		int button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
		int mask = popup ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
		long now = System.currentTimeMillis();
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, now, mask, x, y, count, popup, button));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, now, 0, x, y, count, false, button));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, now, 0, x, y, count, false, button));
	}

	static void key(Component c, int code) throws Exception {
		edt(() -> {
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
		});
	}

	/** Right-clicks the component at p and picks the popup item with the text (later, since it opens a dialog). */
	static void popup(Component c, Point p, String item) throws Exception {
		edt(() -> {
			click(c, new Rectangle(p.x, p.y, 1, 1), 1, true);
		});
		JMenuItem menuItem = onEdt(() -> {
			for (Window w : Window.getWindows()) {
				JMenuItem m = find(w, JMenuItem.class, item);
				if (m != null) {
					m.getParent().setVisible(false);
					return m;
				}
			}
			return null;
		});
		SwingUtilities.invokeLater(menuItem::doClick);
	}

	static void selectAndPopup(String name, String item) throws Exception {
		Component view = (Component) pane().getViewPane().getView();
		Rectangle r = onEdt(() -> {
			pane().getViewPane().getView().selectIndices(new String[] { name });
			return cell(name);
		});
		popup(view, new Point(r.x + 5, r.y + r.height / 2), item);
	}

	/** Drags with the mouse from a cell of one component to a spot of another, Ctrl held for a copy. */
	static void drag(JComponent from, Rectangle a, JComponent to, Rectangle b, boolean ctrl) throws Exception {
		Point p = onEdt(() -> screen(from, a)), q = onEdt(() -> screen(to, b));
		Robot robot = new Robot();
		robot.setAutoDelay(30);
		// the events queued so far are handled before the press
		robot.mouseMove(p.x, p.y);
		robot.waitForIdle();
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		if (ctrl)
			robot.keyPress(KeyEvent.VK_CONTROL);
		// past the drag threshold first, then on to the target, where it rests before the drop
		for (int i = 1; i <= 5; i++)
			robot.mouseMove(p.x + 2 * i, p.y + 2 * i);
		for (int i = 1; i <= 20; i++)
			robot.mouseMove(p.x + (q.x - p.x) * i / 20, p.y + (q.y - p.y) * i / 20);
		robot.delay(200);
		robot.mouseMove(q.x + 1, q.y + 1);
		robot.delay(200);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		if (ctrl)
			robot.keyRelease(KeyEvent.VK_CONTROL);
	}

	static Point screen(Component c, Rectangle r) {
		Point p = new Point(r.x + Math.min(r.width / 2, 20), r.y + r.height / 2);
		SwingUtilities.convertPointToScreen(p, c);
		return p;
	}

	/**
	 * Waits for a showing dialog with the button, types the input into its text field when not
	 * null, clicks the button and returns the dialog's message.
	 */
	static String answer(String input, String button) throws Exception {
		JDialog[] found = new JDialog[1];
		waitUntil(() -> onEdtQuiet(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && find(w, AbstractButton.class, button) != null)
					found[0] = (JDialog) w;
			return found[0] != null;
		}));
		// JOptionPane resets its value when the shown event arrives, which a dialog opened off the
		// event thread posts just after it turns visible: a click before that would be lost.
		Thread.sleep(150);
		return onEdt(() -> {
			if (input != null)
				find(found[0], JTextField.class, null).setText(input);
			String message = String.valueOf(find(found[0], JOptionPane.class, null).getMessage());
			find(found[0], AbstractButton.class, button).doClick();
			return message;
		});
	}

	/** Waits until the transfer that runs has finished: its cancel button is gone. */
	static void idle() throws Exception {
		waitUntil(() -> onEdtQuiet(() -> find(frame, AbstractButton.class, Lang.get("button.transfer.cancel")) == null));
	}

	static boolean dialogShowing() {
		return onEdtQuiet(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					return true;
			return false;
		});
	}

	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && c.isShowing() && (text == null || text.equals(textOf(c))))
				return type.cast(c);
			if (c instanceof Container) {
				T t = find((Container) c, type, text);
				if (t != null)
					return t;
			}
		}
		if (root instanceof javax.swing.JMenu)
			for (Component c : ((javax.swing.JMenu) root).getMenuComponents()) {
				if (type.isInstance(c) && (text == null || text.equals(textOf(c))))
					return type.cast(c);
			}
		return null;
	}

	static String textOf(Component c) {
		if (c instanceof AbstractButton)
			return ((AbstractButton) c).getText();
		if (c instanceof JLabel)
			return ((JLabel) c).getText();
		return null;
	}

	/** Every label and progress-bar text under root. */
	static List<String> texts(Container root) {
		List<String> all = new ArrayList<String>();
		for (Component c : root.getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getText() != null)
				all.add(((JLabel) c).getText());
			if (c instanceof javax.swing.JProgressBar && ((javax.swing.JProgressBar) c).getString() != null)
				all.add(((javax.swing.JProgressBar) c).getString());
			if (c instanceof Container)
				all.addAll(texts((Container) c));
		}
		return all;
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static <T> T onEdtQuiet(java.util.concurrent.Callable<T> c) {
		try {
			return SwingUtilities.isEventDispatchThread() ? c.call() : onEdt(c);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
