/*
 * Declares a file view that maps screen points to elements and indices, manages selection, and
 * browses to a directory path, optionally with a file.
 */
package melvivio.sfm.common.interfaces;

import java.awt.Point;

public interface ISFMView {
	public Object getSelectedElement();
	public Object[] getSelectedElements();
	public Object getElementAtPoint(Point p);
	public void removeAllSelection();
	public void selectAtPoint(Point p);
	public int getIndexAtPoint(Point p);
	public int[] getSelectedIndexs();
	public void selectIndices(String[] strs);
	public void browseDir(String path, ISFMFile f);
	public void browseDir(String path);
}
