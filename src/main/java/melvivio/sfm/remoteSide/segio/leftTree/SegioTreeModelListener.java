/*
 * Keeps the tree focused on a subtree after its structure changes: it expands the parent if
 * collapsed, expands the changed node, selects it and records it as the tree's target path. The
 * three node-level events are ignored.
 */
package melvivio.sfm.remoteSide.segio.leftTree;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

final class SegioTreeModelListener implements TreeModelListener {
    private SegioTree tree;

    public SegioTreeModelListener(SegioTree parent) {
        tree = parent;
    }

    public final void treeNodesChanged(TreeModelEvent event) {
    }

    public final void treeNodesInserted(TreeModelEvent event) {
    }

    public final void treeNodesRemoved(TreeModelEvent event) {
    }

    public final void treeStructureChanged(TreeModelEvent event) {
        TreePath parent = event.getTreePath().getParentPath();
        if (!tree.isExpanded(parent) && parent != null)
            tree.expandPath(parent);
        // Expanding the parent first makes the changed node visible before it is itself expanded
        // and selected.
        tree.expandPath(event.getTreePath());
        tree.setSelectionPath(event.getTreePath());
        tree.setTargetPath(event.getTreePath());
    }
}
