package melvivio.sfm.localSide.rightView.preview;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.main.MainFrame;

import sun.awt.shell.ShellFolder;

/**
 * 로컬 디렉토리의 파일 목록을 보여주는 창 (미리보기).
 * <p>
 * 로컬의 뷰 패널에서 보기 형태를 리스트로 본 형태이다.<br>
 * 드래그엔드롭을 구성해 주는 클래스다.<br>
 * JList의 이벤트를 이용하여 드래그앤드롭을 구현한다.
 * 
 */
@SuppressWarnings("deprecation")
public class LocalPreviewView extends JList implements ISFMView {
	/**
	 * Serial 버젼 UID
	 */
	private static final long serialVersionUID = -7398703647526534113L;

	/**
	 * 메인프레임.
	 */
	private MainFrame _mainFrm;

	/**
	 * 드래그 시작 좌표.
	 */
	Point _startDrag;

	/**
	 * 드래그 종료 좌표.
	 */
	Point _endDrag;

	/**
	 * 마우스로 드래그가 가능한지 묻는다.
	 */
	boolean m_isDragSelected = false;

	/**
	 * 로컬 프리뷰 생성자 메소드.
	 * <p>
	 * 
	 * 로컬 프리뷰 설정을 한다. 렌더러, 핸들러 등 리스트를 셋팅한다.
	 * 
	 * @param mainFrame
	 */
	public LocalPreviewView(MainFrame mainFrame) {
		_mainFrm = mainFrame;
		// The model must stay a DefaultListModel, since browse, paint and selectIndices cast to
		// it.
		setModel(new DefaultListModel());
		setBackground(Color.WHITE);
		setDragEnabled(true);
		// Drops land on cells, not between them, so a drop names a target item.
		setDropMode(DropMode.ON);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Horizontal wrap with -1 visible rows lays the cells out as a grid that fills the width.
		setLayoutOrientation(JList.HORIZONTAL_WRAP);
		setVisibleRowCount(-1);
		putClientProperty("List.isFileList", true);
		setCellRenderer(new LocalPreviewRenderer()); // renderer 설정
		setTransferHandler(new LocalPreviewTransferHandler(this, _mainFrm));
		addDragSelectListener();

		_mainFrm.setLocalViewHiddenMode(false);
	}

	/**
	 * 로컬 프리뷰 디렉토리 브라우징 메소드. 목록 갱신은 이벤트 디스패치 스레드에서 수행한다.
	 */
	@Override
	public void browseDir(String path, ISFMFile dir) {
		if (dir != null) {
			File dirFile = (File) dir.getFile();
			// The directory is read on the calling thread; only the model update is posted to the
			// event dispatch thread. A null from listFiles is reported by the task.
			File[] files = dirFile.listFiles();
			SwingUtilities.invokeLater(new LocalPreviewBrowseTask(this, files));
		}
	}

