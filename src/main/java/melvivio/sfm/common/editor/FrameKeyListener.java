/*
 * Marks the frame as edited on any key press and disables both charset menu items.
 */
package melvivio.sfm.common.editor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * 로컬 및 원격에서 연 파일의 내용이 수정되었는지 확인하기 위한 리스너
 */
final class FrameKeyListener implements KeyListener {

    private FileViewFrame frame;


    FrameKeyListener(FileViewFrame frame) {
        this.frame = frame;
    }

    public final void keyPressed(KeyEvent e) {
        // Any key sets the flag, even a navigation key, and the window-close listener then asks
        // whether to save.
        frame._isEdited = true;
        frame._utf8MenuItem.setEnabled(false);
        frame._euckrMenuItem.setEnabled(false);
    }

    public final void keyReleased(KeyEvent e) {}
    public final void keyTyped(KeyEvent e) {}

}
