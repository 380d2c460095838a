/*
 * Drives mouse interaction on the remote file view. When the popup trigger fires, a click inside
 * the current selection shows a file menu (download, delete, rename). A click elsewhere shows a
 * new-folder menu, and both menus send their commands to SegioPopItemHandler instances. A
 * double-click on a category browses that category. A double-click on a directory browses into it
 * and syncs the tree, and on an editable file it fetches the file into a local temp directory to
 * open it.
 */
package melvivio.sfm.remoteSide.segio.rightView;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.remoteSide.segio.common.SegioCategoryObject;
import melvivio.sfm.remoteSide.segio.common.SegioFSV;
import melvivio.sfm.remoteSide.segio.common.SegioFile;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTree;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTreeCategoryNode;
import melvivio.sfm.util.Lang;

public class SegioViewMouseListener extends MouseAdapter {
	/**
	 * 变量定义
	 */
	private SegioTree tree;
	private SegioViewPane viewPane;
	private MainFrame mainFrame;

	// 文件操作菜单
	private JPopupMenu popupMenu = new JPopupMenu();

	/**
	 * Positions matter: index 0 is download, 1 is delete and 2 is rename, and showPopup enables or
	 * disables the items by these indexes.
	 */
	private JMenuItem[] menuItems = new JMenuItem[] { new JMenuItem(Lang.get("down")), 
			new JMenuItem(Lang.get("del")),	new JMenuItem(Lang.get("rename")), };
	
	// 新文件夹菜单
	private JPopupMenu emptyPopupMenu = new JPopupMenu();
	private JMenuItem[] emptyMenuItems = new JMenuItem[] { new JMenuItem(Lang.get("new")) };

	/**
	 * 构造方法
	 * 
	 * @param tree
	 * @param viewPane
	 */
	public SegioViewMouseListener(SegioTree tree, SegioViewPane viewPane) {
		this.tree = tree;
		this.viewPane = viewPane;
		
		// The main frame is taken from the tree before the handlers are built, because each
		// handler needs it.
		mainFrame = this.tree.getMainFrm();

		// 添加监听动作
		SegioPopItemHandler itemHandler = new SegioPopItemHandler(mainFrame);
		// A separator follows only the first item, which splits download from the editing actions.
		for (int i = 0; i < menuItems.length; i++) {
			popupMenu.add(menuItems[i]);
			if (i == 0) {
				popupMenu.addSeparator();
			}
			menuItems[i].addActionListener(itemHandler);
			menuItems[i].setBackground(Color.white);
		}

		initEmptyMenu();
	}

	private void initEmptyMenu() {
		// 增加动作监听
		SegioPopItemHandler itemHandler = new SegioPopItemHandler(mainFrame);
		for (int i = 0; i < emptyMenuItems.length; i++) {
			
			emptyPopupMenu.add(emptyMenuItems[i]);
			emptyMenuItems[i].addActionListener(itemHandler);
			emptyMenuItems[i].setBackground(Color.white);
		}
	}
	
	public void mousePressed(MouseEvent e) {
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e) {
		showPopup(e);
	}

