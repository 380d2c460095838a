/*
 * Runs the commands of the remote view's context menus: download the selected remote entries into
 * the local view's current directory, delete them, create a folder, or rename one entry. Commands
 * are told apart by comparing the action command with the localized labels that
 * FTPViewMouseListener gives its menu items. After a change on the server, the view pane is
 * reloaded and then the tree node, so both show the new listing. A lost connection is passed to
 * the login pane, and other errors are printed.
 */
package melvivio.sfm.remoteSide.ftp.rightView;

import java.awt.HeadlessException;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.remoteSide.ftp.common.IFTPClient;
import melvivio.sfm.remoteSide.ftp.leftTree.FTPTree;
import melvivio.sfm.util.Lang;

/**
 * @class public class FTPPopItemHandler implements ActionListener
 * @brief 处理FTP端的ActionEvent
 */
public class FTPPopItemHandler implements ActionListener {

    // 字段
    private FTPTree tree;
    private FTPViewPane viewPane;
    private MainFrame mainFrame;
    private IFTPClient rftpClient;

    // 构造方法
    public FTPPopItemHandler(MainFrame mainFrm) {
        mainFrame = mainFrm;
    }

    // 处理ActionEvent
    public void actionPerformed(ActionEvent evt) {
        try {
            // The tree, view pane and client are fetched on every action rather than at
            // construction, so the handler uses the objects the main frame holds at click time.
            tree = mainFrame.getFTPPane().getTree();
            viewPane = mainFrame.getFTPPane().getViewPane();
            rftpClient = mainFrame.getRFTPClient();
            
            // 下载到本地
            if (evt.getActionCommand().equals(Lang.get("down"))) {
                FileSelection selection = buildSelection();
                // The selection is read back as a plain file list and pushed to the local file
                // manager with a DOWNLOAD action.
                java.util.List<?> files = (java.util.List<?>)selection.getTransferData(DataFlavor.javaFileListFlavor);
                AbstractViewPane localViewPane = mainFrame.getLocalPane().getViewPane();
                File targetDir = (File)localViewPane.getCurrentViewFile().getFile(); // 当前正在显示的目录
                mainFrame.getLFMan().push(files, targetDir, FILE_ACTION.DOWNLOAD);
            // 删除
            } else if (evt.getActionCommand().equals(Lang.get("del"))) {
                FileSelection selection = buildSelection();
                mainFrame.getRFMan().delete(selection);
                viewPane.reload();
                tree.nodeReload();
            // 新建文件夹
            } else if (evt.getActionCommand().equals(Lang.get("new"))) {
                String name = javax.swing.JOptionPane.showInputDialog(Lang.get("new.confirm"));
                if (name != null) {// FIXME Check if the file name is valid
                    String newFolderPath = viewPane.getCurrentPath() + "/" + name;
                    if (!rftpClient.mkd(newFolderPath)) {
                        JOptionPane.showMessageDialog(null, newFolderPath + " : " + Lang.get("error.newfolder.failed"));
                    }
                    // The listing is reloaded even when mkd fails, after the error dialog has been
                    // closed.
                    viewPane.reload();
                    tree.nodeReload();
                }
            // 重命名
            } else if (evt.getActionCommand().equals(Lang.get("rename"))) {
                // 取得选定的元素
                ISFMFile srcFile = (ISFMFile)viewPane.getSelectedElement();
                // The dialog starts with the current name filled in, and cancelling returns null,
                // which leaves without any server call.
                String name = javax.swing.JOptionPane.showInputDialog(Lang.get("rename.confirm"), srcFile.getName());
                if (name == null) {
                    return;
                }
                // FIXME Check if the file name is valid
                // A top-level entry's parent is the root "/", which takes no second slash.
                String newPath = ("/".equals(srcFile.getParentPath()) ? "" : srcFile.getParentPath()) + "/" + name;
                // With parent "/pub" and new name "b.txt", the target is "/pub/b.txt". The view
                // and tree are refreshed only when the server reports success.
                if (rftpClient.rename(srcFile.getAbsolutePath(), newPath)) {
                    viewPane.reload();
                    tree.nodeReload();
                } else {
                    JOptionPane.showMessageDialog(null, srcFile.getAbsolutePath() + " : " + Lang.get("error.rename.failed"));
                }
            }
        } catch (HeadlessException ex) {
            // Dialogs cannot open without a display, so the action is dropped without a message.
            return;
        } catch (AlreadyDisconnectedException ex) {
            mainFrame.getLoginPane().alreadyDisconnected();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 创建选择，表示选择那些出现在FTPView上的文件
    private FileSelection buildSelection() {
        // Copies the view's current selection, in view order, into a FileSelection for the
        // download and delete commands.
        ISFMFile[] files = (ISFMFile[])viewPane.getSelectedElements();
        FileSelection selection = new FileSelection();
        for (int i = 0; i < files.length; ++i) {
            selection.add(files[i]);
        }
        return selection;
    }
}
