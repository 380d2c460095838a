/*
 * A named tree node that always allows children and is never a leaf, used for the host root and
 * the share and system groups. Its user object is a SegioCategoryObject with the same name and a
 * null file, which setName keeps in step with m_name.
 */
package melvivio.sfm.remoteSide.segio.leftTree;

import javax.swing.tree.DefaultMutableTreeNode;

import melvivio.sfm.remoteSide.segio.common.SegioCategoryObject;

public class SegioTreeCategoryNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = -6597850335190459283L;
private String m_name;
private boolean m_isRoot = false;
	public SegioTreeCategoryNode(String name){
		super();
		setUserObject(new SegioCategoryObject(name, null));
		m_name = name;
	}
	
	public String toString(){
		return m_name;
	}
	
	public void setName(String name) {
		setUserObject(new SegioCategoryObject(name, null));
		m_name = name;
	}
	
	public boolean getAllowsChildren(){
		return true;
	}
	
	public boolean isLeaf(){
		return false;
	}
	
	/**
	 * Reports the setRoot flag instead of DefaultMutableTreeNode's parent test, so only the node
	 * the tree marks counts as root.
	 */
	public boolean isRoot() {
		return m_isRoot;
	}
	
	public boolean isSystem() {
		return true;
	}
	
	public void setRoot(boolean isRoot) {
		m_isRoot = isRoot;
	}
}
