/*
 * Reacts to structure changes in a tree model by showing the changed path in the file tree. The
 * parent is expanded if it is closed, then the changed path is selected and expanded. Inserted,
 * removed and changed-node events are ignored.
 */
package melvivio.sfm.localSide.leftTree;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

final class LocalTreeModelSyncListener
    implements TreeModelListener
{
    /** 展開・選択を行うツリーです。 */
    private LocalTree tree;

    /** 2番目の引数のツリーを対象とするリスナーを生成します。 */
    public LocalTreeModelSyncListener(LocalTree directoryTree,
                                      LocalTree fileTree)
    {
        // Only the second constructor argument is kept; the directory tree is not used.
        this.tree = fileTree;
    }

    /**
     * 構造が変更されたパスを選択して展開します。
     */
    public final void treeStructureChanged(TreeModelEvent tme)
    {
        // For the root path, getParentPath returns null, so only the root itself is selected and
        // expanded.
        TreePath pathToParent = tme.getTreePath().getParentPath();

        // 親が閉じていれば展開する
        if (!tree.isExpanded(pathToParent) && pathToParent != null)
        {
            tree.expandPath(pathToParent);
        }

        tree.setSelectionPath(tme.getTreePath());
        tree.expandPath(tme.getTreePath());
    }

    public final void treeNodesInserted(TreeModelEvent tme) {
    }

    public final void treeNodesRemoved(TreeModelEvent tme) {
    }

    public final void treeNodesChanged(TreeModelEvent tme) {
    }
  }
