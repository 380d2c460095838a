/*
 * Asks for a target file with a save chooser, then marks the frame as a save-as and saves the
 * editor contents to the chosen file.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * 파일을 선택해서 다른 이름으로 저장하기 위해 저장창을 띄우는 리스너
 */
final class SaveAsListener implements ActionListener {

    private FileViewFrame frame;


    SaveAsListener(FileViewFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser(frame._fview.getFile().getAbsolutePath());
        int ret = chooser.showSaveDialog(frame);
        // Cancel, or an error from the chooser, returns here with nothing changed.
        if (ret != JFileChooser.APPROVE_OPTION) {
            return;
        }
        frame._isSaveAs = true;
        File selectedFile = chooser.getSelectedFile();
        frame.saveFile(selectedFile);
    }
}
