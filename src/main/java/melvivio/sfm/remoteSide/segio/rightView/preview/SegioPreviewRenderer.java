/*
 * Renders each remote file or category in the large-icon grid. The default list renderer fills in
 * colors and text first; this class then sets the background by selection and focus, sets the
 * name, the stored icon and a tooltip, and fixes the geometry so every cell is the same square
 * with the icon above the name.
 */
package melvivio.sfm.remoteSide.segio.rightView.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DecimalFormat;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.util.Lang;

/**
 * Draws each item as an 85-pixel square with its large icon above the name.
 */
class SegioPreviewRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = -3327713446862281905L;

	private final int m_size = 85;

	public SegioPreviewRenderer() {
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		if (isSelected && !list.isFocusOwner()) {
			setBackground(Color.LIGHT_GRAY);
		} else if (isSelected && list.isFocusOwner()) {
			setBackground(UIManager.getColor("Tree.selectionBackground"));
		} else if (!isSelected) {
			setBackground(Color.WHITE);
		}

		// Every list value must be an ISFMFile; the icon drawn is the one the view stored on the
		// file, not one computed here.
		ISFMFile file = (ISFMFile) value;
		setText(file.getName());
		setIcon(file.getIcon());
		if (file.isFile()) {
			// Size is rounded up to whole kilobytes: 1500 bytes gives ceil(1.46) = 2, shown as
			// 2KB; 2,000,000 bytes gives 1,954KB.
			DecimalFormat format = new DecimalFormat("###,###.#");
			String size = Lang.get("size") + " : "
					+ format.format(Math.ceil(file.getSize() / 1024.0)) + "KB ";
			setToolTipText("<html>" + file.getName() + "<br>" + size + "</html>");
		} else {
			setToolTipText(file.getName());
		}

		// Set on each call, so the list keeps fixed cells of m_size by m_size whatever the name's
		// length.
		list.setFixedCellWidth(m_size);
		list.setFixedCellHeight(m_size);
		setMinimumSize(new Dimension(m_size, m_size));
		setMaximumSize(new Dimension(m_size, m_size));
		setPreferredSize(new Dimension(m_size, m_size));
		setVerticalAlignment(SwingConstants.BOTTOM);
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);

		return this;
	}
}
