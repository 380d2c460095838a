/*
 * Carries out the commands chosen from the remote tree's popup menu by matching the event's action
 * command against the localized labels for download, delete, new folder and rename. It reads the
 * tree, view pane, main frame, file managers and FTP client through the package-visible fields of
 * the FTPTreeMouseListener it was built with, so it acts on whatever node that listener last
 * selected. After a change it refreshes the remote view pane and reloads tree nodes so both
 * reflect the server. A disconnection is routed to the login pane's disconnected handler, and any
 * other exception is only printed.
 */
package melvivio.sfm.remoteSide.ftp.leftTree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.rightView.FTPViewPane;
import melvivio.sfm.util.Lang;

final class FTPTreeMenuListener implements ActionListener {
	private FTPTreeMouseListener mouseListener;
	
	FTPTreeMenuListener(FTPTreeMouseListener mouseListener) {
		this.mouseListener = mouseListener;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		try {
            // Commands are told apart by label text, so a branch runs only if the menu item was
            // built from the same Lang key, and the else-if chain runs just the first matching
            // branch.
            if (event.getActionCommand().equals(Lang.get("down"))) {
            	// Downloads the selected remote node into the directory the local view pane is
            	// showing, then reloads that pane so the new file appears.
            	FTPTreeNode node = (FTPTreeNode) this.mouseListener.tree.getSelectionPath().getLastPathComponent();
				ISFMFile f = node.getFile();
				FileSelection selection = new FileSelection(f);
				AbstractViewPane viewPane = this.mouseListener.mainFrame.getLocalPane().getViewPane();
				String target = viewPane.getCurrentPath();
				File targetDir = new File(target);
				this.mouseListener.localFileManager.push(selection, targetDir, MainFrame.FILE_ACTION.DOWNLOAD);
				viewPane.reload();
            } else if (event.getActionCommand().equals(Lang.get("del"))) {
            	FTPTreeNode curNode = (FTPTreeNode) this.mouseListener.tree.getSelectionPath().getLastPathComponent(); 
            	// The parent is captured before deleting because, on success, the view pane
            	// browses the parent directory and the parent's tree path is reloaded in place of
            	// the removed node.
            	FTPTreeNode parNode = (FTPTreeNode)curNode.getParent();
            	ISFMFile f = curNode.getFile();
            	FileSelection selection = new FileSelection(f);
            	boolean deleted = this.mouseListener.mainFrame.getRFMan().delete(selection);
            	if(deleted) {
            		this.mouseListener.viewPane.browseDir(parNode.getFile().getAbsolutePath(), null);
            		this.mouseListener.tree.nodeReload(this.mouseListener.tree.getSelectionPath().getParentPath());
            	}
            } else if (event.getActionCommand().equals(Lang.get("new"))) {
            	String input = JOptionPane.showInputDialog(Lang.get("new.confirm"));
            	// A cancelled dialog returns null and ends the action without contacting the
            	// server.
            	if(input == null) return;
            	
                        	
            	// The folder goes under the directory the view pane is showing, not under the tree
            	// selection; for example, current path /pub and input docs give /pub/docs.
            	String newPath = this.mouseListener.viewPane.getCurrentPath() + "/" + input;                 	
            boolean created = this.mouseListener.rftpClient.mkd(newPath);
            	// A failure is reported, but the pane and the tree are reloaded in both cases.
            	if(!created) {
            		JOptionPane.showMessageDialog(null, newPath + " : " + Lang.get("error.newfolder.failed"));
            	}
            	this.mouseListener.viewPane.reload();
            	this.mouseListener.tree.nodeReload();
            } else if (event.getActionCommand().equals(Lang.get("rename"))) {                 
            	// The dialog is prefilled with the current name, so the user edits it in place.
            	FTPTreeNode curNode = (FTPTreeNode) this.mouseListener.tree.getLastSelectedPathComponent();
            	ISFMFile f = curNode.getFile();           	           	          	 
            	String input = JOptionPane.showInputDialog(Lang.get("rename.confirm"), f.getName());
            	if(input == null) return;
            	
            	String parentPath = f.getParentPath();
            	// The renamed item stays in the same parent; renaming "/pub/a.txt" to "b.txt"
            	// gives "/pub/b.txt", and "/a.txt" (whose parent is "/") gives "/b.txt".
            	String newPath = ("/".equals(parentPath) ? "" : parentPath) + "/" + input;
            	
            	boolean success = this.mouseListener.rftpClient.rename(f.getAbsolutePath(), newPath);	
            	
            	if(success){
            	// On success the selection's parent path is reloaded so the renamed child is
            	// rebuilt from the server, then the tree expands to the new path and the FTP view
            	// pane browses it.
            	this.mouseListener.tree.nodeReload(this.mouseListener.tree.getSelectionPath().getParentPath());
            	this.mouseListener.tree.childExpand(newPath);
                FTPViewPane viewPane = this.mouseListener.tree.getMainFrm().getFTPPane().getViewPane();
                viewPane.browseDir(newPath, null);
            		
            	}else{
            		 JOptionPane.showMessageDialog(null, f.getAbsolutePath() + " : " + Lang.get("error.rename.failed"));
            	}            	
            }
		} catch (AlreadyDisconnectedException e) {
        	this.mouseListener.mainFrame.getLoginPane().alreadyDisconnected();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	}
}
