package melvivio.sfm.remoteSide.ftp.rightView.detail;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.remoteSide.ftp.rightView.FTPViewPane;

/**
 * Drag and drop of file lists for the detail table. Dropped local files are uploaded and dropped
 * server files are moved into the target folder.
 */
public class FTPDetailTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 5507745232380949036L;

	private FTPDetailView _view;
	private MainFrame _mainFrm;

	public FTPDetailTransferHandler(ISFMView view, MainFrame mainFrm) {
		super();
		_view = (FTPDetailView) view;
		_mainFrm = mainFrm;
	}

	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {
		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}
		return true;
	}

	@Override
	public boolean importData(TransferHandler.TransferSupport support) {
		// Only drops are handled.
		if (!support.isDrop()) {
			return false;
		}

		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}

		try {
			Transferable t = support.getTransferable();
			List data = (List) t.getTransferData(DataFlavor.javaFileListFlavor);

			JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();
			FILE_ACTION fAction = null;
			if (support.getDropAction() == TransferHandler.COPY) {
				fAction = FILE_ACTION.COPY;
			} else if (support.getDropAction() == TransferHandler.MOVE) {
				fAction = FILE_ACTION.MOVE;
			}

			Point dropPoint = dl.getDropPoint();
			FTPViewPane viewPane = _mainFrm.getFTPPane().getViewPane();
			// Blank space, a size or date cell, or a file row target the folder shown.
			String targetPath = viewPane.getCurrentPath();
			if (_view.getIndexAtPoint(dropPoint) != -1) {
				ISFMFile dropFile = _view.getElementAtPoint(dropPoint);
				if (dropFile.isDirectory()) {
					targetPath = dropFile.getAbsolutePath();
				}
				viewPane.setIsDrop(true);
			}

			// Server files dropped into their own folder need no move.
			Object obj = data.get(0);
			if (obj instanceof ISFMFile && targetPath.equals(((ISFMFile) obj).getParentPath())) {
				return false;
			}

			// The manager uploads local Files and moves server files.
			_mainFrm.getRFMan().push(data, targetPath, fAction);
		} catch (Exception exc) {
			return false;
		}

		return false;
	}

	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}

	/**
	 * Returns no transferable, so no drag starts, when nothing is selected.
	 */
	protected Transferable createTransferable(JComponent c) {
		ISFMFile[] files = _view.getSelectedElements();

		if (files == null) {
			return null;
		}

		FileSelection selection = new FileSelection();
		for (int i = 0; i < files.length; i++) {
			selection.add(files[i]);
		}

		return selection;
	}
}
