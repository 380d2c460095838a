/*
 * Renders one row of the simple remote list. After the default renderer runs, the background is
 * set by selection and focus: light gray when selected without focus, the look-and-feel tree
 * selection color with focus, white otherwise. Then the name, the stored icon and a tooltip are
 * set.
 */
package melvivio.sfm.remoteSide.segio.rightView.simple;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.util.Lang;

/**
 * Draws a SegioFile or a category object with its name and icon; files get their size as
 * tooltip.
 */
public class SegioSimpleCellRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = 3866124071592635128L;

	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean hasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);

		if (isSelected && !list.isFocusOwner())
			setBackground(Color.LIGHT_GRAY);
		else if (isSelected && list.isFocusOwner())
			setBackground(UIManager.getColor("Tree.selectionBackground"));
		else if (!isSelected)
			setBackground(Color.WHITE);

		ISFMFile file = (ISFMFile) value;
		setText(file.getName());
		setIcon(file.getIcon());

		// Only files show a size: bytes are divided by 1024 and rounded up, so 1 byte shows as 1KB
		// and 0 bytes as 0KB.
		if (file.isFile()) {
			DecimalFormat df = new DecimalFormat("###,###.#");
			String size = Lang.get("size") + " : " + df.format(Math.ceil((double) file.getSize() / 1024)) + "KB ";
			String tooltip = "<html>" + file.getName() + "<br>" + size + "</html>";
			setToolTipText(tooltip);
		} else
			this.setToolTipText(file.getName());

		return this;
	}
}
