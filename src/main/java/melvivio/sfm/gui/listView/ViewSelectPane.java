/*
 * Holds the view-mode combo box for one right-hand view pane. The combo lists SIMPLE, DETAIL and
 * PREVIEW, draws them with ComboBoxRenderer and switches the pane's view through ViewModeListener,
 * which reads the package-private fields here.
 */
package melvivio.sfm.gui.listView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import melvivio.sfm.common.TPane;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.VIEW;
import melvivio.sfm.util.Lang;

/**
 * モード選択パネルクラス．
 * 
 */
public class ViewSelectPane extends TPane {

    private static final long    serialVersionUID = -4825876694360960843L;

    /**
     * The pane whose view mode the listener changes; together with _mainFrm it is all the listener
     * needs to build views and report disconnection.
     */
    AbstractViewPane             _viewPane;

    JComboBox                    _cobViewSelect;

    private VIEW[]               _view            = { VIEW.SIMPLE,
            VIEW.DETAIL, VIEW.PREVIEW            };

    MainFrame                    _mainFrm;

    /**
     * コンストラクタ
     * 
     * @param viewPane
     *            ビューペイン
     * @param mainFrm
     *            {@link MainFrame}
     */
    public ViewSelectPane(AbstractViewPane viewPane, MainFrame mainFrm) {
        _viewPane = viewPane;
        _mainFrm = mainFrm;
        /* 選択部 */
        this.initComponent();
        this.initPane();
    }

    private void initComponent() {
        _cobViewSelect = new JComboBox();
        _cobViewSelect.setToolTipText(Lang
                .get("viewselect.combobox.tooltip"));
        _cobViewSelect.setModel(new DefaultComboBoxModel());
        DefaultComboBoxModel model = (DefaultComboBoxModel) _cobViewSelect
                .getModel();
        
        // The model is filled before the listener is attached, so the first element becoming
        // selected during setup does not switch the view.
        for (int i = 0; i < _view.length; i++) {
            model.addElement(_view[i]);
        }

        _cobViewSelect.setRenderer(new ComboBoxRenderer(this));
        _cobViewSelect.addActionListener(new ViewModeListener(this));
        // Preferred width is fixed at 80 and maximum width at 100, keeping the heights the combo
        // box computes.
        Dimension dim = _cobViewSelect.getPreferredSize();
        dim.width = 80;
        _cobViewSelect.setPreferredSize(dim);
        dim = _cobViewSelect.getMaximumSize();
        dim.width = 100;
        _cobViewSelect.setMaximumSize(dim);
    }

    private void initPane() {
        this.setLayout(new BorderLayout());
        this.add(_cobViewSelect, BorderLayout.CENTER);
    }

    /**
     * コンボボックスを取得します．
     * 
     * @return コンボボックス
     */
    public Component getViewSelectComboBox() {
        return _cobViewSelect;
    }

}
