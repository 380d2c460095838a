/*
 * Draws each row with the directory icon. The label is a category node's own name or, for file
 * nodes, the name SegioFSV derives from the file's absolute path.
 */
package melvivio.sfm.remoteSide.segio.leftTree;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

import melvivio.sfm.remoteSide.segio.common.SegioFSV;
import melvivio.sfm.remoteSide.segio.common.SegioFile;
import melvivio.sfm.util.MUtils;

public class SegioTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = -4709454523924573338L;

	public SegioTreeCellRenderer() {
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
				row, hasFocus);
		setIcon(MUtils.getDirIcon());
		if (value instanceof SegioTreeCategoryNode) {
			setText(value.toString());
		}
		else if (value instanceof SegioTreeNode) {
			SegioTreeNode node = (SegioTreeNode) value;
			SegioFile file = node.getFile();
			setText(SegioFSV.getName(file.getAbsolutePath()));
		}
		// A selected row in a tree without focus gets a light gray background; otherwise the
		// look-and-feel selection colour is set back, because this one renderer instance draws
		// every row.
		if (sel && !hasFocus) {
			setBackgroundSelectionColor(Color.LIGHT_GRAY);
		} 
		else {
			setBackgroundSelectionColor(UIManager
					.getColor("Tree.selectionBackground"));
		}
		return this;
	}

}
