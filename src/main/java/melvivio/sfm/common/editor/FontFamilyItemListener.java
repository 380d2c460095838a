/*
 * Redraws the font dialog's sample through FontDialog.setSampleFont whenever the family item
 * changes, on both select and deselect events.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FontFamilyItemListener implements ItemListener {

    private FontDialog dialog;


    FontFamilyItemListener(FontDialog dialog) {
        this.dialog = dialog;
    }

    public final void itemStateChanged(ItemEvent e) {
        dialog.setSampleFont();
    }

}
