package melvivio.sfm.remoteSide.ftp.rightView.detail;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import melvivio.sfm.common.interfaces.ISFMFile;

/**
 * One instance draws all three columns from the same server file (FTP, SFTP or Segio): column 0 shows the name and
 * icon, 1 the size, 2 the date.
 */
public class FTPDetailRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 2236405846171431637L;

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);

		// The renderer is reused for every cell, so the icon of the last name cell is cleared.
		setIcon(null);

		// Only the name column shows selection.
		if (isSelected && !table.isFocusOwner()) {
			if (column == 0) {
				setBackground(Color.LIGHT_GRAY);
			}
		} else if (isSelected && table.isFocusOwner()) {
			if (column == 0) {
				setBackground(UIManager.getColor("Tree.selectionBackground"));
			}
		} else if (isSelected == false) {
			if (column == 0) {
				setBackground(new Color(0xf0f8ff));
			}
		}

		if (column != 0) {
			setBackground(Color.white);
			setForeground(Color.black);
		}

		if (value == null)
			return this;

		ISFMFile file = (ISFMFile) value;

		if (column == 0) {
			setText(file.getName());
			setIcon(file.getIcon());
			setHorizontalAlignment(SwingConstants.LEFT);
		} else if (column == 1) {
			setText(file.getStrSize());
			setHorizontalAlignment(SwingConstants.RIGHT);
		} else if (column == 2) {
			setText(file.getStrDate());
			setHorizontalAlignment(SwingConstants.LEFT);
		}

		return this;
	}
}
