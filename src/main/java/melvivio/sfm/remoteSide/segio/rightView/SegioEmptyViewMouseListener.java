/*
 * Shows a one-item popup menu when the popup trigger fires on the remote view's empty area. The
 * constructor builds the menu from the localized "new" label. It wires the item to a
 * NewFolderListener that is given this listener, so that listener can reach the tree, view pane
 * and main frame held here.
 */
package melvivio.sfm.remoteSide.segio.rightView;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTree;
import melvivio.sfm.util.Lang;

public class SegioEmptyViewMouseListener extends MouseAdapter {
	SegioTree tree;
	SegioViewPane viewPane;
	MainFrame mainFrame;

	private JPopupMenu popupMenu = new JPopupMenu();

	private JMenuItem[] menuItems = new JMenuItem[] { new JMenuItem(
			Lang.get("new")) };

	public SegioEmptyViewMouseListener(SegioTree tree, SegioViewPane viewPane) {

		this.tree = tree;
		this.viewPane = viewPane;

		// The main frame comes from the tree, so the tree must be non-null at construction.
		mainFrame = this.tree.getMainFrm();

		NewFolderListener newFolderListener = new NewFolderListener(this);
		for (int i = 0; i < menuItems.length; i++) {
			popupMenu.add(menuItems[i]);
			menuItems[i].addActionListener(newFolderListener);
			menuItems[i].setBackground(Color.white);
		}

	}

	/**
	 * Both press and release are forwarded because, depending on the platform, the popup trigger
	 * is reported on one or the other.
	 */
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}
	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {

		if (e.isPopupTrigger()) {
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

}
