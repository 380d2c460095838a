/*
 * Handles the paste and new-folder items of the file list popup. On each action it fetches the
 * current view pane and tree from the main frame. Paste reads a file list from the system
 * clipboard, chooses a destination folder and pushes the files to the local file manager. New
 * makes a folder in the pane's current path and reloads both the view and the tree.
 */
package melvivio.sfm.localSide.rightView;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFileManager;
import melvivio.sfm.localSide.leftTree.LocalTree;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.util.Lang;

/**
 * ファイル一覧のポップアップ・メニューのハンドラクラスです。
 * 
 */
public class LocalEmptyPopHandler implements ActionListener {
	
	private MainFrame mainFrame;
	private AbstractViewPane viewPane;
	private LocalTree tree;
	private ISFMView view;
	
	public LocalEmptyPopHandler(ISFMView view, MainFrame mainFrame) {
		this.view = view;
		this.mainFrame = mainFrame;
	}

	public void actionPerformed(ActionEvent ae) {
		try {
			
			// These are fetched on every action, so the handler always uses the pane and tree the
			// local pane holds at that moment.
			this.viewPane = this.mainFrame.getLocalPane().getViewPane();
			this.tree = this.mainFrame.getLocalPane().getTree();
			// クリップボード
			if (ae.getActionCommand().equals(Lang.get("paste"))) {
				try {
					Clipboard sysclip = mainFrame.getToolkit().getSystemClipboard();
					Transferable clipData = sysclip.getContents(this);
					// Clipboard content that is not a file list is ignored.
					if (!clipData.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
						return;
					}

					List uploadFiles = (List) clipData.getTransferData(DataFlavor.javaFileListFlavor);
					LocalFileManager lfMan = mainFrame.getLFMan();
					File destFolder;

					// 選択されたファイルから貼り付け先のフォルダを取得
					LocFile element = (LocFile) view.getSelectedElement();
					destFolder = null;
					if (element != null) {
						destFolder = element.getFile();
					}

					// 選択されたファイルが複数か、なにも選択されていない場合
					LocFile elems[] = (LocFile[]) view.getSelectedElements();
					// One selected folder becomes the destination. If nothing is selected, a file
					// is selected, or several items are selected, the folder shown in the pane is
					// used. For example, selecting only docs pastes into docs, while selecting
					// docs and a.txt pastes into the current folder.
					if (destFolder == null || destFolder.isFile() || elems.length > 1 || elems == null) {
						destFolder = (File) viewPane.getCurrentViewFile().getFile();
					}

					// Any clip state other than MOVE, including none, copies the files.
					if (mainFrame.getClipState() == FILE_ACTION.MOVE) {
						lfMan.push(uploadFiles, destFolder, FILE_ACTION.MOVE);
					} else {
						// uploadFiles → destFolder
						lfMan.push(uploadFiles, destFolder, FILE_ACTION.COPY);
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

			} else if (ae.getActionCommand().equals(Lang.get("new"))) {
				String folderName = JOptionPane.showInputDialog(Lang.get("new.confirm"));

				if (folderName != null) {
					// 現在のディレクトリに新しく作成
					String path = this.viewPane.getCurrentPath() + File.separator + folderName;
					File newFolder = new File(path);

					// The mkdir result is not checked; the reload runs either way.
					newFolder.mkdir();

					this.viewPane.reload();
					this.tree.nodeReload();
				}
			}
		} catch (AlreadyDisconnectedException e) {
			// A lost connection is handed to the login pane; any other exception is printed.
			mainFrame.getLoginPane().alreadyDisconnected();
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
