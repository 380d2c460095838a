/*
 * Shows one local directory as a wrapping list of LocFile cells and answers selection and hit-test
 * queries as an ISFMView. Listings are read on the caller's thread, then sorted, filtered for
 * hidden entries and loaded on the Swing event thread. The drag listeners fill the package-visible
 * drag fields. Paint draws a rubber band from them and selects every cell it touches.
 */
package melvivio.sfm.localSide.rightView.simple;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.main.MainFrame;

public class LocalSimpleView extends JList implements ISFMView{
	private static final long serialVersionUID = -5991908409856242256L;
	private MainFrame _mainFrm;	
	/**
	 * Drag points are in view coordinates and are set by the drag listeners; both are null when no
	 * button is held.
	 */
	Point startDrag;
	Point endDrag;
	/**
	 * True after a press off any cell; only then does paint draw the rubber band.
	 */
	boolean m_isDragSelected = false;
	
	public LocalSimpleView(MainFrame mainFrm){
		_mainFrm = mainFrm;
		
		setModel(new DefaultListModel());
		setBackground(Color.WHITE);
		
		setDragEnabled(true);
		setDropMode(DropMode.ON);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// With VERTICAL_WRAP and a visible row count of -1, cells fill as many rows as the height
		// allows and then wrap into new columns.
		setLayoutOrientation(JList.VERTICAL_WRAP);
		setVisibleRowCount(-1);
		putClientProperty("List.isFileList", true);
		setCellRenderer(new LocalSimpleCellRenderer());
		setTransferHandler(new LocalSimpleTransferHandler(this, _mainFrm));
		addDragSelectListener();
		_mainFrm.setLocalViewHiddenMode(false);
	}
	
	public void browseDir(String path, ISFMFile fileObj){
		if(fileObj != null){
			File curDir = (File)fileObj.getFile();
			// The directory is listed on the calling thread; only the model update is queued to
			// the event thread.
			File[] files = curDir.listFiles();
			
			SwingUtilities.invokeLater(new LocalSimpleBrowseTask(this, files));
		}
	}
	
	final void browse(File[] files){
		DefaultListModel model = (DefaultListModel)getModel();
		model.clear();
		
		// Sorting puts directories first and system directories ahead of other directories, then
		// orders by name ignoring case.
		Arrays.sort(files, new LocalSimpleComparator());
		for(int i=0; i<files.length; i++){
			File file = files[i];
			// Hidden entries are added only when the main frame's hidden-file flag is set.
			if(file.isHidden()){
				if(MainFrame.getIsLocalViewHidden()){
					model.addElement(new LocFile(file, LocalFSV.getIcon(file)));
				}
			}else{
				model.addElement(new LocFile(file, LocalFSV.getIcon(file)));
			}
		}
	}
	
	public ISFMFile getSelectedElement(){
		if(getSelectedIndex() == -1) return null;
		return (ISFMFile)getSelectedValue();
	}
	
	public int[] getSelectedIndexs(){
		return getSelectedIndices();
	}
	public void browseDir(String path){
		
	}
	public ISFMFile[] getSelectedElements(){
		// Returns null, not an empty array, when nothing is selected.
		if(getSelectedIndex() == -1) return null;
		Object[] objs = getSelectedValues();
		ISFMFile[] retFiles = new ISFMFile[objs.length];
		for(int i=0; i<objs.length; i++){
			retFiles[i] = (ISFMFile)objs[i];
		}
		return retFiles;
	}
	public ISFMFile getElementAtPoint(Point point){
		int index = locationToIndex(point);
		// Selects the cell under the point as a side effect, replacing the current selection.
		setSelectedIndex(index); 
		
		return getSelectedElement();
	}
	public void removeAllSelection(){
		clearSelection();
	}
	public void selectAtPoint(Point point){
		int index = locationToIndex(point);
		setSelectedIndex(index); 
	}
	public int getIndexAtPoint(Point point){
		// locationToIndex returns the nearest cell even for points past the last one, so the
		// bounds check confirms a real hit; with no selection the result is -1.
		int index = locationToIndex(point);
		Rectangle bound = getCellBounds(index, index);
		if(index != -1 && bound.contains(point) && getSelectedIndex() != -1)
			return index;
		return -1;
	}
	public void addDragSelectListener(){
		addMouseListener(new LocalSimpleDragStartListener(this));
		addMouseMotionListener(new LocalSimpleDragMotionListener(this));
	}
	
	public void paint(Graphics g){
		super.paint(g);
		if(m_isDragSelected){
			Graphics2D g2d = (Graphics2D)g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setStroke(new BasicStroke(1.0f));
			
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f));
			if(startDrag != null && endDrag != null){
				g2d.setPaint(UIManager.getColor("Tree.selectionBackground"));
				g2d.fill(makeRectangle(startDrag.x, startDrag.y, endDrag.x, endDrag.y));

				// 영역표시 rectangle draw
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
				Shape shape = makeRectangle(startDrag.x, startDrag.y, endDrag.x, endDrag.y);
				g2d.draw(shape);
				
				DefaultListModel model = (DefaultListModel)getModel();
				ArrayList list = new ArrayList();
				if(!model.isEmpty()){
					for(int i=0; i<model.size(); i++){
						Rectangle cellRect = getCellBounds(i, i);
						// Selection is recomputed on every paint while dragging, so the chosen
						// cells follow the rectangle.
						if(shape.intersects(cellRect))
							list.add(i);
					}
					int[] indices = new int[list.size()];
					for(int i=0; i<indices.length; i++){
						indices[i] = (Integer)list.get(i);
					}
					setSelectedIndices(indices);
				}
			}
		}
	}
	
	private Rectangle2D.Float makeRectangle(int x1, int y1, int x2, int y2){
		// Accepts any two opposite corners, e.g. (50,80) and (10,20) give x 10, y 20, width 40,
		// height 60.
		return new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1-x2), Math.abs(y1-y2));
	}
	
	public void selectIndices(String[] fileNames){
		DefaultListModel model = (DefaultListModel)getModel();
		Vector v = new Vector();
		for(int i=0; i<model.size(); i++){
			for(int j=0; j<fileNames.length; j++){
				ISFMFile file = (ISFMFile)model.get(i);
				// Each cell whose name matches one of the given names is selected; names not in
				// the list are ignored.
				if(file.getName().equals(fileNames[j]))
					v.add(i);
			}
		}
		int[] indexes = new int[v.size()];
		for(int i=0; i<indexes.length; i++)
			indexes[i] = (Integer)v.get(i);
		setSelectedIndices(indexes);
	}
}
