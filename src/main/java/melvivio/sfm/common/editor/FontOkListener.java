/*
 * Forwards the font dialog's OK button action to FontDialog.okButton_actionPerformed.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FontOkListener implements ActionListener {

    private FontDialog dialog;


    FontOkListener(FontDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.okButton_actionPerformed(e);
    }

}
