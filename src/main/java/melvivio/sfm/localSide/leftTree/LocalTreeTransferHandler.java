/*
 * Handles drag and drop and paste for the local tree. Only transfers that carry a java file list
 * are accepted. On a drop, the node under the pointer becomes the target folder and the files are
 * pushed to the local file manager as copy, move or download. A non-drop import is a paste into
 * the selected node, using the main frame's clip state. A drag exports the selected node's file
 * and sets the tree's drag flag.
 */
package melvivio.sfm.localSide.leftTree;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import melvivio.sfm.common.FileSelection;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.main.MainFrame.FILE_ACTION;

/**
 * ファイルツリーのDrag&Dropを制御するハンドラクラスです。
 * 
 */
public class LocalTreeTransferHandler extends TransferHandler {
	private static final long serialVersionUID = -5491892952389261819L;
	private LocalTree m_tree;

	public LocalTreeTransferHandler(LocalTree tree) {
		m_tree = tree;
	}

	public boolean canImport(TransferHandler.TransferSupport support) {
		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}

		return true;
	}

	public boolean importData(TransferHandler.TransferSupport support) {
		try {
			Transferable t = support.getTransferable();

			if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				return false;
			}

			// アップロード・ダウンロードするファイルのリスト
			List files = (List) t.getTransferData(DataFlavor.javaFileListFlavor);

			// A paste has no drop point, so it goes to the selected node instead.
			if (!support.isDrop()) {
				// ペースト命令だったとき
				pasteToCurrentDir(files);
				return false;
			}
			// ドロップ位置のノードを移動先のフォルダとする
			TransferHandler.DropLocation dl = support.getDropLocation();
			Point p = dl.getDropPoint();

			// A drop outside every row gives a null path, and nothing is transferred.
			TreePath path = m_tree.getPathForLocation(p.x, p.y);
			if (path == null) {
				return false;
			}
			LocalTreeNode destNode = (LocalTreeNode) path.getLastPathComponent();

			File destFolder = destNode.getFile();

			// Only the first element is checked. A list whose elements are not File objects is
			// pushed as DOWNLOAD whatever the drop action is.
			if (files.get(0) instanceof File) {
				// A drop action other than COPY or MOVE pushes nothing but still returns true.
				if (support.getDropAction() == TransferHandler.COPY) {
					// 選択されたツリーにセットしてコピー状態にする
					m_tree.setTargetPath(path);
					m_tree.getMainFrm().getLFMan().push(files, destFolder, FILE_ACTION.COPY);
				} else if (support.getDropAction() == TransferHandler.MOVE) {
					// 選択されたツリーにセットしてカット状態にする
					m_tree.setTargetPath(path);
					m_tree.getMainFrm().getLFMan().push(files, destFolder, FILE_ACTION.MOVE);
				}
			} else {
				// 選択されたツリーにセットしてダウンロード状態にする
				m_tree.setTargetPath(path);
				m_tree.getMainFrm().getLFMan().push(files, destFolder, FILE_ACTION.DOWNLOAD);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (UnsupportedFlavorException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * クリップボードのファイルを選択中のフォルダへ貼り付けます。
	 */
	private void pasteToCurrentDir(List uploadFiles) {
		TreePath path = m_tree.getSelectionPath();
		if (path == null) {
			return;
		}

		LocalTreeNode selectedNode = (LocalTreeNode) path.getLastPathComponent();
		File destFolder = selectedNode.getFile();

		// Any clip state other than COPY or MOVE pastes nothing.
		if (m_tree.getMainFrm().getClipState() == FILE_ACTION.COPY) {
			m_tree.getMainFrm().getLFMan().push(uploadFiles, destFolder, FILE_ACTION.COPY);
		} else if (m_tree.getMainFrm().getClipState() == FILE_ACTION.MOVE) {
			m_tree.getMainFrm().getLFMan().push(uploadFiles, destFolder, FILE_ACTION.MOVE);
		}
	}

	public int getSourceActions(JComponent c) {
		return COPY_OR_MOVE;
	}

	protected Transferable createTransferable(JComponent c) {
		TreePath path = m_tree.getSelectionPath();

		FileSelection selection = null;
		if (path != null) {
			LocalTreeNode selectedNode = (LocalTreeNode) path.getLastPathComponent();
			File selectedFile = selectedNode.getFile();

			// Roots and system files leave the selection null, and a null Transferable gives
			// TransferHandler nothing to export.
			if (!LocalFSV.isRoot(selectedFile) && !LocalFSV.isSystemFile(selectedFile)) {
				selection = new FileSelection(selectedFile);
			}
		}

		// ドラッグ状態であることを保存するフラグを設定
		m_tree.setIsDrag(true);

		// The drag flag was set above even when the returned selection is null.
		return selection;
	}

}
