/*
 * Tree node that wraps a remote file and loads its subdirectories from the FTP client on demand.
 * The file is kept as the user object, and its directory flag and absolute path are copied at
 * construction. explore() lists the directory once, sorts the entries with FTPSimpleComparator and
 * adds a child node for each subdirectory, then marks the node explored; reset() clears and
 * relists regardless of that flag. Only directories may have children, and every non-directory
 * reports itself as a leaf.
 */
package melvivio.sfm.remoteSide.ftp.leftTree;

import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.remoteSide.ftp.common.IFTPClient;
import melvivio.sfm.remoteSide.ftp.rightView.simple.FTPSimpleComparator;

/**
 * File related node for FTV (File Tree View)
 * 
 */
public class FTPTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = -1756205294104526537L;

	/** true if this node was already expanded */
	private boolean _explored = false;

	/** true if this node corresponds to a directory */
	private boolean _isDir = true;

	/** absolute path of the remote file corresponding to this node */
	private String _filePath;

	private IFTPClient _rftp;
	
	public FTPTreeNode(ISFMFile file, IFTPClient rftp) {
		_rftp = rftp;
		this.setUserObject(file);
		if (file.isDirectory())
			_isDir = true;
		else
			_isDir = false;
		_filePath = file.getAbsolutePath();
	}

	public boolean isDirectory() {
		return _isDir;
	}
	
	@Override
	public String toString() {
		// Shows the last path segment: "/pub/docs" gives "docs", while "/" or "/pub/" has a
		// trailing slash and is shown whole.
		int index = _filePath.lastIndexOf("/");
		if(index != -1 && index != _filePath.length() - 1) return _filePath.substring(index + 1);
		return _filePath;
	}
	
	public void reset() {
		removeAllChildren();
		ISFMFile dir = getFile();
		// Unlike explore(), this relists even an explored node and leaves the explored flag as it
		// was.
		ISFMFile[] files = this._rftp.listFiles(dir.getAbsolutePath());
		if (files != null) {
			Arrays.sort(files, new FTPSimpleComparator());
			for (int i=0; i<files.length; i++) {
				if (files[i].isDirectory())
					add(new FTPTreeNode(files[i], this._rftp));
			}
		}
	}
	
	public void explore() {
		if (isDirectory() == false)
			return;
		if (isExplored())
			return;

		ISFMFile dir = getFile();
		ISFMFile[] files = this._rftp.listFiles(dir.getAbsolutePath());
		// A null listing returns before the flag is set, so a later expansion tries again.
		if (files == null)
			return;

		Arrays.sort(files, new FTPSimpleComparator());
		for (int i = 0; i < files.length; i++) {
			if (!files[i].isDirectory())
				continue;
			add(new FTPTreeNode(files[i], this._rftp));
		}
		_explored = true;
	}
	
	@Override
	public boolean getAllowsChildren() {
		return isDirectory();
	}

	@Override
	public boolean isLeaf() {
		if (isDirectory())
			return false;
		return true;
	}

	public ISFMFile getFile() {
		return (ISFMFile) getUserObject();
	}

	public boolean isExplored() {
		return _explored;
	}

	public void setExplored(boolean b) {
		_explored = b;
	}

	public String getFilePath() {
		return _filePath;
	}
}
