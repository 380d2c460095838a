/*
 * Saves the editor contents back to the file the view was opened from by passing the view's own
 * File to saveFile.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 편집기에서 연 파일을 현재 파일에 저장하는 리스너
 */
final class FrameSaveListener implements ActionListener {

    private FileViewFrame frame;


    FrameSaveListener(FileViewFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.saveFile(frame._fview.getFile());
    }
}
