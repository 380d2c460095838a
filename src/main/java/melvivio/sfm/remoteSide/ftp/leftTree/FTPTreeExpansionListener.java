package melvivio.sfm.remoteSide.ftp.leftTree;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import melvivio.sfm.common.AlreadyDisconnectedException;

/**
 * Listener that detects expansion on FTV tree nodes.
 * In charge of dynamic tree construction
 * 
 */
final class FTPTreeExpansionListener implements TreeExpansionListener {

    private FTPTree tree;

    FTPTreeExpansionListener(FTPTree tree) {
        this.tree = tree;
    }

    @Override
    public final void treeCollapsed(TreeExpansionEvent event) {
        // nothing to do
    }

    @Override
    public final void treeExpanded(TreeExpansionEvent event) {
        TreePath path = event.getPath();
        
        if(path == null) return;
        
        FTPTreeNode node = (FTPTreeNode) path.getLastPathComponent();

        // Nodes already explored are skipped, so the server is listed once per node until the flag
        // is reset.
        if (node.isExplored()) {
            return;
        }        
        
        // first time the node was expanded.  Find all directories branching from it.
        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

        // Children are added first and the model notified afterwards; without the notification the
        // tree would not display the new children.
        try {
            node.explore();

            // notify tree that the nodes below 'node' have changed.
            model.nodeStructureChanged(node);
        }
        catch (AlreadyDisconnectedException e) {
        	// A lost connection is reported through the login pane rather than printed.
        	tree._mainFrm.getLoginPane().alreadyDisconnected();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
	}
}
