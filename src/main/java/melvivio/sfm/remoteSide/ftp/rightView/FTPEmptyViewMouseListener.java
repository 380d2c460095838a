/*
 * Shows a one-item context menu for creating a folder when the popup gesture happens on the
 * listened component. The constructor takes the main frame from the tree and wires one
 * NewFolderActionListener to the item. That listener reads the tree, viewPane and mainFrame fields
 * directly, which is why they are package-visible.
 */
package melvivio.sfm.remoteSide.ftp.rightView;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.leftTree.FTPTree;
import melvivio.sfm.util.Lang;

/**
 * @class public class FTPEmptyViewMouseListener extends MouseAdapter
 * @brief 显示区域鼠标监听者
 */
public class FTPEmptyViewMouseListener extends MouseAdapter {

    // 字段
    FTPTree tree;
    FTPViewPane viewPane;
    MainFrame mainFrame;
    private JPopupMenu popupMenu = new JPopupMenu();
    /**
     * The label is the localized "new" text, and NewFolderActionListener compares the action
     * command with that same text, so both must use the same key.
     */
    private JMenuItem menuItems[] = { new JMenuItem(Lang.get("new")), };
    
    // 构造方法
    public FTPEmptyViewMouseListener(FTPTree tree, FTPViewPane viewPane) {
        super();
        this.tree = tree;
        this.viewPane = viewPane;
        mainFrame = this.tree.getMainFrm();
        ActionListener actionListener = new NewFolderActionListener(this);
        for (int i = 0; i < menuItems.length; ++i) {
            popupMenu.add(menuItems[i]);
            menuItems[i].addActionListener(actionListener);
            menuItems[i].setBackground(Color.white);
        }
    }

    // 处理鼠标按下
    public void mousePressed(MouseEvent evt) {
        handlePopupTrigger(evt);
    }

    // 处理鼠标释放
    public void mouseReleased(MouseEvent evt) {
        handlePopupTrigger(evt);
    }

    // 处理右键菜单
    private void handlePopupTrigger(MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            popupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }
}
