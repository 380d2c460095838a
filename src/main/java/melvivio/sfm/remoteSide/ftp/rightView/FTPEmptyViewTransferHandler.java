package melvivio.sfm.remoteSide.ftp.rightView;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import melvivio.sfm.main.MainFrame.FILE_ACTION;

/**
 * Drops on the empty area of the FTP view go into the folder the view shows.
 */
public class FTPEmptyViewTransferHandler extends TransferHandler {

	private static final long serialVersionUID = -2650139531724415064L;
	private FTPViewPane _viewPn;

	public FTPEmptyViewTransferHandler(FTPViewPane viewPn) {
		_viewPn = viewPn;
	}

	@Override
	public boolean canImport(TransferSupport support) {
		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			return false;
		return true;
	}

	@Override
	public boolean importData(TransferSupport support) {
		// Only drops are handled here.
		if (!support.isDrop())
			return false;

		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			return false;

		Transferable t = support.getTransferable();
		try {
			List files = (List) t.getTransferData(DataFlavor.javaFileListFlavor);

			FILE_ACTION action = null;
			if (support.getDropAction() == COPY)
				action = FILE_ACTION.COPY;
			else if (support.getDropAction() == MOVE)
				action = FILE_ACTION.MOVE;

			// The manager uploads local Files and moves server files.
			_viewPn.getSFM().getRFMan().push(files, _viewPn.getCurrentPath(), action);
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	@Override
	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}
}
