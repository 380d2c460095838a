/*
 * Handles keys on the Segio tree. Delete removes the selected node's file through the view pane's
 * manager and reloads its parent, F5 reloads the selection, and Enter browses the selected
 * category or directory in the view pane. The tree's selection drives each action, while the view
 * pane's current path decides whether Delete goes ahead.
 */
package melvivio.sfm.remoteSide.segio.leftTree;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.tree.TreePath;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.segio.common.SegioFile;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewPane;

public class SegioTreeKeyListener implements KeyListener {
	private SegioTree tree;
	private SegioViewPane viewPane;
	private MainFrame mainFrame;

	public SegioTreeKeyListener(SegioTree tree, SegioViewPane viewPane,
			MainFrame frame) {
		this.tree = tree;
		this.viewPane = viewPane;
		this.mainFrame = frame;
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_DELETE) {// 删除
			String url = viewPane.getCurrentPath();
			String parentPath = null;
			// A path with no slash leaves parentPath null, so Delete does nothing; for
			// "myfolder/docs" the parent is "myfolder".
			if (url.contains("/"))
				parentPath = url.substring(0, url.lastIndexOf("/"));
			if (parentPath != null) {
				SegioTreeNode child = (SegioTreeNode) tree.getSelectionPath()
						.getLastPathComponent();
				TreePath parentTp = tree.getSelectionPath().getParentPath();
				// The selected node's parent must itself be a SegioTreeNode for this cast to hold.
				SegioTreeNode parent = (SegioTreeNode) child.getParent();
				SegioFile segioFile = child.getFile();
				try {
					FileSelection files = new FileSelection(segioFile);
					// The view is re-listed and the tree reloaded only when the delete reports
					// success.
					if (viewPane.getSFM().getSRMan().delete(files)) {// 删除成功
						viewPane.browseDir(parent.getFile().getAbsolutePath(),
								null);
						tree.nodeReload(parentTp);
					}
				} catch (AlreadyDisconnectedException err) {
					this.mainFrame.getLoginPane().alreadyDisconnected();
				}
			}
		} else if (e.getKeyCode() == KeyEvent.VK_F5) {// 刷新
			tree.nodeReload();
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {// 回车
			TreePath tp = tree.getSelectionPath();
			Object obj = tp == null ? null : tp.getLastPathComponent();
			if (obj != null) {
				tree.setTargetPath(tp);
				// Row 0 is the host root, which has nothing above it, so the up button is disabled
				// there.
				if (tree.getSelectionPath().equals(tree.getPathForRow(0)))
					viewPane.setUpBtnEnabled(false);
				else
					viewPane.setUpBtnEnabled(true);
				if (obj instanceof SegioTreeCategoryNode) {
					SegioTreeCategoryNode ctn = (SegioTreeCategoryNode) obj;
					viewPane.browseCategory(ctn);
				}
				else
				{
					SegioFile file = ((SegioTreeNode) obj).getFile();
					if (file.isDirectory()) {
						try {
							// The quota is refreshed for the directory before the bar and the
							// listing are updated.
							tree.changeQuotaInfo(file.getAbsolutePath());
						} catch (AlreadyDisconnectedException err1) {
							this.mainFrame.getLoginPane()
									.alreadyDisconnected();
						}
						this.mainFrame.getSegioPane().setValueOfQuotaBar();
						viewPane.browseDir(file.getAbsolutePath(), null);
						viewPane.setUpBtnEnabled(true);
					}
				}
			}
		}
	}

	public void keyReleased(KeyEvent e) {
	};

	public void keyTyped(KeyEvent e) {
	};
}
