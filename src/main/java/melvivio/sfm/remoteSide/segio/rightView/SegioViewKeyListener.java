/*
 * Handles keys on the remote view: Delete removes the selected remote files through the remote
 * transfer manager, and F5 reloads the view. keyPressed only stores the event and queues this
 * object on the Swing event thread. There, run reads the stored event and acts on it.
 */
package melvivio.sfm.remoteSide.segio.rightView;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.segio.common.SegioFile;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTree;

public class SegioViewKeyListener implements KeyListener,Runnable {
	/**
	 * 变量定义
	 */
	private SegioTree tree;
	private SegioViewPane viewPane;
	private MainFrame mainFrame;
	private KeyEvent ke;

	/**
	 * 构造方法
	 * 
	 * @param tree
	 * @param viewPane
	 * @param mainFrame
	 */
	public SegioViewKeyListener(SegioTree tree, SegioViewPane viewPane,
			MainFrame mainFrame) {
		this.tree = tree;
		this.viewPane = viewPane;
		this.mainFrame = mainFrame;
	}

	public void keyPressed(KeyEvent e) {
		ke = e;
		SwingUtilities.invokeLater(this);
	}
	
	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	public void run() {
		KeyEvent e = ke;
		int keyCode = e.getKeyCode();

		// 若为DEL 执行删除动作
		if (keyCode == KeyEvent.VK_DELETE) {

			// Delete is ignored unless the pane reports its current selection as deletable.
			if (viewPane.isDeletable()) {

				ISFMFile[] distFiles = (ISFMFile[]) viewPane.getSelectedElements();
				
				// 封装源路径数组
				FileSelection affectedFiles = new FileSelection();

				// With no selection, an empty FileSelection is still passed to delete.
				if (distFiles != null) {

					for (int i = 0; i < distFiles.length; i++) {
						affectedFiles.add((SegioFile) distFiles[i]);
					}
				}

				// 执行删除操作
				try {
					mainFrame.getSRMan().delete(affectedFiles);
				} catch (AlreadyDisconnectedException e2) {
					// 已经断开连接，重置界面
					mainFrame.getLoginPane().alreadyDisconnected();
				}

				// 更新视图
				viewPane.reload();
				// The reloads run even when a disconnect was caught during the delete.
				tree.nodeReload();

			}
			return;

		}
		// 更新视图
		else if( keyCode == KeyEvent.VK_F5){
			// F5 refreshes only the file view, not the tree.
			viewPane.reload();
		}
	}
}
