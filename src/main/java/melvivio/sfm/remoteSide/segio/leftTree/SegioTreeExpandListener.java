/*
 * Loads a remote folder's subfolders the first time its node is expanded, then tells the tree
 * model that the node's children changed so they appear. Category nodes and nodes already explored
 * are skipped, so a successful listing is not repeated. A disconnect during loading sends the
 * login pane into its disconnected state.
 */
package melvivio.sfm.remoteSide.segio.leftTree;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import melvivio.sfm.common.AlreadyDisconnectedException;

final class SegioTreeExpandListener implements TreeExpansionListener {
    private SegioTree tree;

    SegioTreeExpandListener(SegioTree tree) {
        this.tree = tree;
    }

    public final void treeCollapsed(TreeExpansionEvent event) {
    }

    public final void treeExpanded(TreeExpansionEvent event) {
        TreePath path = event.getPath();
        if (path == null)
            return;

        Object entry = path.getLastPathComponent();
        // Category nodes are not SegioTreeNode, so they must return here before the cast below.
        if (entry instanceof SegioTreeCategoryNode)
            return;

        SegioTreeNode node = (SegioTreeNode) entry;
        if (node.isExplored())
            return;

        DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

        try {
            node.explore();
        } catch (AlreadyDisconnectedException e) {
            tree._mainFrm.getLoginPane().alreadyDisconnected();
        }
        model.nodeStructureChanged(node);
    }
}
