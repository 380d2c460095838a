package melvivio.sfm.remoteSide.ftp.leftTree;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Listener that detects model changes on FTV trees. Main task is to keep path
 * selection in sync with the model.
 * 
 */
final class FTPTreeModelListener implements TreeModelListener {

	private FTPTree tree;

	/**
	 * Only the second argument is kept; the first is ignored.
	 */
	public FTPTreeModelListener(FTPTree t, FTPTree tree) {
		this.tree = tree;
	}

	@Override
	public final void treeNodesChanged(TreeModelEvent event) {
		// nothing to do
	}

	@Override
	public final void treeNodesInserted(TreeModelEvent event) {
		// nothing to do
	}

	@Override
	public final void treeNodesRemoved(TreeModelEvent event) {
		// nothing to do
	}
	
	@Override
	public final void treeStructureChanged(TreeModelEvent event) {
		// For a change at the root the parent path is null, so expandPath is only called when a
		// parent exists.
		TreePath path = event.getTreePath().getParentPath();
		
		if (!tree.isExpanded(path)) {
			if(path != null) {
				tree.expandPath(path);
			}
		}
		
		// After a structure change the changed node is selected and expanded so the selection
		// follows the reload.
		tree.setSelectionPath(event.getTreePath());
		tree.expandPath(event.getTreePath());
	}
}
