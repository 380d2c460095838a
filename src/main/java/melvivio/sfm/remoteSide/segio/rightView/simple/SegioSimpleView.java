package melvivio.sfm.remoteSide.segio.rightView.simple;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.rightView.simple.FTPSimpleComparator;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTreeCategoryNode;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTreeNode;
import melvivio.sfm.remoteSide.segio.rightView.ISegioView;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewPane;
import melvivio.sfm.util.MUtils;

/**
 * Remote file list laid out in wrapped columns: a folder listing or the children of a category
 * node.
 */
public class SegioSimpleView extends JList implements ISegioView {
	private static final long serialVersionUID = 2204796617937417420L;
	private MainFrame _mainFrm;
	private SegioViewPane _viewPane;

	public SegioSimpleView(MainFrame mainFrm, SegioViewPane viewPane) {
		_mainFrm = mainFrm;
		_viewPane = viewPane;

		setModel(new DefaultListModel());
		setBackground(Color.WHITE);

		setDragEnabled(true);
		setDropMode(DropMode.ON);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setLayoutOrientation(JList.VERTICAL_WRAP);
		setVisibleRowCount(-1);
		setCellRenderer(new SegioSimpleCellRenderer());
		setTransferHandler(new SegioSimpleTransferHandler(this, _viewPane, _mainFrm));
	}

	/**
	 * Lists the folder on the calling thread; the model is changed later on the event thread. A
	 * null path lists the top categories.
	 */
	public void browseDir(String path) {
		ISFMFile[] files = _mainFrm.getSegioClient().listFiles(path);
		if (files != null)
			Arrays.sort(files, new FTPSimpleComparator());

		SwingUtilities.invokeLater(new SegioSimpleBrowseTask(this, files));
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

		SwingUtilities.invokeLater(new SegioSimpleBrowseTask(this, files));
	}

	/**
	 * Folders and categories get the folder icon, files the icon of their extension.
	 */
	final void browse(ISFMFile[] files) {
		DefaultListModel model = (DefaultListModel) getModel();
		model.clear();

		for (int i = 0; i < files.length; i++) {
			ISFMFile file = files[i];
			file.setIcon(iconOf(file));
			model.addElement(file);
		}
	}

	protected Icon iconOf(ISFMFile file) {
		if (file.isFile())
			return MUtils.getIconForRemote(file.getName());
		return MUtils.getDirIcon();
	}

	/**
	 * Not used: the pane browses through browseDir(String).
	 */
	public void browseDir(String path, ISFMFile fileObj) {
	}

	public ISFMFile getSelectedElement() {
		if (getSelectedIndex() == -1) return null;
		return (ISFMFile) getSelectedValue();
	}

	public int[] getSelectedIndexs() {
		return getSelectedIndices();
	}

	public ISFMFile[] getSelectedElements() {
		// Returns null rather than an empty array when nothing is selected.
		if (getSelectedIndex() == -1) return null;
		Object[] objs = getSelectedValues();
		ISFMFile[] retFiles = new ISFMFile[objs.length];
		for (int i = 0; i < objs.length; i++) {
			retFiles[i] = (ISFMFile) objs[i];
		}
		return retFiles;
	}

	/**
	 * Side effect: replaces the selection with the row at the point.
	 */
	public ISFMFile getElementAtPoint(Point point) {
		int index = locationToIndex(point);
		setSelectedIndex(index);

		return getSelectedElement();
	}

	public void removeAllSelection() {
		clearSelection();
	}

	public void selectAtPoint(Point point) {
		int index = locationToIndex(point);
		setSelectedIndex(index);
	}

	/**
	 * locationToIndex returns the nearest cell, so the bounds check rejects blank space.
	 */
	public int getIndexAtPoint(Point point) {
		int index = locationToIndex(point);
		if (index == -1)
			return -1;
		Rectangle bound = getCellBounds(index, index);
		if (bound != null && bound.contains(point))
			return index;
		return -1;
	}

	/**
	 * Selects every row whose name exactly equals one of fileNames; unmatched names are ignored.
	 */
	public void selectIndices(String[] fileNames) {
		DefaultListModel model = (DefaultListModel) getModel();
		Vector indices = new Vector();
		for (int i = 0; i < model.size(); i++) {
			for (int j = 0; j < fileNames.length; j++) {
				ISFMFile file = (ISFMFile) model.get(i);
				if (file.getName().equals(fileNames[j]))
					indices.add(i);
			}
		}
		int[] indexes = new int[indices.size()];
		for (int i = 0; i < indexes.length; i++)
			indexes[i] = (Integer) indices.get(i);
		setSelectedIndices(indexes);
	}
}
