/*
 * Moves file lists into and out of the preview list by drag and drop and by the clipboard. Imports
 * accept only the Java file-list flavour. A drop picks a target directory from the drop point and
 * hands the files to the main frame's LocalFileManager as a copy, move or download. A paste
 * targets the single selected directory or else the current one. Exports wrap the selected files
 * in a FileSelection unless any of them is a system file.
 */
package melvivio.sfm.localSide.rightView.preview;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.localSide.common.LocalFileManager;
import melvivio.sfm.main.MainFrame;

/**
 * 로컬 프리뷰 파일에 대한 전송을 다루는 핸들러.
 * <p>
 * 
 * 드래그앤 드랍이나 복붙에 대한 이벤트를 다룬다.
 */
public class LocalPreviewTransferHandler extends TransferHandler {
	/**
	 * Serial 버젼 UID
	 */
	private static final long serialVersionUID = 8673215007514662221L;

	/**
	 * 로컬 프리뷰 뷰.
	 */
	private LocalPreviewView _view;

	/**
	 * 메인 프레임.
	 */
	private MainFrame _mainFrm;

	/**
	 * 로컬 프리뷰 핸들러 생성자. 뷰와 메인프레임을 세팅한다.
	 * 
	 * @param view
	 * @param mainFrame
	 */
	public LocalPreviewTransferHandler(ISFMView view, MainFrame mainFrame) {
		// The cast needs a LocalPreviewView; any other ISFMView fails here with a
		// ClassCastException.
		_view = (LocalPreviewView) view;
		_mainFrm = mainFrame;
	}

	/**
	 * 임포트 여부
	 */
	@Override
	public boolean canImport(TransferSupport support) {
		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}
		return true;
	}

	/**
	 * 임포트 데이터
	 */
	@Override
	public boolean importData(TransferSupport support) {
		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}

		try {
			Transferable t = support.getTransferable();
			List transferData = (List) t
					.getTransferData(DataFlavor.javaFileListFlavor);

			if (support.isDrop()) { // 드랍일 경우
				JList.DropLocation dropLocation = (JList.DropLocation) support
						.getDropLocation();
				// act stays null when the drop action is neither COPY nor MOVE, and it is passed
				// on to push as it is.
				MainFrame.FILE_ACTION act = null;
				if (support.getDropAction() == TransferHandler.COPY) {
					act = MainFrame.FILE_ACTION.COPY;
				} else if (support.getDropAction() == TransferHandler.MOVE) {
					act = MainFrame.FILE_ACTION.MOVE;
				}

				Point p = dropLocation.getDropPoint();
				int index = _view.getIndexAtPoint(p);
				ISFMFile file = null;

				// With no item under the drop point, or a plain file under it, the files go to the
				// directory the view pane currently shows.
				if (index == -1) { // 드랍 위치에 요소가 없는 경우
					file = _mainFrm.getLocalPane().getViewPane()
							.getCurrentViewFile();
				} else {
					// getElementAtPoint also selects the cell under the pointer.
					file = _view.getElementAtPoint(p);
					if (file.isFile()) {
						file = _mainFrm.getLocalPane().getViewPane()
								.getCurrentViewFile();
					}
					_mainFrm.getLocalPane().getViewPane().setIsDrop(true);
				}

				// Only the first element decides the source kind: a java.io.File means a local
				// copy or move, and anything else is pushed as DOWNLOAD.
				Object o = transferData.get(0);

				if (o instanceof File) { // 로컬 파일인 경우
					File source = (File) o;
					// A local drop into the folder the first file already sits in does nothing.
					if (!source.getParentFile().getAbsolutePath()
							.equals(file.getAbsolutePath())) {
						_mainFrm.getLFMan().push(transferData,
								(File) file.getFile(), act);
					}
				} else {
					_mainFrm.getLFMan().push(transferData,
							(File) file.getFile(), MainFrame.FILE_ACTION.DOWNLOAD);
				}
			} else {
				// A paste goes through pasteToCurrentDir, which reads the system clipboard itself.
				pasteToCurrentDir(transferData);
			}
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * 클립보드의 파일을 선택한 디렉토리 또는 현재 디렉토리에 붙여넣기 한다.
	 * 
	 * @param data
	 *            파일 목록
	 */
	private void pasteToCurrentDir(List data) {
		try {
			Clipboard clipboard = Toolkit.getDefaultToolkit()
					.getSystemClipboard();
			Transferable t = clipboard.getContents(this);
			if (!t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				return;
			}

			List transferData = (List) t
					.getTransferData(DataFlavor.javaFileListFlavor);
			LocalFileManager fMng = _mainFrm.getLFMan();
			LocFile file = (LocFile) _view.getSelectedElement();

			File selectedFile = null;
			if (file != null)
				selectedFile = file.getFile();

			ISFMFile[] selectedFiles = _view.getSelectedElements();

			// The selection is the target only when it is exactly one directory; no selection, a
			// file, or several items send the paste to the current view directory.
			if (selectedFile == null || selectedFile.isFile()
					|| selectedFiles.length > 1 || selectedFiles == null) {
				selectedFile = (File) _mainFrm.getLocalPane().getViewPane()
						.getCurrentViewFile().getFile();
			}

			if (_mainFrm.getClipState() == MainFrame.FILE_ACTION.MOVE) {
				fMng.push(transferData, selectedFile,
						MainFrame.FILE_ACTION.MOVE);
			} else {
				fMng.push(transferData, selectedFile,
						MainFrame.FILE_ACTION.COPY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 전송 가능 액션
	 */
	@Override
	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}

	/**
	 * 선택한 파일 리스트 Transferable 리턴
	 */
	@Override
	protected Transferable createTransferable(JComponent c) {
		ISFMFile[] files = _view.getSelectedElements();

		if (files == null)
			return null;

		// One system file in the selection cancels the export by returning null, so no transfer
		// starts.
		for (int i = 0; i < files.length; i++) {
			if (LocalFSV.isSystemFile((File) files[i].getFile())) {
				return null;
			}
		}

		FileSelection fSelection = new FileSelection();

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				fSelection.add((File) files[i].getFile());
			}
			return fSelection;
		}
		return fSelection;
	}
}
