/*
 * Swing table that shows one local directory as name, size and date columns and serves as an
 * ISFMView for the rest of the program. browseDir lists the directory and queues BrowseFilesTask
 * on the event thread, which calls browse to rebuild the model, renderers and sorter. The
 * drag-select adapters write press and drag points into package fields, and paint draws the
 * translucent band from them and selects the rows it crosses. LocalDetailTransferHandler relies on
 * the selection and hit-testing methods here.
 */
package melvivio.sfm.localSide.rightView.detail;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

import melvivio.sfm.common.MyTableModel;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.gui.MsgTable;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.util.Lang;

public class LocalDetailView extends MsgTable implements ISFMView {

	private static final long serialVersionUID = -5899685752750444808L;

	// for Drag Selection
	Point _startDrag;
	/**
	 * Set by the press and motion adapters and cleared on release; paint fills the band only while
	 * both points are non-null.
	 */
	Point _endDrag;
	/**
	 * True only when the last press fell outside every name cell; paint draws the band only then.
	 */
	boolean m_isDragSelected = false;

	public LocalDetailView(MainFrame mainFrm) {

		super();

		// 드래그 TABLE 활성화
		this.setDragEnabled(true); 
		this.setGridColor(Color.white);
		// DropMode.ON reports the row under the pointer, which importData uses to choose the
		// target directory.
		this.setDropMode(javax.swing.DropMode.ON); // for T.H with Drag
	
		this.setRowMargin(0);
		
		this.setFillsViewportHeight(true);
		
		this.putClientProperty("Table.isFileList", Boolean.TRUE );
		
		this.setTransferHandler(new LocalDetailTransferHandler(this,mainFrm));

		// Prevent rearrange of the header
		JTableHeader header = this.getTableHeader();
		header.setReorderingAllowed(false);

		addDragSelectListener();

		mainFrm.setLocalViewHiddenMode(true);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void browseDir(String path, ISFMFile file) {
		if (file != null) {
			File currDir = (File)file.getFile();
			// listFiles runs on the calling thread and returns null when the directory cannot be
			// listed; BrowseFilesTask turns null into an error dialog and an empty table.
			File[] list = currDir.listFiles();
			SwingUtilities.invokeLater(new BrowseFilesTask(this,list));
		}
	}
	
	final void browse(File[] list){
		// RowSorter  초기화
		this.setRowSorter(null);

		Vector vTableModel = new Vector();
		Vector currFile = null;

		for (int i = 0; i < list.length; i++) {
			File entry = list[i];
			if (entry != null) {
				// Hidden entries are added only when MainFrame reports that hidden files are
				// shown.
				if (entry.isHidden()) { // 파일이 감춰진 파일이라면.
					// 모드를 진단하고,
					if (MainFrame.getIsLocalViewHidden()) {
						currFile = new Vector();
						LocFile item = new LocFile(entry, LocalFSV.getIcon(entry));
						// The same LocFile fills all three cells, and the renderer and column
						// comparators take the name, size or date from it according to the column.
						currFile.add(item);
						currFile.add(item);
						currFile.add(item);
						vTableModel.add(currFile);
					}
				} else {
					currFile = new Vector();
					LocFile item = new LocFile(entry, LocalFSV.getIcon(entry));
					currFile.add(item);
					currFile.add(item);
					currFile.add(item);
					vTableModel.add(currFile);
				}
			}
		}

		// Presorting sets the initial order: system directories, then other directories, then
		// files, each by case-insensitive name.
		Collections.sort(vTableModel, new LocalDetailComparator());

		// 테이블에 데이터를채운다.
		MyTableModel model = new MyTableModel(vTableModel);
		model.addColumnTitle(Lang.get("tableheader.name"));
		model.addColumnTitle(Lang.get("tableheader.size"));
		model.addColumnTitle(Lang.get("tableheader.date"));
		this.removeAll();
		this.setModel(model);

		// 테이블 칼럼 사이즈정하기
		DefaultTableColumnModel cModel = (DefaultTableColumnModel) this.getColumnModel();
		cModel.getColumn(0).setPreferredWidth(200);// 파일명

		// For an empty directory no new renderer or sorter is set, so header clicks do not sort.
		if (model.getRowCount() > 0) {
			for (int i = 0; i < cModel.getColumnCount(); i++) {
				Class<?> columnClass = getColumnClass(i);
				this.setDefaultRenderer(columnClass, new LocalDetailRenderer());
			}

			this.setRowHeight(17);

			// 정렬함
			TableRowSorter<MyTableModel> sorter = new TableRowSorter<MyTableModel>((MyTableModel) this.getModel());

			for (int i = 0; i < cModel.getColumnCount(); i++) {
				if (i == 0) {
					sorter.setComparator(0, new ColumnComparatorByName());
				} else if (i == 1) {
					sorter.setComparator(1, new ColumnComparatorBySize());
				} else if (i == 2) {
					sorter.setComparator(2, new ColumnComparatorByDate());
				}
			}

			this.setRowSorter(sorter);

		}

		initHeaderRenderer(cModel);

	}

	/**
	 * 날자필드값을 얻는다.
	 * 
	 * @param cal
	 *            문제되는 날자 필드
	 * @return 출력용날자
	 */
	public String getModifiedDate(Calendar cal) {
		int nYear = (cal.get(Calendar.YEAR));
		int nMon = (cal.get(Calendar.MONTH)) + 1;
		int nDay = (cal.get(Calendar.DATE));
		int nHour = (cal.get(Calendar.HOUR_OF_DAY));
		int nMin = (cal.get(Calendar.MINUTE));

		// The 00 pattern pads to at least two digits: Calendar's month index 0 becomes 01 after
		// the +1, and minute 5 becomes 05; a four-digit year keeps all its digits.
		DecimalFormat df = new DecimalFormat("00");
		String strTime = String.format("%s-%s-%s %s:%s", df.format(nYear),
				df.format(nMon), df.format(nDay), df.format(nHour),
				df.format(nMin));

		return strTime;
	}

	/**
	 * Add listeners for drag selection of the component
	 */
	public void addDragSelectListener() {
		addMouseListener(new DragSelectPressAdapter(this));
		addMouseMotionListener(new DragSelectMotionAdapter(this));
	}

	/**
	 * Overriden in order to implement drag selection graphically
	 */
	public void paint(Graphics g) {
		super.paint(g);

		if (m_isDragSelected) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			g2d.setStroke(new BasicStroke(1.0f));

			// Draws the drag selection rectangle
			// 투명도를 변경하라
			// An alpha of 0.2 keeps the rows readable under the fill.
			g2d.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 0.2f));

