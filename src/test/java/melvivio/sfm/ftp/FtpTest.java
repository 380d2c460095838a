/*
 * Runs MainFrame's FTP side against an embedded Apache FtpServer that startServer starts on a free
 * loopback port, with alice rooted at a temporary folder and anonymous rooted at its pub folder.
 * An Ftplet records each command name in commands and refuses STOR of names ending in refused.txt,
 * which lets tests tell active from passive mode and check a failed upload. Tests fill the login
 * pane, click buttons, dispatch mouse and key events, pick popup items, fake drag and drop through
 * the components' own drop targets, and answer option panes by setting their value. All tests
 * share one frame and one server. ensureConnected brings back an alice session in her home folder,
 * while until and idle poll as the file managers work off the event thread.
 */
package melvivio.sfm.ftp;

import static melvivio.sfm.AppFixture.onEdt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import melvivio.sfm.AppFixture;
import melvivio.sfm.common.editor.FileViewFrame;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.gui.PrgsPn;
import melvivio.sfm.gui.login.LoginPn;
import melvivio.sfm.localSide.leftTree.LocalTreeNode;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.CONN;
import melvivio.sfm.main.MainFrame.VIEW;
import melvivio.sfm.remoteSide.ftp.leftTree.FTPTree;
import melvivio.sfm.remoteSide.ftp.leftTree.FTPTreeNode;
import melvivio.sfm.remoteSide.ftp.rightView.FTPViewPane;
import melvivio.sfm.util.Lang;

/**
 * The FTP jobs against an Apache FtpServer on a loopback port. alice's FTP root holds home/alice,
 * so she starts there; the anonymous user's root has no home folder. Transfers are held to 4 MB/s
 * so that a 12 MB file stays long enough in flight to be cancelled.
 */
class FtpTest {
	/**
	 * Saved in the server's user manager and typed into the login pane.
	 */
	static final String ID = "alice", PW = "secret";
	/**
	 * A non-ASCII folder name, used to see how the client decodes names under each charset.
	 */
	static final String KOREAN = "\ud55c\uae00";
	static MainFrame f;
	static FtpServer server;
	static int port;
	static File root, home, anon, local;
	/**
	 * Synchronized because server threads add to it while the test thread reads and clears it.
	 */
	static final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Read at class load, before any test runs the editor, so stopServer removes ./tmp only when
	 * the tests created it.
	 */
	static final boolean tmpExisted = new File("tmp").exists();

	@BeforeAll
	static void startServer() throws Exception {
		f = AppFixture.start();
		local = AppFixture.home;
		// The server files live in a fresh temp folder; alice's FTP root is this folder itself, so
		// her server paths start with /home/alice.
		root = Files.createTempDirectory("ftp-root").toFile();
		home = new File(root, "home/" + ID);
		anon = new File(root, "pub");
		new File(home, "docs/deep").mkdirs();
		new File(home, KOREAN).mkdirs();
		anon.mkdirs();
		write(new File(home, "notes.txt"), "hello from server");
		write(new File(home, "docs/a.txt"), "a");
		write(new File(home, "docs/deep/b.txt"), "b");
		// Binding port 0 gets a free port from the system; the socket is closed again so that the
		// FTP listener can take the port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(port);
		sf.addListener("default", lf.createListener());
		PropertiesUserManagerFactory uf = new PropertiesUserManagerFactory();
		// Passwords are kept and compared exactly as given.
		uf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		sf.setUserManager(uf.createUserManager());
		sf.getUserManager().save(user(ID, PW, root));
		// anonymous gets a null password and the pub folder as root, which has no home folder
		// inside.
		sf.getUserManager().save(user("anonymous", null, anon));
		sf.setFtplets(new java.util.HashMap<String, org.apache.ftpserver.ftplet.Ftplet>(Map.of("record", new DefaultFtplet() {
			@Override
			public FtpletResult beforeCommand(FtpSession session, FtpRequest request) throws FtpException {
				commands.add(request.getCommand());
				// This name is refused, as a folder without write permission refuses any.
				if (request.getCommand().equals("STOR") && request.getArgument().endsWith("refused.txt")) {
					session.write(new DefaultFtpReply(550, "Permission denied."));
					return FtpletResult.SKIP;
				}
				return FtpletResult.DEFAULT;
			}
		})));
		server = sf.createServer();
		server.start();
	}

	@AfterAll
	static void stopServer() {
		server.stop();
		// The temp tree is removed after the server stops, so no session is still using it.
		deleteTree(root);
		// The editor's temp copies go to ./tmp (the program's working folder).
		File tmp = new File("tmp");
		if (!tmpExisted && tmp.isDirectory()) {
			for (File t : tmp.listFiles())
				t.delete();
			tmp.delete();
		}
	}

	static BaseUser user(String name, String pw, File dir) {
		BaseUser u = new BaseUser();
		u.setName(name);
		u.setPassword(pw);
		u.setHomeDirectory(dir.getAbsolutePath());
		List<Authority> a = new ArrayList<Authority>();
		// Write permission lets uploads, renames, new folders and deletes succeed.
		a.add(new WritePermission());
		// 4 << 20 is 4,194,304 bytes per second for uploads and downloads, so the 12 MB file of
		// the cancel test needs about three seconds.
		a.add(new TransferRatePermission(4 << 20, 4 << 20));
		u.setAuthorities(a);
		return u;
	}

	// ---- connect and disconnect ----

