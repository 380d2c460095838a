package melvivio.sfm.remoteSide.segio.rightView.detail;

import java.util.Comparator;

import melvivio.sfm.common.interfaces.ISFMFile;

/**
 * Compares ISFMFiles by one column: 0 name, 1 size, 2 date. Folders always sort before files; ties
 * and missing dates fall back to the name, ignoring case.
 */
public class SegioDetailComparator implements Comparator {

	private int _column;

	public SegioDetailComparator(int column) {
		_column = column;
	}

	public int compare(Object o1, Object o2) {
		if (o1 instanceof ISFMFile) {
			ISFMFile f1 = (ISFMFile) o1;
			ISFMFile f2 = (ISFMFile) o2;

			if (f1.isDirectory() && !f2.isDirectory())
				return -1;
			if (!f1.isDirectory() && f2.isDirectory())
				return 1;

			int result = 0;
			if (_column == 1) {
				if (f1.getSize() < f2.getSize())
					result = -1;
				else if (f1.getSize() > f2.getSize())
					result = 1;
			} else if (_column == 2) {
				if (f1.lastModified() != null && f2.lastModified() != null)
					result = f1.lastModified().compareTo(f2.lastModified());
			}
			if (result != 0)
				return result;

			return f1.getName().compareToIgnoreCase(f2.getName());
		}
		return 0;
	}
}
