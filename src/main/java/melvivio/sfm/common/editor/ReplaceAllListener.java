/*
 * Forwards the replace-all button's action to FindTextDialog.replaceAllButton_actionPerformed.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReplaceAllListener implements ActionListener {

    private FindTextDialog dialog;


    ReplaceAllListener(FindTextDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.replaceAllButton_actionPerformed(e);
    }

}
