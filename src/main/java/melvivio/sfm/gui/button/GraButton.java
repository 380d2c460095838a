/*
 * A button with no filled content area, placed inside a ButtonPane that draws its gradient
 * background. Text and tooltip come from Lang lookups of the given keys, and the two colors feed
 * both the border and the parent's gradient. processMouseEvent runs the normal button handling
 * first, then moves its own state between enabled, entered and pressed, changing text color and
 * cursor and pushing the matching state to the parent with setMode and repaint. setParent must
 * have been called, as ButtonPane's constructor does, before mouse events arrive, since the
 * handler uses the parent without a check.
 */
package melvivio.sfm.gui.button;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.BevelBorder;

import melvivio.sfm.util.Lang;

/**
 * 背景にグラデ付けした、ボタンです.
 * 
 */
public class GraButton extends MsgButton {

    private static final long serialVersionUID = 5713514397322755639L;

    /* 状態 */
    public static final int   ENABLED          = 0;

    public static final int   DISABLED         = 1;

    public static final int   ENTERED          = 2;

    public static final int   PRESSED          = 3;

    /**
     * The button's own state, kept apart from the parent pane's; both use the values 0 to 3.
     */
    private int               _state;

    private Color             _colorEntered    = new Color(16774498);

    private ButtonPane        _parentPn;

    private Color             _color1;

    private Color             _color2;

    /**
     * コンストラクタ
     * 
     * @param textKey
     *            テキストキー
     * @param tipKey
     *            チップキー
     * @param color1
     *            色1
     * @param color2
     *            色2
     */
    public GraButton(String textKey, String tipKey, Color color1, Color color2) {
        super(Lang.get(textKey));
        // Colors are stored before init because init builds the border from them.
        this.setBtnColor(color1, color2);
        this.init(tipKey);
    }

    /**
     * コンストラクタ
     * 
     * @param icon
     *            アイコン
     * @param textKey
     *            テキストキー
     * @param tipKey
     *            チップキー
     * @param color1
     *            色1
     * @param color2
     *            色2
     */
    public GraButton(
            Icon icon, String textKey, String tipKey, Color color1, Color color2) {
        super(Lang.get(textKey));
        this.setIcon(icon);
        this.setBtnColor(color1, color2);
        this.init(tipKey);
    }

    /**
     * コンストラクタ
     * 
     * @param icon
     *            アイコン
     * @param tipKey
     *            チップキー
     * @param color1
     *            色1
     * @param color2
     *            色2
     */
    public GraButton(Icon icon, String tipKey, Color color1, Color color2) {
        super("");
        this.setIcon(icon);
        this.setBtnColor(color1, color2);
        // Icon-only buttons get a fixed 28 by 28 preferred size.
        this.setPreferredSize(new Dimension(28, 28));
        this.init(tipKey);
    }

    private void setBtnColor(Color color1, Color color2) {
        _color1 = color1;
        _color2 = color2;
    }

    private void init(String tipKey) {
        this.setToolTipText(Lang.get(tipKey));
        // Leaving the content area unfilled lets the parent pane's gradient show behind the
        // button.
        this.setContentAreaFilled(false);
        _state = ENABLED;
        this.setMargin(new Insets(0, 0, 0, 0));
        this.setIconTextGap(5);
        this.setForeground(Color.WHITE);

        /* ボタンの外枠と、突起の設定 */
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createLineBorder(_color1), BorderFactory
                .createCompoundBorder(BorderFactory.createBevelBorder(
                        BevelBorder.RAISED, _color2, _color2, _color1, _color1),
                        BorderFactory.createEmptyBorder(0, 5, 0, 5))));
    }

    /*
     * (非 Javadoc)
     * 
     * @see javax.swing.AbstractButton#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);

        // While DISABLED, the mouse handler ignores enter, exit and press until the button is
        // enabled again.
        if (isEnabled) {
            _state = ENABLED;
        } else {
            _state = DISABLED;
        }

        this.repaint();

    }

    @Override
    public void processMouseEvent(MouseEvent e) {
        // The superclass runs first so the normal button model, including firing actions on click,
        // is unaffected by the state changes below.
        super.processMouseEvent(e);

        switch (e.getID()) {

        case MouseEvent.MOUSE_ENTERED:
            // Early returns in this switch skip the final repaint of the button.
            if (_state == DISABLED)
                return;
            this.setForeground(_colorEntered);
            this.setCursor(new Cursor(Cursor.HAND_CURSOR));
            _parentPn.setMode(ButtonPane.ENTERED);
            _parentPn.repaint();
            _state = ENTERED;
            break;

        case MouseEvent.MOUSE_EXITED:
            if (_state == DISABLED)
                return;
            this.setForeground(Color.WHITE);
            this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            _parentPn.setMode(ButtonPane.ENABLED);
            _parentPn.repaint();
            _state = ENABLED;
            break;

        case MouseEvent.MOUSE_PRESSED:
            // A repeated press while already pressed is ignored.
            if (_state == DISABLED || _state == PRESSED)
                return;
            this.setForeground(Color.WHITE);
            _state = PRESSED;
            _parentPn.setMode(ButtonPane.PRESSED);
            _parentPn.repaint();
            break;

        case MouseEvent.MOUSE_RELEASED:
            if (_state != PRESSED)
                return;
            // Release outside the bounds: the button's state returns to ENABLED while the pane is
            // set to its entered gradient.
            if (!this.contains(e.getPoint())) {
                this.setForeground(Color.WHITE);
                _state = ENABLED;
                _parentPn.setMode(ButtonPane.ENTERED);
                _parentPn.repaint();
                return;

            }
            // Release inside: entering, pressing and releasing takes the state from ENABLED to
            // ENTERED to PRESSED and back to ENTERED.
            this.setForeground(Color.WHITE);
            _parentPn.setMode(ButtonPane.ENTERED);
            _parentPn.repaint();
            _state = ENTERED;
            break;

        }

        this.repaint();
    }

    @Override
    public void setParent(ButtonPane pn) {
        _parentPn = pn;
    }

}
