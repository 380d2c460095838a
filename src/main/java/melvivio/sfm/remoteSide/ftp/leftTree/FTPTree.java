package melvivio.sfm.remoteSide.ftp.leftTree;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;

import javax.swing.DropMode;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.CONN;
import melvivio.sfm.remoteSide.ftp.common.IFTPClient;
import melvivio.sfm.remoteSide.ftp.common.RFTPFile;
import melvivio.sfm.remoteSide.ftp.common.SFTPFile;
import melvivio.sfm.util.MUtils;

/**
 * <p>FTPTree는 FTP서버의 root부터 시작하여(RootNode)
 * 트리구조로 사용자 서버정보를 서버부터 디렉토리까지
 * 표현해주는 tree를 그려주는 클래스이다.</p>
 * <p><code>JTree</code>의 서브클래스로서 FTPTreeNode를 이용하여
 * SFTP서버를 표현할 수 있는 <code>JTree</code>를 만든다.<br>
 * <p><code>FTPTree</code>의 DND는 <code>FTPTreeTransferHandler</code>를 이용한다.</p>
 * @see		FTPTreeNode
 * @see		FTPTreeTransferHandler
 */
public class FTPTree extends JTree {
	private static final long serialVersionUID = 7866678765595858600L;
	MainFrame _mainFrm;
	private IFTPClient _rftp;
	private String _rootPath;
	private FTPTreeNode _rootNode;
	private ISFMFile _rootFile;
	private DefaultTreeModel _treeModel;
	private boolean _isDrag = false;
	private TreePath _currentTargetPath = null;
	
