/*
 * Wraps one remote entry as a tree node whose user object is the SegioFile and whose children are
 * loaded on demand from the SFClient. Only subdirectories are added as children, so the tree shows
 * folders only; a node for a plain file is a leaf and refuses children. explore fills the children
 * once and marks the node explored, while reset clears and refills them without touching the
 * explored flag.
 */
package melvivio.sfm.remoteSide.segio.leftTree;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import melvivio.sfm.remoteSide.segio.common.SFClient;
import melvivio.sfm.remoteSide.segio.common.SegioFile;
import melvivio.sfm.util.Lang;

/**
 * This class representing folders on remote connection
 */
public class SegioTreeNode extends DefaultMutableTreeNode {

    private static final long serialVersionUID = -7896295928150757743L;

    /**
     * Set only when a listing succeeds, so a failed listing is tried again on the next expand.
     */
    private boolean _explored = false;
    private boolean _isDir = true;

    /**
     * The absolute path captured at construction, used both for the label and for every listing.
     */
    private String _fname;
    private SFClient _segClient;

    public SegioTreeNode(SegioFile file, SFClient segClient) {
        super();
        setUserObject(file);
        _segClient = segClient;

        if (file.isDirectory()) {
            _isDir = true;
        } else {
            _isDir = false;
        }

        _fname = file.getAbsolutePath();
    }

    public boolean isDirectory() {
        return _isDir;
    }

    @Override
    public String toString() {
        // The label is the last path segment, so /docs/a shows a; a path with no slash, or one
        // ending in a slash such as /, is shown whole.
        int idx = _fname.lastIndexOf("/");
        if (idx == -1 || idx == _fname.length() - 1)
            return _fname;
        else
            return _fname.substring(idx + 1);
    }

    public void reset() {
        // Children are removed first, so if the listing fails the node is left empty after the
        // error message.
        removeAllChildren();
        SegioFile[] files = _segClient.listFiles(this.getFilePath());
        if (files == null) {
            JOptionPane.showMessageDialog(null, Lang.get("error.listfiles"));
        } else {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    this.add(new SegioTreeNode(files[i], _segClient));
                }
            }
        }
    }

    public void explore() {
        if (!this.isDirectory())
            return;

        if (!isExplored()) {
            // Without a client nothing is listed and the node stays unexplored.
            if (_segClient == null)
                return;

            SegioFile[] files = _segClient.listFiles(this.getFilePath());
            if (files == null) {
                JOptionPane.showMessageDialog(null, Lang.get("error.listfiles"));
            } else {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        this.add(new SegioTreeNode(files[i], _segClient));
                    }
                }
                _explored = true;
            }
        }
    }

    public boolean getAllowsChildren() {
        return isDirectory();
    }

    public boolean isLeaf() {
        if (isDirectory())
            return false;

        return true;
    }

    /**
     * Get SegioFile object that this node represents
     */
    public SegioFile getFile() {
        return (SegioFile) getUserObject();
    }

    public boolean isExplored() {
        return _explored;
    }

    public void setExplored(boolean explored) {
        this._explored = explored;
    }

    /**
     * Get the absolute path of file that this node represents.
     * 
     * @return file absolute path.
     */
    public String getFilePath() {
        return _fname;
    }
}
