/*
 * Checks the main frame's window behaviour on the one MainFrame that AppFixture.start returns,
 * which every test in the class shares. Tests drive the frame by dispatching synthetic mouse
 * events, calling its activation listener directly or setting its bounds. They then poll with
 * AppFixture.waitUntil, because the window system applies sizes and states later. Helpers build
 * button-1 mouse events, compare icon pixels with theme images, paint the title panel into an
 * image to sample its colour, and walk the component tree depth first to reach nested widgets.
 * Tests that iconify or hide the frame put it back before they end.
 */
package melvivio.sfm.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import melvivio.sfm.AppFixture;
import melvivio.sfm.gui.PrgsPn;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.util.Lang;

/** The main window's own frame: moving, resizing, its buttons, shape and colours, the status area, one instance. */
class WindowTest {
	/**
	 * Set once in start and shared, so bounds, state and visibility changed by one test carry into
	 * the next.
	 */
	static MainFrame frame;

	@BeforeAll
	static void start() throws Exception {
		frame = AppFixture.start();
	}

	@Test
	void dragOnTheTitleBarMovesAndDragOnAnEdgeResizes() throws Exception {
		// the X server reports each new size late: start from bounds it has confirmed
		AppFixture.onEdt(() -> { frame.setBounds(100, 100, 800, 600); return null; });
		AppFixture.waitUntil(() -> frame.getBounds().equals(new Rectangle(100, 100, 800, 600)));

		// Press at (400, 12) in the title bar and release at (440, 32): a move of +40, +20, so the
		// origin goes from (100, 100) to (140, 120) and the size stays 800 x 600.
		drag(400, 12, 440, 32);
		AppFixture.waitUntil(() -> frame.getBounds().equals(new Rectangle(140, 120, 800, 600)));

		// west edge: the left side follows the mouse, the right side stays
		drag(2, 300, -28, 300);
		// From (2, 300) to (-28, 300) is dx = -30: x goes from 140 to 110 and the width from 800
		// to 830, while y and the height stay.
		AppFixture.waitUntil(() -> frame.getBounds().equals(new Rectangle(110, 120, 830, 600)));
	}

	@Test
	void minimizeIconifies() throws Exception {
		// The window buttons are labels, and a lone release inside one is enough to trigger it.
		release(frame._labMinimize);
		// Tested as a bit because the extended state can carry other flags beside ICONIFIED.
		assertTrue((frame.getExtendedState() & Frame.ICONIFIED) != 0);
		AppFixture.onEdt(() -> { frame.setState(Frame.NORMAL); return null; });
	}

