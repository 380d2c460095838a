/*
 * Builds and runs the main remote browsing panel: an address field, view selector and up button on
 * top, and a scrolling file view below. The constructor builds the view and layout and installs
 * the transfer and button handlers. It then starts in /home/<login id> if the server accepts a
 * change to it, and otherwise at "/". browseDir(String) is where the current path, address text,
 * up button and view contents are all updated, and reload, upDir, the address field and the
 * double-click handler all reach it. setViewMode swaps in another view and attaches mouse and key
 * listeners to it.
 */
package melvivio.sfm.remoteSide.ftp.rightView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.TPane;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.gui.BottomBorderPane;
import melvivio.sfm.gui.button.SegioButton;
import melvivio.sfm.gui.listView.ViewSelectPane;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.common.IFTPClient;
import melvivio.sfm.remoteSide.ftp.leftTree.FTPTree;
import melvivio.sfm.remoteSide.ftp.rightView.simple.FTPSimpleView;
import melvivio.sfm.util.Lang;

/**
 * @class public class FTPViewPane extends AbstractViewPane
 * @brief 显示FTP资源，为最主要的FTP操作界面
 */
public class FTPViewPane extends AbstractViewPane {
    
    // 显示地址
    private JTextField _pathField;
    // TODO 表示选择界面显示方式的界面
    private ViewSelectPane _viewSelectPane;
    // TODO 表示滚动条面板，链接内容
    private JScrollPane _scrPane;
    private static final long serialVersionUID = -9076053415862958897L;
    // TODO 界面的主框架，MainFrame引用
    MainFrame _mainFrm;
    // TODO 根路径
    private String _rootPath;

