/*
 * Builds and maintains the left-hand tree of a remote Segio session. A host root node holds the
 * user category nodes directly, plus one category node for share folders and one for system
 * folders when those lists are non-empty. The constructor first queries the "myfolder" quota to
 * set the connection flag. It then builds the node arrays from SegioFSV, wraps them in a
 * DefaultTreeModel and explores the "myfolder" node. Quota replies are parsed into one shared
 * SegioQuota, which the pane's quota bar reads after reloads. A reload either resets one expanded
 * node, refreshes the share category's children, or, for the root, rebuilds every array and
 * installs a fresh model.
 */
package melvivio.sfm.remoteSide.segio.leftTree;

import java.text.DecimalFormat;
import java.util.Enumeration;

import javax.swing.DropMode;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.common.RFTPFile;
import melvivio.sfm.remoteSide.segio.common.SFClient;
import melvivio.sfm.remoteSide.segio.common.SegioCategoryObject;
import melvivio.sfm.remoteSide.segio.common.SegioFSV;
import melvivio.sfm.remoteSide.segio.common.SegioFile;
import melvivio.sfm.remoteSide.segio.common.SegioQuota;
import melvivio.sfm.util.Lang;

/**
 * 此类为segio的左侧树
 * 创建类对象时添加节点
 *
 */

public class SegioTree extends JTree {
	

	private static final long serialVersionUID = 2913339651442257100L;
	MainFrame _mainFrm;
	private SFClient _segioClient;
	private String _topName = "";
	private SegioTreeCategoryNode _topNode = null;
	/**
	 * Holds the share and system category nodes in the order createTreeModel adds them; slots it
	 * does not fill stay null.
	 */
	private SegioTreeCategoryNode[] m_subTopNodes = new SegioTreeCategoryNode[5];//5个文件分类节点
	private SegioTreeNode[] _userNodes;
	private SegioFile[] _userFiles;
	private SegioCategoryObject[] _userPaths;
	private SegioCategoryObject[] _sharePaths;
	private SegioFile[] _shareFiles;
	private SegioTreeNode[] _shareNodes;
	private SegioTreeNode[] _systemNodes;
	private SegioFile[] _systemFiles;
	private SegioCategoryObject[] _systemPaths;
	/**
	 * Must be read again after every setModel call, because reloads and nodeStructureChanged
	 * notifications go through this field.
	 */
	private DefaultTreeModel _treeModel;
	private boolean m_isDrag = false;
	/**
	 * Last path the key or mouse listeners acted on, set through setTargetPath.
	 */
	private TreePath m_currentTargetPath = null;
	/**
	 * Filled by getQuotaString whenever a three-part quota reply arrives; the same object is
	 * updated each time rather than replaced.
	 */
	private SegioQuota m_quota = new SegioQuota();
	/**
	 * Set to false when the "myfolder" quota lookup reports the folder as missing or the
	 * connection gone; isSuccessed returns this value.
	 */
	private boolean _isConnected = true;

