package melvivio.sfm.remoteSide.ftp.rightView.preview;

import javax.swing.Icon;
import javax.swing.JList;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.rightView.simple.FTPSimpleView;
import melvivio.sfm.util.MUtils;

/**
 * Server folder listing as a grid of large icons, like the local preview view; the rest is the simple view's.
 */
public class FTPPreviewView extends FTPSimpleView {
	private static final long serialVersionUID = -1462016377530186412L;

	public FTPPreviewView(MainFrame mainFrm) {
		super(mainFrm);
		setLayoutOrientation(JList.HORIZONTAL_WRAP);
		setCellRenderer(new FTPPreviewRenderer());
	}

	protected Icon iconOf(ISFMFile file) {
		return MUtils.getLargeIconForRemote(file);
	}
}
