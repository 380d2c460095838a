/*
 * A white JTable whose header cannot be reordered. The header gets HeaderMouseHandler instances
 * for mouse motion and mouse events. __rolloverCol holds the header column index that
 * MsgHeaderCellRenderer compares against to draw its highlighted border.
 */
package melvivio.sfm.gui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class MsgTable extends JTable {
	private static final long serialVersionUID = 3237147219995895679L;

	/**
	 * -1 matches no column, so no header is highlighted.
	 */
	protected int __rolloverCol = -1;

	/**
	 * 构造器
	 */
	public MsgTable() {
		super();
		getTableHeader().setUpdateTableInRealTime(true);
		getTableHeader().setBackground(Color.WHITE);
		getTableHeader().setReorderingAllowed(false); // 不可重新排布表头
		// Two separate handler instances are registered, one for motion and one for button events.
		getTableHeader().addMouseMotionListener(new HeaderMouseHandler(this));
		getTableHeader().addMouseListener(new HeaderMouseHandler(this));
		this.setBackground(Color.WHITE);
		this.setBorder(BorderFactory.createEmptyBorder());
	}

	protected void initHeaderRenderer(TableColumnModel columnModel) {
		MsgHeaderCellRenderer renderer = new MsgHeaderCellRenderer(this);
		// Iterates over the table's column count but reads columns from the given model. The
		// single renderer is shared by all columns and must be reinstalled after a model change,
		// as EmptyTablePane.browseDir does.
		for (int i = 0; i < getColumnCount(); i++) {
			TableColumn col = columnModel.getColumn(i);
			col.setHeaderRenderer(renderer);
		}
	}
}
