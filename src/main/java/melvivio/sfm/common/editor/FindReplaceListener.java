/*
 * Runs find, replace and replace-all on the frame's text view for the find dialog. Each call
 * starts from the caret, which may first be reset to 0, and hands the work to FileViewFrame's find
 * or replace methods. A failed plain find or single replace shows a not-found message over the
 * dialog.
 */
package melvivio.sfm.common.editor;

import javax.swing.JOptionPane;

import melvivio.sfm.util.Lang;

/**
 * 편집기에서 선택된 파일에서 찾기 및 바꾸기를 실행하기 위한 리스너
 * 
 */
final class FindReplaceListener implements FindListener {

    private FileViewFrame frame;
    private final FindTextDialog dialog;


    FindReplaceListener(FileViewFrame frame, FindTextDialog dialog) {
        this.frame = frame;
        this.dialog = dialog;
    }

    public final void find(String search, String replace, boolean isCaseSensitive, boolean isFromStart, boolean isWrap, boolean isRegex, int count) {
        // Only a search with count 0 jumps to the start, so later searches go on from wherever the
        // caret is.
        if (count == 0 && isFromStart) {
            frame._fview.setCaretPosition(0);
        }
        int pos = frame._fview.getCaretPosition();

        if (isRegex == false && replace == null) {
            boolean ret = frame.findRegularText(search, pos, isCaseSensitive, isWrap);
            if (ret == false) {
                JOptionPane.showMessageDialog(dialog, Lang.get("text.notfound"));
            }
        }
        // A regex search with a null or empty replacement lands here, and an empty but non-null
        // replacement also reaches the replace branch below.
        if (isRegex && (replace == null || replace.length() <= 0)) {
            frame.findRegexpText(search, pos, isCaseSensitive, isWrap);
        }
        if (replace != null) {
            boolean ret = frame.replaceRegularText(search, replace, pos, isCaseSensitive, isWrap);
            if (ret == false) {
                JOptionPane.showMessageDialog(dialog, Lang.get("text.notfound"));
            }
        }
    }

    public final void all(String search, String replace, boolean isCaseSensitive, boolean isFromStart, boolean isWrap, boolean isRegex) {
        if (isFromStart) {
            frame._fview.setCaretPosition(0);
        }
        int pos = frame._fview.getCaretPosition();
        // pos is read only once, and the empty loop body repeats the replacement until
        // replaceRegularText returns false.
        while (frame.replaceRegularText(search, replace, pos, isCaseSensitive, isWrap)) {
        }
    }

}
