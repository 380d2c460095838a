/*
 * Drives the Segio tree's mouse actions. A popup trigger over a file node shows a context menu
 * built from that node's path, and every press, release and click then browses the selected node
 * in the view pane. All menu items share one SegioTreeMenuListener, which is given this listener.
 * A directory whose listing the client returns is browsed and its quota shown; otherwise the view
 * moves up and the tree reloads.
 */
package melvivio.sfm.remoteSide.segio.leftTree;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.localSide.common.LocalFileManager;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.segio.common.SegioFile;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewPane;
import melvivio.sfm.util.Lang;

public class SegioTreeMouseListener extends MouseAdapter {
	SegioTree tree;
	SegioViewPane viewPane;
	MainFrame mainFrame;
	LocalFileManager localFileManager;
	String shareFolderUrl = "_cfg?shell=none&act=sharefolder&id=";
	private JPopupMenu popupMenu = new JPopupMenu();
	/**
	 * Index order matters: handleMouseEvent picks items by position, 0 for "new", 1 for "del", 2
	 * for "rename" and 3 for "share.webpage".
	 */
	private JMenuItem[] menuItems = new JMenuItem[] {
			new JMenuItem(Lang.get("new")), new JMenuItem(Lang.get("del")),//右键菜单
			new JMenuItem(Lang.get("rename")),
			new JMenuItem(Lang.get("share.webpage")) };

	public SegioTreeMouseListener(SegioTree tree, SegioViewPane viewPane) {
		this.tree = tree;
		this.viewPane = viewPane;
		this.mainFrame = this.tree.getMainFrm();
		this.localFileManager = this.mainFrame.getLFMan();
		SegioTreeMenuListener segioMenuListener = new SegioTreeMenuListener(this);
		for (int i = 0; i < menuItems.length; i++) {
			menuItems[i].addActionListener(segioMenuListener);
			menuItems[i].setBackground(Color.white);//右键菜单
		}
	}

	public void mousePressed(MouseEvent e) {
		handleMouseEvent(e);
	}

	public void mouseReleased(MouseEvent e) {
		handleMouseEvent(e);
	}
	
	private void handleMouseEvent(MouseEvent e){
		if (e.isPopupTrigger()) {
			TreePath tp = tree.getPathForLocation(e.getX(), e.getY());
			if (tp == null)
				return;
			Object node = tp.getLastPathComponent();
			if (node instanceof SegioTreeNode) {
				SegioFile treeFile = ((SegioTreeNode) node).getFile();			
				// The menu is rebuilt for each popup, so items offered for one node do not carry
				// over to the next.
				popupMenu.removeAll();
				popupMenu.add(menuItems[0]);
				// New is offered every time, but delete and rename only for paths with a slash, so
				// a top-level folder such as "myfolder" gets neither.
				if (treeFile.getAbsolutePath().contains("/")) {
					popupMenu.add(menuItems[1]);
					popupMenu.add(menuItems[2]);
				}
				// Sharing as a web page is offered only when the parent path equals "folder",
				// ignoring case.
				if (treeFile.getParentPath() != null
						&& treeFile.getParentPath().equalsIgnoreCase("folder"))
					popupMenu.add(menuItems[3]);
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
				
			}
			// On a popup trigger the clicked path becomes the selection, so mouseClicked below
			// acts on it rather than on the earlier selection.
			tree.setSelectionPath(tp);
		}
		
		mouseClicked(e);
	}
	
	/**
	 * This runs on press, release and the real click alike, so browsing can repeat within one
	 * click. With nothing selected only the event is consumed.
	 */
	public void mouseClicked(MouseEvent e) {
		TreePath tp = tree.getSelectionPath();	
		Object obj = tp == null ? null : tp.getLastPathComponent();
		if (obj != null) {
			tree.setTargetPath(tp);
			if (tree.getSelectionPath().equals(tree.getPathForRow(0)))
				viewPane.setUpBtnEnabled(false);
			else
				viewPane.setUpBtnEnabled(true);
			if (obj instanceof SegioTreeCategoryNode) {
				SegioTreeCategoryNode ctn = (SegioTreeCategoryNode) obj;
				viewPane.browseCategory(ctn);
			} else {
				SegioFile file = ((SegioTreeNode) obj).getFile();
				try {
					// listFiles is queried before browsing; a null result or a non-directory file
					// sends the view up one level and reloads the selection instead.
					if (file.isDirectory()&&(tree.getSegioClient().listFiles(file.getAbsolutePath())!=null)) {
						tree.changeQuotaInfo(file.getAbsolutePath());
						this.mainFrame.getSegioPane().setValueOfQuotaBar();
						viewPane.browseDir(file.getAbsolutePath(), null);
						viewPane.setUpBtnEnabled(true);
					} else {
						viewPane.upDir();
						tree.nodeReload();
					}
				} catch (AlreadyDisconnectedException err1) {
					this.mainFrame.getLoginPane().alreadyDisconnected();
				}
			}
		}
		e.consume();
	}
}