	public SegioTree(MainFrame mainFrame) {
		_mainFrm = mainFrame;
		_segioClient = _mainFrm.getSegioClient();

		// setDefaultRoot must run first, because createTreeModel reads the node arrays it fills.
		setDefaultRoot();
		setModel(createTreeModel());
		setSelectionPath(getPathForRow(0));
		
		// initExpand below calls nodeStructureChanged on this field, so it has to be assigned
		// before that call.
		_treeModel = (DefaultTreeModel) this.getModel();
		_treeModel.addTreeModelListener(new SegioTreeModelListener(this));
		
		this.setTransferHandler(new SegioTreeTransferHandler(this));//设置文件拖拽传送
		this.setCellRenderer(new SegioTreeCellRenderer());
		this.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);//只允许单个选中
		this.setDragEnabled(true);
		this.setDropMode(DropMode.ON);
		initExpand();
		addTreeExpansionListener(new SegioTreeExpandListener(this));
	}

	public MainFrame getMainFrm() {
		return _mainFrm;
	}


	/**
	 * Compares only direct children and only by file name, so a same-named entry at another level
	 * does not count.
	 */
	public boolean isExist(SegioTreeNode parent, SegioTreeNode file) {
		SegioTreeNode child;
		for (int i = 0; i < parent.getChildCount(); i++) {
			child = (SegioTreeNode) parent.getChildAt(i);
			if (child.getFile().getName().equals(file.getFile().getName()))
				return true;
		}
		return false;
	}

	/**
	 * Uses the same name match as isExist but returns the first matching child, or null when
	 * nothing matches or the parent has no children.
	 */
	public SegioTreeNode hasExist(SegioTreeNode parent, SegioTreeNode file) {
		SegioTreeNode child;
		for (int i = 0; i < parent.getChildCount(); i++) {
			child = (SegioTreeNode) parent.getChildAt(i);
			if (child.getFile().getName().equals(file.getFile().getName()))
				return child;
		}
		return null;
	}

	/**
	 * Only a disconnect or the "myfolder" error marker clears _isConnected; a successful lookup
	 * leaves the flag as it was, so a rebuild does not set it back to true.
	 */
	private void setDefaultRoot() {
			try {
				String info = getQuotaString("myfolder");
				if(info.equalsIgnoreCase("error.myfolder.notexist"))
				{
					_isConnected = false;
				}
			} catch (AlreadyDisconnectedException ex) {
				ex.printStackTrace();
				// the nodes are still built, so the model can be made; isSuccessed tells of the lost connection
				_isConnected = false;
			} //用户空间当前占用量

		_topName = "dir://" + _mainFrm.getHost();
		_topNode = new SegioTreeCategoryNode(_topName);
		_topNode.setRoot(true);
		// Each of the three groups is built the same way: category objects from SegioFSV, their
		// files cast to SegioFile, then one SegioTreeNode per file, bound to the frame's client.
		_userPaths = SegioFSV.getUserCategorys();//将用户分类放入userPaths
		int userCount = _userPaths.length;
		_userFiles = new SegioFile[userCount];//将userPaths分类放入SegioFile
		for (int i = 0; i < _userPaths.length; i++) {
			_userFiles[i] = (SegioFile) _userPaths[i].getFile();
		}
		
		_userNodes = new SegioTreeNode[userCount];

		for (int j = 0; j < _userFiles.length; j++) {
			_userNodes[j] = new SegioTreeNode(_userFiles[j], _mainFrm.getSegioClient());//取得对应的SegioTreeNode
		}

		_sharePaths = SegioFSV.getShareCategorys();//获取共享文件夹的分类
		int shareCount = _sharePaths.length;
		_shareFiles = new SegioFile[shareCount];
		for (int i = 0; i < _sharePaths.length; i++) {
			_shareFiles[i] = (SegioFile) _sharePaths[i].getFile();
		}
		_shareNodes = new SegioTreeNode[shareCount];

		for (int j = 0; j < _shareFiles.length; j++) {
			_shareNodes[j] = new SegioTreeNode(_shareFiles[j], _mainFrm.getSegioClient());
		}

		_systemPaths = SegioFSV.getSystemCategorys();//获取系统分类
		int systemCount = _systemPaths.length;
		_systemFiles = new SegioFile[systemCount];
		for (int i = 0; i < _systemPaths.length; i++) {
			_systemFiles[i] = (SegioFile) _systemPaths[i].getFile();
		}
		_systemNodes = new SegioTreeNode[systemCount];

		for (int j = 0; j < _systemFiles.length; j++) {
			_systemNodes[j] = new SegioTreeNode(_systemFiles[j], _mainFrm.getSegioClient());
		}
	}
	
	/**
	 * A reply of the form total:used:left in KB is split on the colons. For example,
	 * "2097152:1048576:1048576" stores used "1GB", left "1GB" and total "2GB" in m_quota and
	 * returns "1GB/2GB".
	 */
	private String getQuotaString(String type) {
		String quotaInfo = _segioClient.getQuota(type);
		if (quotaInfo == null)
		{
			// A null reply counts as the missing-folder case only for type "myfolder" with exactly
			// this error reply; the dialog is shown before the marker string is returned.
			if(type.equalsIgnoreCase("myfolder")&&_segioClient.getReplyString().equalsIgnoreCase(".ERR InvalidFilePath"))
			{
				JOptionPane.showMessageDialog(null, Lang.get("error.myfolder.notexist"));
				return "error.myfolder.notexist";
			}
			else
			{
				return "";
			}
		}
		else if (quotaInfo.contains(":")) {
			String[] temp = quotaInfo.split("[:]");
			// A reply with a colon but not exactly three parts leaves m_quota unchanged and yields
			// an empty string.
			if (temp.length == 3) {
				String total = convertSize(temp[0]);
				String used = convertSize(temp[1]);
				String left = convertSize(temp[2]);
				m_quota.setQuota(used, left, total);
				// The double values keep the raw KB figures in the order used, left, total, the
				// same order as the setQuota call above.
				m_quota.setDoubleQuota(Double.parseDouble(temp[1]), Double
						.parseDouble(temp[2]), Double.parseDouble(temp[0]));
				return used + "/" + total;
			}
		}
		return "";
	}
	
	public SegioQuota getQuota() {
		return this.m_quota;
	}
	
	/**
	 * Passes the path as the quota type and drops the return value, so only m_quota changes (and,
	 * for "myfolder", the error dialog may appear).
	 */
	public void changeQuotaInfo(String path) {
		getQuotaString(path);
	}
	
	/**
	 * The input is a KB count. For example, 1536 gives 1.5 MB, shown as "1.5MB", and 2097152 gives
	 * 2048 MB, which is over 1024 and so returns "2GB". The pattern groups thousands and keeps at
	 * most two decimals; non-numeric input makes parseDouble throw.
	 */
	private String convertSize(String sizeKB) {
		String result = "";
		double d = Double.parseDouble(sizeKB);
		d = d / 1024;// 转换为MB；
		DecimalFormat numFormat = new DecimalFormat("###,###.##");
		result = String.valueOf(numFormat.format(d)) + "MB";
		if (d > 1024)// 超过1GB
		{
			return String.valueOf(numFormat.format(d / 1024)) + "GB";
		}
		if (d > 1024)// 超过1GB
		{
			return String.valueOf(numFormat.format(d / 1024)) + "TB";
		}
		return result;
	}

	/**
	 * User nodes hang directly from the root, while the share and system groups each get a
	 * category node that is also recorded in m_subTopNodes; an empty group gets no category node.
	 * The nodes are added to the _topNode that setDefaultRoot creates fresh before each call.
	 */
	private DefaultTreeModel createTreeModel() {
		SegioTreeCategoryNode categoryNode;
		int i = 0;
		for (int j = 0; j < _userNodes.length; j++) { //将TreeNode加入到对应的Category下
			_topNode.add(_userNodes[j]);
		}
		if (_shareNodes.length > 0) {
			categoryNode = new SegioTreeCategoryNode(SegioFSV.getShareCategoryName());
			m_subTopNodes[i++] = categoryNode;
			for (int m = 0; m < _shareNodes.length; m++)
				categoryNode.add(_shareNodes[m]);
			_topNode.add(categoryNode);
		}

		if (_systemNodes.length > 0) {
			categoryNode = new SegioTreeCategoryNode(SegioFSV.getSystemCategoryName());
			m_subTopNodes[i++] = categoryNode;
			for (int m = 0; m < _systemNodes.length; m++)
				categoryNode.add(_systemNodes[m]);
			_topNode.add(categoryNode);
		}

		return new DefaultTreeModel(_topNode);
	}
	
	//初始化Expand的目录
	private void initExpand()
	{
		// Only direct root children that are SegioTreeNode are checked, which skips the category
		// nodes. The first one with absolute path "myfolder" is explored, a disconnect is ignored,
		// and the model is told its children changed.
		Enumeration children = _topNode.children();
		SegioTreeNode node = null;
		while (children.hasMoreElements()) {
			Object obj;
			if (!((obj = children.nextElement()) instanceof SegioTreeNode))
				continue;
			node = (SegioTreeNode) obj;
			if(node.getFile().getAbsolutePath().equals("myfolder"))//遇到我的文档节点则展开
			{
				try {
					node.explore();
					}
					catch (AlreadyDisconnectedException e)
					{}
					_treeModel.nodeStructureChanged(node);
					break;
			}
			
		}
	}
	
	/**
	 * Requires a current selection whose last component is a SegioTreeNode; an unexplored node has
	 * no loaded children, so it is left alone.
	 */
	public void updateTreeForTableDelete(RFTPFile lfPath) {
		TreePath path = this.getSelectionPath();
		SegioTreeNode parent = (SegioTreeNode) path.getLastPathComponent();
		if (parent.isExplored()) {
			_treeModel.nodeStructureChanged(parent);
		}
	}

	/**
	 * Returns the field's array itself, holding only the user category nodes, not the share or
	 * system ones.
	 */
	public SegioTreeNode[] getRootNodes() {
		return _userNodes;
	}

	public boolean isTop(SegioTreeNode node) {
		if(node.equals(_topNode)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Unlike the no-argument version, this notifies the model even when the path is collapsed;
	 * only an expanded node is reset from the server. The quota bar is then set from whatever
	 * m_quota last held.
	 */
	public void nodeReload(TreePath tp) {
		Object obj = tp.getLastPathComponent();
		if (obj instanceof SegioTreeNode) {
			SegioTreeNode node = (SegioTreeNode) obj;
			if (this.isExpanded(tp))
				try {
					node.reset();
				} catch (AlreadyDisconnectedException e) {
					_mainFrm.getLoginPane().alreadyDisconnected();
				}
			_treeModel.nodeStructureChanged(node);
			if (node.isRoot())
				this.setSelectionPath(tp);
			_mainFrm.getSegioPane().setValueOfQuotaBar(m_quota.getPercent());
		}
	}
	
	/**
	 * Works on the current selection, which must not be null. A SegioTreeNode is reset only when
	 * it is expanded. For category nodes, the root triggers a full rebuild, the share category
	 * rebuilds its children, and any other category does nothing.
	 */
	public void nodeReload() {
		TreePath tp = this.getSelectionPath();
		Object obj = tp.getLastPathComponent();
		if (obj instanceof SegioTreeNode) {
			SegioTreeNode node = (SegioTreeNode) obj;
			if (this.isExpanded(tp)) {
				try {
					node.reset();
				} catch (AlreadyDisconnectedException e) {
					_mainFrm.getLoginPane().alreadyDisconnected();
				}
				_treeModel.nodeStructureChanged(node);
				if (node.isRoot())
					this.setSelectionPath(tp);
			}
			_mainFrm.getSegioPane().setValueOfQuotaBar(m_quota.getPercent());

		} else if (obj instanceof SegioTreeCategoryNode) {
			SegioTreeCategoryNode node = (SegioTreeCategoryNode) obj;
			SegioCategoryObject category = (SegioCategoryObject) ((DefaultMutableTreeNode) obj).getUserObject();

			if (node.isRoot()) {
				// SegioFSV is reset before setDefaultRoot so the category lists are fetched again.
				// The model listener is then attached to the new model, since the previous
				// listener stays on the discarded one.
				SegioFSV.reset();
				setDefaultRoot();
				setModel(createTreeModel());
				setSelectionPath(getPathForRow(0));
				
				_treeModel = (DefaultTreeModel) this.getModel();
				_treeModel.addTreeModelListener(new SegioTreeModelListener(this));
			}
				
			else {
				// Only the share children are rebuilt here; m_subTopNodes and the system nodes
				// keep their old objects.
				if (category.getName().equals(SegioFSV.getShareCategoryName())) {
					SegioFSV.resetShareFolder();
					_sharePaths = SegioFSV.getShareCategorys();

					int shareCount = _sharePaths.length;
					_shareFiles = new SegioFile[shareCount];
					for (int i = 0; i < _sharePaths.length; i++) {
						_shareFiles[i] = (SegioFile) _sharePaths[i].getFile();
					}

					_shareNodes = new SegioTreeNode[shareCount];

					for (int j = 0; j < _shareFiles.length; j++) {
						_shareNodes[j] = new SegioTreeNode(_shareFiles[j], _mainFrm.getSegioClient());
					}
					// The old children are dropped before the new nodes are added, so the category
					// never shows both sets.
					node.removeAllChildren();
					if (_shareNodes.length > 0) {
						for (int m = 0; m < _shareNodes.length; m++)
							node.add(_shareNodes[m]);
					}
					_treeModel.nodeStructureChanged(node);
				}

			}
		}

	}
	
	/**
	 * Expands the selection, then explores the first child whose absolute path equals absolutePath. All
	 * children must be SegioTreeNode.
	 */
	public void updateTreeForTable(String absolutePath) {
		TreePath path = this.getSelectionPath();
		this.expandPath(path);
		DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) path.getLastPathComponent();
		SegioTreeNode child;
		Enumeration e = parentNode.children();
		while (e.hasMoreElements()) {
			child = (SegioTreeNode) e.nextElement();
			if (child.getFile().getAbsolutePath().equals(absolutePath)) {
				try {
					child.explore();
				} catch (AlreadyDisconnectedException er) {
					_mainFrm.getLoginPane().alreadyDisconnected();
				}
				_treeModel.nodeStructureChanged(child);
				break;
			}
		}
		// Scrolls to the selected parent rather than the explored child; the selection itself does
		// not change.
		this.scrollPathToVisible(this.getSelectionPath());
	}

	
	
	public boolean getIsDrag() {
		return m_isDrag;
	}
	
	public void setIsDrag(boolean isDrag) {
		m_isDrag = isDrag;
	}
	
	public TreePath getTargetPath() {
		return m_currentTargetPath;
	}
	
	public void setTargetPath(TreePath path) {
		m_currentTargetPath = path;
	}
	
	public SegioFile[] getRootFiles() {
		return _userFiles;
	}
	
	public SegioTreeCategoryNode[] getSubTopNodes() {
		return m_subTopNodes;
	}

	public boolean isSuccessed() {
		return _isConnected;
	}

	public SFClient getSegioClient() {
		return _segioClient;
	}

}
