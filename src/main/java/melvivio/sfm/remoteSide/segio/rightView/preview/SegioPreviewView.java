package melvivio.sfm.remoteSide.segio.rightView.preview;

import javax.swing.Icon;
import javax.swing.JList;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.segio.common.SegioFile;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewPane;
import melvivio.sfm.remoteSide.segio.rightView.simple.SegioSimpleView;
import melvivio.sfm.util.MUtils;

/**
 * Remote file grid with large icons: a folder listing or the children of a category node; the rest
 * is the simple view's.
 */
public class SegioPreviewView extends SegioSimpleView {
	private static final long serialVersionUID = -8216593403446790032L;

	public SegioPreviewView(MainFrame mainFrm, SegioViewPane viewPane) {
		super(mainFrm, viewPane);
		// Horizontal wrap with -1 visible rows lays the cells out as a grid that fills the width.
		setLayoutOrientation(JList.HORIZONTAL_WRAP);
		setCellRenderer(new SegioPreviewRenderer());
	}

	/**
	 * Remote files and folders get the large icon of their kind; categories the folder icon.
	 */
	protected Icon iconOf(ISFMFile file) {
		if (file instanceof SegioFile)
			return MUtils.getLargeIconForRemote(file);
		return MUtils.getDirIcon();
	}
}
