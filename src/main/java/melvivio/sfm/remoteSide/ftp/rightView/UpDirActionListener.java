/*
 * Sends the up button's action to upDir on the first pane given. The second constructor argument
 * is not kept.
 */
package melvivio.sfm.remoteSide.ftp.rightView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * @class final class UpDirActionListener implements ActionListener
 * @brief 消息处理
 */
final class UpDirActionListener implements ActionListener {

    private FTPViewPane viewPane;

    public UpDirActionListener(FTPViewPane viewPane, FTPViewPane pane) {
        super();
        this.viewPane = viewPane;
    }

    public final void actionPerformed(ActionEvent e) {
        viewPane.upDir();
    }
}
