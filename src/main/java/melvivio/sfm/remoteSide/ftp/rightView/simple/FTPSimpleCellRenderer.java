/*
 * Draws each server file in the simple list as its icon and name, shades the background by
 * selection and list focus, and gives files a tooltip with their size in KB and folders one with
 * just their name.
 */
package melvivio.sfm.remoteSide.ftp.rightView.simple;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.util.Lang;

public class FTPSimpleCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 6143307425907380771L;

	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean hasFocus) {
		// The superclass call sets the default colors, font and border from the list; the lines
		// below then replace the background and text.
		super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);

		// Light gray when selected without focus, the tree selection color when focused.
		if (isSelected && !list.isFocusOwner())
			setBackground(Color.LIGHT_GRAY);
		else if (isSelected && list.isFocusOwner())
			setBackground(UIManager.getColor("Tree.selectionBackground"));
		else if (!isSelected)
			setBackground(Color.WHITE);

		// Model entries are the server files.
		ISFMFile file = (ISFMFile) value;
		setText(file.getName());
		setIcon(file.getIcon());

		if (!file.isDirectory()) {
			// A 1500-byte file gives ceil(1.46) = 2, shown as "2KB"; grouping commas appear from
			// 1,000 KB up.
			DecimalFormat df = new DecimalFormat("###,###.#");
			// Size is rounded up to whole KB.
			String size = Lang.get("size") + " : " + df.format(Math.ceil(file.getSize() / 1024.0)) + "KB ";
			String tooltip = "<html>" + file.getName() + "<br>" + size + "</html>";
			setToolTipText(tooltip);
		} else
			this.setToolTipText(file.getName());

		return this;
	}
}
