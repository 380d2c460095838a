/*
 * Shows a server folder as a JList of ISFMFile entries, filled by browseDir from the FTP client's
 * listing and sorted folders first by FTPSimpleComparator. The model is the DefaultListModel set
 * in the constructor, which browse clears and refills on each call. The selection and point
 * helpers answer the transfer handler, which reads the element under a drop point and the selected
 * files for a drag. iconOf is the hook the preview view overrides to get large icons while reusing
 * everything else.
 */
package melvivio.sfm.remoteSide.ftp.rightView.simple;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.rightView.IFTPView;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

/**
 * Server folder listing laid out in wrapped columns, like the local simple view.
 */
@SuppressWarnings("deprecation")
public class FTPSimpleView extends JList implements IFTPView {
	private static final long serialVersionUID = 2881637409145326147L;
	private MainFrame _mainFrm;

	public FTPSimpleView(MainFrame mainFrm) {
		_mainFrm = mainFrm;

		setModel(new DefaultListModel());
		setBackground(Color.WHITE);

		setDragEnabled(true);
		setDropMode(DropMode.ON);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setLayoutOrientation(JList.VERTICAL_WRAP);
		// With VERTICAL_WRAP, -1 lets cells fill the visible height before a new column starts, so
		// the column count follows the viewport size.
		setVisibleRowCount(-1);
		putClientProperty("List.isFileList", true);
		setCellRenderer(new FTPSimpleCellRenderer());
		setTransferHandler(new FTPSimpleTransferHandler(this, _mainFrm));
	}

	/**
	 * Lists the server folder and fills the model at once; callers are on the event thread.
	 */
	public void browseDir(String path) {
		// listFiles returns null when the folder cannot be listed.
		ISFMFile[] files = _mainFrm.getRFTPClient().listFiles(path);
		if (files == null) {
			// The dialog is modal, so the view is emptied only after it is dismissed, leaving no
			// stale entries from the previous folder.
			JOptionPane.showMessageDialog(null, Lang.get("error.listfiles"));
			files = new ISFMFile[0];
		}
		browse(files);
	}

	public void browseDir(String path, ISFMFile file) {
		browseDir(path);
	}

	/**
	 * Sorts the given array in place; the listing carries no icons, so they are set here.
	 */
	final void browse(ISFMFile[] files) {
		DefaultListModel model = (DefaultListModel) getModel();
		model.clear();

		// Sorting mutates the caller's array; for example [b.txt, Docs, a.txt] becomes [Docs,
		// a.txt, b.txt] before the rows are added.
		Arrays.sort(files, new FTPSimpleComparator());
		for (int i = 0; i < files.length; i++) {
			ISFMFile file = files[i];
			file.setIcon(iconOf(file));
			model.addElement(file);
		}
	}

	protected Icon iconOf(ISFMFile file) {
		if (file.isDirectory())
			return MUtils.getDirIcon();
		return MUtils.getIconForRemote(file.getName());
	}

	public ISFMFile getSelectedElement() {
		if (getSelectedIndex() == -1) return null;
		return (ISFMFile) getSelectedValue();
	}

	public int[] getSelectedIndexs() {
		return getSelectedIndices();
	}

	public ISFMFile[] getSelectedElements() {
		// Returns null rather than an empty array when nothing is selected; the transfer handler
		// takes null to mean no drag.
		if (getSelectedIndex() == -1) return null;
		Object[] objs = getSelectedValues();
		ISFMFile[] retFiles = new ISFMFile[objs.length];
		for (int i = 0; i < objs.length; i++) {
			retFiles[i] = (ISFMFile) objs[i];
		}
		return retFiles;
	}

	public ISFMFile getElementAtPoint(Point point) {
		int index = locationToIndex(point);
		// As a side effect the selection moves to the cell nearest the point, and the element is
		// then read back from that selection.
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
		Rectangle bound = getCellBounds(index, index);
		// getCellBounds gives null for -1, but the index test runs first, so contains is never
		// reached in that case.
		if (index != -1 && bound.contains(point))
			return index;
		return -1;
	}

	public void selectIndices(String[] fileNames) {
		DefaultListModel model = (DefaultListModel) getModel();
		Vector matches = new Vector();
		for (int i = 0; i < model.size(); i++) {
			for (int j = 0; j < fileNames.length; j++) {
				ISFMFile file = (ISFMFile) model.get(i);
				if (file.getName().equals(fileNames[j]))
					matches.add(i);
			}
		}
		int[] indexes = new int[matches.size()];
		for (int i = 0; i < indexes.length; i++)
			indexes[i] = (Integer) matches.get(i);
		// Replaces the whole selection with the matches in model order; for example names {c, a}
		// over [a, b, c] select indexes 0 and 2.
		setSelectedIndices(indexes);
	}
}
