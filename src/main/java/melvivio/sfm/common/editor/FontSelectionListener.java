/*
 * Redraws the font dialog's sample once a list selection settles.
 */
package melvivio.sfm.common.editor;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class FontSelectionListener implements ListSelectionListener {

    private FontDialog dialog;


    FontSelectionListener(FontDialog dialog) {
        this.dialog = dialog;
    }

    public final void valueChanged(ListSelectionEvent e) {
        // Skips the events that fire while the selection is still being adjusted, so the sample is
        // rebuilt once for each final selection.
        if (e.getValueIsAdjusting()) {
            return;
        }
        dialog.setSampleFont();
    }

}
