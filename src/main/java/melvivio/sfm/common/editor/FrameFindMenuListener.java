/*
 * Routes the find menu item's action to FileViewFrame.findMenuItem_actionPerformed, which does the
 * actual handling.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 편집기에서 파일의 텍스트 찾기를 실행하기 위한 메뉴 리스너
 * 
 */
final class FrameFindMenuListener implements ActionListener {

    private FileViewFrame frame;


    FrameFindMenuListener(FileViewFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.findMenuItem_actionPerformed(e);
    }
}
