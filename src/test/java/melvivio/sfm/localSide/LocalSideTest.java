package melvivio.sfm.localSide;

import static melvivio.sfm.AppFixture.answer;
import static melvivio.sfm.AppFixture.later;
import static melvivio.sfm.AppFixture.onEdt;
import static melvivio.sfm.AppFixture.waitUntil;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.TestMethodOrder;

import melvivio.sfm.AppFixture;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.leftTree.LocalTree;
import melvivio.sfm.localSide.leftTree.LocalTreeNode;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.localSide.rightView.detail.ColumnComparatorByDate;
import melvivio.sfm.localSide.rightView.detail.ColumnComparatorByName;
import melvivio.sfm.localSide.rightView.detail.LocalDetailComparator;
import melvivio.sfm.localSide.rightView.preview.LocalPreviewComparator;
import melvivio.sfm.localSide.rightView.simple.LocalSimpleComparator;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.VIEW;

/**
 * Local side jobs as MainFrame joins them: the real tree, view pane, popup menus, keys and the
 * LocalFileManager thread, on real files under a home folder of the test's own.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(120)
class LocalSideTest {
	static MainFrame frame;
	static File home;
	static LocalTree tree;
	static AbstractViewPane pane;
	/** The tree's selected folder when the program has started. */
	static File openedOn;

	@BeforeAll
	static void start() throws Exception {
		frame = AppFixture.start();
		home = AppFixture.home;
		tree = frame.getLocalPane().getTree();
		pane = frame.getLocalPane().getViewPane();
		openedOn = onEdt(() -> ((LocalTreeNode) tree.getLastSelectedPathComponent()).getFile());
		// folders made outside the program before the tests
		make("browse/inner/", "browse/f.txt", "modes/sub/", "modes/.hidden", "new/",
				"rename/a.txt", "rename/folder/", "delete/keep.txt", "delete/gone.txt", "delete/folder/inner/",
				"copy/target/", "copy2/", "cut/m.txt", "cut/f/g/", "cut2/", "conflict/src/a.txt",
				"conflict/src/b.txt", "conflict/dst/a.txt", "conflict/dst/b.txt", "dnd/move.txt", "dnd/copy.txt",
				"dnd/into/", "dnd/onto/", "dnd/branch/leaf.txt", "self/s.txt");
		write(new File(home, "modes/big.txt"), "0123456789abcdef");
		write(new File(home, "modes/small.txt"), "0");
		waitUntil(() -> names().contains("hello.txt"));
		// a folder made from the tree's menu re-lists home in the tree, so they show there too
		treePopup(home, "New folder");
		answer("made", "OK");
		waitUntil(() -> names().contains("browse"));
	}

	// ---- browsing

	@Test
	@Order(1)
	void browseWithTreeListAndUpButton() throws Exception {
		// the tree opens on the home folder, which the list shows
		assertEquals(home, openedOn);
		assertEquals(home.getPath(), pane.getCurrentPath());
		File b = new File(home, "browse");
		// a click on a tree folder lists it
		open(b);
		assertEquals(List.of("inner", "f.txt"), names());
		// a double-click on a listed folder opens it and the tree follows
		click(item("inner"), 2);
		waitUntil(() -> new File(b, "inner").getPath().equals(pane.getCurrentPath()));
		assertEquals(new File(b, "inner"), onEdt(() -> ((LocalTreeNode) tree.getLastSelectedPathComponent()).getFile()));
		// the up button
		later(() -> ((AbstractButton) pane.getUpButton()).doClick());
		waitUntil(() -> b.getPath().equals(pane.getCurrentPath()) && names().contains("f.txt"));
	}

	@Test
	@Order(Integer.MAX_VALUE)
	void f5InListAndTreeShowsWhatWasMadeOutside() throws Exception {
		File b = new File(home, "browse");
		open(b);
		write(new File(b, "g.txt"), "y");
		key(view(), KeyEvent.VK_F5, 0);
		waitUntil(() -> names().contains("g.txt"));
		// F5 in the tree shows a folder made outside, and Enter on it lists it
		mkdirs(new File(b, "late"));
		key(tree, KeyEvent.VK_F5, 0);
		onEdt(() -> { tree.setSelectionPath(pathOf(new File(b, "late"))); return null; });
		key(tree, KeyEvent.VK_ENTER, 0);
		waitUntil(() -> new File(b, "late").getPath().equals(pane.getCurrentPath()));
	}

	@Test
	void viewModesShowTheFolderAndHiddenFilesOnlyInDetail() throws Exception {
		File d = new File(home, "modes");
		open(d);
		assertEquals(List.of("sub", "big.txt", "small.txt"), names());
		try {
			mode(VIEW.DETAIL);
			assertEquals(List.of("sub", ".hidden", "big.txt", "small.txt"), names());
			// a click on the size header sorts by size
			sortBy(1);
			waitUntil(() -> names().equals(List.of("sub", "small.txt", ".hidden", "big.txt")));
			// names reselected after a transfer are found in the sorted rows
			onEdt(() -> { pane.selectTransferData(new String[] { "small.txt" }); return null; });
			assertEquals("small.txt", onEdt(() -> ((ISFMFile) pane.getSelectedElement()).getName()));
			// the new view got the pane's listeners: a double-click opens a folder
			click(item("sub"), 2);
			waitUntil(() -> new File(d, "sub").getPath().equals(pane.getCurrentPath()));
			open(d);
			mode(VIEW.PREVIEW);
			assertEquals(List.of("sub", "big.txt", "small.txt"), names());
		} finally {
			mode(VIEW.SIMPLE);
		}
		assertEquals(List.of("sub", "big.txt", "small.txt"), names());
	}

	@Test
	void brokenLinksSortAsFilesInEachView() throws Exception {
		File d = new File(home, "links");
		List<String> expected = new ArrayList<String>();
		for (String kind : new String[] { "d", "f", "l" })
			for (int i = 10; i < 30; i++)
				expected.add(kind + i);
		List<String> bySizeOrDate = new ArrayList<String>();
		for (String kind : new String[] { "d", "l", "f" })
			for (int i = 10; i < 30; i++)
				bySizeOrDate.add(kind + i);
		for (String name : expected)
			if (name.startsWith("d"))
				mkdirs(new File(d, name));
			else if (name.startsWith("f"))
				write(new File(d, name), name);
			else
				Files.createSymbolicLink(new File(d, name).toPath(), new File(d, "nowhere").toPath());
		// folders and files of one time, files of one size; a broken link has neither
		for (String name : expected)
			new File(d, name).setLastModified(1600000000000L);
		open(home);
		click(item("links"), 2);
		waitUntil(() -> names().equals(expected));
		try {
			mode(VIEW.DETAIL);
			assertEquals(expected, names());
			// sorted by size, then by date, equal entries keep their order and links sort as files
			sortBy(1);
			waitUntil(() -> names().equals(bySizeOrDate));
			sortBy(2);
			waitUntil(() -> names().equals(bySizeOrDate));
			mode(VIEW.PREVIEW);
			assertEquals(expected, names());
		} finally {
			mode(VIEW.SIMPLE);
		}
	}

	@Test
	void comparatorsFindASystemFolderEqualToItself() {
		// "/" is a system folder; two of them used to compare as less both ways
		File root = new File("/");
		LocFile item = new LocFile(root, null);
		Vector<Object> row = new Vector<Object>(List.of(item));
		assertEquals(0, new ColumnComparatorByName().compare(item, item));
		assertEquals(0, new ColumnComparatorByDate().compare(item, item));
		assertEquals(0, new LocalDetailComparator().compare(row, row));
		assertEquals(0, new LocalSimpleComparator().compare(root, root));
		assertEquals(0, new LocalPreviewComparator().compare(root, root));
	}

	// ---- file jobs

	@Test
	void newFolderFromTheListAndTreeMenusAndEmptyNameMessage() throws Exception {
		File d = new File(home, "new");
		open(d);
		popup(emptyPoint(), "New folder");
		answer("fromList", "OK");
		waitUntil(() -> names().contains("fromList"));
		assertTrue(new File(d, "fromList").isDirectory());
		treePopup(d, "New folder");
		answer("fromTree", "OK");
		waitUntil(() -> new File(d, "fromTree").isDirectory());
		// an empty name is refused with its message
		treePopup(d, "New folder");
		answer("", "OK");
		assertTrue(answer(null, "OK").endsWith("could not create the folder."));
	}

	@Test
	void renameFromTheListAndTreeMenus() throws Exception {
		File d = new File(home, "rename");
		open(d);
		select("a.txt");
		popup(item("a.txt"), "Rename");
		answer("b.txt", "OK");
		waitUntil(() -> names().contains("b.txt"));
		assertEquals("rename/a.txt", read(new File(d, "b.txt")));
		treePopup(new File(d, "folder"), "Rename");
		answer("renamed", "OK");
		waitUntil(() -> new File(d, "renamed").isDirectory() && !new File(d, "folder").exists());
	}

	@Test
	void deleteAsksFirstFromMenuKeyAndTree() throws Exception {
		File d = new File(home, "delete");
		open(d);
		select("keep.txt");
		popup(item("keep.txt"), "Delete");
		assertTrue(answer(null, "No").contains("keep.txt"));
		select("gone.txt");
		popup(item("gone.txt"), "Delete");
		answer(null, "Yes");
		waitUntil(() -> !names().contains("gone.txt"));
		assertTrue(new File(d, "keep.txt").exists());
		// the Delete key
		select("keep.txt");
		key(view(), KeyEvent.VK_DELETE, 0);
		answer(null, "Yes");
		waitUntil(() -> !new File(d, "keep.txt").exists());
		// the tree menu deletes a whole folder
		treePopup(new File(d, "folder"), "Delete");
		answer(null, "Yes");
		waitUntil(() -> !new File(d, "folder").exists());
	}

	@Test
	void copyPasteFromMenusMakesIdenticalCopies() throws Exception {
		File d = new File(home, "copy");
		File other = new File(home, "copy2");
		byte[] bytes = new byte[300000];
		new Random(1).nextBytes(bytes);
		Files.write(new File(d, "data.bin").toPath(), bytes);
		open(d);
		select("data.bin");
		popup(item("data.bin"), "Copy");
		// onto a selected folder
		select("target");
		job(() -> popup(item("target"), "Paste"));
		assertArrayEquals(bytes, Files.readAllBytes(new File(d, "target/data.bin").toPath()));
		// into another folder, from the empty area's menu
		open(other);
		job(() -> popup(emptyPoint(), "Paste"));
		assertArrayEquals(bytes, Files.readAllBytes(new File(other, "data.bin").toPath()));
		assertTrue(new File(d, "data.bin").exists());
	}

	@Test
	void cutAndPasteWithKeysMoves() throws Exception {
		File d = new File(home, "cut");
		File other = new File(home, "cut2");
		open(d);
		select("m.txt");
		key(view(), KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK);
		open(other);
		job(() -> key(view(), KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
		assertFalse(new File(d, "m.txt").exists());
		assertEquals("cut/m.txt", read(new File(other, "m.txt")));
		// the tree's Cut item and Ctrl+V on the tree move a folder
		treePopup(new File(d, "f"), "Cut");
		open(other);
		job(() -> key(tree, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK));
		assertTrue(new File(other, "f/g").isDirectory());
		assertFalse(new File(d, "f").exists());
	}

	@Test
	void conflictYesToAllOverwritesForCopyAndMove() throws Exception {
		File src = new File(home, "conflict/src");
		File dst = new File(home, "conflict/dst");
		open(src);
		selectAll();
		popup(item("a.txt"), "Copy");
		open(dst);
		job(() -> {
			popup(emptyPoint(), "Paste");
			assertTrue(answer(null, "Yes to all").startsWith("a.txt"));
		});
		assertEquals("conflict/src/a.txt", read(new File(dst, "a.txt")));
		assertEquals("conflict/src/b.txt", read(new File(dst, "b.txt")));
		// a move answers the same way; the overwritten sources are gone
		write(new File(src, "a.txt"), "moved a");
		write(new File(src, "b.txt"), "moved b");
		open(src);
		selectAll();
		popup(item("a.txt"), "Cut");
		open(dst);
		job(() -> {
			popup(emptyPoint(), "Paste");
			answer(null, "Yes to all");
		});
		assertEquals("moved a", read(new File(dst, "a.txt")));
		assertEquals("moved b", read(new File(dst, "b.txt")));
		assertEquals(0, src.list().length);
	}

	@Test
	void copyOrCutPastedIntoTheirOwnFolderKeepTheFile() throws Exception {
		File d = new File(home, "self");
		open(d);
		for (String item : new String[] { "Copy", "Cut" }) {
			select("s.txt");
			popup(item("s.txt"), item);
			job(() -> {
				popup(emptyPoint(), "Paste");
				answer(null, "Yes");
			});
			assertEquals("self/s.txt", read(new File(d, "s.txt")));
		}
	}

	@Test
	void dragAndDropMovesOrWithCtrlCopies() throws Exception {
		File d = new File(home, "dnd");
		open(d);
		// a file dragged onto a folder in the tree moves there
		select("move.txt");
		Rectangle onto = onEdt(() -> tree.getPathBounds(pathOf(new File(d, "onto"))));
		Point from = item("move.txt");
		job(() -> drag(view(), from, tree, new Point(onto.x + 10, onto.y + onto.height / 2), false));
		assertTrue(new File(d, "onto/move.txt").exists());
		assertFalse(new File(d, "move.txt").exists());
		// a folder dragged onto another in the tree moves there
		Rectangle branch = onEdt(() -> tree.getPathBounds(pathOf(new File(d, "branch"))));
		Rectangle onto2 = onEdt(() -> tree.getPathBounds(pathOf(new File(d, "onto"))));
		job(() -> drag(tree, new Point(branch.x + 10, branch.y + branch.height / 2), tree,
				new Point(onto2.x + 10, onto2.y + onto2.height / 2), false));
		assertEquals("dnd/branch/leaf.txt", read(new File(d, "onto/branch/leaf.txt")));
		assertFalse(new File(d, "branch").exists());
		// a file dragged with Ctrl onto a folder in the list is copied
		open(d);
		assertEquals(List.of("into", "onto", "copy.txt"), names());
		select("copy.txt");
		Point copy = item("copy.txt");
		Point into = item("into");
		job(() -> drag(view(), copy, view(), into, true));
		assertEquals("dnd/copy.txt", read(new File(d, "into/copy.txt")));
		assertTrue(new File(d, "copy.txt").exists());
	}

	// ---- helpers

	interface Step {
		void run() throws Exception;
	}

	/** Runs a step that queues work on the LocalFileManager and waits until that work is done. */
	static void job(Step step) throws Exception {
		int before = jobsDone();
		step.run();
		waitUntil(() -> jobsDone() > before);
	}

	/** The "Done: ..." lines the manager has written to the info pane. */
	static int jobsDone() {
		String text = AppFixture.find(frame.getInfoPane(), JTextPane.class, null).getText();
		return text.split("Done:", -1).length - 1;
	}

	/** Drags with the real mouse (java.awt.Robot), as a user does; with Ctrl held for a copy. */
	static void drag(Component from, Point p, Component to, Point q, boolean ctrl) throws Exception {
		Point a = onEdt(() -> from.getLocationOnScreen());
		Point b = onEdt(() -> to.getLocationOnScreen());
		a.translate(p.x, p.y);
		b.translate(q.x, q.y);
		Robot robot = new Robot();
		robot.setAutoDelay(15);
		robot.mouseMove(a.x, a.y);
		if (ctrl)
			robot.keyPress(KeyEvent.VK_CONTROL);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 30; i++)
			robot.mouseMove(a.x + (b.x - a.x) * i / 30, a.y + (b.y - a.y) * i / 30);
		robot.delay(300);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		if (ctrl)
			robot.keyRelease(KeyEvent.VK_CONTROL);
	}

	/** Folders (ending in "/") and files under home; a file holds its own path as text. */
	static void make(String... paths) throws Exception {
		for (String p : paths)
			if (p.endsWith("/"))
				mkdirs(new File(home, p));
			else
				write(new File(home, p), p);
	}

	static void mkdirs(File d) {
		assertTrue(d.mkdirs());
	}

	static void write(File f, String text) throws Exception {
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
	}

	static String read(File f) {
		try {
			return Files.readString(f.toPath());
		} catch (Exception e) {
			return "";
		}
	}

	/** The condition, evaluated on the event thread. */
	static BooleanSupplier edt(BooleanSupplier condition) {
		return () -> {
			try {
				return onEdt(() -> condition.getAsBoolean());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		};
	}

	static Component view() {
		return (Component) pane.getView();
	}

	/** Names shown in the view, in its order. */
	static List<String> names() {
		try {
			return onEdt(() -> {
				List<String> r = new ArrayList<String>();
				if (view() instanceof JList) {
					JList list = (JList) view();
					for (int i = 0; i < list.getModel().getSize(); i++)
						r.add(((ISFMFile) list.getModel().getElementAt(i)).getName());
				} else {
					JTable table = (JTable) view();
					for (int i = 0; i < table.getRowCount(); i++)
						r.add(((ISFMFile) table.getValueAt(i, 0)).getName());
				}
				return r;
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Centre of the named item in the view. */
	static Point item(String name) throws Exception {
		int i = names().indexOf(name);
		assertTrue(i >= 0, name);
		Rectangle r = onEdt(() -> view() instanceof JList ? ((JList) view()).getCellBounds(i, i)
				: ((JTable) view()).getCellRect(i, 0, true));
		return new Point(r.x + Math.min(r.width / 2, 20), r.y + r.height / 2);
	}

	static Point emptyPoint() throws Exception {
		return onEdt(() -> new Point(view().getWidth() - 5, view().getHeight() - 5));
	}

	static void select(String name) throws Exception {
		click(item(name), 1);
		waitUntil(edt(() -> pane.getSelectedElements() != null && pane.getSelectedElements().length == 1
				&& ((ISFMFile) pane.getSelectedElement()).getName().equals(name)));
	}

	static void selectAll() throws Exception {
		key(view(), KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK);
		int size = names().size();
		waitUntil(edt(() -> pane.getSelectedElements() != null && pane.getSelectedElements().length == size));
	}

	static void mode(VIEW mode) throws Exception {
		String path = pane.getCurrentPath();
		later(() -> ((JComboBox) pane.getViewSelectComboBox()).setSelectedItem(mode));
		waitUntil(() -> frame.getLocalPane().getViewPane().getView().getClass().getSimpleName().toUpperCase()
				.contains(mode.name()) && view().isShowing());
		waitUntil(() -> path.equals(pane.getCurrentPath()));
	}

	/** Clicks the detail view's header of that column. */
	static void sortBy(int column) throws Exception {
		JTable table = (JTable) view();
		Rectangle r = onEdt(() -> table.getTableHeader().getHeaderRect(column));
		click(table.getTableHeader(), new Point(r.x + 5, r.y + 5), 1);
	}

	static void click(Point p, int clicks) {
		click(view(), p, clicks);
	}

	static void click(Component c, Point p, int clicks) {
		later(() -> {
			for (int n = 1; n <= clicks; n++) {
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, n, false, MouseEvent.BUTTON1));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, p.x, p.y,
						n, false, MouseEvent.BUTTON1));
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, p.x, p.y,
						n, false, MouseEvent.BUTTON1));
			}
		});
	}

	static void key(Component c, int code, int modifiers) throws Exception {
		later(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code,
				KeyEvent.CHAR_UNDEFINED)));
		waitUntil(() -> true);
	}

	/** Right-clicks c at p and clicks the popup menu item with that text. */
	static void popup(Component c, Point p, String item) throws Exception {
		later(() -> {
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, p.x, p.y, 1, true, MouseEvent.BUTTON3));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, p.x, p.y, 1,
					false, MouseEvent.BUTTON3));
		});
		waitUntil(() -> {
			MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
			return path.length > 0 && ((JPopupMenu) path[0]).isShowing();
		});
		later(() -> {
			JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			AbstractButton b = AppFixture.find(menu, AbstractButton.class, item);
			assertTrue(b.isEnabled(), item);
			MenuSelectionManager.defaultManager().clearSelectedPath();
			b.doClick();
		});
	}

	static void popup(Point p, String item) throws Exception {
		popup(view(), p, item);
	}

	static void treePopup(File dir, String item) throws Exception {
		Rectangle r = onEdt(() -> {
			TreePath path = pathOf(dir);
			tree.scrollPathToVisible(path);
			return tree.getPathBounds(path);
		});
		popup(tree, new Point(r.x + 5, r.y + r.height / 2), item);
	}

	/** The tree path of a folder, expanding the tree down to it. */
	static TreePath pathOf(File dir) {
		TreePath p = tree.getPathForRow(0);
		for (String seg : dir.getAbsolutePath().substring(1).split("/")) {
			tree.expandPath(p);
			LocalTreeNode n = (LocalTreeNode) p.getLastPathComponent();
			LocalTreeNode next = null;
			for (int i = 0; i < n.getChildCount(); i++)
				if (((LocalTreeNode) n.getChildAt(i)).getFile().getName().equals(seg))
					next = (LocalTreeNode) n.getChildAt(i);
			assertTrue(next != null, seg);
			p = p.pathByAddingChild(next);
		}
		return p;
	}

	/** Clicks the folder's tree row, as a user does, and waits until the view lists it. */
	static void open(File dir) throws Exception {
		Rectangle r = onEdt(() -> {
			TreePath path = pathOf(dir);
			tree.scrollPathToVisible(path);
			return tree.getPathBounds(path);
		});
		click(tree, new Point(r.x + 5, r.y + r.height / 2), 1);
		waitUntil(() -> dir.getPath().equals(pane.getCurrentPath()));
		waitUntil(() -> names().size() == dir.list((p, n) -> !n.startsWith(".")).length
				|| names().size() == dir.list().length);
		assertFalse(names().contains(null));
	}
}
