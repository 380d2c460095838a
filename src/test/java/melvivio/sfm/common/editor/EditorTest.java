/*
 * Drives the built-in editor on files in AppFixture.home. open writes the file, refreshes
 * MainFrame's local list with F5, double-clicks the entry and waits for a showing FileViewFrame
 * titled with the file name. Tests then send keys and menu clicks to that frame and check its text
 * area, its flags and the file on disk. Steps that may open a modal dialog, such as Save As,
 * closing, a failed search or the font dialog, are posted with AppFixture.later, so the test
 * thread can then find and answer the dialog. Other steps run through onEdt and return their
 * result.
 */
package melvivio.sfm.common.editor;

import static melvivio.sfm.AppFixture.answer;
import static melvivio.sfm.AppFixture.find;
import static melvivio.sfm.AppFixture.later;
import static melvivio.sfm.AppFixture.onEdt;
import static melvivio.sfm.AppFixture.waitUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import melvivio.sfm.AppFixture;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;

/**
 * The built-in editor as a user reaches it: a double-click on an editable file in MainFrame's
 * local list opens a FileViewFrame; its menus, keys and dialogs work on the real file.
 */
@Timeout(120)
class EditorTest {
	/**
	 * Shared by all tests; home is the folder the local list shows and where the test files are
	 * written.
	 */
	static MainFrame frame;
	static File home;

	@BeforeAll
	static void start() throws Exception {
		frame = AppFixture.start();
		home = AppFixture.home;
	}

	@Test
	void doubleClickOpensTheTextTypingMarksItEditedAndCtrlSSaves() throws Exception {
		FileViewFrame f = open("save.txt", "hello");
		assertEquals("hello", f._fview.getText());
		assertTrue(f._utf8MenuItem.isEnabled());
		// The caret is at the start of the text, so X lands before hello, which the save check
		// below expects as Xhello.
		type(f, 'X');
		// Once the text is edited, neither charset item is enabled.
		assertFalse(f._utf8MenuItem.isEnabled() || f._euckrMenuItem.isEnabled());
		key(f, KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK);
		// Polled because key posts the press with later; once saved, the file holds the typed
		// text.
		waitUntil(() -> read("save.txt").equals("Xhello"));
		assertFalse(f._isEdited);
	}

	@Test
	void saveAsWritesAnotherFile() throws Exception {
		FileViewFrame f = open("as.txt", "text");
		type(f, 'Y');
		// Posted with later because Save As shows a modal file chooser; the test thread then waits
		// for it and approves a file.
		later(() -> menu(f, "Save As...").doClick());
		waitUntil(() -> chooser() != null);
		onEdt(() -> {
			chooser().setSelectedFile(new File(home, "copy.txt"));
			chooser().approveSelection();
			return null;
		});
		waitUntil(() -> read("copy.txt").equals("Ytext"));
		// The original keeps its text, because Save As wrote only the new file.
		assertEquals("text", read("as.txt"));
	}

