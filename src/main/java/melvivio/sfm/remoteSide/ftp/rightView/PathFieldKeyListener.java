/*
 * Browses to the path in the address field when Enter is pressed there. A lost connection is
 * reported to the login pane through the main frame held by the pane. One constructor argument is
 * used for browsing and the other for reaching the main frame; FTPViewPane passes itself for both.
 */
package melvivio.sfm.remoteSide.ftp.rightView;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import melvivio.sfm.common.AlreadyDisconnectedException;

/**
  * @class final class PathFieldKeyListener implements KeyListener 
  * @brief 监听地址栏，浏览指定路径的时候，刷新文件浏览框
  */
final class PathFieldKeyListener implements KeyListener {
    
    //字段
    private FTPViewPane viewPane;
    private FTPViewPane pane;

    public PathFieldKeyListener(FTPViewPane pane, FTPViewPane viewPane) {
        super();
        this.pane = pane;
        this.viewPane = viewPane;
    }

    // 按下ENTER键 
    // 知识点：按ENTER键刷新文件视图的代码
    public final void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                viewPane.browseDir(viewPane.getTextFromAddrField());
            } catch (AlreadyDisconnectedException ex) {
                pane._mainFrm.getLoginPane().alreadyDisconnected();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final void keyReleased(KeyEvent e) {
    }

    public final void keyTyped(KeyEvent e) {
    }
}