	/**
	 * Generates tree.
	 * 
	 * @param	mainFrm	<code>MainFrame</code>
	 */
	public FTPTree(MainFrame mainFrm) {
		super();
		_mainFrm = mainFrm;
		_rftp = _mainFrm.getRFTPClient();
		_rootPath = "/";
		
		try {
			if (_mainFrm.getConnectionState() == CONN.FTP) {
				// The root entry has no server file object. The wrapper type follows the
				// connection kind: RFTPFile for FTP, SFTPFile otherwise.
				_rootFile = new RFTPFile(null, _rootPath, null);
			} else {
				_rootFile = new SFTPFile(null, _rootPath, null);
			}
			setModel(createTreeModel());
			// Row 0 is the root node, so the root starts selected.
			setSelectionPath(getPathForRow(0));
			// Also the target until a click sets one: transfers reload it (UIReload).
			setTargetPath(getSelectionPath());
			_treeModel = (DefaultTreeModel) getModel();
			_treeModel.addTreeModelListener(new FTPTreeModelListener(this, 
					this));
			getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			// DND class
			setTransferHandler(new FTPTreeTransferHandler(this));
			
			setCellRenderer(new DefaultTreeCellRenderer() {
				private static final long serialVersionUID = 351106504959588974L;
				
				@Override
				public Component getTreeCellRendererComponent(JTree tree, 
						Object value, boolean sel, boolean expanded, 
						boolean leaf, int row, boolean hasFocus) {
					
					// Every node gets the directory icon, whether or not it is a leaf.
					JLabel c = (JLabel)super.getTreeCellRendererComponent(tree,
		                    value, sel, expanded, leaf, row, hasFocus);
					c.setIcon(MUtils.getDirIcon());
					
					// drag시 선택된 color
					if (sel && !hasFocus) {
						setBackgroundSelectionColor(Color.LIGHT_GRAY);
					} else {
						setBackgroundSelectionColor(UIManager.
							getColor("Tree.selectionBackground"));

					}
					
					// Returns the renderer itself, which super has already configured for this
					// cell.
					return this;
				}
			});
			// This needs _treeModel and the explored _rootNode, so it must run after setModel.
			initExpand();
			
			setDragEnabled(true);
			setDropMode(DropMode.ON);
			addTreeExpansionListener(new FTPTreeExpansionListener(this));
			
		} catch (AlreadyDisconnectedException e) {
			// Informing already disconnected to LoginPane
			_mainFrm.getLoginPane().alreadyDisconnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 트리를 처음 초기화했을때 root부터 home까지 자동으로 expand해준다.
	 */
	private void initExpand() {
		// Expands "/home" and then "/home/<login ID>" when they exist. If there is no "home" child
		// under the root, nothing is expanded.
		boolean homeFound = false;
		FTPTreeNode node = null;
		for (Enumeration e = _rootNode.children(); e.hasMoreElements();) {
			node = (FTPTreeNode) e.nextElement();
			if (node.getFile().getName().equals("home")) {
				homeFound = true;
				node.explore();
				_treeModel.nodeStructureChanged(node);
				break;
			}
		}
		
		if (!homeFound) {
			return;
		}
		
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			node = (FTPTreeNode) e.nextElement();
			if (node.getFile().getName().equals(_mainFrm.getLoginID())) {
				node.explore();
				_treeModel.nodeStructureChanged(node);
				// The target path is set to the current selection, which is still the root, not
				// the expanded node.
				setTargetPath(getSelectionPath());
				break;
			}
		}
	}
		
	/**
	 * Creates new tree model
	 * 
	 * @return
	 * 			<code>_rootNode</code>의 새로운 ftpTree.
	 */
	private DefaultTreeModel createTreeModel() {
		_rootNode = new FTPTreeNode(_rootFile, _rftp);
		_rootNode.explore();
		return new DefaultTreeModel(_rootNode);
	}
	/**
	 * Matches by name only, returning the first child with the same name, or null.
	 */
	private FTPTreeNode hasExist(FTPTreeNode parent, FTPTreeNode child) {
		FTPTreeNode node = null;
		for (int i = 0; i < parent.getChildCount(); i++) {
			node = (FTPTreeNode) parent.getChildAt(i);
			if (node.getFile().getName().equals(child.getFile().getName())) {
				return node; 
			}
		}
		return null;
	}
	
    /**
     * Tree node update
     * 
     * @param	file	대상 파일
     */
	public void updateTreeForTableDelete(RFTPFile file) {
		TreePath treePath = getSelectionPath();
		FTPTreeNode selectedNode = (FTPTreeNode) treePath.getLastPathComponent();
		
		if (selectedNode.isExplored()) {
			
			FTPTreeNode tmpNode = new FTPTreeNode(file, _rftp);
			// The temporary node is a new object, so the real child is looked up by name.
			tmpNode = hasExist(selectedNode, tmpNode);
			
			selectedNode.remove(tmpNode);
			_treeModel.nodeStructureChanged(selectedNode);
		}
	}

	/**
	 * Getter for root node.
	 * 
	 * @return
	 * 			Root node.
	 */
	public FTPTreeNode getRootNode() {
		return _rootNode;
	}
	
	/**
	 * Node reload
	 */
	public void nodeReload(TreePath path) {
		FTPTreeNode selectedNode = (FTPTreeNode) path.getLastPathComponent();
		// Children are reset only when the node is expanded, but the structure change fires either
		// way.
		if (isExpanded(path)) {
			selectedNode.reset();
		}
		_treeModel.nodeStructureChanged(selectedNode);
		// A structure change on the root drops the root's own selection, so it is selected again.
		if (selectedNode.isRoot())
			setSelectionPath(path);
	}
		
	/**
	 * 선택된 node가 펼쳐져 있으면 reload한다.
	 */
	public void nodeReload() {
		TreePath path = getSelectionPath();
		FTPTreeNode selectedNode = (FTPTreeNode) path.getLastPathComponent();
		// Unlike nodeReload(TreePath), nothing happens here unless the selected node is expanded.
		if (isExpanded(path)) {
			selectedNode.reset();
			_treeModel.nodeStructureChanged(selectedNode);
			if (selectedNode.isRoot())
				setSelectionPath(path);
		}
	}
		
	/**
	 * 선택된 node 아래에서 해당 파일의 디렉토리를 다시 expand한다.
	 * 
	 * @param file
	 */
	public void updateTreeForTable(ISFMFile file) {
		TreePath tp = getSelectionPath();
		FTPTreeNode node = (FTPTreeNode) tp.getLastPathComponent();

		// The selected node is explored first so its children exist to compare. Every child whose
		// absolute path matches is re-explored.
		if (!node.isExplored()) {
			node.explore();
		}
		
		for (Enumeration<?> e = node.children(); e.hasMoreElements();) {		
			FTPTreeNode tmp = (FTPTreeNode) e.nextElement();
			if ((tmp.getFile().getAbsolutePath()).equals(
					file.getAbsolutePath())) {
				tmp.explore();
				_treeModel.nodeStructureChanged(tmp);
			}
		}
		
		scrollPathToVisible(getSelectionPath());
	}
		
	/**
	 * Getter for isDrag(DND)
	 * 
	 * @return
	 * 			true or false of isDrag(DND)
	 */
	public boolean getIsDrag()
	{
		return _isDrag;
	}
	
	public TreePath getTargetPath() {
		return _currentTargetPath;
	}
	
	public void setTargetPath(TreePath tp) {
		_currentTargetPath = tp;
	}
	
	public MainFrame getMainFrm() {
		return _mainFrm;
	}
	
	/**
	 * Setter for isDrag(DND)
	 * 
	 * @param isDrag
	 * 			boolean value for isDrag(DND)
	 */
	public void setIsDrag(boolean isDrag) {
		_isDrag = isDrag;
	}
	
	/**
	 * Refreshes the child node of the selected node that has the given path.
	 * 
	 * @param path
	 *          갱신할 디렉토리의 경로
	 */
	public void childExpand(String path) {
		TreePath tp = getSelectionPath();
		FTPTreeNode node = (FTPTreeNode) tp.getLastPathComponent();

		if (!node.isExplored()) {
			node.explore();
		}
		
		for (Enumeration<?> e = node.children(); e.hasMoreElements();) {		
			FTPTreeNode tmp = (FTPTreeNode) e.nextElement();
			// Only fires a structure change for the matching child; it does not explore it.
			if ((tmp.getFile().getAbsolutePath()).equals(path)) {
				_treeModel.nodeStructureChanged(tmp);
			}
		}
	}
}
