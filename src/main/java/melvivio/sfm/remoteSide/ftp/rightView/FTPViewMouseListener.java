/*
 * Drives mouse handling in the remote file view. On the popup gesture it picks which context menu
 * to show, and on press and click it records the view pane as focus owner. A double click opens a
 * directory or fetches an editable file for local editing. Two menus are built once: an empty-area
 * menu with "new" and an item menu with download, delete and rename, each backed by its own
 * FTPPopItemHandler. Opening a directory goes through the view pane first and then updates the
 * tree.
 */
package melvivio.sfm.remoteSide.ftp.rightView;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.remoteSide.ftp.common.IFTPClient;
import melvivio.sfm.remoteSide.ftp.leftTree.FTPTree;
import melvivio.sfm.util.Lang;

/**
 * @class public class FTPViewMouseListener extends MouseAdapter
 * @brief 监听FTP视图的鼠标
 */
public class FTPViewMouseListener extends MouseAdapter {

    // 字段
    private FTPTree tree;
    private FTPViewPane viewPane;
    private MainFrame mainFrame;
    private IFTPClient rftpClient;
    // 空白处菜单
    private JPopupMenu emptyPopupMenu = new JPopupMenu();
    private JMenuItem emptyMenuItems[] = {new JMenuItem(Lang.get("new")), };
    // 右键菜单
    private JPopupMenu popupMenu = new JPopupMenu();
    private JMenuItem popupMenuItems[] = {new JMenuItem(Lang.get("down")), new JMenuItem(Lang.get("del")),
                                          new JMenuItem(Lang.get("rename")), };

    // 方法
    public FTPViewMouseListener(FTPTree tree, FTPViewPane viewPane) {
        super();
        this.tree = tree;
        this.viewPane = viewPane;
        mainFrame = this.tree.getMainFrm();
        rftpClient = mainFrame.getRFTPClient();
        ActionListener actionListener = new FTPPopItemHandler(mainFrame);
        for (int i = 0; i < popupMenuItems.length; ++i) {
            popupMenu.add(popupMenuItems[i]);
            // A separator follows only the first item, which sets download apart from delete and
            // rename.
            if (i == 0) {
                popupMenu.addSeparator();
            }
            popupMenuItems[i].addActionListener(actionListener);
            popupMenuItems[i].setBackground(Color.white);
        }
        // 创建空白处菜单
        initEmptyPopup();
    }

    // 初始化空白处菜单
    private void initEmptyPopup() {
        ActionListener actionListener = new FTPPopItemHandler(mainFrame);
        for (int i = 0; i < emptyMenuItems.length; ++i) {
            emptyPopupMenu.add(emptyMenuItems[i]);
            emptyMenuItems[i].addActionListener(actionListener);
            emptyMenuItems[i].setBackground(Color.white);
        }
    }

    // 鼠标被按下
    public void mousePressed(MouseEvent evt) {
        mainFrame.setFocusOwner(mainFrame.getFTPPane().getViewPane());
        handlePopupTrigger(evt);
    }

    // 鼠标被释放
    public void mouseReleased(MouseEvent evt) {
        handlePopupTrigger(evt);
    }

    // 处理右键菜单
    private void handlePopupTrigger(MouseEvent evt) {
        ISFMView view = viewPane.getView();
        // index is -1 when the point is over no element, and it decides below whether the click
        // fell inside the current selection.
        int index = view.getIndexAtPoint(evt.getPoint());
        // 右键
        if (evt.isPopupTrigger()) {
            // 未选定文件或者未选中任何文件
            if (index == -1 || view.getSelectedElements() == null) {
                this.emptyPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                viewPane.removeAllSelection();
                evt.consume();
            }
            // FIXME 鼠标点击位置就是当前选中的几个文件
            ISFMFile files[] = (ISFMFile[])viewPane.getSelectedElements();
            if (files != null) {
                int selectedindexs[] = view.getSelectedIndexs();
                boolean inOldSelection = false;
                // Scans the selected indexes for the clicked one. With rows 2 and 5 selected, a
                // right click on row 5 keeps the selection and opens the item menu, while a click
                // on row 3 opens the empty-area menu and clears the selection.
                for (int i = 0; i < selectedindexs.length; i++) {
                    if (selectedindexs[i] == index) {
                        inOldSelection = true;
                    }
                }
                if (inOldSelection) {
                    popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                    try {
                        // Download is enabled only while the client reports a connection, and this
                        // is checked again each time the menu opens.
                        if (!rftpClient.isConnected()) {
                            popupMenuItems[0].setEnabled(false);
                        } else {
                            popupMenuItems[0].setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // a new point
                    this.emptyPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                    viewPane.removeAllSelection();
                    evt.consume();
                }
            }
        }
    }

    // 鼠标点击
    public void mouseClicked(MouseEvent evt) {
        mainFrame.setFocusOwner(mainFrame.getFTPPane().getViewPane());
        // FIXME 首先应该判断点中了文件没有
        if (viewPane.getSelectedElements() == null) {
            return;
        }
        // FIXME 不判断单击的是左键还双击
        if (evt.getClickCount() != 2) {
            return;
        }
        ISFMFile file = (ISFMFile)viewPane.getSelectedElement();
        // 隶属于ISFMFile
        if (file instanceof ISFMFile) {
            // 判断是否是文件夹
            if (file.isDirectory()) {
                try {
                    // The view is browsed first, then the tree follows the opened entry, and the
                    // up button is enabled because the new location lies below the previous one.
                    viewPane.browseDir(file.getAbsolutePath(), null);
                    tree.updateTreeForTable(file);
                    viewPane.setUpBtnEnabled(true);
                } catch (AlreadyDisconnectedException e) {
                    mainFrame.getLoginPane().alreadyDisconnected();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                String filename = file.getName();

                // The extension is the text after the last dot, so "notes.txt" gives "txt". A name
                // with no dot gives the whole name, because lastIndexOf returns -1.
                String extension = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
                boolean isEditable = LocalFSV.isEditable(extension);
                if (isEditable) {
                    // 下载到本地，使用自带的编译器
                    ArrayList<ISFMFile> files = new ArrayList<ISFMFile>();
                    files.add(file);
                    // Editable files are pushed with the OPEN action into a "tmp" directory
                    // relative to the working directory, which is created if it is missing.
                    File tmpDir = new File("tmp" + File.separator);
                    if (!tmpDir.isDirectory()) {
                        tmpDir.mkdir();
                    }
                    mainFrame.getLFMan().push(files, tmpDir, FILE_ACTION.OPEN);
                }
            }
        }
    }
}
