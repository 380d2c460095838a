/*
 * Switches the editor frame to the UTF-8 charset by passing that name to
 * FileViewFrame.changeCharset each time the menu action fires.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 편집기의 문자셋을 UTF-8 인코딩타입으로 변경하기 위한 리스너
 * 
 */
final class Utf8CharsetListener implements ActionListener {

    private FileViewFrame frame;


    Utf8CharsetListener(FileViewFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.changeCharset("UTF-8");
    }
}