	@Test
	void connectOpensHomeAndShowsTheConnection() throws Exception {
		// Active mode with the full URL; connect waits until the view has a path.
		connect("ftp://127.0.0.1:" + port, ID, PW, false);
		assertTrue(f.getTitle().startsWith("ftp://127.0.0.1"));
		// The login pane's info label carries the user and the active-mode wording.
		String info = onEdt(() -> labelText(f.getLoginPane(), Lang.get("user.id")));
		assertTrue(info.contains(ID) && info.contains(Lang.get("login.label.active")), info);
		until(() -> messages().contains(Lang.get("login", ID)));
		FTPTree tree = f.getFTPPane().getTree();
		// The tree selection and the view both show the home folder, not the FTP root.
		assertEquals("/home/" + ID, onEdt(() -> node(tree.getSelectionPath()).getFile().getAbsolutePath()));
		assertEquals("/home/" + ID, view().getCurrentPath());
		// UTF-8 is the default charset, so the Korean folder name comes through.
		assertTrue(names().containsAll(List.of("docs", "notes.txt", KOREAN)), names().toString());
		// Active mode sends PORT for data connections and never PASV; connect cleared commands, so
		// only this session counts.
		assertTrue(commands.contains("PORT") && !commands.contains("PASV"), commands.toString());
	}

	@Test
	void passiveModeAndEucKrGoToTheServer() throws Exception {
		disconnect();
		LoginPn lp = f.getLoginPane();
		// The protocol popup picks FTP; the host box then carries the port.
		mouse(lp.getSelectProtocolLabel(), new Point(2, 2), 1, false);
		clickMenuItem("FTP");
		mouse(lp.getCharsetComboBox(), new Point(2, 2), 1, false);
		clickMenuItem("EUC-KR");
		commands.clear();
		connect("127.0.0.1:" + port, ID, PW, true);
		String info = onEdt(() -> labelText(lp, Lang.get("user.id")));
		assertTrue(info.contains(Lang.get("login.label.passive")), info);
		assertTrue(commands.contains("PASV") && !commands.contains("PORT"), commands.toString());
		// The server sends UTF-8; read as EUC-KR the Korean name comes out as those bytes decoded.
		String asEucKr = new String(KOREAN.getBytes(StandardCharsets.UTF_8), "EUC-KR");
		assertTrue(names().contains(asEucKr) && names().contains("notes.txt"), names().toString());
	}

	@Test
	void anonymousOpensTheRootWhenThereIsNoHome() throws Exception {
		disconnect();
		fillLogin("ftp://127.0.0.1:" + port, "", "", false);
		// The anonymous box fills the id field with "anonymous", which is checked below.
		invoke(() -> ((AbstractButton) f.getLoginPane().getAnonymousCheckBox()).doClick());
		assertEquals("anonymous", onEdt(() -> ((JTextField) f.getLoginPane().getIdTextField()).getText()));
		clickConnect();
		until(() -> edt(() -> f.isConnected()));
		assertEquals("/", view().getCurrentPath());
		// A path count of 1 means the tree's root row is selected.
		assertTrue(onEdt(() -> f.getFTPPane().getTree().getSelectionPath().getPathCount() == 1));
		// Right after connecting, an upload shows up in the list.
		write(new File(local, "a1.txt"), "a1");
		// The local list is reloaded so the new file can be selected.
		reloadLocal();
		selectLocal("a1.txt");
		invoke(() -> ((AbstractButton) f.getLoginPane().getUploadButton()).doClick());
		until(() -> names().contains("a1.txt"));
		new File(local, "a1.txt").delete();
		// Ends disconnected, so the next ensureConnected logs in as alice again.
		disconnect();
	}

	@Test
	void wrongPasswordShowsTheLoginError() throws Exception {
		disconnect();
		fillLogin("ftp://127.0.0.1:" + port, ID, "wrong", false);
		clickConnect();
		JOptionPane p = pane();
		// The error dialog carries login.error; OK closes it.
		assertEquals(Lang.get("login.error"), p.getMessage());
		answer(p, JOptionPane.OK_OPTION);
		// The server's reply goes to the message pane.
		until(() -> messages().contains("530"));
		assertFalse(edt(() -> f.isConnected()));
	}

	@Test
	void disconnectAsksAndBringsBackTheLoginFields() throws Exception {
		ensureConnected();
		// Kept so the check below can show that the login fields are built anew after
		// disconnecting.
		Component oldId = f.getLoginPane().getIdTextField();
		invoke(() -> ((AbstractButton) f.getLoginPane().getConnButton()).doClick());
		JOptionPane p = pane();
		assertEquals(Lang.get("login.confirm.button.disconnect"), p.getMessage());
		answer(p, JOptionPane.YES_OPTION);
		until(() -> edt(() -> !f.isConnected() && f.getLoginPane().getIdTextField().isShowing()));
		// Compared by identity, not equality: a new id field has replaced the old one.
		assertTrue(f.getLoginPane().getIdTextField() != oldId);
		assertFalse(onEdt(() -> f.getFTPPane().isShowing()));
		assertEquals(Lang.get("login.button.conn"), ((AbstractButton) f.getLoginPane().getConnButton()).getText());
	}

	// ---- browse ----

