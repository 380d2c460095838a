/*
 * Renders each list entry with its LocFile's name and icon, uses a selection color that depends on
 * focus, and gives files a size tooltip.
 */
package melvivio.sfm.localSide.rightView.simple;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.UIManager;

import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.util.Lang;

public class LocalSimpleCellRenderer extends DefaultListCellRenderer{
	private static final long serialVersionUID = -1835532809429197720L;
	
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean hasFocus){
		super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
		
		// 선택처리
		if(isSelected && !list.isFocusOwner())
			setBackground(Color.LIGHT_GRAY);
		else if(isSelected && list.isFocusOwner())
			setBackground(UIManager.getColor("Tree.selectionBackground"));
		else if(!isSelected)
			setBackground(Color.WHITE);
		
		// Every model element must be a LocFile; any other value fails this cast.
		LocFile file = (LocFile)value;
		setText(file.getName());
		setIcon(file.getIcon());
		
		if(file.isFile()){
			DecimalFormat df = new DecimalFormat("###,###.#");
			// Size is the byte count divided by 1024 and rounded up, so 1500 bytes shows as 2KB
			// and 1,536,000 bytes as 1,500KB.
			String size = Lang.get("size") + " : "+df.format(Math.ceil((double)file.getSize()/1024))+"KB ";
			String tooltip = "<html>"+file.getName()+"<br>" +size+"</html>";
			setToolTipText(tooltip);
		}else
			this.setToolTipText(file.getName());
		
		return this;
	}
}
