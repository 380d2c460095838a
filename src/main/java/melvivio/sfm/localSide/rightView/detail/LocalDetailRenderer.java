package melvivio.sfm.localSide.rightView.detail;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import melvivio.sfm.localSide.common.LocFile;

/**
 * One instance draws all three columns from the same LocFile: column 0 shows the name and icon, 1
 * the size, 2 the date.
 */
public class LocalDetailRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -856693549359609009L;

	/**
	 * Returns the default table cell renderer.
	 * 
	 * @param table
	 *            the <code>JTable</code>
	 * @param value
	 *            the value to assign to the cell at
	 *            <code>[row, column]</code>
	 * @param isSelected
	 *            true if cell is selected
	 * @param hasFocus
	 *            true if cell has focus
	 * @param row
	 *            the row of the cell to render
	 * @param column
	 *            the column of the cell to render
	 * @return the default table cell renderer
	 */
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);

		// The renderer is reused for every cell, so the icon left by the last name cell must be
		// cleared before drawing a size or date cell.
		setIcon(null); // 아이콘 삭제

		// Only the name column shows selection: light gray when the table lacks focus, the tree
		// selection colour when focused, pale blue when unselected.
		if ( isSelected && !table.isFocusOwner()) {
			if ( column == 0 ) {
				setBackground(Color.LIGHT_GRAY);
			}
		} else if ( isSelected && table.isFocusOwner() ) {
			if ( column == 0 ) {
				setBackground(UIManager.getColor("Tree.selectionBackground"));
			}
		} else if ( isSelected == false) {
			if ( column == 0 ) {
				setBackground(new Color(0xf0f8ff));
			}
		}

		// Size and date cells are always black on white, overriding any colours set by super.
		if ( column != 0 ) {
			setBackground(Color.white);
			setForeground(Color.black);
		}

		LocFile locFile = (LocFile) value;

		// 값이 없으므로
		if (value == null)
			return this;

		// 컬럼별 값
		if (column == 0) { 
			setText(locFile.getName());
			setIcon(locFile.getIcon());
		} else if (column == 1) { 
			setText(locFile.getStrSize());
			// Sizes align right so their digits line up.
			setHorizontalAlignment(SwingConstants.RIGHT);
		} else if (column == 2) { 
			setText(locFile.getStrDate());
			setHorizontalAlignment(SwingConstants.LEFT);
		}

		return this;

	}
}
