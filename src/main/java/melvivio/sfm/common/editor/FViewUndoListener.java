/*
 * Records every undoable edit reported by the view's document in that view's _undoManager, which
 * makes the change available to undo.
 */
package melvivio.sfm.common.editor;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * 파일 내용의 수정을 실행 취소할 수 있는 리스너
 */
final class FViewUndoListener implements UndoableEditListener {

    private FView view;


    FViewUndoListener(FView view) {
        this.view = view;
    }

    public final void undoableEditHappened(UndoableEditEvent e) {
        view._undoManager.addEdit(e.getEdit());
    }

}
