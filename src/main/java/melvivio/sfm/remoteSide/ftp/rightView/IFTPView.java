package melvivio.sfm.remoteSide.ftp.rightView;

import melvivio.sfm.common.interfaces.ISFMView;

/**
 * @interface public interface IFTPView extends ISFMView
 * @brief FTP界面的接口
 */
public interface IFTPView extends ISFMView {
    
    // 浏览目录
    void browseDir(String path);
}
