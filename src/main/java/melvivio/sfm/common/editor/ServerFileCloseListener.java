package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 편집기 창을 닫고, 원격 서버에서 연 파일이면 임시 로컬 파일을 삭제하는 리스너
 * 
 */
final class ServerFileCloseListener implements ActionListener {

    private FileViewFrame frame;


    ServerFileCloseListener(FileViewFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.dispose();
        if (frame._isServerFile) {
            frame._fview.getFile().delete();
        }
    }
}
