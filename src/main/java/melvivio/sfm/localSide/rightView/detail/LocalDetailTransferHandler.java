/*
 * Connects the detail table to Swing drag-and-drop and clipboard paste, and passes each accepted
 * transfer to the main frame's LocalFileManager through push. A drag exports the selected rows as
 * a FileSelection unless one of them is a system file. A drop takes its target directory from the
 * row under the pointer, and a paste takes it from the table selection; both fall back to the
 * directory the local pane is showing.
 */
package melvivio.sfm.localSide.rightView.detail;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.localSide.common.LocalFileManager;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.FILE_ACTION;

public class LocalDetailTransferHandler extends TransferHandler {

	private static final long serialVersionUID = -933154722947403342L;

	private LocalDetailView _view;
	private MainFrame _mainFrm;

	public LocalDetailTransferHandler(ISFMView view, MainFrame mainFrm) {
		super();
		_view = (LocalDetailView) view;
		_mainFrm = mainFrm;
	}

	@Override
	public boolean canImport(TransferHandler.TransferSupport support) {

		// Only file lists are accepted, so text and other flavors are refused here before
		// importData is reached.
		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}
		return true;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean importData(TransferHandler.TransferSupport support) {

		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}

		try {

			Transferable t = support.getTransferable();

			List data = (List) t.getTransferData(DataFlavor.javaFileListFlavor);

			// Drop 인 경우
			if ( support.isDrop() ) {
				JTable.DropLocation dl = (JTable.DropLocation) support.getDropLocation();
				FILE_ACTION fAction = null;
				// A drop action other than COPY or MOVE leaves fAction null, and it is passed to
				// push unchanged.
				if (support.getDropAction() == TransferHandler.COPY) {
					fAction = FILE_ACTION.COPY;
				} else if (support.getDropAction() == TransferHandler.MOVE) {
					fAction = FILE_ACTION.MOVE;
				}

				Point dropPoint = dl.getDropPoint();
				ISFMFile dropFile = null;

				// A drop on empty space, or on the size or date column, targets the current
				// directory; a drop on a file's name also falls back to the current directory.
				if (_view.getIndexAtPoint(dropPoint) == -1) {
					dropFile = _mainFrm.getLocalPane().getViewPane().getCurrentViewFile();
				} else {
					// 모두드랍가능
					dropFile = _view.getElementAtPoint(dropPoint);
					if (dropFile.isFile()) {
						dropFile = _mainFrm.getLocalPane().getViewPane().getCurrentViewFile();
					}
					_mainFrm.getLocalPane().getViewPane().setIsDrop(true);
				}

				Object obj = data.get(0);
				// Only the first list element is inspected: a File means a local copy or move, and
				// anything else is handled as a download into the target directory.
				if (obj instanceof File) { // 로컬이므로
					File file = (File) obj;

					// 탐색기에서 현재 파일과 넣으려는 위치와 같다면
					if (file.getParentFile().getAbsolutePath().equals(dropFile.getAbsolutePath())) {
						return false;
					}
					_mainFrm.getLFMan().push(data, (File) dropFile.getFile(), fAction);
				} else { // 로컬이 아닌경우는 다운로드이다.
					File file = (File) dropFile.getFile();
					_mainFrm.getLFMan().push(data, file, FILE_ACTION.DOWNLOAD);
				}
			} 
			// 붙여넣기인 경우
			else {
				pasteToCurrentDir(data);
			}
		} catch (Exception exc) {
			return false;
		}

		return false;

	}

	@SuppressWarnings({ "rawtypes" })
	private void pasteToCurrentDir(List data) {
		// 클립보드로 부터...
		try {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// The data argument is not read here; the files to paste come again from the system
			// clipboard.
			Transferable content = clipboard.getContents(this);

			if (!content.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				return;
			}
			List list = (List) content.getTransferData(DataFlavor.javaFileListFlavor);

			LocalFileManager lfMan = _mainFrm.getLFMan();

			// 붙어넣기를 왼쪽 어디서 하면.... 선택된 항목이 없을 때 해당 위치로 간다.
			LocFile selectedFile = (LocFile) _view.getSelectedElement();
			File pasteLoc = null;
			if (selectedFile != null)
				pasteLoc = selectedFile.getFile();

			ISFMFile[] selectedItems = _view.getSelectedElements();

			// 리스트박스에서 오른쪽 찍는것과 같다.
			if (pasteLoc == null || pasteLoc.isFile() || selectedItems.length > 1 || selectedItems == null) {
				pasteLoc = (File) _mainFrm.getLocalPane().getViewPane().getCurrentViewFile().getFile();
			}

			// The main frame's clip state chooses move or copy; any state other than MOVE copies.
			if (_mainFrm.getClipState() == FILE_ACTION.MOVE) {
				lfMan.push(list, pasteLoc, FILE_ACTION.MOVE);
			} else {
				lfMan.push(list, pasteLoc, FILE_ACTION.COPY);
			}
		} catch (Exception ioe) {
			ioe.printStackTrace();
		}

	}

	public int getSourceActions(JComponent c) {

		return COPY_OR_MOVE;
	}

	protected Transferable createTransferable(JComponent c) {

		ISFMFile[] files = _view.getSelectedElements();

		if (files == null) {
			return null;
		}

		for (int i = 0; i < files.length; i++) {
			// One system file anywhere in the selection cancels the whole drag.
			if (LocalFSV.isSystemFile((File) files[i].getFile())) {
				return null;
			}
		}

		FileSelection selection = new FileSelection();
		for (int i = 0; i < files.length; i++) {
			
			selection.add((File) files[i].getFile());
		}

		return selection;
	}
}
