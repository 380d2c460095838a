/*
 * Runs the commands of the tree's popup menu: copy, cut, delete, new folder and rename. Each
 * command is found by comparing the action command with a label from Lang. Copy and cut put the
 * selected node's file on the system clipboard and set the main frame's clip state, which later
 * paste handlers read. Delete, new and rename change the disk and then refresh the tree and the
 * list view. All tree, frame and view access goes through the shared mouse listener.
 */
package melvivio.sfm.localSide.leftTree;

import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.util.Lang;

final class LocalTreePopupActionListener
    implements ActionListener
{
    /**
     * The mouse listener that owns the menu; its tree, main frame and view pane fields are read by
     * every command.
     */
    private LocalTreeMouseListener mouseListener;

    LocalTreePopupActionListener(LocalTreeMouseListener mouseListener)
    {
        this.mouseListener = mouseListener;
    }

    public final void actionPerformed(ActionEvent ae)
    {
    	try {
    		
    		if (ae.getActionCommand().equals(Lang.get("copy")))
            {
    			// コピー
    			Clipboard sysclip = mouseListener.tree.getToolkit().getSystemClipboard();

                // ツリーから選択中のパスを取得します
                TreePath nodePath = mouseListener.tree.getSelectionPath();

                // ノードを参照してそのノードに含まれるファイルを参照します
                LocalTreeNode node = (LocalTreeNode) nodePath.getLastPathComponent();
                File file = node.getFile();

                // システムクリップボードに格納
                sysclip.setContents(new FileSelection(file), mouseListener.tree);
                // A later paste reads this state to decide between copy and move for the same
                // clipboard content.
                mouseListener.mainFrame.setClipState(FILE_ACTION.COPY);
            }
            else if (ae.getActionCommand().equals(Lang.get("cut")))
            {
            	// 切り取り
                Clipboard sysclip = mouseListener.tree.getToolkit().getSystemClipboard();

                // ツリーから選択中のパスを取得します
                TreePath nodePath = mouseListener.tree.getSelectionPath();

                // ノードを参照してそのノードに含まれるファイルを参照します
                LocalTreeNode node = (LocalTreeNode) nodePath.getLastPathComponent();
                File file = node.getFile();

                // システムクリップボードに格納
                sysclip.setContents(new FileSelection(file), mouseListener.tree);

                // Cut puts the same clipboard content as copy; only this MOVE state tells them
                // apart.
                mouseListener.mainFrame.setClipState(FILE_ACTION.MOVE);
            }
            else if (ae.getActionCommand().equals(Lang.get("del")))
            {
            	// 削除
                boolean del = true;

                LocalTreeNode treeNode = (LocalTreeNode) mouseListener.tree.getLastSelectedPathComponent();
                File file = treeNode.getFile();

                // Roots and system files are never deleted, and for them the command does nothing
                // without any message.
                if (LocalFSV.isRoot(file) || LocalFSV.isSystemFile(file))
                {
                    del = false;
                }

                if (del == true)
                {
                    DefaultTreeModel model = (DefaultTreeModel) mouseListener.tree.getModel();

                    LocalTreeNode selectedNode = (LocalTreeNode) mouseListener.tree.getSelectionPath().getLastPathComponent();
                    LocalTreeNode parentNode = (LocalTreeNode) selectedNode.getParent();
                    File selectedFile = selectedNode.getFile();

                    // The tree and list change only when the file manager reports success; a false
                    // result leaves both unchanged.
                    if (mouseListener.mainFrame.getLFMan().delete(new FileSelection(selectedFile)))
                    {
                        // リストを更新する
                        mouseListener.viewPane.browseDir(null,
                                                      new LocFile(parentNode.getFile(), null));
                        // The list has already moved to the parent folder. The node is then
                        // detached by hand, and nodeStructureChanged makes the tree redraw the
                        // parent's children.
                        parentNode.remove(selectedNode);
                        model.nodeStructureChanged(parentNode);
                    }
                }
            }
            else if (ae.getActionCommand().equals(Lang.get("new")))
            {
                String name = JOptionPane.showInputDialog(Lang.get("new.confirm"));

                if (name != null)
                {
                    // The folder is made in the folder shown in the view pane, not in the node
                    // selected in the tree. For example, current path /home/u and name tmp give
                    // /home/u/tmp.
                    String path = mouseListener.viewPane.getCurrentPath() + File.separator + name;
                    File newFolder = new File(path);

                    // mkdir returns false if the folder exists or cannot be created; the view and
                    // tree are reloaded in both cases.
                    if (newFolder.mkdir() == false)
                    {
                        JOptionPane.showMessageDialog(null, path + " : " +
                                                      Lang.get("error.newfolder.failed"));
                    }

                    mouseListener.viewPane.reload();
                    mouseListener.tree.nodeReload();
                }
            }
            else if (ae.getActionCommand().equals(Lang.get("rename")))
            {
                // 選択されたフォルダの名前を変更
                LocalTreeNode selectedNode = (LocalTreeNode) mouseListener.tree.getLastSelectedPathComponent();
                File currentFile = selectedNode.getFile();

                // ユーザーの入力を促す
                String name = JOptionPane.showInputDialog(Lang.get("rename.confirm"),
                                                          currentFile.getName());

                // A cancelled dialog gives null, and nothing is renamed.
                if (name != null)
                {
                    String parentPath = currentFile.getParent();
                    // The new name stays in the same parent folder as the old one.
                    String path = parentPath + File.separator + name;

                    File newFile = new File(path);

                    // When the rename fails, the message is shown and the steps below run on the
                    // unchanged folder.
                    if (currentFile.renameTo(newFile) == false)
                    {
                        JOptionPane.showMessageDialog(null, currentFile.getAbsolutePath() +
                                                      " : " + Lang.get("error.rename.failed"));
                        newFile = currentFile;
                    }

                    // 選択されたノードの親ノードを再読み込みします
                    TreePath parentNodePath = mouseListener.tree.getSelectionPath().getParentPath();
                    // The parent node is reloaded so that the child shows its current name. Then
                    // the tree and the list are pointed at the resulting file.
                    mouseListener.tree.nodeReload(parentNodePath);

                    LocFile locFile =
                        new LocFile(newFile, null);
                    mouseListener.tree.updateTreeForTable(locFile);

                    mouseListener.viewPane.browseDir(null, locFile);
                }
            }
		} catch (AlreadyDisconnectedException e) {
			// A lost connection is handed to the login pane; any other exception is printed and
			// the command ends.
			mouseListener.mainFrame.getLoginPane().alreadyDisconnected();
			
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
    }
}
