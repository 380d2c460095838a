/*
 * Carries out the popup-menu commands on the remote folder tree: download, delete, new folder,
 * rename, and opening a shared web page in the system browser. Each command is matched against
 * localized labels from Lang, so the menu items must be built from the same Lang keys. Every
 * branch reads its state from the mouse listener passed in: the tree, main frame, view pane, local
 * file manager and share URL. After a remote change it refreshes the tree and the remote view
 * pane. A disconnect shows a message and puts the login pane into its disconnected state; other
 * exceptions are only printed.
 */
package melvivio.sfm.remoteSide.segio.leftTree;

import java.awt.Desktop;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URLEncoder;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.remoteSide.segio.common.SegioFile;
import melvivio.sfm.remoteSide.segio.common.SegioRemoteManager;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewPane;
import melvivio.sfm.util.Lang;

final class SegioTreeMenuListener implements ActionListener {
    private SegioTreeMouseListener mouseListener;

    SegioTreeMenuListener(SegioTreeMouseListener mouseListener) {
        this.mouseListener = mouseListener;
    }

    public final void actionPerformed(ActionEvent event) {
        try {

            if (event.getActionCommand().equals(Lang.get("down"))) {
                // Assumes a selection exists; with none, getSelectionPath returns null and the
                // resulting exception is only printed by the catch below.
                SegioTreeNode treeNode = (SegioTreeNode) mouseListener.tree.getSelectionPath()
                        .getLastPathComponent();
                SegioFile file = treeNode.getFile();

                FileSelection fileSelection = new FileSelection(file);

                AbstractViewPane pane = mouseListener.mainFrame.getLocalPane().getViewPane();
                String targetPath = pane.getCurrentPath();
                File targetFile = new File(targetPath);

                // The download target is whatever folder the local pane currently shows, not a
                // destination chosen by the user.
                mouseListener.localFileManager.push(fileSelection, targetFile, FILE_ACTION.DOWNLOAD);

                pane.reload();

                return;
            }

            if (event.getActionCommand().equals(Lang.get("del"))) {
                SegioTreeNode treeNode = (SegioTreeNode) mouseListener.tree.getSelectionPath()
                        .getLastPathComponent();
                // The parent path and parent node are captured before deleting, so the view and
                // tree can be refreshed at the containing folder afterwards.
                TreePath treePath = mouseListener.tree.getSelectionPath().getParentPath();
                SegioTreeNode parent = (SegioTreeNode) treeNode.getParent();
                SegioFile file = treeNode.getFile();

                FileSelection fileSelection = new FileSelection(file);

                SegioRemoteManager srm = mouseListener.viewPane.getSFM().getSRMan();
                boolean result = srm.delete(fileSelection);
                // On success the right pane browses the parent folder and the tree reloads from
                // the parent path, so the deleted folder disappears from both.
                if (result == true) {
                    mouseListener.viewPane.browseDir(parent.getFile().getAbsolutePath(), null);
                    mouseListener.tree.nodeReload(treePath);
                }
            } else if (event.getActionCommand().equals(Lang.get("new"))) {
                String newName = JOptionPane.showInputDialog(Lang.get("new.confirm"));
                // A cancelled dialog returns null, and then nothing is created.
                if (newName != null) {

                    // The new folder goes under the folder shown in the remote view pane, not
                    // under the tree selection; for example, current path /docs and name a give
                    // /docs/a.
                    String newDir = mouseListener.viewPane.getCurrentPath() + "/" + newName;

                    if (!mouseListener.mainFrame.getSegioClient().mkdir(newDir))
                        JOptionPane.showMessageDialog(null, newDir + " : " + Lang.get("error.newfolder.failed"));

                    mouseListener.viewPane.reload();
                    mouseListener.tree.nodeReload();
                }
            } else if (event.getActionCommand().equals(Lang.get("rename"))) {
                SegioTreeNode selected = (SegioTreeNode) mouseListener.tree.getLastSelectedPathComponent();
                ISFMFile file = selected.getFile();
                String newName = JOptionPane.showInputDialog(Lang.get("rename.confirm"), file.getName());

                if (newName == null)
                    return;

                String parentPath = file.getParentPath();
                // This path is used only for navigation after the rename; the client call receives
                // just the new name. For example, /docs/a renamed to b gives /docs/b.
                String afterRename = parentPath + "/" + newName;

                if (!mouseListener.mainFrame.getSegioClient().rename(file.getAbsolutePath(), newName)) {
                    JOptionPane.showMessageDialog(null,
                            file.getAbsolutePath() + " : " + Lang.get("error.rename.failed"));
                    return;
                }

                // Reloading the parent path refreshes the renamed folder's label, then the tree
                // and the view pane move to the new path.
                mouseListener.tree.nodeReload(mouseListener.tree.getSelectionPath().getParentPath());
                mouseListener.tree.updateTreeForTable(afterRename);

                SegioViewPane pane = (SegioViewPane) mouseListener.mainFrame.getSegioPane().getViewPane();

                pane.browseDir(afterRename, null);
            } else if (event.getActionCommand().equals(Lang.get("share.webpage"))) {
                String host = mouseListener.mainFrame.getSegioClient().getHost();
                String authKey = mouseListener.mainFrame.getSegioClient().getAuthKey();

                Object selected = mouseListener.tree.getLastSelectedPathComponent();

                URI uri;
                String protocol = "http://";
                if (selected instanceof SegioTreeNode) {
                    SegioTreeNode selnode = (SegioTreeNode) mouseListener.tree.getLastSelectedPathComponent();
                    ISFMFile file = selnode.getFile();
                    String url = "/" + mouseListener.shareFolderUrl + "folder/"
                            + URLEncoder.encode(file.getName(), "UTF-8") + "/";

                    // The URI carries the client's host and auth key; the folder name is
                    // URL-encoded as UTF-8 so characters such as spaces do not break the query.
                    uri = new URI(protocol + host + "/_chat?web=auth=" + authKey + ",url=" + url);
                } else {
                    // When the selection is not a folder node, for example a category node or
                    // nothing at all, the fixed /_file path is used.
                    uri = new URI(protocol + host + "/_chat?web=auth=" + authKey + ",url=/_file");
                }

                Desktop.getDesktop().browse(uri);
            }
        } catch (HeadlessException e) {
            e.printStackTrace();
        } catch (AlreadyDisconnectedException e) {
            JOptionPane.showMessageDialog(null, Lang.get("error.disconnected"));
            mouseListener.mainFrame.getLoginPane().alreadyDisconnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
