/*
 * Draws each tree row with the system name and icon of the node's file, which LocalFSV provides.
 * It replaces the label text and icon set by the default renderer. When the row is selected but
 * the tree lacks focus, the selection background is light gray; otherwise it uses the
 * look-and-feel colour. It is reset on every call, because the same component paints every row.
 */
package melvivio.sfm.localSide.leftTree;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import melvivio.sfm.localSide.common.LocalFSV;

/**
 * LocalTreeRenderer is a tree cell renderer, managing getting file name and icon 
 * for tree display.
 */
public class LocalTreeRenderer extends DefaultTreeCellRenderer
{	
	private static final long serialVersionUID = -980675190946745423L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
											      boolean sel, 
											      boolean expanded,
											      boolean leaf, 
											      int row,
											      boolean hasFocus)
	{
		super.getTreeCellRendererComponent(tree, value, sel, expanded,
				leaf, row, hasFocus);
		setIcon(getSystemDisplayIcon(value));
		setText(getSystemDisplayName(value));
		if (sel && !hasFocus)
		{
			setBackgroundSelectionColor(Color.LIGHT_GRAY);
		} else
		{
			setBackgroundSelectionColor(UIManager.getColor("Tree.selectionBackground"));
		}
		return this;
	}
	
	/**
	 * Get the display name of the node's file
	 */
	public String getSystemDisplayName(Object value)
	{
		try
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			File file = (File) node.getUserObject();
			// Any failure here, such as a value that is not a node or a user object that is not a
			// File, falls back to the value's own text, or "" for null.
			return LocalFSV.getName(file);
		} catch (Throwable t)
		{
			if (value == null)
				return "";
			else
				return value.toString();
		}
	}

	/**
	 * Get the system icon of the node's file
	 */
	public Icon getSystemDisplayIcon(Object value)
	{
		try
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			File file = (File) node.getUserObject();
			return LocalFSV.getIcon(file);
		} catch (Throwable t)
		{
			// Returning null shows the row without an icon.
			return null;
		}
	}
}
