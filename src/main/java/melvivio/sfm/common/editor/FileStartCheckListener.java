/*
 * Resets the find dialog's count to 0 on each change event that arrives while the from-start box
 * is checked; unchecking the box leaves count alone.
 */
package melvivio.sfm.common.editor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FileStartCheckListener implements ChangeListener {

    private FindTextDialog dialog;


    FileStartCheckListener(FindTextDialog dialog) {
        this.dialog = dialog;
    }

    public final void stateChanged(ChangeEvent e) {
        if (dialog.fileStartCheckBox.isSelected()) {
            dialog.count = 0;
        }
    }

}
