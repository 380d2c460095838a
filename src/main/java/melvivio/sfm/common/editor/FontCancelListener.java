/*
 * Forwards the font dialog's cancel button action to FontDialog.cancelButton_actionPerformed.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FontCancelListener implements ActionListener {

    private FontDialog dialog;


    FontCancelListener(FontDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.cancelButton_actionPerformed(e);
    }

}
