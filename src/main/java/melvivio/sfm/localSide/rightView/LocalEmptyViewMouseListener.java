/*
 * Shows the paste and new-folder popup when the file list gets a popup trigger. The menu appears
 * only if the folder shown is not a system file, or if it is the My Documents folder. The item
 * labels come from Lang and are the action commands that the handler compares against.
 */
package melvivio.sfm.localSide.rightView;

import java.awt.Color;
import java.awt.datatransfer.Clipboard;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.localSide.leftTree.LocalTree;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.util.Lang;

/**
 * ファイル一覧のポップアップ・メニューを制御するマウス・リスナのクラスです。
 * 
 */
public class LocalEmptyViewMouseListener extends MouseAdapter {

	LocalTree tree;
	AbstractViewPane viewPane;
	MainFrame mainFrame;
	Clipboard clipboard;

	private javax.swing.JPopupMenu popupMenu = new javax.swing.JPopupMenu();

	/**
	 * Paste is item 0 and new is item 1; the loop puts a separator after paste.
	 */
	private JMenuItem[] menuItems = {
			new JMenuItem(Lang.get("paste")), new JMenuItem(Lang.get("new")) };

	public LocalEmptyViewMouseListener(LocalTree tree, AbstractViewPane viewPane) {
		this.tree = tree;
		this.viewPane = viewPane;
		mainFrame = this.tree.getMainFrm();
		clipboard = this.tree.getToolkit().getSystemClipboard();

		PasteNewActionListener actionListener = new PasteNewActionListener(this);

		for (int i = 0; i < menuItems.length; i++) {
			popupMenu.add(menuItems[i]);
			if (i == 0) {
				popupMenu.addSeparator();
			}
			menuItems[i].addActionListener(actionListener);
			menuItems[i].setBackground(Color.WHITE);
		}

	}

	/**
	 * Both press and release are checked because platforms differ in which of the two events is
	 * the popup trigger.
	 */
	public void mousePressed(MouseEvent e) {
		showPopupIfTriggered(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopupIfTriggered(e);
	}

	private void showPopupIfTriggered(MouseEvent e) {
		// ポップアップが検出できたら
		if (e.isPopupTrigger()) {

			// ファイル一覧がシステムファイルではない場合
			if (!LocalFSV.isSystemFile((File) viewPane.getCurrentViewFile().getFile())) {
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}

			// ファイル一覧がマイドキュメントの場合
			else if (LocalFSV.isMyDocuments((File) viewPane.getCurrentViewFile().getFile())) {
				popupMenu.show(e.getComponent(), e.getX(),
						e.getY());
			}
		}

	}
}
