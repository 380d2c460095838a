package melvivio.sfm.remoteSide.ftp.rightView.detail;

import java.awt.Color;
import java.awt.Point;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

import melvivio.sfm.common.MyTableModel;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.gui.MsgTable;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.rightView.IFTPView;
import melvivio.sfm.remoteSide.ftp.rightView.simple.FTPSimpleComparator;
import melvivio.sfm.remoteSide.ftp.rightView.simple.FTPSimpleTransferHandler;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

/**
 * Table view of a server folder with name, size and date columns. Every cell in a row holds the
 * same server file.
 */
public class FTPDetailView extends MsgTable implements IFTPView {

	private static final long serialVersionUID = -3403528290358036384L;
	private MainFrame _mainFrm;

	public FTPDetailView(MainFrame mainFrm) {
		super();
		_mainFrm = mainFrm;

		this.setDragEnabled(true);
		this.setGridColor(Color.white);
		this.setDropMode(javax.swing.DropMode.ON);
		this.setRowMargin(0);
		this.setFillsViewportHeight(true);
		this.putClientProperty("Table.isFileList", Boolean.TRUE);
		this.setTransferHandler(new FTPSimpleTransferHandler(this, mainFrm));

		// Column order is fixed because the renderer and sorters address columns by index.
		JTableHeader header = this.getTableHeader();
		header.setReorderingAllowed(false);
	}

	/**
	 * Lists the server folder and rebuilds the table at once; callers are on the event thread.
	 */
	@Override
	public void browseDir(String path) {
		// listFiles returns null when the folder cannot be listed.
		ISFMFile[] list = _mainFrm.getRFTPClient().listFiles(path);
		if (list == null) {
			JOptionPane.showMessageDialog(null, Lang.get("error.listfiles"));
			list = new ISFMFile[0];
		}
		browse(list);
	}

	@Override
	public void browseDir(String path, ISFMFile file) {
		browseDir(path);
	}

	/**
	 * Rebuilds model, renderers and sorter for a new listing; sorts the array in place.
	 */
	final void browse(ISFMFile[] list) {
		this.setRowSorter(null);

		Arrays.sort(list, new FTPSimpleComparator());
		Vector rows = new Vector();
		for (int i = 0; i < list.length; i++) {
			ISFMFile item = list[i];
			// The listing carries no icons, so they are set here.
			if (item.isDirectory())
				item.setIcon(MUtils.getDirIcon());
			else
				item.setIcon(MUtils.getIconForRemote(item.getName()));
			// The same file fills all three columns.
			Vector row = new Vector();
			row.add(item);
			row.add(item);
			row.add(item);
			rows.add(row);
		}

		MyTableModel model = new MyTableModel(rows);
		model.addColumnTitle(Lang.get("tableheader.name"));
		model.addColumnTitle(Lang.get("tableheader.size"));
		model.addColumnTitle(Lang.get("tableheader.date"));
		this.removeAll();
		this.setModel(model);

		DefaultTableColumnModel cModel = (DefaultTableColumnModel) this.getColumnModel();
		cModel.getColumn(0).setPreferredWidth(200);

		// An empty listing gets no custom renderers or sorter.
		if (model.getRowCount() > 0) {
			for (int i = 0; i < cModel.getColumnCount(); i++) {
				Class<?> columnClass = getColumnClass(i);
				this.setDefaultRenderer(columnClass, new FTPDetailRenderer());
			}

			this.setRowHeight(17);

			TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel>((MyTableModel) this.getModel());
			sorter.setComparator(0, new FTPSimpleComparator());
			sorter.setComparator(1, new FTPColumnComparatorBySize());
			sorter.setComparator(2, new FTPColumnComparatorByDate());
			this.setRowSorter(sorter);
		}

		initHeaderRenderer(cModel);
	}

	@Override
	public ISFMFile getSelectedElement() {
		if (this.getSelectedRow() == -1) {
			return null;
		}
		return (ISFMFile) this.getValueAt(this.getSelectedRow(), 0);
	}

	@Override
	public ISFMFile[] getSelectedElements() {
		// Returns null, not an empty array, when nothing is selected.
		if (this.getSelectedRow() == -1) {
			return null;
		}
		int[] rows = this.getSelectedRows();
		ISFMFile[] files = new ISFMFile[rows.length];
		for (int i = 0; i < rows.length; i++) {
			files[i] = (ISFMFile) this.getValueAt(rows[i], 0);
		}
		return files;
	}

	@Override
	public ISFMFile getElementAtPoint(Point pt) {
		int index = this.rowAtPoint(pt);
		// Returns null for a point below the last row.
		if (index == -1) {
			return null;
		}
		return (ISFMFile) this.getValueAt(index, 0);
	}

	@Override
	public void removeAllSelection() {
		this.clearSelection();
	}

	@Override
	public void selectAtPoint(Point pt) {
		this.setRowSelectionInterval(this.rowAtPoint(pt), this.rowAtPoint(pt));
	}

	/**
	 * Returns -1 unless the point is on a name cell.
	 */
	@Override
	public int getIndexAtPoint(Point pt) {
		int idx = this.rowAtPoint(pt);
		int col = this.columnAtPoint(pt);

		if (idx == -1) {
			return -1;
		}
		if (col != 0) {
			return -1;
		}
		return idx;
	}

	@Override
	public int[] getSelectedIndexs() {
		return this.getSelectedRows();
	}

	/**
	 * Adds to the selection every row whose file name exactly matches one of the names.
	 */
	@Override
	public void selectIndices(String[] targetFiles) {
		MyTableModel baseModel = (MyTableModel) this.getModel();

		for (int i = 0; i < baseModel.getRowCount(); i++) {
			ISFMFile baseFile = (ISFMFile) baseModel.getValueAt(i, 0);
			for (int j = 0; j < targetFiles.length; j++) {
				if (baseFile.getName().equals(targetFiles[j])) {
					int row = this.convertRowIndexToView(i);
					this.addRowSelectionInterval(row, row);
				}
			}
		}
	}
}
