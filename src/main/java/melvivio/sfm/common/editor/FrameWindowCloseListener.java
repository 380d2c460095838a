/*
 * Decides what closing the editor window does, based on whether the text was edited, by offering
 * save, discard or cancel.
 */
package melvivio.sfm.common.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

import melvivio.sfm.util.Lang;

final class FrameWindowCloseListener extends WindowAdapter {

    private FileViewFrame frame;


    FrameWindowCloseListener(FileViewFrame frame) {
        this.frame = frame;
    }

    public final void windowClosing(WindowEvent e) {
        if (frame._isEdited) {
            // Yes saves and then disposes, No disposes without saving, and Cancel or closing the
            // prompt returns without disposing, so the frame stays open.
            int ret = JOptionPane.showConfirmDialog(null, Lang.get("editor.exit.confirm"), Lang.get("editor.exit"), JOptionPane.YES_NO_CANCEL_OPTION);
            if (ret == JOptionPane.YES_OPTION) {
                frame.saveFile(frame._fview.getFile());
                if (frame._isServerFile) { // 서버 파일인 경우 임시 로컬 파일 삭제
                    frame._fview.getFile().deleteOnExit(); // the upload saveFile queued still reads it
                }
                frame.dispose();
            } else if (ret == JOptionPane.NO_OPTION) {
                if (frame._isServerFile) { // 서버 파일인 경우 임시 로컬 파일 삭제
                    // Nothing is saved on this path, so the temporary copy of a server file is
                    // removed at once.
                    frame._fview.getFile().delete();
                }
                frame.dispose();
            }
        } else {
            frame.dispose();
        }
    }

}
