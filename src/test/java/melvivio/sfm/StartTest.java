/*
 * Starts the program with a home folder holding hello.txt, waits until the local view's list model
 * contains that file, then checks the login pane is showing.
 */
package melvivio.sfm;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;

class StartTest {
	@Test
	void mainShowsTheHomeFolderInTheLocalView() throws Exception {
		MainFrame frame = AppFixture.start();
		JList list = AppFixture.onEdt(() -> (JList) frame.getLocalPane().getViewPane().getView());
		AppFixture.waitUntil(() -> {
			ListModel m = list.getModel();
			for (int i = 0; i < m.getSize(); i++)
				if (((ISFMFile) m.getElementAt(i)).getName().equals("hello.txt"))
					return true;
			return false;
		});
		assertTrue(frame.getLoginPane().isShowing());
	}
}