    public FTPViewPane(MainFrame mainFrm, String rootPath) {
        _mainFrm = mainFrm;
        try {
            // initView must run before initComponents, which adds _scrPane to the layout, and both
            // must run before the handlers that use _scrPane and __bUpDir.
            initView();
            initComponents(rootPath);
            _scrPane.setTransferHandler(new FTPEmptyViewTransferHandler(this));
            _scrPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new BottomBorderPane());
            __bUpDir.addActionListener(new UpDirActionListener(this, this));
            // A login id of "user" gives "/home/user". If cwd answers false, browsing starts at
            // the root instead.
            String homePath = "/home/" + _mainFrm.getLoginID();
            try {
                IFTPClient rftpClient = _mainFrm.getRFTPClient();
                if (rftpClient.cwd(homePath) == false) {
                    homePath = "/";
                }
            } catch (AlreadyDisconnectedException e) {
                _mainFrm.getLoginPane().alreadyDisconnected();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 浏览目录
            browseDir(homePath);
            _pathField.addKeyListener(new PathFieldKeyListener(this, this));
        } catch (AlreadyDisconnectedException e) {
            _mainFrm.getLoginPane().alreadyDisconnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 初始化显示面板
    private void initView() {
        __view = new FTPSimpleView(_mainFrm);
        _scrPane = new JScrollPane();
        // The view is cast to Component because the ISFMView type alone is not a Swing component.
        _scrPane.setViewportView((Component)__view);
        _scrPane.getViewport().setBackground(Color.white);
        _scrPane.setOpaque(false);
    }

    // 显示方式
    public void setViewMode(ISFMView aView) {
        // Each call creates new mouse and key listeners for the new view. The scroll pane is
        // revalidated so the swapped viewport is laid out again.
        __view = aView;
        FTPTree tree = _mainFrm.getFTPPane().getTree();
        // FIXME 能否通过aView代替tree
        ((Component)__view).addMouseListener(new FTPViewMouseListener(tree, this));
        ((Component)__view).addKeyListener(new FTPViewKeyListener(tree, this, _mainFrm));
        _scrPane.setViewportView((Component)__view);
        _scrPane.revalidate();
    }

    // 布局滚动侧面
    private void initComponents(String rootPath) {
        // 初始化界面选择方式面板
        _viewSelectPane = new ViewSelectPane(this, _mainFrm);
        // 初始化地址栏
        _pathField = new JTextField();
        // The field is not editable, so pressing Enter there browses the path that is already
        // shown.
        _pathField.setEditable(false);
        _pathField.setBackground(Color.WHITE);
        // 初始化向上按钮
        Icon upIcon = (Icon)UIManager.get("FileChooser.upFolderIcon");
        __bUpDir = new SegioButton(Lang.get("updir"), Lang.get("updir"));
        __bUpDir.setIcon(upIcon);
        _pathField.setEnabled(true);
        TPane contentPane = new TPane();
        // 顶部
        TPane topPane = new TPane();
        topPane.setLayout(new BorderLayout());
        // Set module panel layout
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        // Set top panel layout
        topPane.add(_pathField, BorderLayout.CENTER);
        TPane btmPane = new TPane();
        btmPane.setLayout(new BoxLayout(btmPane, BoxLayout.X_AXIS));
        btmPane.add(Box.createRigidArea(new Dimension(10, 0)));
        btmPane.add(_viewSelectPane);
        btmPane.add(Box.createRigidArea(new Dimension(10, 0)));
        btmPane.add(__bUpDir);
        topPane.add(btmPane, BorderLayout.EAST);
        // Set content panel layout
        contentPane.add(Box.createRigidArea(new Dimension(0, 5)));
        contentPane.add(_scrPane);

        contentPane.add(Box.createHorizontalGlue());
        // Assembly
        setLayout(new BorderLayout());
        add(topPane, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        this.setBorder(new TitledBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2)));
    }

    // 浏览指定路径的文件夹内容
    final void browseDir(String path) {
        // A null path is ignored. The up button is only disabled here, at "/", and callers such as
        // the double-click handler enable it again.
        if (path != null) {
            // The current path is stored before the view loads, so reload and upDir read the new
            // value.
            setCurrentPath(path);
            if (path.equals("/")) {
                __bUpDir.setEnabled(false);
            }
            _pathField.setText(path);
            __view.browseDir(path);
        }
    }

    public void setRootDir(String rootPath) {
        _rootPath = rootPath;
    }

    public String getRootDir() {
        return _rootPath;
    }

    public MainFrame getSFM() {
        return _mainFrm;
    }

    // 重新加载当前path
    public void reload() {
        // Browses the stored current path again, so the listing picks up changes on the server.
        browseDir(this.getCurrentPath());
    }

    // TODO 文件目录向上一层的路径
    public void upDir() {
        String currentPath = getCurrentPath();
        if (!currentPath.equals("/")) {
            // Cuts at the last slash: "/pub/docs" gives "/pub", and "/pub" gives an empty string,
            // which becomes "/".
            String path = currentPath.substring(0, currentPath.lastIndexOf("/"));
            if (path.equals("")) {
                path = "/";
            }
            try {
                browseDir(path);
                FTPTree tree = _mainFrm.getFTPPane().getTree();
                // The tree selection moves to the parent of its current node, so the tree follows
                // the one-level step.
                TreePath selectedpath = tree.getSelectionPath();
                selectedpath = selectedpath.getParentPath();
                tree.setSelectionPath(selectedpath);
                tree.scrollPathToVisible(tree.getSelectionPath());
            } catch (AlreadyDisconnectedException e) {
                _mainFrm.getLoginPane().alreadyDisconnected();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 获得滚动条面板
    public JScrollPane getScrollPane() {
        return _scrPane;
    }

    // 获取地址栏内容
    public String getTextFromAddrField() {
        return _pathField.getText();
    }

    /**
     * 显示指定路径的文件
     */
    public void browseDir(String path, ISFMFile file) {
        // The file argument is not used. This overload lets callers such as FTPViewMouseListener
        // pass the entry they opened.
        this.browseDir(path);
    }

    /**
     * 取得向上按钮
     */
    public Component getUpButton() {
        return __bUpDir;
    }

    /**
     * @return Component
     *   返回选择视图的下拉框
     */
    public Component getViewSelectComboBox() {
        return _viewSelectPane.getViewSelectComboBox();
    }
}
