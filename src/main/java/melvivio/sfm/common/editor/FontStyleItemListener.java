/*
 * Redraws the font dialog's sample through FontDialog.setSampleFont whenever the style item
 * changes.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FontStyleItemListener implements ItemListener {

    private FontDialog dialog;


    FontStyleItemListener(FontDialog dialog) {
        this.dialog = dialog;
    }

    public final void itemStateChanged(ItemEvent e) {
        dialog.setSampleFont();
    }

}