	/**
	 * 디렉토리 파일들 브라우징 메소드
	 */
	final void browse(File[] files) {
		// The model is cleared first, so a null array leaves the view empty. Sorting reorders the
		// caller's array in place.
		DefaultListModel model = (DefaultListModel) getModel();
		model.clear();
		if (files != null) {
			Arrays.sort(files, new LocalPreviewComparator());
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				// Hidden files are listed only while the hidden-file view is on.
				if (file.isHidden()) {
					if (MainFrame.getIsLocalViewHidden()) {
						model.addElement(new LocFile(file, getIcon(file)));
					}
				} else {
					model.addElement(new LocFile(file, getIcon(file)));
				}
			}
		}
	}

	/**
	 * 파일 사용자 아이콘 리턴.
	 * 
	 * @param file
	 * @return
	 */
	private Icon getIcon(
			File file) {
		try {
			Icon icon = null;
			// Images that ImageIO can decode get a thumbnail; otherwise the shell icon is used.
			if (LocalFSV.isImage(file)) {
				Image img = ImageIO.read(file);
				if (img != null) {
					return new ImageIcon(
							createThumbnail(
									img,
									64));
				}
			}

			// ShellFolder is internal JDK API; getIcon(true) asks for the large icon.
			ShellFolder sf = ShellFolder.getShellFolder(file);
			if (sf != null) {
				Image image = sf.getIcon(true);
				// Without a shell image, LocalFSV supplies the icon.
				if (image == null) {
					icon = LocalFSV.getIcon(file);
				} else {
					icon = new ImageIcon(image);
				}
			}
			return icon;
		} catch (Exception e) {
			// Any failure leaves the cell with no icon.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 썸네일 생성 메소드
	 * 
	 * @param source
	 * @param maxSize
	 * @return
	 */
	private static Image createThumbnail(Image source, int maxSize) {
		if (source != null) {
			// The longer side is scaled to maxSize, keeping the aspect ratio: 200x100 at 64 gives
			// factor 0.32 and a 64x32 thumbnail. Smaller images are scaled up as well.
			double factor = (double) maxSize / source.getHeight(null);

			if (source.getWidth(null) > source.getHeight(null)) {
				factor = (double) maxSize / source.getWidth(null);
			}

			int width = (int) (factor * source.getWidth(null));
			int height = (int) (factor * source.getHeight(null));
			return source.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		}
		return null;
	}

	/**
	 * 선택한 요소를 가져오기
	 */
	@Override
	public ISFMFile getSelectedElement() {
		if (getSelectedIndex() == -1)
			return null;
		return (ISFMFile) getSelectedValue();
	}

	/**
	 * 선택한 모든 요소를 가져오기
	 */
	@Override
	public ISFMFile[] getSelectedElements() {
		// Returns null, not an empty array, when nothing is selected.
		if (getSelectedIndex() == -1)
			return null;

		Object[] objs = getSelectedValues();
		ISFMFile[] files = new LocFile[objs.length];

		for (int i = 0; i < objs.length; i++)
			files[i] = ((LocFile) objs[i]);
		return files;
	}

	/**
	 * 주어진 좌표에 있는 요소를 선택한다.
	 */
	@Override
	public ISFMFile getElementAtPoint(Point p) {
		// Selecting the item under the point is a side effect of this lookup.
		setSelectedIndex(locationToIndex(p));
		return getSelectedElement();
	}

	/**
	 * 선택 해제
	 */
	@Override
	public void removeAllSelection() {
		clearSelection();
	}

	/**
	 * 주어진 좌표에 있는 요소를 선택한다.
	 */
	@Override
	public void selectAtPoint(Point p) {
		setSelectedIndex(locationToIndex(p));
	}

	/**
	 * 아무 동작도 하지 않는다.
	 */
	@Override
	public void browseDir(String path) {
	}

	/**
	 * 해당 좌표에 요소 인덱스를 리턴
	 */
	@Override
	public int getIndexAtPoint(Point p) {
		// locationToIndex returns the nearest cell even for a point outside it, so the bounds
		// check rules out empty space. The result is also -1 whenever nothing is selected.
		int index = locationToIndex(p);
		Rectangle rect = getCellBounds(index, index);
		if (index == -1 || !rect.contains(p)) {
			index = -1;
		} else if (getSelectedIndex() == -1) {
			index = -1;
		}
		return index;
	}

	/**
	 * 선택한 모든 요소들의 인덱스를 배열로 가져오기
	 */
	@Override
	public int[] getSelectedIndexs() {
		return getSelectedIndices();
	}

	/**
	 * 마우스로 요소 드래그 선택 관련 리스너 초기화
	 */
	public void addDragSelectListener() {
		addMouseListener(new DragSelectPressListener(this));
		addMouseMotionListener(new DragSelectMotionListener(this));
	}

	/**
	 * 마우스 드래그 설정
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		// While a band drag is active, every repaint redraws the band and recomputes the
		// selection.
		if (m_isDragSelected) {
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setStroke(new BasicStroke(1.0f));
			// The band is filled at 20% opacity, then outlined fully opaque.
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					0.2f));
			if (_startDrag != null && _endDrag != null) {
				g2.setPaint(UIManager.getColor("Tree.selectionBackground"));
				g2.fill(makeRectangle(_startDrag.x, _startDrag.y, _endDrag.x,
						_endDrag.y));
				g2.setComposite(AlphaComposite
						.getInstance(AlphaComposite.SRC_OVER, 1.0f));
				Shape drag = makeRectangle(_startDrag.x, _startDrag.y,
						_endDrag.x, _endDrag.y);
				g2.draw(drag);
				// The selection is replaced by every cell the band touches, even partly.
				ArrayList selItem = new ArrayList();
				DefaultListModel model = (DefaultListModel) getModel();
				if (!model.isEmpty()) {
					for (int i = 0; i < model.size(); i++) {
						Rectangle cellBounds = getCellBounds(i, i);
						if (drag.intersects(cellBounds)) {
							selItem.add(Integer.valueOf(i));
						}
					}
					int[] selectedIndex = new int[selItem.size()];
					for (int i = 0; i < selectedIndex.length; i++) {
						selectedIndex[i] = ((Integer) selItem.get(i))
								.intValue();
					}
					setSelectedIndices(selectedIndex);
				}
			}
		}
	}

	/**
	 * 두 좌표를 꼭짓점으로 하는 Rectangle를 리턴한다.
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	private Rectangle2D.Float makeRectangle(int x1, int y1, int x2, int y2) {
		// Dragging up or left still gives a positive width and height: (50,40) to (10,10) gives x
		// 10, y 10, 40 wide, 30 high.
		return new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2),
				Math.abs(x1 - x2), Math.abs(y1 - y2));
	}

	/**
	 * 주어진 배열의 모든 이름에 해당하는 요소들을 선택하도록 설정한다.
	 */
	@Override
	public void selectIndices(String[] names) {
		DefaultListModel model = ((DefaultListModel) getModel());
		Vector indices = new Vector();
		// Names match exactly and case-sensitively; a name repeated in the array adds the same
		// index twice.
		for (int i = 0; i < model.size(); i++) {
			for (int j = 0; j < names.length; j++) {
				ISFMFile file = (ISFMFile) model.get(i);
				if (file.getName().equals(names[j])) {
					indices.add(Integer.valueOf(i));
				}
			}
		}
		int[] indexs = new int[indices.size()];
		for (int i = 0; i < indexs.length; i++) {
			indexs[i] = ((Integer) indices.get(i)).intValue();
		}
		setSelectedIndices(indexs);
	}
}
