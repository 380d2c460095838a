/*
 * Applies the word-wrap menu item's checked state to the text view, turning line wrapping and
 * word-boundary wrapping on or off together.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 편집기에서 자동 줄 바꿈 설정을 위한 리스너
 * 
 */
final class WordWrapListener implements ActionListener {

    private FileViewFrame frame;


    WordWrapListener(FileViewFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        boolean isWrap = frame._wordWrapMenuItem.getState();
        frame._fview.setLineWrap(isWrap);
        frame._fview.setWrapStyleWord(isWrap);
    }
}
