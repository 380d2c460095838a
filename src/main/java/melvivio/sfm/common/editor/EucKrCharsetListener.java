/*
 * Switches the editor frame to the EUC-KR charset by passing that name to
 * FileViewFrame.changeCharset each time the menu action fires.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 편집기의 문자셋을 EUC-KR 인코딩타입으로 변경하기 위한 리스너
 * 
 */
final class EucKrCharsetListener implements ActionListener {

    private FileViewFrame frame;


    EucKrCharsetListener(FileViewFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.changeCharset("EUC-KR");
    }
}
