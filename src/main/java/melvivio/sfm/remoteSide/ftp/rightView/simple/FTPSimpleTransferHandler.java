package melvivio.sfm.remoteSide.ftp.rightView.simple;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.remoteSide.ftp.rightView.FTPViewPane;

/**
 * Serves the simple, detail and preview views. Accepts only file lists. A drop uploads local files, or moves server files, into a folder of the
 * server; a drag exports the selected server files.
 */
public class FTPSimpleTransferHandler extends TransferHandler {
	private static final long serialVersionUID = -3172420953326424839L;
	private ISFMView _view;
	private MainFrame _mainFrm;

	public FTPSimpleTransferHandler(ISFMView view, MainFrame mainFrm) {
		this._view = view;
		this._mainFrm = mainFrm;
	}

	public boolean canImport(TransferSupport support) {
		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			return false;

		return true;
	}

	public boolean importData(TransferSupport support) {
		// Only drops are handled.
		if (!support.isDrop())
			return false;

		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			return false;

		try {
			Transferable transferable = support.getTransferable();
			List files = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);

			DropLocation dropLocation = support.getDropLocation();
			FILE_ACTION action = null;
			if (support.getDropAction() == COPY)
				action = FILE_ACTION.COPY;
			else if (support.getDropAction() == MOVE)
				action = FILE_ACTION.MOVE;

			Point point = dropLocation.getDropPoint();
			FTPViewPane viewPane = _mainFrm.getFTPPane().getViewPane();
			// Empty space or a file row targets the folder shown; a folder row targets that folder.
			String targetPath = viewPane.getCurrentPath();
			if (_view.getIndexAtPoint(point) != -1) {
				// This also selects the row under the pointer.
				ISFMFile file = (ISFMFile) _view.getElementAtPoint(point);
				if (file.isDirectory())
					targetPath = file.getAbsolutePath();
				viewPane.setIsDrop(true);
			}

			// Server files dropped into their own folder need no move.
			Object first = files.get(0);
			if (first instanceof ISFMFile && targetPath.equals(((ISFMFile) first).getParentPath()))
				return false;

			// The manager uploads local Files and moves server files.
			_mainFrm.getRFMan().push(files, targetPath, action);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}

	protected Transferable createTransferable(JComponent c) {
		// No drag starts when nothing is selected.
		Object[] selectedFiles = _view.getSelectedElements();
		if (selectedFiles == null)
			return null;

		FileSelection selection = new FileSelection();
		for (int i = 0; i < selectedFiles.length; i++)
			selection.add(selectedFiles[i]);

		return selection;
	}
}
