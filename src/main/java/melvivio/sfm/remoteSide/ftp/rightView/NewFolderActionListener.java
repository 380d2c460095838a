/*
 * Creates a remote folder for the empty-area menu of FTPEmptyViewMouseListener. It asks for a
 * name, makes the directory through the main frame's FTP client, and refreshes the owner's view
 * pane and tree. It reads those objects straight from the owner's package-visible fields.
 */
package melvivio.sfm.remoteSide.ftp.rightView;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.util.Lang;

/**
 * @class final class NewFolderActionListener implements ActionListener
 * @brief 添加新文件夹的消息处理
 */
final class NewFolderActionListener implements ActionListener {

    // 字段
    private FTPEmptyViewMouseListener owner;

    // 构造方法
    NewFolderActionListener(FTPEmptyViewMouseListener owner) {
        super();
        this.owner = owner;
    }

    // 处理ActionEvent
    public final void actionPerformed(ActionEvent evt) {
        // 如果不是新建文件消息，则返回
        if (!evt.getActionCommand().equals(Lang.get("new"))) {
            return;
        }
        // Cancelling the dialog returns null, and then nothing is sent to the server.
        String fileName = JOptionPane.showInputDialog(Lang.get("new.confirm"));
        if (fileName != null) {
            String newFolderPath;
            // At the root no extra slash is added: "/" plus "docs" gives "/docs", while "/pub"
            // gives "/pub/docs".
            if (owner.viewPane.getCurrentPath().equals("/")) {
                newFolderPath = owner.viewPane.getCurrentPath() + fileName;
            } else {
                newFolderPath = owner.viewPane.getCurrentPath() + "/" + fileName;
            }
            try {
                if (!owner.mainFrame.getRFTPClient().mkd(newFolderPath)) {
                    JOptionPane.showMessageDialog(null, newFolderPath + " : " + Lang.get("error.newfolder.failed"));
                }
                // The listing is reloaded even after a failed mkd, once the error dialog is
                // closed.
                owner.viewPane.reload();
                owner.tree.nodeReload();
            } catch (HeadlessException ex) {
                return;
            } catch (AlreadyDisconnectedException e) {
                owner.mainFrame.getLoginPane().alreadyDisconnected();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
