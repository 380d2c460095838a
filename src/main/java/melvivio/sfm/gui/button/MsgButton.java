package melvivio.sfm.gui.button;

import javax.swing.JButton;

/**
 * <dl>
 * <dt>MessageButton<dd>
 * </dl>
 * 
 * <pre>
 * [説明]
 * 親となるButtonPaneからの操作を受け付ける
 * ことを目的としたボタン
 * </pre>
 * 
 */

public abstract class MsgButton extends JButton {

    private static final long serialVersionUID = -2844128441001579306L;
    
    /**
     * コンストラクタ
     * @param label
     *            ラベル
     */
    public MsgButton(String label) {
        // Subclasses receive their owning ButtonPane through setParent, which the ButtonPane
        // constructor calls.
        super(label);
    }
    
    /**
     * 親のパネルを設定します．
     * 
     * @param pane
     *            親のパネル
     */
    public abstract void setParent(ButtonPane pane);
    
}
