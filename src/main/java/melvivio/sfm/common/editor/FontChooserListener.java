/*
 * Opens a modal font dialog centred on the editor frame and applies the chosen font to the text
 * view unless the user cancelled.
 */
package melvivio.sfm.common.editor;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class FontChooserListener implements ActionListener {

    private FileViewFrame frame;


    FontChooserListener(FileViewFrame frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        FontDialog dialog = new FontDialog(JOptionPane.getFrameForComponent(frame), "Fonts", true);
        dialog.setLocationRelativeTo(frame);
        // The dialog is modal, so this call blocks until the dialog closes, and only then is the
        // cancel state read below.
        dialog.setVisible(true);

        if (!dialog.isCancelled()) {
            Font selectedFont = dialog.getSelectedFont();
            frame._fview.setFont(selectedFont);
        }
    }

}