	@Test
	void maximizeAndRestoreSwapTheIcon() throws Exception {
		// The icon swap is checked before the state, so it must hold even where the frame cannot
		// be maximized.
		release(frame._labMaximize);
		assertSameImage("normalize", frame._labMaximize);
		// without a window manager (plain Xvfb) the frame cannot be maximized, so it cannot be restored either
		if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)) {
			AppFixture.waitUntil(() -> frame.getExtendedState() == Frame.MAXIMIZED_BOTH);
			release(frame._labMaximize);
			AppFixture.waitUntil(() -> frame.getExtendedState() == Frame.NORMAL);
			assertSameImage("maximize", frame._labMaximize);
		}
	}

	@Test
	void cornersStayRoundedAtEverySize() throws Exception {
		AppFixture.onEdt(() -> { frame.setSize(900, 650); return null; });
		// The shape is rebuilt after the resize; waiting until its bounds match the new size keeps
		// the old shape from being tested.
		AppFixture.waitUntil(() -> frame.getShape() != null && frame.getShape().getBounds().getSize().equals(frame.getSize()));
		Shape shape = frame.getShape();
		// The outermost pixels of the top-left and bottom-right corners lie outside the shape, so
		// the corners are cut.
		assertFalse(shape.contains(0.5, 0.5) || shape.contains(899.5, 649.5));
		// Edge midpoints and the point (6, 6) lie inside, so the rounding reaches less far than
		// that.
		assertTrue(shape.contains(0.5, 325) && shape.contains(450, 0.5) && shape.contains(6, 6));
	}

	@Test
	void titleBarTakesTheActiveAndInactiveColours() throws Exception {
		WindowListener activation = null;
		for (WindowListener l : frame.getWindowListeners())
			if (l instanceof FrameActivationListener) activation = l;
		// Copied into an effectively final local so the lambdas below can use it; if no
		// FrameActivationListener is registered it is null and the calls below throw.
		WindowListener listener = activation;

		// Calling the listener directly makes the test independent of which window really has
		// focus.
		AppFixture.onEdt(() -> { listener.windowDeactivated(new WindowEvent(frame, WindowEvent.WINDOW_DEACTIVATED)); return null; });
		assertEquals(((MyFrame) frame).DEACTIVE_COLOR.getRGB(), titleColour());
		assertEquals(Color.LIGHT_GRAY, frame._titleLabel.getForeground());

		AppFixture.onEdt(() -> { listener.windowActivated(new WindowEvent(frame, WindowEvent.WINDOW_ACTIVATED)); return null; });
		assertEquals(Theme.getMainBorderColor().getRGB(), titleColour());
		assertEquals(Color.WHITE, frame._titleLabel.getForeground());
	}

	@Test
	void messagePaneShowsEachMessageAndKeepsTheLastInView() throws Exception {
		JTextPane text = (JTextPane) find(frame.getInfoPane(), JTextPane.class);
		JViewport view = ((JScrollPane) find(frame.getInfoPane(), JScrollPane.class)).getViewport();
		StringBuilder expected = new StringBuilder();
		// Forty lines are expected to overflow the visible pane, so the view must have scrolled (y
		// > 0).
		for (int i = 0; i < 40; i++) {
			frame.updateInfo("message " + i);
			expected.append("message " + i + System.lineSeparator());
		}
		// The view's bottom edge equal to the text height means the last line is in view.
		AppFixture.waitUntil(() -> text.getText().equals(expected.toString())
				&& view.getViewPosition().y > 0
				&& view.getViewPosition().y + view.getExtentSize().height == text.getHeight());
	}

	@Test
	void progressBarsShowTheirTitlesAndPercentages() throws Exception {
		frame.setTotalPrgs(40);
		frame.setPrgs(75);
		List<String> shown = new ArrayList<String>();
		// all lists components depth first, so the total bar's panel comes before the per-file
		// one; component 0 of each PrgsPn is its title label.
		for (Component c : all(frame.getContentPane()))
			if (c instanceof PrgsPn)
				shown.add(((JLabel) ((Container) c).getComponent(0)).getText() + " " + ((MyPrgsBar) find((Container) c, MyPrgsBar.class)).getString());
		assertEquals(List.of(Lang.get("prgs.total") + " 40%", Lang.get("prgs.each") + " 75%"), shown);
	}

	@Test
	void aSecondStartBringsTheFirstWindowBackAndEnds() throws Exception {
		// Hidden first, so the final isShowing wait proves that the second start made it visible
		// again.
		AppFixture.onEdt(() -> { frame.setVisible(false); return null; });
		// A second JVM runs on the same class path and the same user.home, so it finds the first
		// instance's lock file. The --add-exports flags open internal desktop packages, and its
		// output goes to second.log in that home.
		Process second = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"--add-exports", "java.desktop/sun.awt.shell=ALL-UNNAMED", "--add-exports", "java.desktop/sun.swing=ALL-UNNAMED",
				"--add-exports", "java.desktop/sun.swing.table=ALL-UNNAMED", "-Duser.home=" + AppFixture.home,
				"-cp", System.getProperty("java.class.path"), "melvivio.sfm.main.Main")
				.redirectErrorStream(true).redirectOutput(new File(AppFixture.home, "second.log")).start();
		assertTrue(second.waitFor(60, TimeUnit.SECONDS));
		// Exit code 0 within 60 seconds: the second start ends on its own instead of staying up.
		assertEquals(0, second.exitValue());
		// the second start left the first one's lock in place
		assertTrue(new File(AppFixture.home, "OneProcessTest.lock").exists());
		AppFixture.waitUntil(frame::isShowing);
	}

	// --- helpers ---

	/** Press, drag and release on the frame itself, in frame coordinates, as the mouse does outside its children. */
	private static void drag(int x1, int y1, int x2, int y2) throws Exception {
		// All three events go in one event-thread task, so no other event can come between the
		// press, the drag and the release.
		AppFixture.onEdt(() -> {
			frame.dispatchEvent(mouse(frame, MouseEvent.MOUSE_PRESSED, x1, y1));
			frame.dispatchEvent(mouse(frame, MouseEvent.MOUSE_DRAGGED, x2, y2));
			frame.dispatchEvent(mouse(frame, MouseEvent.MOUSE_RELEASED, x2, y2));
			return null;
		});
	}

	private static void release(Component c) throws Exception {
		AppFixture.onEdt(() -> {
			c.dispatchEvent(mouse(c, MouseEvent.MOUSE_RELEASED, 4, 4));
			return null;
		});
	}

	/**
	 * Button 1 held, click count 1, no popup trigger; the same event shape serves press, drag and
	 * release.
	 */
	private static MouseEvent mouse(Component c, int id, int x, int y) {
		return new MouseEvent(c, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
	}

	private static void assertSameImage(String themeKey, JLabel label) {
		// Compares the ARGB pixel arrays; the cast needs the label's icon image to be a
		// BufferedImage.
		assertArrayEquals(pixels(Theme.getImg(themeKey)), pixels((BufferedImage) ((ImageIcon) label.getIcon()).getImage()));
	}

	private static int titleColour() throws Exception {
		return AppFixture.onEdt(() -> {
			JComponent title = ((MyFrame) frame)._titlePn;
			// Paints the title panel off screen at its current size and returns the centre pixel;
			// a zero width or height makes the BufferedImage constructor throw.
			BufferedImage img = new BufferedImage(title.getWidth(), title.getHeight(), BufferedImage.TYPE_INT_RGB);
			title.paint(img.getGraphics());
			return img.getRGB(title.getWidth() / 2, title.getHeight() / 2);
		});
	}

	private static int[] pixels(BufferedImage img) {
		// Row-major ARGB values, with the scan size equal to the width.
		return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
	}

	private static Component find(Container root, Class<?> type) {
		// First match in the depth-first order of all, or null when none matches.
		for (Component c : all(root))
			if (type.isInstance(c)) return c;
		return null;
	}

	/**
	 * Lists descendants in pre-order, each child before its own children; root itself is not
	 * included.
	 */
	private static List<Component> all(Container root) {
		List<Component> list = new ArrayList<Component>();
		for (Component c : root.getComponents()) {
			list.add(c);
			if (c instanceof Container) list.addAll(all((Container) c));
		}
		return list;
	}
}
