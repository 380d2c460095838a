/*
 * Adds a right-click menu and click handling to the local tree. Presses and releases both go
 * through handleMouse, because the popup trigger comes on press on some platforms and on release
 * on others. On a trigger over a row, that row is selected and the menu items are enabled by node
 * type and connection state. Every press or release then runs mouseClicked, which sets the target
 * path, sets the view pane's up button, and either browses the directory or moves the pane up and
 * reloads the node.
 */
package melvivio.sfm.localSide.leftTree;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.util.Debug;
import melvivio.sfm.util.Lang;

public class LocalTreeMouseListener extends MouseAdapter 
{
	LocalTree tree;
	AbstractViewPane viewPane;
	MainFrame mainFrame;
	private JPopupMenu popupMenu;
	private JMenuItem[] menuItems;

	public LocalTreeMouseListener(LocalTree tree, AbstractViewPane viewPane) {
		this.popupMenu = new JPopupMenu();
		
		// Order matters: indices 0 to 4 are copy, cut, delete, new and rename, and the code below
		// enables items by index.
		this.menuItems = new JMenuItem[]   {
				new JMenuItem(Lang.get("copy")),
				new JMenuItem(Lang.get("cut")),
				new JMenuItem(Lang.get("del")),
				new JMenuItem(Lang.get("new")),
				new JMenuItem(Lang.get("rename"))
		};
		
		this.tree = tree;
		this.viewPane = viewPane;
		this.mainFrame = this.tree.getMainFrm();
		ActionListener popupActionListener = new LocalTreePopupActionListener(this);
		for (int i = 0; i < this.menuItems.length; i++) {
			this.popupMenu.add(this.menuItems[i]);
			// Puts a separator after delete, splitting copy, cut and delete from new and rename.
			if (i == 2) {
				this.popupMenu.addSeparator();
			}
			this.menuItems[i].addActionListener(popupActionListener);
			this.menuItems[i].setBackground(Color.white);
		}		
	}

	@Override
	public void mousePressed(MouseEvent evt) {
		handleMouse(evt);
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		handleMouse(evt);
	}

	private void handleMouse(MouseEvent evt) {
		Debug.log(evt);
		if (evt.isPopupTrigger()) {
			TreePath path = this.tree.getPathForLocation(evt.getX(), evt.getY());
			if (path != null) {
				this.popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
				this.tree.setSelectionPath(path);
				LocalTreeNode selectNode = (LocalTreeNode) this.tree
						.getSelectionPath().getLastPathComponent();
				File file = selectNode.getFile();
				// The root and system files get every item disabled. The checks below then adjust
				// copy and new.
				if (selectNode.isRoot() || LocalFSV.isSystemFile(file)) {
					for (int i = 0; i < this.menuItems.length; i++) {
						this.menuItems[i].setEnabled(false);
					}
				} else {
					for (int i = 0; i < this.menuItems.length; i++) {
						this.menuItems[i].setEnabled(true);
					}
				}

				// Copy stays disabled while not connected, even on a normal node.
				if (this.mainFrame.isConnected() == false) {
					this.menuItems[0].setEnabled(false);
				}

				// New is turned back on for the root and the documents folder, even though the
				// root had every item disabled just above.
				if (selectNode.isRoot() || LocalFSV.isMyDocuments(file)) {
					menuItems[3].setEnabled(true);
				}
				mouseClicked(evt);
			}
		} else {
			mouseClicked(evt);
		}
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		// For presses, releases and clicks, the click count is at least 1, so this branch runs for
		// each event passed in.
		if (evt.getClickCount() > 0) {
			if (this.tree.getLastSelectedPathComponent() != null) {
				this.tree.setTargetPath(this.tree.getSelectionPath());
				if (this.tree.getSelectionPath().equals(
						this.tree.getPathForRow(0))) {
					this.viewPane.setUpBtnEnabled(false);
				} else {
					this.viewPane.setUpBtnEnabled(true);
				}

				File file = (File) ((LocalTreeNode) this.tree
						.getLastSelectedPathComponent()).getUserObject();
				// A node whose file is gone or is not a directory moves the pane up and rebuilds
				// the selected node's children from disk.
				if (file.isDirectory() && file.exists()) {
					try {
						this.viewPane.browseDir(null, new LocFile(file, null));
					} catch (AlreadyDisconnectedException ade) {
						this.mainFrame.getLoginPane().alreadyDisconnected();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					this.viewPane.upDir();
					this.tree.nodeReload();
				}
			}
			evt.consume();
		}
	}
}
