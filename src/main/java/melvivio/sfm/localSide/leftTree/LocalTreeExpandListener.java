/*
 * Fills the local tree lazily. When a node is expanded for the first time it is told to explore,
 * and the model is told that the node's structure changed so that its new children are drawn.
 * Collapsing a node does nothing.
 */
package melvivio.sfm.localSide.leftTree;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * ノードが展開されたとき、そのノードに子としてノードを追加します。
 *
 */
final class LocalTreeExpandListener
    implements TreeExpansionListener {

    private LocalTree tree;

    LocalTreeExpandListener(LocalTree tree)
    {
        this.tree = tree;
    }

    public final void treeCollapsed(TreeExpansionEvent tee) {
    }

    public final void treeExpanded(TreeExpansionEvent tee) {
        TreePath path = tee.getPath();
        if( path != null ) {
            LocalTreeNode node = (LocalTreeNode) path.getLastPathComponent();
            // The explored flag stops a node that is expanded again from being explored a second
            // time.
            if( !node.isExplored() ) {
                node.explore();
                ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);
            }
        }
    }
}
