/*
 * Drag-and-drop support for the remote FTP tree. A dropped Java file list goes to the remote file
 * manager, with the node under the drop point as destination and the drop action mapped to copy or
 * move. Dragging out of the tree packs the selected node's file into a FileSelection and flags the
 * tree as a drag source.
 */
package melvivio.sfm.remoteSide.ftp.leftTree;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.common.FTPFileManager;

/**
 * DND Support class for RFTV(Remote FTP Tree View)
 * 
 */
public class FTPTreeTransferHandler extends TransferHandler {
	
	private static final long serialVersionUID = 3239065906279570388L;
	private FTPTree m_tree;

	public FTPTreeTransferHandler(FTPTree tree) {
		m_tree = tree;
	}
	@Override
	public boolean canImport(TransferSupport support) {
		// Only lists of files are accepted; the drop position is not checked until the drop
		// happens.
		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}
		return true;
	}


	@Override
	public boolean importData(TransferSupport support) {
		
		if (!support.isDrop()) {
			return false;
		}
		
		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}      
		

		JTree.DropLocation dl = (JTree.DropLocation)support.getDropLocation();
		Point pt = dl.getDropPoint();
		// The node under the drop point, not the current selection, is the destination, and it
		// becomes the tree's target path before the transfer starts.
		TreePath path = m_tree.getPathForLocation(pt.x, pt.y);
		m_tree.setTargetPath(path);

		Transferable t = support.getTransferable();
		
		try {
			List files = (List)t.getTransferData(DataFlavor.javaFileListFlavor);
			
			// A drop action other than COPY or MOVE leaves the action null, and it is passed on
			// that way.
			MainFrame.FILE_ACTION action = null;
			
			if (support.getDropAction() == COPY) {
				action = MainFrame.FILE_ACTION.COPY;
			} else if (support.getDropAction() == MOVE) {
				action = MainFrame.FILE_ACTION.MOVE;
			}
			
			// A drop outside any node gives a null path, and the resulting exception is caught
			// below so the drop returns false.
			FTPTreeNode node = (FTPTreeNode)path.getLastPathComponent();
			ISFMFile target = node.getFile();
			FTPFileManager manager = m_tree.getMainFrm().getRFMan();
			manager.push(files, target, action);
			
		} catch (Exception e) {
			return false;
		} 
		return true;
    }
	
	@Override
	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}
	
	@Override
	protected Transferable createTransferable(JComponent c) {
		FTPTree tree = (FTPTree) c;
		FileSelection selection = new FileSelection();
		FTPTreeNode node = (FTPTreeNode) tree.getLastSelectedPathComponent();
		// With nothing selected an empty selection is returned and the drag flag is left unset.
		if (node != null) {
			selection.add(node.getFile());
			m_tree.setIsDrag(true);
		}
		return selection;
	}
}
