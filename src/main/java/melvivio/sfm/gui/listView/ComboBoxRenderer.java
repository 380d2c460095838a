/*
 * Renders each VIEW entry of the view-mode combo box as a localized label: the superclass prepares
 * colors and focus for the row, then the text is replaced by the Lang entry for the mode.
 */
package melvivio.sfm.gui.listView;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import melvivio.sfm.main.MainFrame.VIEW;
import melvivio.sfm.util.Lang;

/**
 * コンボボックスに表示されるアイテムの表示形式決定をするクラスです。
 * 
 */
class ComboBoxRenderer extends DefaultListCellRenderer {

    private static final long  serialVersionUID = 158208905004233259L;

    final private ViewSelectPane viewSelectPane;

    /**
     * コンストラクタ
     * 
     * @param viewSelectPane
     *            所属するモード選択パネル
     */
    ComboBoxRenderer(ViewSelectPane viewSelectPane) {
        this.viewSelectPane = viewSelectPane;
    }

    @Override
    public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(
                list, value, index, isSelected, cellHasFocus);
        
        // The value must be a VIEW; the three modes map to the keys simple, detail and preview.
        switch ((VIEW) value) {
        case SIMPLE:
            this.setText(Lang.get("simple"));
            break;
        case DETAIL:
            this.setText(Lang.get("detail"));
            break;
        case PREVIEW:
            this.setText(Lang.get("preview"));
            break;
        }
        return this;
    }
}
