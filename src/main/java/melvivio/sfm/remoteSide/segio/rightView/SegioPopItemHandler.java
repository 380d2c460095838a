/*
 * Dispatches the remote view's popup menu commands, matched against localized labels, to download,
 * delete, new-folder or rename actions. The tree and view pane are fetched again from the main
 * frame on each action, so the handler always works on the current segio pane. Selected remote
 * files are wrapped in a FileSelection before they go to the transfer managers. After each change,
 * the view and the tree are reloaded by hand. A disconnect during any action resets the login
 * pane.
 */
package melvivio.sfm.remoteSide.segio.rightView;

import java.awt.HeadlessException;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.remoteSide.segio.common.SegioFile;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTree;
import melvivio.sfm.util.Lang;

public class SegioPopItemHandler implements ActionListener {

	/**
	 * 父级容器引用，方便操作
	 */
	private MainFrame mainFrame;
	private SegioTree tree;
	private SegioViewPane viewPane;

	/**
	 * 构造方法
	 * 
	 * @param mainFrame
	 */
	public SegioPopItemHandler(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * Popupmenu 动作接口实现
	 */
	public void actionPerformed(ActionEvent e) {

		try {
			this.tree = mainFrame.getSegioPane().getTree();
			this.viewPane = mainFrame.getSegioPane().getViewPane();

			String command = e.getActionCommand();

			// 点击下载
			if (command.equals(Lang.get("down"))) {

				FileSelection files = buildSelection();

				try {
					List filesList = (List) files
							.getTransferData(DataFlavor.javaFileListFlavor);

					// Downloads land in the directory currently shown in the local pane.
					AbstractViewPane localViewPane = mainFrame.getLocalPane()
							.getViewPane();

					// 下载目标目录
					File downTarget = (File) localViewPane.getCurrentViewFile()
							.getFile();

					// 交由传输管理器实施下载操作
					mainFrame.getLFMan().push(filesList, downTarget,
							FILE_ACTION.DOWNLOAD);

					return;
				} catch (UnsupportedFlavorException e1) {
				} catch (IOException e2) {
				}
			}
			// 点击删除
			else if (command.equals(Lang.get("del"))) {

				FileSelection files = buildSelection();

				mainFrame.getSRMan().delete(files);

				// The view and the tree are reloaded so the removed entries disappear from both.
				viewPane.reload();
				tree.nodeReload();
				return;
			}
			// 点击"新建文件夹"
			else if (command.equals(Lang.get("new"))) {
				
				// 取得新建文件夹名称
				String value = JOptionPane.showInputDialog(Lang
						.get("new.confirm"));

				// A null value means the input dialog was cancelled, so no folder is created.
				if (value == null) {
				}
				else {

					// Paths are joined with '/': a current path of /docs and a name of notes give
					// /docs/notes.
					String path = viewPane.getCurrentPath() + "/" + value;

					// 进行新建文件夹操作
					if (!mainFrame.getSegioClient().mkdir(path)) {
						JOptionPane.showMessageDialog(null, path + " : "
								+ Lang.get("error.newfolder.failed"));
					}
					// 手工更新双边视图，非自动监听
					viewPane.reload();
					tree.nodeReload();
					return;
				}
			}
			// 点击“重命名”
			else if (command.equals(Lang.get("rename"))) {

				ISFMFile file = (ISFMFile) viewPane.getSelectedElement();

				// 弹出重命名对话框
				String value = JOptionPane.showInputDialog(Lang
						.get("rename.confirm"), file.getName());

				if (value == null) {
				} else {

					// 重命名操作
					if (!mainFrame.getSegioClient().rename(
							file.getAbsolutePath(), value)) {

						JOptionPane.showMessageDialog(null, file
								.getAbsolutePath()
								+ " : " + Lang.get("error.rename.failed"));
						// When the rename fails, the method returns before either view is
						// reloaded.
						return;
					}
					// 更新双边视图
					viewPane.reload();
					tree.nodeReload();
				}
			}

		} catch (HeadlessException e1) {
		} catch (AlreadyDisconnectedException e2) {
			// 已经断开连接，重置界面
			mainFrame.getLoginPane().alreadyDisconnected();

			return;
		}
	}

	/**
	 * Each selected element is cast to SegioFile, so the view may only hold remote files when a
	 * file action runs.
	 */
	private FileSelection buildSelection() {
		ISFMFile[] files = (ISFMFile[]) viewPane.getSelectedElements();

		// 根据选择的多个文件，创建 FileSelection 对象
		FileSelection selection = new FileSelection();
		for (int i = 0; i < files.length; i++) {
			selection.add((SegioFile) files[i]);
		}

		return selection;
	}
}
