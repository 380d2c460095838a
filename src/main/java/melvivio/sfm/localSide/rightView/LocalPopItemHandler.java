/*
 * Handles the popup-menu commands of the local file view, picking the action by comparing the
 * item's command string with localized labels from Lang. Copy and cut both put the selected files
 * on the system clipboard as a FileSelection and differ only in the clip state stored on
 * MainFrame. Paste reads that stored state later to choose between moving and copying. Delete, new
 * folder and rename work on the local disk and then reload both the view pane and the tree, while
 * upload sends the selection to the remote manager that matches the current connection type.
 */
package melvivio.sfm.localSide.rightView;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFileManager;
import melvivio.sfm.localSide.leftTree.LocalTree;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.rightView.FTPViewPane;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewPane;
import melvivio.sfm.util.Lang;

/**
 * One instance is shared by every item of the file popup menu, so all commands for a view pane go
 * through actionPerformed.
 */
public class LocalPopItemHandler implements ActionListener{
	
	private MainFrame mainFrame;
	private LocalTree localTree;
	private AbstractViewPane viewPane;
	
	public LocalPopItemHandler(MainFrame mainFrame, LocalTree localTree, AbstractViewPane viewPane) {
		this.mainFrame = mainFrame;
		this.localTree = localTree;
		this.viewPane = viewPane;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		try{
		// A JMenuItem's action command defaults to its text, so these checks work only while the
		// items are labelled with the same Lang strings compared here.
		if(e.getActionCommand().equals(Lang.get("copy"))){				
			copySelectionToClipboard();
			// Recording COPY after filling the clipboard lets a later paste push the files without
			// moving the sources.
			mainFrame.setClipState(MainFrame.FILE_ACTION.COPY);
		} else if(e.getActionCommand().equals(Lang.get("cut"))){
			copySelectionToClipboard();
			mainFrame.setClipState(MainFrame.FILE_ACTION.MOVE);
		} else if(e.getActionCommand().equals(Lang.get("paste"))){
			try {
				Toolkit toolkit = viewPane.getToolkit();
				Clipboard clipboard = toolkit.getSystemClipboard();
				// The clipboard may hold text or other non-file data, and in that case paste
				// returns without doing anything.
				Transferable contents = clipboard.getContents(this);
				if(contents.isDataFlavorSupported(DataFlavor.javaFileListFlavor) == false)
					return;
				List<File> list = (List<File>) contents.getTransferData(DataFlavor.javaFileListFlavor);		
				LocalFileManager lfm = mainFrame.getLFMan();
				
				// The single selected element is the paste target only when it is a folder.
				LocFile lf = (LocFile)viewPane.getSelectedElement();
				File folder = null;
				if(lf != null)
					folder = lf.getFile();
				
				// For example, with only the folder "docs" selected the files land in docs; with a
				// file selected, two or more items, or nothing, they land in the folder the pane
				// is showing.
				ISFMFile[] sfmfs = (ISFMFile[])viewPane.getSelectedElements();
				
				/* 폴더 선택안했거나, 두개이상 선택했을경우 */
				if(folder == null || folder.isFile() ||sfmfs.length > 1 || sfmfs == null) 
					folder = (File)viewPane.getCurrentViewFile().getFile();
				
				// The clip state left by the last copy or cut decides between move and copy, not
				// anything stored on the clipboard itself.
				if(mainFrame.getClipState() == MainFrame.FILE_ACTION.MOVE){
					lfm.push(list, folder, MainFrame.FILE_ACTION.MOVE);
				} else 
					lfm.push(list, folder, MainFrame.FILE_ACTION.COPY);

			} catch (Exception e1) {
				e1.printStackTrace();
			} 
		} else if(e.getActionCommand().equals(Lang.get("del"))){
			FileSelection fs = getSelection();				
			LocalFileManager lfm = mainFrame.getLFMan();
			lfm.delete(fs);
			// Both the list and the tree are reloaded so that deleted entries disappear from each.
			viewPane.reload();
			localTree.nodeReload();
		} else if(e.getActionCommand().equals(Lang.get("up"))){
			try {
				FileSelection fs = getSelection();
				// FileSelection is itself a Transferable, so reading it back through
				// javaFileListFlavor gives the plain list that the remote managers accept.
				List<?> data = (List<?>) fs.getTransferData(DataFlavor.javaFileListFlavor);
		        // FTP and SFTP share one remote manager and push with COPY, the DIR connection
		        // uses its own manager with UPLOAD, and any other state returns without sending.
		        if (mainFrame.getConnectionState() == MainFrame.CONN.FTP ||
						mainFrame.getConnectionState() == MainFrame.CONN.SFTP){
					FTPViewPane fp = mainFrame.getFTPPane().getViewPane();
					String dir = fp.getCurrentPath();
					mainFrame.getRFMan().push(data, dir, MainFrame.FILE_ACTION.COPY);
				} else if (mainFrame.getConnectionState() == MainFrame.CONN.DIR){
					SegioViewPane sp = mainFrame.getSegioPane().getViewPane();
					String dir = sp.getCurrentPath();
					mainFrame.getSRMan().push(data, dir, MainFrame.FILE_ACTION.UPLOAD);
				} else
					return;
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (UnsupportedFlavorException e1) {
				e1.printStackTrace();
			}
		} else if (e.getActionCommand().equals(Lang.get("new"))){
			String fldName = JOptionPane.showInputDialog(Lang.get("new.confirm"));
			// showInputDialog returns null when the dialog is cancelled, and then no folder is
			// created.
			if(fldName != null){   
				String path = viewPane.getCurrentPath();
				path = path + File.separator + fldName;
				File folder = new File(path);
				// mkdir returns false instead of throwing when the folder is not created, for
				// example when the name is already taken, so the failure is reported in a dialog.
				if(!folder.mkdir()){
					JOptionPane.showMessageDialog(null, path + " : " + Lang.get("error.newfolder.failed"));
			    }
				viewPane.reload();	
				localTree.nodeReload();
			}
		}	else if (e.getActionCommand().equals(Lang.get("rename"))){
			ISFMFile sfmf = (ISFMFile) viewPane.getSelectedElement();
			File f = (File) sfmf.getFile();

			String newName = JOptionPane.showInputDialog(Lang.get("rename.confirm"), 
					f.getName());
			
			if(newName != null ){
				// The new name is joined to the original parent, so renaming /home/a/x.txt to
				// y.txt targets /home/a/y.txt.
				String newTmpPath = f.getParent() + File.separator + newName;
				File newFile = new File(newTmpPath);

				// renameTo reports failure through its return value rather than an exception.
				if (!f.renameTo(newFile)) {
					JOptionPane.showMessageDialog(null, 
							f.getAbsolutePath() + " : " + Lang.get("error.rename.failed"));
				}
				viewPane.reload();
				localTree.nodeReload();
			}
		}
	} catch(AlreadyDisconnectedException e1){
		// An AlreadyDisconnectedException from any branch is passed on to the login pane.
		mainFrame.getLoginPane().alreadyDisconnected();
	} catch (Exception ex){
		ex.printStackTrace();
	}
		
	}
	
	/**
	 * Casts each selected element's backing object to java.io.File, so it works only for elements
	 * that wrap local files.
	 */
	private FileSelection getSelection(){
		ISFMFile[] sfmfs = (ISFMFile[]) viewPane.getSelectedElements();
		FileSelection fs = new FileSelection();
		for(int i = 0; i< sfmfs.length; i++)
			fs.add((File)sfmfs[i].getFile());
		return fs;
	}
	
	private void copySelectionToClipboard(){
		Toolkit toolkit = localTree.getToolkit();
		Clipboard clipboard = toolkit.getSystemClipboard();
		ISFMFile[] sfmfs = (ISFMFile[]) viewPane.getSelectedElements();
		FileSelection fs = new FileSelection();
		for(int i = 0; i< sfmfs.length; i++){
			fs.add((File)sfmfs[i].getFile());
		}
		// The FileSelection is passed both as the contents and as the clipboard owner.
		clipboard.setContents(fs, fs);
	}

}