	@Test
	void closingAnEditedWindowAsksAndCancelKeepsIt() throws Exception {
		FileViewFrame f = open("close.txt", "abc");
		type(f, 'Z');
		later(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		// answer returns the dialog's message; Cancel leaves the edited window open.
		assertTrue(answer(null, "Cancel").startsWith("The file has been changed"));
		assertTrue(f.isShowing());
		later(() -> f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING)));
		// Yes saves and closes, so the file holds the typed Z.
		answer(null, "Yes");
		waitUntil(() -> !f.isDisplayable());
		assertEquals("Zabc", read("close.txt"));
		// an unedited window closes without a question
		FileViewFrame g = open("close.txt", null);
		later(() -> g.dispatchEvent(new WindowEvent(g, WindowEvent.WINDOW_CLOSING)));
		waitUntil(() -> !g.isDisplayable());
	}

	@Test
	void findNextCaseWrapRegexAndNotFound() throws Exception {
		// Offsets: "Two" starts at 4, "two" at 8 and "TWO" at 12 (after the newline at 11);
		// without Match case the search finds all three in order.
		FileViewFrame f = open("find.txt", "one Two two\nTWO");
		key(f, KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);
		Window d = dialog(f);
		onEdt(() -> { fields(d).get(0).setText("two"); return null; });
		assertEquals("Two", findNext(d));
		assertEquals("two", findNext(d));
		assertEquals("TWO", findNext(d));
		// After the last match, a search without wrap raises the not-found message box, hence
		// later and an answer.
		later(() -> button(d, "Find Next").doClick());
		assertEquals("Text not found.", answer(null, "OK"));
		check(d, "Wrap around");
		// With wrap on, the search restarts and selects "Two" at 4; the click and the read run in
		// one event-thread task.
		assertEquals(4, onEdt(() -> { button(d, "Find Next").doClick(); return f._fview.getSelectionStart(); }));
		// case-sensitive, from the start of the file
		check(d, "Match case");
		check(d, "From the start of the file");
		// Case-sensitive from the start, only the lowercase "two" at 8 matches.
		assertEquals(8, onEdt(() -> { button(d, "Find Next").doClick(); return f._fview.getSelectionStart(); }));
		check(d, "Regular expression");
		onEdt(() -> { fields(d).get(0).setText("T.O"); return null; });
		// T.O under Match case matches "TWO" but not "Two", whose o is lowercase.
		assertEquals("TWO", findNext(d));
	}

	@Test
	void replaceAndReplaceAllUntilNothingIsLeft() throws Exception {
		FileViewFrame f = open("replace.txt", "a cat, a Cat, a CAT");
		key(f, KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK);
		Window d = dialog(f);
		onEdt(() -> { fields(d).get(0).setText("cat"); fields(d).get(1).setText("dog"); return null; });
		// the first Replace selects the match, the second replaces it
		onEdt(() -> { button(d, "Replace").doClick(); button(d, "Replace").doClick(); return null; });
		assertEquals("a dog, a Cat, a CAT", f._fview.getText());
		assertTrue(f._isEdited);
		check(d, "From the start of the file");
		onEdt(() -> { button(d, "Replace All").doClick(); return null; });
		// Replace All from the start, case-insensitive, turns both "Cat" and "CAT" into "dog"; the
		// earlier "dog" does not match.
		assertEquals("a dog, a dog, a dog", f._fview.getText());
	}

	@Test
	void fontDialogOkAppliesAndCancelKeeps() throws Exception {
		FileViewFrame f = open("font.txt", "font");
		later(() -> menu(f, "Font...").doClick());
		Window d = dialog(f);
		onEdt(() -> {
			// Font.BOLD equals 1 and is used as an index, so the second combo box is expected to
			// list styles in the order of Font's style constants.
			all(d, JComboBox.class).get(1).setSelectedIndex(Font.BOLD);
			find(d, JSpinner.class, null).setValue(21);
			return null;
		});
		answer(null, "OK");
		Font font = f._fview.getFont();
		assertEquals(Font.BOLD, font.getStyle());
		assertEquals(21, font.getSize());
		later(() -> menu(f, "Font...").doClick());
		Window e = dialog(f);
		onEdt(() -> { find(e, JSpinner.class, null).setValue(9); return null; });
		answer(null, "Cancel");
		// Cancel keeps the font the first dialog set; Font equality compares name, style and size.
		assertEquals(font, f._fview.getFont());
	}

	@Test
	void wordWrapCharsetAndUndoRedo() throws Exception {
		// The file holds EUC-KR bytes, which the editor's first reading does not show as the same
		// text.
		Files.write(new File(home, "kr.txt").toPath(), "한글".getBytes("EUC-KR"));
		FileViewFrame f = open("kr.txt", null);
		assertFalse(f._fview.getText().equals("한글"));
		// Choosing a charset re-reads the file in that charset: EUC-KR restores the text and UTF-8
		// loses it again.
		later(() -> menu(f, "EUC-KR").doClick());
		waitUntil(() -> f._fview.getText().equals("한글"));
		later(() -> menu(f, "UTF-8").doClick());
		waitUntil(() -> !f._fview.getText().equals("한글"));
		later(() -> menu(f, "Word Wrap").doClick());
		waitUntil(() -> f._fview.getLineWrap());
		later(() -> menu(f, "Word Wrap").doClick());
		waitUntil(() -> !f._fview.getLineWrap());
		String text = f._fview.getText();
		type(f, 'Q');
		assertEquals("Q" + text, f._fview.getText());
		// Ctrl+Z removes the typed Q and Ctrl+Y puts it back.
		key(f, KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK);
		assertEquals(text, f._fview.getText());
		key(f, KeyEvent.VK_Y, InputEvent.CTRL_DOWN_MASK);
		assertEquals("Q" + text, f._fview.getText());
	}

	// ---- helpers

	/** Writes the file (unless text is null), shows it with F5 and double-clicks it in the local list. */
	static FileViewFrame open(String name, String text) throws Exception {
		if (text != null)
			Files.writeString(new File(home, name).toPath(), text);
		JList list = (JList) frame.getLocalPane().getViewPane().getView();
		// F5 on the list reloads it, so a freshly written file appears.
		later(() -> list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5,
				KeyEvent.CHAR_UNDEFINED)));
		// A list used as a holder that the lambda can fill; add returns true, which ends the wait.
		List<Integer> index = new ArrayList<Integer>();
		waitUntil(() -> {
			try {
				return onEdt(() -> {
					for (int i = 0; i < list.getModel().getSize(); i++)
						if (((ISFMFile) list.getModel().getElementAt(i)).getName().equals(name))
							return index.add(i);
					return false;
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		Rectangle r = onEdt(() -> list.getCellBounds(index.get(0), index.get(0)));
		// Two rounds of press, release and click, with counts 1 and 2, form a double-click at (5,
		// 5) inside the cell; only the press carries the button mask.
		later(() -> {
			for (int n = 1; n <= 2; n++)
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
					list.dispatchEvent(new MouseEvent(list, id, 0, id == MouseEvent.MOUSE_PRESSED
							? InputEvent.BUTTON1_DOWN_MASK : 0, r.x + 5, r.y + 5, n, false, MouseEvent.BUTTON1));
		});
		List<FileViewFrame> found = new ArrayList<FileViewFrame>();
		// Waits for a showing editor titled with the name; windows closed earlier are no longer
		// showing and are skipped.
		waitUntil(() -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof FileViewFrame && f.isShowing() && f.getTitle().equals(name))
					return found.add((FileViewFrame) f);
			return false;
		});
		return found.get(0);
	}

	static String read(String name) {
		try {
			return Files.readString(new File(home, name).toPath());
		} catch (Exception e) {
			// A missing or unreadable file reads as an empty string, so polling on it keeps
			// waiting instead of failing.
			return "";
		}
	}

	/** A key press and the typed character, as typing at the caret gives. */
	static void type(FileViewFrame f, char c) throws Exception {
		onEdt(() -> {
			// The press carries the key code for the character and the typed event carries the
			// character itself; the typed event is what inserts it.
			f._fview.dispatchEvent(new KeyEvent(f._fview, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
			f._fview.dispatchEvent(new KeyEvent(f._fview, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			return null;
		});
	}

	static void key(FileViewFrame f, int code, int modifiers) throws Exception {
		later(() -> f._fview.dispatchEvent(new KeyEvent(f._fview, KeyEvent.KEY_PRESSED, 0, modifiers, code,
				KeyEvent.CHAR_UNDEFINED)));
		// The assertions after key read the text right away, so they rely on the posted press
		// having been handled by the time waitUntil returns.
		waitUntil(() -> true);
	}

	static JMenuItem menu(FileViewFrame f, String text) {
		// Every menu bar child is cast to JMenu; an item missing from all menus fails with its
		// text.
		for (Component m : f.getJMenuBar().getComponents())
			for (Component item : ((JMenu) m).getMenuComponents())
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
					return (JMenuItem) item;
		throw new AssertionError(text);
	}

	static JFileChooser chooser() {
		// Null while no showing window holds a chooser, so the result can be polled.
		for (Window w : Window.getWindows())
			if (w.isShowing() && find(w, JFileChooser.class, null) != null)
				return find(w, JFileChooser.class, null);
		return null;
	}

	/** The showing FindTextDialog or FontDialog of the editor window. */
	static Window dialog(FileViewFrame f) throws Exception {
		List<Window> found = new ArrayList<Window>();
		waitUntil(() -> {
			// Only windows owned by this editor count, so another editor's dialog is not picked.
			for (Window w : f.getOwnedWindows())
				if (w.isShowing() && (w instanceof FindTextDialog || w instanceof FontDialog))
					return found.add(w);
			return false;
		});
		return found.get(0);
	}

	static <T> List<T> all(Component c, Class<T> type) {
		List<T> r = new ArrayList<T>();
		// c itself is included when it matches, not only its descendants.
		if (type.isInstance(c))
			r.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				r.addAll(all(child, type));
		return r;
	}

	static List<JTextField> fields(Window d) {
		// In depth-first order; the tests use index 0 as the search field and index 1 as the
		// replacement field.
		return all(d, JTextField.class);
	}

	static javax.swing.AbstractButton button(Window d, String text) {
		return find(d, javax.swing.AbstractButton.class, text);
	}

	static void check(Window d, String text) throws Exception {
		// doClick toggles the box, so a second call on the same box unchecks it.
		onEdt(() -> { button(d, text).doClick(); return null; });
	}

	/** Clicks Find Next and returns the selected text. */
	static String findNext(Window d) throws Exception {
		// The editor is the dialog's owner; the click and the read run together in one
		// event-thread task.
		FileViewFrame f = (FileViewFrame) d.getOwner();
		return onEdt(() -> {
			button(d, "Find Next").doClick();
			return f._fview.getSelectedText();
		});
	}
}