			// Fills the selection rectangle
			if (_startDrag != null && _endDrag != null) {
				g2d.setPaint(UIManager.getColor("Tree.selectionBackground"));
				g2d.fill(makeRectangle(_startDrag.x, _startDrag.y, _endDrag.x,
						_endDrag.y));

				// Draws an opaque border for the selection rectangle
				g2d.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, 1.0f));
				Shape rect = makeRectangle(_startDrag.x, _startDrag.y,
						_endDrag.x, _endDrag.y);
				g2d.draw(rect);

				ArrayList<Integer> arr = new ArrayList<Integer>();

				MyTableModel baseModel = (MyTableModel) this.getModel();
				if (baseModel.getRowCount() > 0) {
					for (int i = 0; i < baseModel.getRowCount(); i++) {
						// Each row is tested only by its name cell; any row whose name cell meets
						// the band counts.
						if (rect.intersects(getCellRect(i, 0, false))) {
							arr.add(i);
						}
					}
					if (arr.size() > 0) {
						int[] rows = new int[arr.size()];
						for (int i = 0; i < rows.length; i++) {
							rows[i] = arr.get(i);
						}

						// Rows are collected in ascending order, so the selection becomes one run
						// from the first to the last crossed row, recomputed on every repaint
						// during the drag.
						this.setRowSelectionInterval(rows[0], rows[rows.length - 1]);
					}
				}
			}
		}
	}

	/**
	 * Creates a Rectangle2D by using 2 points
	 * 
	 * @param x1
	 *            x position of the first point
	 * @param y1
	 *            y position of the first point
	 * @param x2
	 *            x position of the second point
	 * @param y2
	 *            y position of the second point
	 * @return The Rectangle2D.Float object
	 */
	private Rectangle2D.Float makeRectangle(int x1, int y1, int x2, int y2) {
		// The min corner and absolute size work for a drag in any direction: points (50,40) and
		// (10,20) give x 10, y 20, width 40 and height 20.
		return new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2),
				Math.abs(x1 - x2), Math.abs(y1 - y2));
	}

	@Override
	public ISFMFile getSelectedElement() {
		if ( this.getSelectedRow() == -1) {
			return null;
		}
		// Column 0 holds the row's LocFile; getValueAt takes view indices, so the current sort
		// order applies.
		return (ISFMFile) this.getValueAt(this.getSelectedRow(), 0); 
	}

	@Override
	public ISFMFile[] getSelectedElements() {
		// With no selection this returns null rather than an empty array, and createTransferable
		// checks for that null.
		if ( this.getSelectedRow() == -1 ) {
			return null;
		}
		int[] rows = this.getSelectedRows();
		ISFMFile[] files = new ISFMFile[rows.length];
		
		for ( int i = 0; i < rows.length; i++) {
			files[i] = (ISFMFile) this.getValueAt(rows[i], 0);
		}
		
		return files;
	}

	@Override
	public ISFMFile getElementAtPoint(Point pt) {
		
		int index = this.rowAtPoint(pt);

		if ( index == -1 ) {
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

	@Override
	public void browseDir(String path) {
		// 구현하지 않는다.
		
	}

	@Override
	public int getIndexAtPoint(Point pt) {
		// Only the name column counts as a hit; size and date cells return -1 like empty space,
		// and both drag-select and drop targeting depend on this.
		int idx = this.rowAtPoint(pt);
		int col = this.columnAtPoint(pt);
		
		if ( idx == -1 ) {
			return -1;
		}
		if ( col != 0 ) {
			return -1;
		}
		
		return idx;
	}

	@Override
	public int[] getSelectedIndexs() {
		return this.getSelectedRows();
	}
	
	@Override
	public void selectIndices(String[] targetFiles) {

		MyTableModel baseModel = (MyTableModel) this.getModel();
		
		for ( int i = 0;i < baseModel.getRowCount(); i++ ) {
			// Rows are scanned in model order and each index is converted to a view index before
			// selecting, so matches line up under any sort; each matching name is added to the
			// existing selection.
			ISFMFile baseFile = (ISFMFile) baseModel.getValueAt(i, 0); // Index 정보를 가져오는 것
			for ( int j = 0; j < targetFiles.length; j++) {
				if ( baseFile.getName().equals(targetFiles[j])){
					this.addRowSelectionInterval(convertRowIndexToView(i), convertRowIndexToView(i));
					
				}
			}
		}
		
	}

	
	
}
