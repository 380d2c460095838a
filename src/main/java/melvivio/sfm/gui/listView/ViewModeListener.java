/*
 * Reacts to a selection in the view-mode combo box by building the matching view for whichever
 * kind of right-hand pane the ViewSelectPane holds, installing it and reloading the pane. It reads
 * the package-private fields of ViewSelectPane directly, so both classes must stay in this
 * package. A lost connection reported from below is passed to the login pane; any other exception
 * is printed and dropped.
 */
package melvivio.sfm.gui.listView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.gui.LocalPane;
import melvivio.sfm.localSide.rightView.LocalViewPane;
import melvivio.sfm.localSide.rightView.detail.LocalDetailView;
import melvivio.sfm.localSide.rightView.preview.LocalPreviewView;
import melvivio.sfm.localSide.rightView.simple.LocalSimpleView;
import melvivio.sfm.main.MainFrame.VIEW;
import melvivio.sfm.remoteSide.ftp.rightView.FTPViewPane;
import melvivio.sfm.remoteSide.ftp.rightView.detail.FTPDetailView;
import melvivio.sfm.remoteSide.ftp.rightView.preview.FTPPreviewView;
import melvivio.sfm.remoteSide.ftp.rightView.simple.FTPSimpleView;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewPane;
import melvivio.sfm.remoteSide.segio.rightView.detail.SegioDetailView;
import melvivio.sfm.remoteSide.segio.rightView.preview.SegioPreviewView;
import melvivio.sfm.remoteSide.segio.rightView.simple.SegioSimpleView;

/**
 * <pre>
 * [説明]
 *  ビューモード変更イベントのリスナです。
 * </pre>
 */
final class ViewModeListener implements ActionListener {
    private ViewSelectPane viewSelectPane;

    /**
     * コンストラクタ
     * @param viewSelectPane
     *            所属するモード選択パネル
     */
    ViewModeListener(ViewSelectPane viewSelectPane) {
	this.viewSelectPane = viewSelectPane;
    }

    /** {@inheritDoc} */
    @Override
    public final void actionPerformed(ActionEvent evt) {
	try { // 下位層から再スローされる、接続が切れた場合の例外
	    VIEW item = (VIEW) viewSelectPane._cobViewSelect
		    .getSelectedItem();

	    // Each case picks the concrete view by the runtime type of _viewPane: local, Segio or FTP;
	    // Segio views also get the pane itself. If the pane is none of these, the mode is left
	    // unchanged but the pane is still reloaded.
	    switch (item) {
	    case SIMPLE:
		if (viewSelectPane._viewPane instanceof LocalViewPane) {
		    viewSelectPane._viewPane.setViewMode(new LocalSimpleView(
			    viewSelectPane._mainFrm));
		    // For the local pane the tree is reloaded too, before the view pane itself.
		    LocalPane.treeReload();
		} else if (viewSelectPane._viewPane instanceof SegioViewPane) {
		    viewSelectPane._viewPane
			    .setViewMode(new SegioSimpleView(
				    viewSelectPane._mainFrm,
				    (SegioViewPane) viewSelectPane._viewPane));
		} else if (viewSelectPane._viewPane instanceof FTPViewPane) {
		    viewSelectPane._viewPane.setViewMode(new FTPSimpleView(
			    viewSelectPane._mainFrm));
		}
		// Reload comes after setViewMode so the listing is rebuilt in the new view.
		viewSelectPane._viewPane.reload();
		break;

	    case DETAIL:
		if (viewSelectPane._viewPane instanceof LocalViewPane) {
		    viewSelectPane._viewPane.setViewMode(new LocalDetailView(
			    viewSelectPane._mainFrm));
		    LocalPane.treeReload();
		} else if (viewSelectPane._viewPane instanceof SegioViewPane) {
		    viewSelectPane._viewPane
			    .setViewMode(new SegioDetailView(
				    viewSelectPane._mainFrm,
				    (SegioViewPane) viewSelectPane._viewPane));
		} else if (viewSelectPane._viewPane instanceof FTPViewPane) {
		    viewSelectPane._viewPane.setViewMode(new FTPDetailView(
			    viewSelectPane._mainFrm));
		}
		viewSelectPane._viewPane.reload();
		break;

	    case PREVIEW:
		if (viewSelectPane._viewPane instanceof LocalViewPane) {
		    viewSelectPane._viewPane.setViewMode(new LocalPreviewView(
			    viewSelectPane._mainFrm));
		    LocalPane.treeReload();
		} else if (viewSelectPane._viewPane instanceof SegioViewPane) {
		    viewSelectPane._viewPane
			    .setViewMode(new SegioPreviewView(
				    viewSelectPane._mainFrm,
				    (SegioViewPane) viewSelectPane._viewPane));
		} else if (viewSelectPane._viewPane instanceof FTPViewPane) {
		    viewSelectPane._viewPane.setViewMode(new FTPPreviewView(
			    viewSelectPane._mainFrm));
		}
		viewSelectPane._viewPane.reload();
		break;
	    }
	} catch (AlreadyDisconnectedException e) { // 接続が切れた場合
	    // Disconnection is handed to the main frame's login pane instead of being printed.
	    viewSelectPane._mainFrm.getLoginPane()
		    .alreadyDisconnected();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
