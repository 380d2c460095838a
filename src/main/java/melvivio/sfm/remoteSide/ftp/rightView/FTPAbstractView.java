package melvivio.sfm.remoteSide.ftp.rightView;

import java.awt.Point;

import melvivio.sfm.localSide.rightView.AbstractViewPane;

/**
 * @class public abstract class FTPAbstractView extends AbstractViewPane
 * @brief 表示FTP端的显示区域
 */
public abstract class FTPAbstractView extends AbstractViewPane {

    private static final long serialVersionUID = 6226505684807678441L;

    /**
     * 取得选中的元素
     * @return Object
     */
    public Object getSelectedElement() {
        // Selection queries go to whatever view is held in __view, so they follow the view mode
        // currently installed.
        return __view.getSelectedElement();
    }

    /**
     * 取得选中的多个元素
     * @return Object[]
     */
    public Object[] getSelectedElements() {
        return __view.getSelectedElements();
    }

    /**
     * 取得某个point处的元素
     * @param p
     * @return Object
     */
    public Object getElementAtPoint(Point p) {
        return __view.getElementAtPoint(p);
    }

    /**
     * 去掉所有选择
     */
    public void removeAllSelection() {
        __view.removeAllSelection();
    }

    /**
     * 在某个point选择
     * @param p
     */
    public void selectAtPoint(Point p) {
        __view.selectAtPoint(p);
    }

    /**
     * Subclasses set the current path and show that directory's listing.
     */
    public abstract void browseDir(String path);
}
