/*
 * Redraws the font dialog's sample on every size change event, so the preview follows each step of
 * the size control.
 */
package melvivio.sfm.common.editor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FontSizeChangeListener implements ChangeListener {

    private FontDialog dialog;


    FontSizeChangeListener(FontDialog dialog) {
        this.dialog = dialog;
    }

    public final void stateChanged(ChangeEvent e) {
        dialog.setSampleFont();
    }

}