	@Test
	void browseByTreeListUpAndF5InEveryViewMode() throws Exception {
		ensureConnected();
		FTPTree tree = f.getFTPPane().getTree();
		// A click on the tree lists the folder, Enter too, expanding loads the subfolders.
		mouse(tree, rowCenter(tree, "/home"), 1, false);
		until(() -> "/home".equals(view().getCurrentPath()) && names().contains(ID));
		TreePath docs = onEdt(() -> pathOf(tree, "/home/" + ID + "/docs"));
		onEdt(() -> {
			// Selecting and expanding docs loads its subfolders into the tree; Enter then lists
			// it.
			tree.setSelectionPath(docs);
			tree.expandPath(docs);
			return null;
		});
		key(tree, KeyEvent.VK_ENTER);
		// Folders come first in the list: deep before a.txt.
		until(() -> names().equals(List.of("deep", "a.txt")));
		assertTrue(onEdt(() -> pathOf(tree, "/home/" + ID + "/docs/deep") != null));
		// Double-click into a folder, then Up.
		doubleClick("deep");
		until(() -> names().equals(List.of("b.txt")));
		invoke(() -> ((AbstractButton) view().getUpButton()).doClick());
		until(() -> ("/home/" + ID + "/docs").equals(view().getCurrentPath()));
		// A file added on the server shows only after F5.
		write(new File(home, "docs/new.txt"), "n");
		key((Component) view().getView(), KeyEvent.VK_F5);
		until(() -> names().contains("new.txt"));
		// The loop ends on SIMPLE, so later tests can cast the view to JList.
		for (VIEW mode : new VIEW[] { VIEW.DETAIL, VIEW.PREVIEW, VIEW.SIMPLE }) {
			JComboBox combo = (JComboBox) view().getViewSelectComboBox();
			onEdt(() -> {
				combo.setSelectedItem(mode);
				return null;
			});
			// Each mode lists the same three names in the same order.
			until(() -> names().equals(List.of("deep", "a.txt", "new.txt")));
			if (mode == VIEW.DETAIL) {
				JTable t = (JTable) view().getView();
				assertEquals(3, t.getColumnCount());
				// Row 1 is a.txt; its one byte shows as 1KB.
				assertEquals("1KB", onEdt(() -> cell(t, 1, 1)).trim());
				// The date column matches the pattern yyyy-MM-dd HH:mm.
				assertTrue(onEdt(() -> cell(t, 1, 2)).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
			}
		}
		new File(home, "docs/new.txt").delete();
	}

	// ---- new folder, rename, delete, move ----

	@Test
	void newFolderRenameAndDeleteThroughThePopups() throws Exception {
		ensureConnected();
		JList list = (JList) view().getView();
		// The list popup on empty space, the scroll pane popup and the tree popup.
		popup(list, emptyPoint(list), Lang.get("new"));
		type(pane(), "n1");
		popup(view().getScrollPane(), new Point(1, 1), Lang.get("new"));
		type(pane(), "n2");
		FTPTree tree = f.getFTPPane().getTree();
		popup(tree, rowCenter(tree, "/home/" + ID), Lang.get("new"));
		type(pane(), "n3");
		// The tree popup on alice's row makes n3 in her home folder as well.
		until(() -> new File(home, "n3").isDirectory() && names().contains("n3"));
		assertTrue(new File(home, "n1").isDirectory() && new File(home, "n2").isDirectory());
		// Gives n1 content, so the deletion below must remove a non-empty folder.
		write(new File(home, "n1/inner/x.txt"), "x");
		// Rename from the list popup.
		select("n2");
		popup(list, center(list, "n2"), Lang.get("rename"));
		type(pane(), "renamed");
		until(() -> names().contains("renamed"));
		assertTrue(new File(home, "renamed").isDirectory() && !new File(home, "n2").exists());
		// Delete a folder with content, confirmed.
		select("n1");
		popup(list, center(list, "n1"), Lang.get("del"));
		JOptionPane p = pane();
		// The confirmation names the folder.
		assertTrue(((String) p.getMessage()).contains("n1"));
		answer(p, JOptionPane.YES_OPTION);
		until(() -> !names().contains("n1"));
		assertFalse(new File(home, "n1").exists());
		new File(home, "renamed").delete();
		new File(home, "n3").delete();
	}

	@Test
	void deleteKeyOnTheTreeRootOffersNothing() throws Exception {
		ensureConnected();
		FTPTree tree = f.getFTPPane().getTree();
		// Home selects the root row by key; the view still shows the home folder.
		key(tree, KeyEvent.VK_HOME);
		key(tree, KeyEvent.VK_DELETE);
		// If a confirmation did show, it is answered No so the root is kept, and the assertion
		// below fails.
		boolean asked = onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JOptionPane.class).isEmpty()) {
					all((JDialog) w, JOptionPane.class).get(0).setValue(JOptionPane.NO_OPTION);
					return true;
				}
			return false;
		});
		assertFalse(asked, "the root was offered for deletion");
		// The root stays selected and the view keeps showing alice's home.
		assertEquals("/", onEdt(() -> node(tree.getSelectionPath()).getFile().getAbsolutePath()));
		assertEquals("/home/" + ID, view().getCurrentPath());
	}

	@Test
	void dragAndDropMovesInsideTheServer() throws Exception {
		ensureConnected();
		// from holds an empty folder and a nested file, to check that the whole tree moves.
		new File(home, "from/empty").mkdirs();
		write(new File(home, "from/sub/s.txt"), "s");
		new File(home, "to").mkdirs();
		write(new File(home, "m.txt"), "m");
		key((Component) view().getView(), KeyEvent.VK_F5);
		FTPTree tree = f.getFTPPane().getTree();
		// F5 on the tree loads the new folders as rows.
		key(tree, KeyEvent.VK_F5);
		// A tree folder dragged onto another tree folder.
		until(() -> edt(() -> pathOf(tree, "/home/" + ID + "/from") != null));
		mouse(tree, rowCenter(tree, "/home/" + ID + "/from"), 1, false);
		// drag takes the transferable from the tree's own handler while the from row is selected.
		Transferable t = drag(tree);
		drop(tree, rowCenter(tree, "/home/" + ID + "/to"), t);
		// A move: the folder arrives under to, with its empty subfolder, and is gone from its old
		// place.
		until(() -> new File(home, "to/from/sub/s.txt").isFile() && !new File(home, "from").exists());
		assertTrue(new File(home, "to/from/empty").isDirectory());
		// A list file dragged onto a list folder.
		mouse(tree, rowCenter(tree, "/home/" + ID), 1, false);
		until(() -> names().contains("m.txt") && names().contains("to"));
		JList list = (JList) view().getView();
		select("m.txt");
		// A list file dropped on a list folder moves into it and leaves the list.
		drop(list, center(list, "to"), drag(list));
		until(() -> new File(home, "to/m.txt").isFile() && !names().contains("m.txt"));
		deleteTree(new File(home, "to"));
	}

	@Test
	void aTopFolderDroppedOnTheRootStaysWhereItIs() throws Exception {
		ensureConnected();
		new File(root, "top").mkdirs();
		FTPTree tree = f.getFTPPane().getTree();
		// Clicking the root row and pressing F5 loads /top as a row.
		mouse(tree, rowCenter(tree, "/"), 1, false);
		key(tree, KeyEvent.VK_F5);
		until(() -> edt(() -> pathOf(tree, "/top") != null));
		mouse(tree, rowCenter(tree, "/top"), 1, false);
		// /top already lives in /, so the drop onto / raises the same-directory alert.
		drop(tree, rowCenter(tree, "/"), drag(tree));
		JOptionPane p = pane();
		assertEquals(Lang.get("alert.samedirectory"), p.getMessage());
		answer(p, JOptionPane.OK_OPTION);
		// idle lets any manager work end before the check that top stayed.
		idle();
		assertTrue(new File(root, "top").isDirectory());
		new File(root, "top").delete();
	}

	// ---- upload, download, cancel ----

	@Test
	void uploadByButtonPopupAndDrops() throws Exception {
		ensureConnected();
		// upd holds a nested file, to check that a folder upload keeps its structure.
		write(new File(local, "upd/in/u1.txt"), "one");
		write(new File(local, "u2.txt"), "two");
		write(new File(local, "u3.txt"), "three");
		write(new File(local, "u4.txt"), "four");
		write(new File(local, "u5.txt"), "five");
		reloadLocal();
		// The Upload button sends the local selection into the server folder shown.
		selectLocal("upd", "u2.txt");
		invoke(() -> ((AbstractButton) f.getLoginPane().getUploadButton()).doClick());
		// After the upload, the server view has the uploaded names selected.
		until(() -> new File(home, "u2.txt").isFile() && selectedNames().equals(List.of("upd", "u2.txt")));
		assertEquals("one", read(new File(home, "upd/in/u1.txt")));
		// The total bar and its line count what went, "one" and "two" (the total size is summed alongside).
		assertEquals(100, onEdt(() -> bar(0)));
		// 6B is "one" plus "two", three bytes each.
		assertTrue(onEdt(() -> barName(0)).startsWith(Lang.get("up") + " : 6B / "), onEdt(() -> barName(0)));
		// TotalSizeTask's release ends SizeReportTask.
		until(() -> !running("SizeReportTask.run"));
		// Again: the conflict asks to overwrite.
		write(new File(home, "u2.txt"), "old");
		selectLocal("u2.txt");
		invoke(() -> ((AbstractButton) f.getLoginPane().getUploadButton()).doClick());
		JOptionPane p = pane();
		assertTrue(((String) p.getMessage()).startsWith("u2.txt"));
		// The first option button overwrites, as the following wait on "two" shows.
		answer(p, MainFrame.optButtons[0]);
		until(() -> "two".equals(read(new File(home, "u2.txt"))));
		// The local popup's "up".
		selectLocal("u3.txt");
		JList lv = localList();
		popup(lv, center(lv, "u3.txt"), Lang.get("up"));
		until(() -> new File(home, "u3.txt").isFile());
		// Drops onto the server tree, list and empty area.
		FTPTree tree = f.getFTPPane().getTree();
		selectLocal("u4.txt");
		// The local list's transferable dropped on the docs tree row uploads into docs.
		drop(tree, rowCenter(tree, "/home/" + ID + "/docs"), drag(lv));
		until(() -> new File(home, "docs/u4.txt").isFile());
		JList list = (JList) view().getView();
		selectLocal("u5.txt");
		// A drop on empty list space or on the scroll pane uploads into the folder the view shows.
		drop(list, emptyPoint(list), drag(lv));
		until(() -> new File(home, "u5.txt").isFile() && names().contains("u5.txt"));
		selectLocal("u4.txt");
		drop(view().getScrollPane(), new Point(1, 1), drag(lv));
		until(() -> new File(home, "u4.txt").isFile());
		for (String n : new String[] { "u2.txt", "u3.txt", "u4.txt", "u5.txt", "docs/u4.txt" })
			new File(home, n).delete();
		deleteTree(new File(home, "upd"));
	}

	@Test
	void aRefusedUploadCountsAsFailedAndTheNextFileStillGoes() throws Exception {
		ensureConnected();
		write(new File(local, "refused.txt"), "no");
		write(new File(local, "sent.txt"), "yes");
		reloadLocal();
		// The Ftplet refuses refused.txt; sent.txt is selected after it in the same upload.
		selectLocal("refused.txt", "sent.txt");
		invoke(() -> ((AbstractButton) f.getLoginPane().getUploadButton()).doClick());
		until(() -> "yes".equals(read(new File(home, "sent.txt"))));
		// The result line carries the counts 1 and 1 in the Lang task.result pattern.
		until(() -> messages().contains(Lang.get("task.result", "1", "1")));
		assertFalse(new File(home, "refused.txt").exists());
		// Waits for the managers before cleaning, so no transfer is still writing the files.
		idle();
		for (String n : new String[] { "refused.txt", "sent.txt" }) {
			new File(home, n).delete();
			new File(local, n).delete();
		}
	}

	@Test
	void aPushWhileACommandAwaitsItsOverwriteAnswerReturnsAtOnce() throws Exception {
		ensureConnected();
		write(new File(local, "w1.txt"), "new");
		write(new File(local, "w2.txt"), "two");
		// The server already has w1.txt, so the first upload stops at the overwrite question.
		write(new File(home, "w1.txt"), "old");
		reloadLocal();
		selectLocal("w1.txt");
		invoke(() -> ((AbstractButton) f.getLoginPane().getUploadButton()).doClick());
		JOptionPane p = pane();
		// The second upload comes while the first command waits for the answer (off the event
		// thread, which shows the prompt).
		Thread second = new Thread(() -> f.getRFMan().push(List.of(new File(local, "w2.txt")), "/home/" + ID, MainFrame.FILE_ACTION.COPY));
		second.start();
		// Waits up to five seconds; a thread still alive after that means push waited.
		second.join(5000);
		boolean returned = !second.isAlive();
		// Answered before the assertion, so the first command ends even when the check fails.
		answer(p, MainFrame.optButtons[0]);
		assertTrue(returned, "push waited for the running command");
		// Both uploads finish: the answer overwrote w1 and the second push sent w2.
		until(() -> "new".equals(read(new File(home, "w1.txt"))) && "two".equals(read(new File(home, "w2.txt"))));
		idle();
		for (String n : new String[] { "w1.txt", "w2.txt" }) {
			new File(home, n).delete();
			new File(local, n).delete();
		}
	}

	@Test
	void downloadByButtonPopupAndDrops() throws Exception {
		ensureConnected();
		// 70000 bytes from a Random seeded with 1: the same binary data on each run, compared byte
		// for byte after the download.
		byte[] data = new byte[70000];
		new java.util.Random(1).nextBytes(data);
		new File(home, "dl/deep").mkdirs();
		Files.write(new File(home, "dl/deep/bin.dat").toPath(), data);
		write(new File(home, "dl/a.txt"), "a");
		for (String n : new String[] { "d2.txt", "d3.txt", "d4.txt", "d5.txt" })
			write(new File(home, n), n);
		File into = new File(local, "into");
		into.mkdirs();
		reloadLocal();
		// F5 on the server view shows the files just written.
		key((Component) view().getView(), KeyEvent.VK_F5);
		until(() -> names().contains("d5.txt"));
		// The Download button takes the server selection into the local folder shown.
		select("dl");
		// The Download button copies the selected server folder into the local folder shown,
		// keeping its subfolders.
		invoke(() -> ((AbstractButton) f.getLoginPane().getDownloadButton()).doClick());
		until(() -> "a".equals(read(new File(local, "dl/a.txt"))) && new File(local, "dl/deep/bin.dat").length() == data.length);
		assertArrayEquals(data, Files.readAllBytes(new File(local, "dl/deep/bin.dat").toPath()));
		// The server popup's "down".
		JList list = (JList) view().getView();
		select("d2.txt");
		popup(list, center(list, "d2.txt"), Lang.get("down"));
		until(() -> "d2.txt".equals(read(new File(local, "d2.txt"))));
		// Drops onto the local tree (the home row), a local list folder and the empty area.
		JTree lt = f.getLocalPane().getTree();
		select("d3.txt");
		// localRow opens the local tree down to the local home folder and returns that row's
		// centre as the drop point.
		drop(lt, localRow(lt, local), drag(list));
		until(() -> "d3.txt".equals(read(new File(local, "d3.txt"))));
		JList lv = localList();
		// Waits until the local list has an "into" entry.
		until(() -> center(lv, "into") != null);
		select("d4.txt");
		drop(lv, center(lv, "into"), drag(list));
		until(() -> "d4.txt".equals(read(new File(into, "d4.txt"))));
		select("d5.txt");
		// A drop on the corner of the local scroll panel lands in the folder the local view shows.
		drop(f.getLocalPane().getViewPane().getScrollPanel(), new Point(1, 1), drag(list));
		until(() -> "d5.txt".equals(read(new File(local, "d5.txt"))));
		// idle before deleting, so no download is still writing.
		idle();
		deleteTree(into);
		deleteTree(new File(local, "dl"));
		deleteTree(new File(home, "dl"));
		for (String n : new String[] { "d2.txt", "d3.txt", "d4.txt", "d5.txt" }) {
			new File(home, n).delete();
			new File(local, n).delete();
		}
	}

	@Test
	void cancelStopsARunningUploadAndDownload() throws Exception {
		ensureConnected();
		// 12 << 20 is 12,582,912 zero bytes; at the 4 MB/s cap the upload stays in flight for
		// about three seconds.
		byte[] big = new byte[12 << 20];
		Files.write(new File(local, "big.bin").toPath(), big);
		reloadLocal();
		selectLocal("big.bin");
		invoke(() -> ((AbstractButton) f.getLoginPane().getUploadButton()).doClick());
		// A cancelled upload leaves a partial server file shorter than the source.
		cancelWhenUnder(new File(home, "big.bin"), big.length);
		assertTrue(new File(home, "big.bin").length() < big.length);
		// Download of a whole server copy, cancelled too.
		Files.write(new File(home, "big.bin").toPath(), big);
		new File(local, "big.bin").delete();
		key((Component) view().getView(), KeyEvent.VK_F5);
		until(() -> names().contains("big.bin"));
		select("big.bin");
		invoke(() -> ((AbstractButton) f.getLoginPane().getDownloadButton()).doClick());
		cancelWhenUnder(new File(local, "big.bin"), big.length);
		assertTrue(new File(local, "big.bin").length() < big.length);
		new File(local, "big.bin").delete();
		new File(home, "big.bin").delete();
	}

	/** Clicks the cancel button once the file has grown a little, answers the notice, waits for the end. */
	static void cancelWhenUnder(File target, long size) throws Exception {
		// A non-empty target shows that the transfer has begun.
		until(() -> target.length() > 0);
		// The cancel button is found by its label text; get throws if the content pane has none.
		AbstractButton cancel = onEdt(() -> all(f.getContentPane(), AbstractButton.class).stream()
				.filter(b -> b.getText().equals(Lang.get("button.transfer.cancel"))).findFirst().get());
		assertTrue(cancel.isShowing());
		invoke(() -> cancel.doClick());
		JOptionPane p = pane();
		assertEquals(Lang.get("msg.transfer.cancel"), p.getMessage());
		answer(p, JOptionPane.OK_OPTION);
		// The button hides once the transfer has ended.
		until(() -> edt(() -> !cancel.isShowing()));
		assertTrue(target.length() < size);
	}

	// ---- remote editing ----

	@Test
	void doubleClickEditsAndSaveUploadsBack() throws Exception {
		ensureConnected();
		write(new File(home, "edit.txt"), "first");
		key((Component) view().getView(), KeyEvent.VK_F5);
		until(() -> names().contains("edit.txt"));
		doubleClick("edit.txt");
		// editor waits for a showing FileViewFrame.
		FileViewFrame ed = editor();
		JTextComponent text = onEdt(() -> all(ed.getContentPane(), JTextComponent.class).get(0));
		until(() -> edt(() -> text.getText().equals("first")));
		typeInto(text, "1");
		// Saving asks whether to overwrite the server file; the first option uploads the edit.
		invoke(() -> menuItem(ed, Lang.get("editor.menu.save")).doClick());
		answer(pane(), MainFrame.optButtons[0]);
		// typeInto writes at the start, so "1" gives 1first.
		until(() -> "1first".equals(read(new File(home, "edit.txt"))));
		// Closing an edited file with Yes saves it too.
		typeInto(text, "2");
		// Closing the edited window first asks to save (Yes), then whether to overwrite (first
		// option); the second character again goes to the start, giving 21first.
		invoke(() -> ed.dispatchEvent(new java.awt.event.WindowEvent(ed, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		answer(pane(), JOptionPane.YES_OPTION);
		answer(pane(), MainFrame.optButtons[0]);
		until(() -> "21first".equals(read(new File(home, "edit.txt"))));
		assertFalse(ed.isShowing());
		new File(home, "edit.txt").delete();
	}

	// ---- helpers: login ----

	static void ensureConnected() throws Exception {
		// Logs in again only when the session is not FTP as alice, as after the anonymous test.
		if (!edt(() -> f.getConnectionState() == CONN.FTP && f.getLoginID().equals(ID)))
			connect("ftp://127.0.0.1:" + port, ID, PW, false);
		// Back to the home folder in the simple view.
		FTPTree tree = f.getFTPPane().getTree();
		// A click on the home row brings the view back to alice's home.
		mouse(tree, rowCenter(tree, "/home/" + ID), 1, false);
		until(() -> ("/home/" + ID).equals(view().getCurrentPath()) && names().contains("notes.txt"));
	}

	static void connect(String host, String id, String pw, boolean passive) throws Exception {
		// Disconnects first, so the login fields are showing and can be filled.
		disconnect();
		// Cleared after the disconnect, so commands holds only the new session's commands.
		commands.clear();
		fillLogin(host, id, pw, passive);
		clickConnect();
		// Being connected is not enough; the view must also have a current path.
		until(() -> edt(() -> f.isConnected() && view().getCurrentPath() != null));
	}

	static void fillLogin(String host, String id, String pw, boolean passive) throws Exception {
		LoginPn lp = f.getLoginPane();
		onEdt(() -> {
			// The host is typed into the editor field of the host combo box.
			JTextField hostField = (JTextField) lp.getHostComboEditorField();
			hostField.setText(host);
			// A key release follows setText, so the field also sees the event that real typing
			// ends with.
			hostField.dispatchEvent(new KeyEvent(hostField, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
					KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED));
			((JTextField) lp.getIdTextField()).setText(id);
			((JTextField) lp.getPwTextField()).setText(pw);
			((AbstractButton) lp.getPassiveCheckBox()).setSelected(passive);
			return null;
		});
	}

	static void clickConnect() throws Exception {
		invoke(() -> ((AbstractButton) f.getLoginPane().getConnButton()).doClick());
	}

	static void disconnect() throws Exception {
		// Nothing to do when already disconnected.
		if (!edt(() -> f.isConnected()))
			return;
		// While connected, the connect button disconnects after a Yes to its confirmation.
		invoke(() -> ((AbstractButton) f.getLoginPane().getConnButton()).doClick());
		answer(pane(), JOptionPane.YES_OPTION);
		until(() -> edt(() -> !f.isConnected()));
	}

	// ---- helpers: views ----

	static FTPViewPane view() {
		return f.getFTPPane().getViewPane();
	}

	/** Names in the server view, in its order. */
	static List<String> names() throws Exception {
		// The detail view is a JTable whose column 0 holds the file objects; the other views are
		// JLists.
		return onEdt(() -> {
			List<String> n = new ArrayList<String>();
			Object v = view().getView();
			if (v instanceof JTable)
				for (int i = 0; i < ((JTable) v).getRowCount(); i++)
					n.add(((ISFMFile) ((JTable) v).getValueAt(i, 0)).getName());
			else
				for (int i = 0; i < ((JList) v).getModel().getSize(); i++)
					n.add(((ISFMFile) ((JList) v).getModel().getElementAt(i)).getName());
			return n;
		});
	}

	static List<String> selectedNames() throws Exception {
		return onEdt(() -> {
			List<String> n = new ArrayList<String>();
			Object[] s = view().getSelectedElements();
			// A null selection gives an empty list.
			for (int i = 0; s != null && i < s.length; i++)
				n.add(((ISFMFile) s[i]).getName());
			return n;
		});
	}

	static String cell(JTable t, int row, int col) {
		// Renders the cell as the table would and reads the label, giving the text the user sees.
		return ((javax.swing.JLabel) t.prepareRenderer(t.getCellRenderer(row, col), row, col)).getText();
	}

	static Point center(JList list, String name) throws Exception {
		return onEdt(() -> {
			ListModel m = list.getModel();
			for (int i = 0; i < m.getSize(); i++)
				if (((ISFMFile) m.getElementAt(i)).getName().equals(name)) {
					// A file list takes only the icon and name as the entry, not the whole cell.
					Rectangle r = list.getCellBounds(i, i);
					return new Point(r.x + 8, (int) r.getCenterY());
				}
			// Thrown on the event thread; inside until it counts as not there yet.
			throw new AssertionError(name);
		});
	}

	static Point emptyPoint(JList list) throws Exception {
		// Three pixels in from the list's bottom-right corner, taken as empty space while the
		// entries do not reach that corner.
		return onEdt(() -> new Point(list.getWidth() - 3, list.getHeight() - 3));
	}

	/** A left click on the server list entry. */
	static void select(String name) throws Exception {
		JList list = (JList) view().getView();
		mouse(list, center(list, name), 1, false);
	}

	static void doubleClick(String name) throws Exception {
		JList list = (JList) view().getView();
		Point p = center(list, name);
		// A single click and then a click with count 2 make the double-click.
		mouse(list, p, 1, false);
		mouse(list, p, 2, false);
	}

	static JList localList() {
		return (JList) f.getLocalPane().getViewPane().getView();
	}

	static void reloadLocal() throws Exception {
		onEdt(() -> {
			f.getLocalPane().getViewPane().reload();
			return null;
		});
	}

	/** Clicks the first local name and ctrl-clicks the others, as a user does. */
	static void selectLocal(String... names) throws Exception {
		JList lv = localList();
		// Waits until every name is listed; center throws for a missing one, which until counts as
		// not yet.
		until(() -> {
			for (String n : names)
				center(lv, n);
			return true;
		});
		// idle first, so a manager's view reload does not undo the selection made next.
		idle();
		for (int i = 0; i < names.length; i++) {
			Point p = center(lv, names[i]);
			// The first click selects on its own; the later ones add to the selection with Ctrl.
			int mod = i == 0 ? 0 : MouseEvent.CTRL_DOWN_MASK;
			onEdt(() -> {
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
					lv.dispatchEvent(new MouseEvent(lv, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK | mod,
							p.x, p.y, 1, false, MouseEvent.BUTTON1));
				return null;
			});
		}
	}

	static FTPTreeNode node(TreePath p) {
		return (FTPTreeNode) p.getLastPathComponent();
	}

	static TreePath pathOf(JTree tree, String abs) {
		// getRowCount counts only visible rows, so a folder under a collapsed node gives null.
		for (int i = 0; i < tree.getRowCount(); i++) {
			TreePath p = tree.getPathForRow(i);
			if (node(p).getFile().getAbsolutePath().equals(abs))
				return p;
		}
		return null;
	}

	static Point rowCenter(JTree tree, String abs) throws Exception {
		return onEdt(() -> {
			Rectangle r = tree.getPathBounds(pathOf(tree, abs));
			return new Point((int) r.getCenterX(), (int) r.getCenterY());
		});
	}

	/** Opens the local tree down to dir and clicks it, as a user does; gives dir's row. */
	static Point localRow(JTree tree, File dir) throws Exception {
		List<File> chain = new ArrayList<File>();
		// The chain runs from the file-system root down to dir.
		for (File d = dir; d != null; d = d.getParentFile())
			chain.add(0, d);
		idle();
		for (File d : chain)
			onEdt(() -> {
				TreePath p = localPath(tree, d);
				// Each ancestor is expanded in order so that the next folder becomes a visible
				// row; dir itself is only clicked.
				if (d != dir)
					tree.expandPath(p);
				return null;
			});
		mouse(tree, onEdt(() -> localPoint(tree, dir)), 1, false);
		// Waits until the local view shows dir.
		until(() -> dir.equals(f.getLocalPane().getViewPane().getCurrentViewFile().getFile()));
		return onEdt(() -> localPoint(tree, dir));
	}

	static TreePath localPath(JTree tree, File d) {
		for (int i = 0; i < tree.getRowCount(); i++)
			if (d.equals(((LocalTreeNode) tree.getPathForRow(i).getLastPathComponent()).getFile()))
				return tree.getPathForRow(i);
		return null;
	}

	static Point localPoint(JTree tree, File d) {
		Rectangle r = tree.getPathBounds(localPath(tree, d));
		return new Point((int) r.getCenterX(), (int) r.getCenterY());
	}

	static int bar(int i) {
		// Depth-first order; index 0 is the total bar.
		return all(f.getContentPane(), javax.swing.JProgressBar.class).get(i).getValue();
	}

	static String barName(int i) {
		List<javax.swing.JLabel> l = all(all(f.getContentPane(), PrgsPn.class).get(i), javax.swing.JLabel.class);
		// The last label in the panel, the line the upload test reads.
		return l.get(l.size() - 1).getText();
	}

	static String messages() throws Exception {
		// The first text pane in the info pane holds the messages.
		return onEdt(() -> all(f.getInfoPane(), javax.swing.JTextPane.class).get(0).getText());
	}

	static String labelText(Container c, String part) {
		for (javax.swing.JLabel l : all(c, javax.swing.JLabel.class))
			if (l.getText() != null && l.getText().contains(part))
				return l.getText();
		return "";
	}

	static FileViewFrame editor() throws Exception {
		AtomicReference<FileViewFrame> r = new AtomicReference<FileViewFrame>();
		until(() -> {
			for (Frame w : Frame.getFrames())
				if (w instanceof FileViewFrame && w.isShowing())
					r.set((FileViewFrame) w);
			return r.get() != null;
		});
		return r.get();
	}

	static JMenuItem menuItem(FileViewFrame ed, String text) {
		for (int i = 0; i < ed.getJMenuBar().getMenuCount(); i++)
			for (Component c : ed.getJMenuBar().getMenu(i).getMenuComponents())
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
					return (JMenuItem) c;
		throw new AssertionError(text);
	}

	/** A key press (which marks the text edited) and the typed character at the start. */
	static void typeInto(JTextComponent text, String s) throws Exception {
		onEdt(() -> {
			// Caret to the start, so each typed character lands before the existing text.
			text.setCaretPosition(0);
			text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
					KeyEvent.VK_UNDEFINED, s.charAt(0)));
			text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
					KeyEvent.VK_UNDEFINED, s.charAt(0)));
			return null;
		});
	}

	// ---- helpers: events ----

	static void mouse(Component c, Point p, int count, boolean popup) throws Exception {
		int button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
		int mask = popup ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK;
		// idle first, so the event lands on a view that no manager is about to reload.
		idle();
		onEdt(() -> {
			// Only the press is marked as popup trigger; for a popup no CLICKED follows.
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mask, p.x, p.y, count, popup, button));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), mask, p.x, p.y, count, false, button));
			if (!popup)
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), mask, p.x, p.y, count, false, button));
			return null;
		});
	}

	/** Right-clicks and picks the item from the popup that shows. */
	static void popup(Component c, Point p, String item) throws Exception {
		mouse(c, p, 1, true);
		clickMenuItem(item);
	}

	static void clickMenuItem(String item) throws Exception {
		JMenuItem mi = onEdt(() -> {
			// The showing popup is the first element of the menu selection path.
			JPopupMenu pm = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			for (Component c : pm.getComponents())
				if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
					return (JMenuItem) c;
			throw new AssertionError(item);
		});
		invoke(() -> {
			// Clearing the path closes the popup; doClick is posted, so a dialog that the item
			// opens does not block the test thread.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			mi.doClick(0);
		});
	}

	/** Key press handed to the component later, since some keys open a dialog. */
	static void key(Component c, int code) throws Exception {
		invoke(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
	}

	/** What Swing's drag start hands over: the source's own transferable. */
	static Transferable drag(JComponent c) throws Exception {
		return onEdt(() -> {
			TransferHandler h = c.getTransferHandler();
			// getDeclaredMethod finds createTransferable only when the handler's own class
			// declares it; the method is protected, hence setAccessible.
			Method m = h.getClass().getDeclaredMethod("createTransferable", JComponent.class);
			m.setAccessible(true);
			return (Transferable) m.invoke(h, c);
		});
	}

	/** A drag entering at the point and the drop, through the component's own drop target and handler. */
	static void drop(Component c, Point p, Transferable t) throws Exception {
		idle();
		invoke(() -> {
			DropTarget dt = c.getDropTarget();
			int move = DnDConstants.ACTION_MOVE, both = DnDConstants.ACTION_COPY_OR_MOVE;
			// Anonymous events hand over the given transferable and turn accept, reject and
			// completion into no-ops, so no native drag session is needed.
			dt.dragEnter(new DropTargetDragEvent(dt.getDropTargetContext(), p, move, both) {
				public Transferable getTransferable() {
					return t;
				}

				public boolean isDataFlavorSupported(DataFlavor df) {
					return t.isDataFlavorSupported(df);
				}

				public void acceptDrag(int a) {
				}

				public void rejectDrag() {
				}
			});
			dt.drop(new DropTargetDropEvent(dt.getDropTargetContext(), p, move, both) {
				public Transferable getTransferable() {
					return t;
				}

				public boolean isDataFlavorSupported(DataFlavor df) {
					return t.isDataFlavorSupported(df);
				}

				public void acceptDrop(int a) {
				}

				public void rejectDrop() {
				}

				public void dropComplete(boolean b) {
				}
			});
		});
		// An empty onEdt call after the posted drop, so drop returns once the event thread has got
		// past it.
		onEdt(() -> null);
	}

	// ---- helpers: dialogs ----

	static JOptionPane pane() throws Exception {
		AtomicReference<JOptionPane> r = new AtomicReference<JOptionPane>();
		// Polls until a showing dialog holds an option pane; with several, the last one found is
		// returned.
		until(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !all((JDialog) w, JOptionPane.class).isEmpty())
					r.set(all((JDialog) w, JOptionPane.class).get(0));
			return r.get() != null;
		});
		return r.get();
	}

	static void answer(JOptionPane p, Object value) throws Exception {
		onEdt(() -> {
			// Setting the value closes the option pane's dialog with that answer.
			p.setValue(value);
			return null;
		});
	}

	static void type(JOptionPane p, String text) throws Exception {
		onEdt(() -> {
			// An input dialog returns its input value when the value is OK, so both are set.
			p.setInputValue(text);
			p.setValue(JOptionPane.OK_OPTION);
			return null;
		});
	}

	// ---- helpers: misc ----

	interface Check {
		/**
		 * Like a supplier that may throw checked exceptions, so conditions can call onEdt
		 * directly.
		 */
		boolean get() throws Exception;
	}

	static void until(Check c) throws Exception {
		// Any exception or error from the check counts as false, so conditions can assume that
		// components exist.
		AppFixture.waitUntil(() -> {
			try {
				return c.get();
			} catch (Throwable e) {
				return false;
			}
		});
	}

	static void invoke(Runnable r) {
		// Posts r and returns at once, so a modal dialog that r opens does not block the test
		// thread.
		SwingUtilities.invokeLater(r);
	}

	static boolean edt(Callable<Boolean> c) {
		try {
			return onEdt(c);
		} catch (Exception e) {
			// A failure counts as false.
			return false;
		}
	}

	/** Whether a thread is inside one of the given Class.method frames. */
	static boolean running(String... frames) {
		// Matches a suffix with a leading dot: for the frame "FTPFileManager.action", a stack
		// element pkg.FTPFileManager.action matches but pkg.XFTPFileManager.action does not.
		for (StackTraceElement[] st : Thread.getAllStackTraces().values())
			for (StackTraceElement e : st)
				for (String fr : frames)
					if ((e.getClassName() + "." + e.getMethodName()).endsWith("." + fr))
						return true;
		return false;
	}

	/** The managers work off the event thread and reload the views when done: wait for them. */
	static void idle() throws Exception {
		until(() -> !running("LocalFileManager.action", "FTPFileManager.action", "LocalDownloadProgress.run"));
	}

	static <T> List<T> all(Container c, Class<T> k) {
		List<T> l = new ArrayList<T>();
		// Excludes c itself and collects only its descendants.
		for (Component x : c.getComponents()) {
			if (k.isInstance(x))
				l.add(k.cast(x));
			if (x instanceof Container)
				l.addAll(all((Container) x, k));
		}
		return l;
	}

	static void write(File file, String s) throws Exception {
		// Parent folders are created first.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), s);
	}

	static String read(File file) {
		try {
			return Files.readString(file.toPath());
		} catch (Exception e) {
			// Null on failure, so an equals check against it stays false while the file is
			// missing.
			return null;
		}
	}

	static void deleteTree(File file) {
		// Children go first because File.delete removes only empty folders; listFiles is null for
		// a plain file or a missing path.
		File[] kids = file.listFiles();
		for (int i = 0; kids != null && i < kids.length; i++)
			deleteTree(kids[i]);
		file.delete();
	}
}
