/*
 * Forwards the find-next button's action to FindTextDialog.findNextButton_actionPerformed, which
 * keeps the search logic in the dialog.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindNextListener implements ActionListener {

    private FindTextDialog dialog;


    FindNextListener(FindTextDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.findNextButton_actionPerformed(e);
    }

}
