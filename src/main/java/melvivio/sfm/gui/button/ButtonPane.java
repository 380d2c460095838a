/*
 * Paints a gradient background behind one MsgButton and picks the gradient from a four-value
 * state. The constructor adds the button and hands it this pane through setParent, so the button's
 * mouse handling can later call setMode and repaint here. setEnabled also changes the state and
 * repaints. paintComponent caches the current size for the private fill helpers, fills the whole
 * area for the state, and then lets the normal panel painting run without a background fill.
 */
package melvivio.sfm.gui.button;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * ボタンパネルクラス．
 * 
 */
public class ButtonPane extends JPanel {

    private static final long serialVersionUID = -1897866311087418664L;

    private Color _color1;

    private Color _color2;

    /**
     * Size captured at the start of each opaque paint and read by the paint helpers, so these
     * fields are only meaningful during paintComponent.
     */
    private int   _width;

    private int   _height;

    /* 状態 */
    public static final int ENABLED  = 0;

    public static final int DISABLED = 1;

    public static final int ENTERED  = 2;

    public static final int PRESSED  = 3;

    /**
     * Holds one of the four constants above; paintComponent has no case for any other value and
     * then draws no gradient.
     */
    private int             _state   = ENABLED;

    private MsgButton       _button;

    /**
     * コンストラクタ
     * 
     * @param button
     *            ボタン
     * @param color1
     *            色1
     * @param color2
     *            色2
     */
    public ButtonPane(MsgButton button, Color color1, Color color2) {
        this(button, null, color1, color2);
    }

    /**
     * コンストラクタ
     * 
     * @param button
     *            ボタン
     * @param manager
     *            レイアウトマネージャ
     * @param color1
     *            色1
     * @param color2
     *            色2
     */
    public ButtonPane(
            MsgButton button, LayoutManager manager, Color color1, Color color2) {
        super(manager);
        _color1 = color1;
        _color2 = color2;
        _button = button;
        button.setParent(this);
        // With no layout manager, the button is centered with zero gaps by a FlowLayout; otherwise
        // it is added with the BorderLayout center constraint.
        if (manager == null) {
            super.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
            super.add(button);
        } else {
            super.add(button, BorderLayout.CENTER);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // A non-opaque pane skips the gradient and paints as a plain panel.
        if (!this.isOpaque()) {
            super.paintComponent(g);
            return;
        }

        _width = this.getWidth();
        _height = this.getHeight();
        Graphics2D g2D = (Graphics2D) g;

        switch (_state) {

        case ENABLED:
            paintEnabled(g2D);
            break;

        case DISABLED:
            paintDisabled(g2D);
            break;

        case ENTERED:
            paintEntered(g2D);
            break;

        case PRESSED:
            paintPressed(g2D);
            break;

        }

        // Marking the pane non-opaque for the super call stops the standard panel painting from
        // filling its background over the gradient just drawn; opacity is restored so the next
        // paint takes the gradient path again.
        this.setOpaque(false);
        super.paintComponent(g);
        this.setOpaque(true);
    }

    /*
     * (非 Javadoc)
     * 
     * @see javax.swing.JComponent#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        if (isEnabled) {
            _state = ENABLED;
        } else {
            _state = DISABLED;
        }

        this.repaint();
    }

    /**
     * モードを設定します．
     * 
     * @param mode
     *            モード
     */
    public void setMode(int mode) {
        // Only stores the state; the caller must repaint for it to show, as GraButton does after
        // each call.
        this._state = mode;
    }

    private void paintEnabled(Graphics2D g2D) {
        // Cyclic vertical gradient from _color2 at the top to _color1 at the bottom; the entered
        // state reverses it and pressed and disabled use one color at both ends.
        GradientPaint gp = new GradientPaint(
                0, 0, _color2, 0, _height, _color1, true);
        g2D.setPaint(gp);
        g2D.fillRect(0, 0, _width, _height);
    }

    private void paintPressed(Graphics2D g2D) {
        GradientPaint gp = new GradientPaint(
                0, 0, _color1, 0, _height, _color1, true);
        g2D.setPaint(gp);
        g2D.fillRect(0, 0, _width, _height);
    }

    private void paintEntered(Graphics2D g2D) {
        GradientPaint gp = new GradientPaint(
                0, 0, _color1, 0, _height, _color2, true);
        g2D.setPaint(gp);
        g2D.fillRect(0, 0, _width, _height);
    }

    private void paintDisabled(Graphics2D g2D) {
        GradientPaint gp = new GradientPaint(
                0, 0, _color2, 0, _height, _color2, true);
        g2D.setPaint(gp);
        g2D.fillRect(0, 0, _width, _height);

        // The disabled paint also changes the button's text color.
        _button.setForeground(new Color(4605510));
    }

}
