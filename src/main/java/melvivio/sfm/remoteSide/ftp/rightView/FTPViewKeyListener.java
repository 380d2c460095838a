/*
 * Reacts to keys in the remote view. Delete removes the selected remote entries and refreshes the
 * view and tree, and F5 reloads the listing. keyPressed only stores the event and queues this same
 * object on the Swing event queue, so the work runs in run() after the current event is handled.
 * The stored keyEvent is the state shared between the two methods.
 */
package melvivio.sfm.remoteSide.ftp.rightView;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.leftTree.FTPTree;

/**
 * @class public class FTPViewKeyListener implements KeyListener, Runnable
 * @brief 在FTP端点击delete时执行删除操作是，需要回显
 */

public class FTPViewKeyListener implements KeyListener, Runnable {

    // 字段
    private FTPTree tree;
    private FTPViewPane viewPane;
    private MainFrame mainFrame;
    private KeyEvent keyEvent;

    // 方法
    public FTPViewKeyListener(FTPTree tree, FTPViewPane viewPane, MainFrame mainFrm) {
        super();
        this.tree = tree;
        this.viewPane = viewPane;
        this.mainFrame = mainFrm;
    }

    // KeyListener接口
    public void keyPressed(KeyEvent e) {
        keyEvent = e;
        SwingUtilities.invokeLater(this);
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    // Runnable接口
    public void run() {
        try {
            if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
                // selection of files
                ISFMFile[] files = (ISFMFile[])viewPane.getSelectedElements();
                FileSelection selection = new FileSelection();
                // The null check turns an empty selection into an empty FileSelection instead of
                // failing.
                for (int i = 0; files != null && i < files.length; i++) {
                    selection.add(files[i]);
                }
                mainFrame.getRFMan().delete(selection);
                // The view is reloaded before the tree node, so both show the listing after the
                // delete.
                viewPane.reload();
                tree.nodeReload();
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_F5) {
                viewPane.reload();
            }
        } catch (AlreadyDisconnectedException e) {
            mainFrame.getLoginPane().alreadyDisconnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
