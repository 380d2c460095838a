/*
 * Forwards the close button's action event to FindTextDialog.closeButton_actionPerformed, so the
 * dialog itself decides what closing does.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener {

    private FindTextDialog dialog;


    CloseDialogListener(FindTextDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.closeButton_actionPerformed(e);
    }

}