	private void showPopup(MouseEvent e) {

		ISFMView view = viewPane.getView();
		
		// Computed before the trigger check; -1 means the point is not over any item.
		int index = view.getIndexAtPoint(e.getPoint());
				
		// On an empty spot, or with nothing selected, the new-folder menu is shown and the
		// selection is cleared, unless no path has been loaded yet.
		if (e.isPopupTrigger()) {
			
			// 未选中某一文件
			if (index == -1 || view.getSelectedElements() == null){

				// 若为刚初始化完成，未初始化数据
				if (viewPane.getCurrentPath() == null) {
					return;
					}
				// 弹出新文件夹按钮
				emptyPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				viewPane.removeAllSelection();
				e.consume();
			} 

			// The selection is read again because the block above may have cleared it.
			Object[] selected = viewPane.getSelectedElements();
			
			if(selected != null){
				
				int[] selectedIndexs = view.getSelectedIndexs();
				
				boolean clickedInSelection = false;
				// selected[j] is paired with selectedIndexs[j]. Any category item in the selection
				// ends the handling without showing the file menu.
				for (int j = 0; j < selectedIndexs.length; j++) {

					if(selected[j]  instanceof SegioCategoryObject){
						return ;
					}
					
					// The file menu is shown only when the right-clicked row is already part of
					// the selection.
					if (selectedIndexs[j] == index) {
						clickedInSelection = true;
						
					}
				}

				// 选中鼠标右键的文件
				if (clickedInSelection == true) {
					
					// 弹出动作按钮
					popupMenu.show(e.getComponent(), e.getX(), e
							.getY());
					
					// 选中系统文件时禁用删除和重命名
					boolean isSystemProperties = false;
					// A single system path in the selection is enough to disable delete and rename
					// for the whole selection.
					for (int j = 0; j < selected.length; j++) {
						if (SegioFSV.isSystem(((ISFMFile) selected[j]).getAbsolutePath())) {
							isSystemProperties = true;
							break;
						}
					}
					if (isSystemProperties) {
						menuItems[1].setEnabled(false);
						menuItems[2].setEnabled(false);
					} else {
						menuItems[1].setEnabled(true);
						menuItems[2].setEnabled(true);
					}
					
					// 连接上服务器？
					if(!mainFrame.isConnected()){
						// Download needs a live connection, so it is disabled while disconnected;
						// delete and rename are left as set above.
						menuItems[0].setEnabled(false);
						return;
					}else{
						menuItems[0].setEnabled(true);
						return;
					}
				} else {

					// 若为刚初始化完成，未初始化数据
					if (viewPane.getCurrentPath() == null) {
						return;
						}
					// 弹出新文件夹按钮
					emptyPopupMenu.show(e.getComponent(), e.getX(), e.getY());
					// A right-click outside the selection shows the new-folder menu and clears the
					// selection.
					viewPane.removeAllSelection();
					e.consume();
				}

			}
		}
	}
	/**
	 * Every click first gives focus to the segio view pane; only a double-click with a selection
	 * goes further.
	 */
	public void mouseClicked(MouseEvent e) {
		// 获取焦点
		mainFrame.setFocusOwner(mainFrame.getSegioPane().getViewPane());

		// 判断是否双击选中某一文件
		if ( viewPane.getSelectedElements() != null && e.getClickCount() == 2) {

			Object selectedObject = viewPane.getSelectedElement();

			// A non-SegioFile item is a category. Every category child of the tree's selected node
			// is refreshed, and the view then browses the child whose category was clicked.
			if (!(selectedObject instanceof SegioFile)) {
				
				// The tree's selected node is taken to be the one whose children fill the view.
				SegioTreeCategoryNode node = (SegioTreeCategoryNode) tree.getSelectionPath().getLastPathComponent();
				
				Enumeration children = node.children();

				Object clickedCategory = null;
				
				while(children.hasMoreElements()){
					
					Object child = children.nextElement();
					// Matching uses ==, so only the child holding the very same object instance as
					// the clicked item is chosen. If none matches, nothing is browsed.
					if(child instanceof SegioTreeCategoryNode){
						((DefaultTreeModel)tree.getModel()).nodeStructureChanged((SegioTreeCategoryNode)child);
						if(((SegioTreeCategoryNode)child).getUserObject() == selectedObject) clickedCategory = child;
					}
				}
				
								
				if(clickedCategory != null){
					viewPane.browseCategory((SegioTreeCategoryNode)clickedCategory);
				}
				
			} else {

				// For a directory, the view is browsed and the tree is moved to match. For a plain
				// file, the open path below is taken.
				SegioFile currentSelected = (SegioFile) selectedObject;
				// 若为目录
				if (currentSelected.isDirectory()) {
					// 获取当前路径，并进行浏览
					viewPane.browseDir(currentSelected.getAbsolutePath(),null);
					// 树定位
					tree.updateTreeForTable(currentSelected.getAbsolutePath());
				}
				// 普通文件
				else {
					String fileName = currentSelected.getName();
					// The extension is the text after the last dot. For notes.txt that is txt;
					// README has no dot, so lastIndexOf returns -1 and the whole name is used.
					String extName = fileName.substring(fileName.lastIndexOf(".") + 1,
							fileName.length());

					// 可编辑类型文件，下载到临时目录后打开
					if (LocalFSV.isEditable(extName)) {

						// Only extensions accepted by LocalFSV.isEditable are opened; a
						// double-click on any other file does nothing.
						ArrayList selfiles = new ArrayList();
						selfiles.add(currentSelected);

						// 创建目标文件对象，获取临时目录
						File targetFile = new File("tmp" + File.separator);
						
						// 若临时目录不存在，则创建此目录
						if (!targetFile.isDirectory()) {

							// The tmp directory is resolved against the working directory and
							// created if absent before the open transfer is queued.
							targetFile.mkdir();

						}
						// 执行打开文件操作
						mainFrame.getLFMan().push(selfiles, targetFile, FILE_ACTION.OPEN);
						
					}

				}
			}

		}

	}

}
