/*
 * Handles drag and drop on the remote folder tree. A drag exports the last selected folder's file
 * as a FileSelection and flags the tree as dragging. A drop accepts only Java file lists and hands
 * them to the remote manager, with the folder under the drop point as the target. Lists holding
 * SegioFile items are copied or moved within the remote side, while other lists are treated as
 * local files to upload.
 */
package melvivio.sfm.remoteSide.segio.leftTree;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;

import melvivio.sfm.common.FileSelection;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.remoteSide.segio.common.SegioFile;
import melvivio.sfm.remoteSide.segio.common.SegioRemoteManager;

public class SegioTreeTransferHandler extends TransferHandler {

    private static final long serialVersionUID = -4913941091886858695L;

    private SegioTree _tree;

    public SegioTreeTransferHandler(SegioTree tree) {
        _tree = tree;
    }

    public boolean canImport(TransferHandler.TransferSupport info) {
        if (!info.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            return (false);
        }
        return (true);
    }

    public boolean importData(TransferHandler.TransferSupport info) {
        if (!info.isDrop()) {
            return false;
        }

        if (!info.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            return (false);
        }

        JTree.DropLocation dl = (JTree.DropLocation) info.getDropLocation();
        Point p = dl.getDropPoint();

        javax.swing.tree.TreePath tp = _tree.getPathForLocation(p.x, p.y);

        Transferable t = info.getTransferable();
        FILE_ACTION fa = null;

        // The target path is recorded before the transfer starts, so it stays set even if the
        // transfer later fails.
        _tree.setTargetPath(tp);

        try {
            java.util.List<?> data = (java.util.List<?>) t.getTransferData(DataFlavor.javaFileListFlavor);
            // Only COPY and MOVE are mapped; any other drop action leaves fa null.
            if (info.getDropAction() == TransferHandler.COPY) {
                fa = FILE_ACTION.COPY;
            } else if (info.getDropAction() == TransferHandler.MOVE) {
                fa = FILE_ACTION.MOVE;
            }
            SegioFile targetFolder = ((SegioTreeNode) tp.getLastPathComponent()).getFile();
            SegioRemoteManager srMan = _tree.getMainFrm().getSRMan();
            // Only the first item decides the action, so the whole list is treated as one kind.
            Object obj = data.get(0);
            if (obj instanceof SegioFile) {
                srMan.push(data, targetFolder, fa);
            } else {
                srMan.push(data, targetFolder, FILE_ACTION.UPLOAD);
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    public int getSourceActions(JComponent c) {
        return TransferHandler.COPY_OR_MOVE;
    }

    protected Transferable createTransferable(JComponent c) {
        SegioTree tree = (SegioTree) c;
        FileSelection fileSelection = new FileSelection();
        fileSelection.add(((SegioTreeNode) tree.getLastSelectedPathComponent()).getFile());
        _tree.setIsDrag(true);
        return fileSelection;
    }
}
