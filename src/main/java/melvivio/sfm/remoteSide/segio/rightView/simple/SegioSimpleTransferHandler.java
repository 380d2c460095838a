package melvivio.sfm.remoteSide.segio.rightView.simple;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.remoteSide.segio.common.SegioFSV;
import melvivio.sfm.remoteSide.segio.common.SegioFile;
import melvivio.sfm.remoteSide.segio.rightView.ISegioView;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewPane;

/**
 * Serves the simple, detail and preview views. Drag out exports the selected SegioFiles. A drop of SegioFiles copies or moves them inside
 * Segio; a drop of anything else uploads it.
 */
public class SegioSimpleTransferHandler extends TransferHandler {
	private static final long serialVersionUID = -2275907011384471395L;
	private ISegioView _view;
	private SegioViewPane _viewPane;
	private MainFrame _mainFrm;

	public SegioSimpleTransferHandler(ISegioView view, SegioViewPane viewPane, MainFrame mainFrm) {
		this._view = view;
		this._viewPane = viewPane;
		this._mainFrm = mainFrm;
	}

	public boolean canImport(TransferSupport support) {
		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			return false;

		return true;
	}

	public boolean importData(TransferSupport support) {
		if (!support.isDrop())
			return false;
		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			return false;

		try {
			Transferable transferable = support.getTransferable();
			List files = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);

			FILE_ACTION action = null;
			if (support.getDropAction() == COPY)
				action = FILE_ACTION.COPY;
			else if (support.getDropAction() == MOVE)
				action = FILE_ACTION.MOVE;

			// A folder under the pointer is the target; anything else targets the folder shown.
			Point point = support.getDropLocation().getDropPoint();
			String targetPath = _viewPane.getCurrentPath();
			if (_view.getIndexAtPoint(point) != -1) {
				ISFMFile file = (ISFMFile) _view.getElementAtPoint(point);
				if (file instanceof SegioFile && file.isDirectory())
					targetPath = file.getAbsolutePath();
				_viewPane.setIsDrop(true);
			}

			// The first element decides: SegioFiles are copied or moved, others are uploaded.
			if (files.get(0) instanceof SegioFile)
				_mainFrm.getSRMan().push(files, targetPath, action);
			else
				_mainFrm.getSRMan().push(files, targetPath, FILE_ACTION.UPLOAD);
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}

	/**
	 * No drag starts when nothing is selected or when any selected item is a category or a
	 * category folder.
	 */
	protected Transferable createTransferable(JComponent c) {
		Object[] selectedFiles = _view.getSelectedElements();
		if (selectedFiles == null)
			return null;

		for (int i = 0; i < selectedFiles.length; i++) {
			if (!(selectedFiles[i] instanceof SegioFile) || SegioFSV.isSystem(((SegioFile) selectedFiles[i]).getAbsolutePath()))
				return null;
		}

		FileSelection selection = new FileSelection();
		for (int i = 0; i < selectedFiles.length; i++)
			selection.add((SegioFile) selectedFiles[i]);

		return selection;
	}
}
