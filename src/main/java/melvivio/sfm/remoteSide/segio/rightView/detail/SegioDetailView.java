package melvivio.sfm.remoteSide.segio.rightView.detail;

import java.awt.Color;
import java.awt.Point;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;

import melvivio.sfm.common.MyTableModel;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.gui.MsgTable;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTreeCategoryNode;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTreeNode;
import melvivio.sfm.remoteSide.ftp.rightView.detail.FTPDetailRenderer;
import melvivio.sfm.remoteSide.segio.rightView.ISegioView;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewPane;
import melvivio.sfm.remoteSide.segio.rightView.simple.SegioSimpleTransferHandler;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

/**
 * Table view of a remote folder with name, size and date columns. Every cell in a row holds the
 * same ISFMFile.
 */
public class SegioDetailView extends MsgTable implements ISegioView {

	private static final long serialVersionUID = -1480745126342604216L;

	private MainFrame _mainFrm;
	private SegioViewPane _viewPane;

	public SegioDetailView(MainFrame mainFrm, SegioViewPane viewPane) {
		super();
		_mainFrm = mainFrm;
		_viewPane = viewPane;

		this.setDragEnabled(true);
		this.setGridColor(Color.white);
		this.setDropMode(javax.swing.DropMode.ON);
		this.setRowMargin(0);
		this.setFillsViewportHeight(true);
		this.setTransferHandler(new SegioSimpleTransferHandler(this, _viewPane, _mainFrm));
	}

	/**
	 * Lists the folder on the calling thread; the table is rebuilt later on the event thread. A
	 * null path lists the top categories.
	 */
	public void browseDir(String path) {
		ISFMFile[] files = _mainFrm.getSegioClient().listFiles(path);
		if (files != null)
			Arrays.sort(files, new SegioDetailComparator(0));

		SwingUtilities.invokeLater(new SegioDetailBrowseTask(this, files));
	}

	/**
	 * Shows the children of a category node in tree order: folders as their SegioFile, sub
	 * categories as their category object.
	 */
	public void browseSystemDir(SegioTreeCategoryNode node) {
		ISFMFile[] files = new ISFMFile[node.getChildCount()];
		Enumeration children = node.children();
		for (int i = 0; children.hasMoreElements(); i++) {
			Object child = children.nextElement();
			if (child instanceof SegioTreeNode)
				files[i] = ((SegioTreeNode) child).getFile();
			else
				files[i] = (ISFMFile) ((DefaultMutableTreeNode) child).getUserObject();
		}

		SwingUtilities.invokeLater(new SegioDetailBrowseTask(this, files));
	}

	/**
	 * Rebuilds model, renderer and sorter for a new listing; runs on the event thread.
	 */
	final void browse(ISFMFile[] list) {
		this.setRowSorter(null);

		Vector vTableModel = new Vector();
		for (int i = 0; i < list.length; i++) {
			ISFMFile item = list[i];
			if (item.isFile())
				item.setIcon(MUtils.getIconForRemote(item.getName()));
			else
				item.setIcon(MUtils.getDirIcon());

			// The same file fills all three columns.
			Vector currFile = new Vector();
			currFile.add(item);
			currFile.add(item);
			currFile.add(item);
			vTableModel.add(currFile);
		}

		MyTableModel model = new MyTableModel(vTableModel);
		model.addColumnTitle(Lang.get("tableheader.name"));
		model.addColumnTitle(Lang.get("tableheader.size"));
		model.addColumnTitle(Lang.get("tableheader.date"));
		this.removeAll();
		this.setModel(model);

		DefaultTableColumnModel cModel = (DefaultTableColumnModel) this.getColumnModel();
		cModel.getColumn(0).setPreferredWidth(200);

		if (model.getRowCount() > 0) {
			// Set per column, since category rows and file rows are of different classes.
			FTPDetailRenderer renderer = new FTPDetailRenderer();
			for (int i = 0; i < cModel.getColumnCount(); i++) {
				cModel.getColumn(i).setCellRenderer(renderer);
			}

			this.setRowHeight(17);

			TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel>(model);
			for (int i = 0; i < cModel.getColumnCount(); i++) {
				sorter.setComparator(i, new SegioDetailComparator(i));
			}
			this.setRowSorter(sorter);
		}

		initHeaderRenderer(cModel);
	}

	/**
	 * Not used: the pane browses through browseDir(String).
	 */
	public void browseDir(String path, ISFMFile file) {
	}

	public ISFMFile getSelectedElement() {
		if (this.getSelectedRow() == -1) {
			return null;
		}
		return (ISFMFile) this.getValueAt(this.getSelectedRow(), 0);
	}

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

	public ISFMFile getElementAtPoint(Point pt) {
		int index = this.rowAtPoint(pt);

		if (index == -1) {
			return null;
		}

		return (ISFMFile) this.getValueAt(index, 0);
	}

	public void removeAllSelection() {
		this.clearSelection();
	}

	public void selectAtPoint(Point pt) {
		this.setRowSelectionInterval(this.rowAtPoint(pt), this.rowAtPoint(pt));
	}

	/**
	 * Returns -1 unless the point is on a name cell.
	 */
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

	public int[] getSelectedIndexs() {
		return this.getSelectedRows();
	}

	/**
	 * Adds to the selection every row whose file name exactly matches one of the names.
	 */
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
