/*
 * Turns mouse input on the remote FTP tree into view updates and a popup menu. Presses and
 * releases both go through the popup check: a popup trigger over a node shows the delete, new and
 * rename menu, selects that node and then runs the click logic, while any other press or release
 * is treated as a click. A click makes the selection the tree's target path, enables the view
 * pane's up button except on the first row, and browses the node's directory. Menu actions are
 * carried out by an FTPTreeMenuListener that reads this object's package-visible fields.
 */
package melvivio.sfm.remoteSide.ftp.leftTree;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.localSide.common.LocalFileManager;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.common.IFTPClient;
import melvivio.sfm.remoteSide.ftp.rightView.FTPViewPane;
import melvivio.sfm.util.Lang;

/**
 * MouseListener for FTV(File Tree View)
 * 
 */
public class FTPTreeMouseListener extends MouseAdapter {
	/**
	 * These fields are package-visible so the menu listener can reach the tree, panes, managers
	 * and client through this object.
	 */
	FTPTree tree;
	FTPViewPane viewPane;
	
	MainFrame mainFrame;
	LocalFileManager localFileManager;
	IFTPClient rftpClient;
	private JPopupMenu popupMenu = new JPopupMenu();
	/**
	 * Order matters: index 0 is delete, the only item followed by a separator and the only one
	 * tied to the connection check.
	 */
	private JMenuItem[] menuItems = {
		new JMenuItem(Lang.get("del")),
		new JMenuItem(Lang.get("new")),
		new JMenuItem(Lang.get("rename"))
	};
	
	public FTPTreeMouseListener(FTPTree tree, FTPViewPane viewPane) {
		this.tree = tree;
		this.viewPane = viewPane;
		// The main frame, local file manager and FTP client are read once here, so the tree must
		// already hold its main frame when this listener is built.
		this.mainFrame = this.tree.getMainFrm();
		this.localFileManager = this.mainFrame.getLFMan();
		this.rftpClient = this.mainFrame.getRFTPClient();
		
		FTPTreeMenuListener menuListener = new FTPTreeMenuListener(this);
		for(int i=0;i<this.menuItems.length;i++) {
			this.popupMenu.add(this.menuItems[i]);
			if(i == 0)this.popupMenu.addSeparator();
			this.menuItems[i].addActionListener(menuListener);
			this.menuItems[i].setBackground(Color.white);
		}
	}
	
	@Override
	public void mousePressed(MouseEvent e) {
		handlePopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		handlePopup(e);
	}
	
	/**
	 * Runs on both press and release because platforms differ on which of the two reports the
	 * popup trigger.
	 */
	private void handlePopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			
			TreePath path = tree.getPathForLocation(e.getX(), e.getY());
			if (path != null) {
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
				boolean enable = true;
				
				try {
					// Only delete follows the connection state; new and rename keep whatever
					// enabled state they had.
					if(!this.rftpClient.isConnected()) enable = false;
					
		         	this.menuItems[0].setEnabled(enable);
		         	
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				tree.setSelectionPath(path);
				mouseClicked(e);
	
			}
						
			// When the view pane shows no path or the root "/", every menu item is disabled,
			// whether or not the click landed on a node.
			String currentPath = this.viewPane.getCurrentPath();
			if(currentPath == null || currentPath.equals("/")) {
				for(int i=0;i<this.menuItems.length;i++) {
		         	this.menuItems[i].setEnabled(false);
		        }
				return;
			}
		} else {
			mouseClicked(e);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Alter view with selected node contents
		if (tree.getLastSelectedPathComponent() == null){
			return;
			}
		tree.setTargetPath(tree.getSelectionPath());
		// The first row is the tree's root, so going up is disabled there.
		if(tree.getSelectionPath().equals(tree.getPathForRow(0))){
			this.viewPane.setUpBtnEnabled(false);
		} else {
			this.viewPane.setUpBtnEnabled(true);
		}
		FTPTreeNode node = (FTPTreeNode) tree.getLastSelectedPathComponent();
		
		ISFMFile f = node.getFile();
		
		if (f.isDirectory() == true) {
			try {
					viewPane.browseDir(f.getAbsolutePath(), null);					
					
				} catch (AlreadyDisconnectedException ex) {
					mainFrame.getLoginPane().alreadyDisconnected();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
		} else {
			// A non-directory selection makes the view pane go up one directory and the tree
			// reload.
			try{
				this.viewPane.upDir();
				tree.nodeReload();
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
