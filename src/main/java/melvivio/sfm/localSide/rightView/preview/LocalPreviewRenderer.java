/*
 * Draws each list entry, which must be a LocFile, as a fixed 85-pixel square tile with its icon
 * centred above its display name at the bottom. Files get an HTML tooltip with their name and
 * size, while directories show only their name.
 */
package melvivio.sfm.localSide.rightView.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.util.Lang;

/**
 * 로컬 프리뷰 렌더그 클래스.
 * 
 */
class LocalPreviewRenderer extends DefaultListCellRenderer {
	/**
	 * Serial 버젼 UID
	 */
	private static final long serialVersionUID = 4816314941272453412L;

	/**
	 * 아이콘 크기를 설정.
	 */
	private final int m_size = 85;

	/**
	 * 프리뷰 뷰 테두리.
	 */
	private Border _border = BorderFactory.createCompoundBorder(BorderFactory
			.createLineBorder(Color.LIGHT_GRAY), BorderFactory
			.createEmptyBorder(5, 5, 5, 5));

	/**
	 * 생성자 메소드.
	 */
	public LocalPreviewRenderer() {
		setOpaque(true);
	}

	/**
	 * 렌더가 가지고 있는 컴포넌트를 리턴.
	 * 
	 */
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		// These colours replace the background the superclass just set, so a selection stays
		// visible in grey while another component holds focus.
		if (isSelected && !list.isFocusOwner()) {
			setBackground(Color.LIGHT_GRAY);
		} else if (isSelected && list.isFocusOwner()) {
			setBackground(UIManager.getColor("Tree.selectionBackground"));
		} else if (!isSelected) {
			setBackground(Color.WHITE);
		}
		File file = ((LocFile) value).getFile();
		setText(LocalFSV.getName(file));
		setIcon(((LocFile) value).getIcon());
		if (file.isFile()) {
			DecimalFormat format = new DecimalFormat("###,###.#");
			// Size rounds up to whole kilobytes: 1500 bytes is about 1.46 KB, which rounds up to 2
			// and shows as 2KB; 2,000,000 bytes shows as 1,954KB; an empty file shows as 0KB.
			String size = Lang.get("size") + " : "
					+ format.format(Math.ceil(file.length() / 1024.0)) + "KB ";
			setToolTipText("<html>" + file.getName() + "<br>" + size + "</html>");
		} else {
			setToolTipText(file.getName());
		}
		// Fixing the list's cell size on every call keeps the wrapped grid uniform and lets JList
		// size cells without asking the renderer.
		list.setFixedCellWidth(m_size);
		list.setFixedCellHeight(m_size);
		setMinimumSize(new Dimension(m_size, m_size));
		setMaximumSize(new Dimension(m_size, m_size));
		setPreferredSize(new Dimension(m_size, m_size));
		setVerticalAlignment(SwingConstants.BOTTOM);
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);

		return this;
	}

}
