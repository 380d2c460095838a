package melvivio.sfm.remoteSide.ftp.rightView.preview;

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
 * Draws a server file as a large icon with its name below, in a fixed square cell.
 */
class FTPPreviewRenderer extends DefaultListCellRenderer {
	private static final long serialVersionUID = -5301945853069858423L;

	// Cell width and height.
	private final int m_size = 85;

	public FTPPreviewRenderer() {
		setOpaque(true);
	}

	@Override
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
		// Model entries are the server files.
		ISFMFile file = (ISFMFile) value;
		setText(file.getName());
		setIcon(file.getIcon());
		if (!file.isDirectory()) {
			DecimalFormat format = new DecimalFormat("###,###.#");
			// Size is rounded up to whole KB.
			String size = Lang.get("size") + " : "
					+ format.format(Math.ceil(file.getSize() / 1024.0)) + "KB ";
			setToolTipText("<html>" + file.getName() + "<br>" + size + "</html>");
		} else {
			setToolTipText(file.getName());
		}
		// Every cell is forced to the same square so the wrapped grid lines up.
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
