/*
 * Forwards the replace button's action to FindTextDialog.replaceButton_actionPerformed, which
 * keeps the replace logic in the dialog.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReplaceListener implements ActionListener {

    private FindTextDialog dialog;


    ReplaceListener(FindTextDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.replaceButton_actionPerformed(e);
    }

}
