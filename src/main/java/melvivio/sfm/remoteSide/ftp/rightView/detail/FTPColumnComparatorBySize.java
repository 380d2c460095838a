/*
 * Used by the detail view's row sorter for the size column, whose cells each hold the row's whole
 * server file.
 */
package melvivio.sfm.remoteSide.ftp.rightView.detail;

import java.util.Comparator;

import melvivio.sfm.common.interfaces.ISFMFile;

/**
 * Size column order: folders first, by name ignoring case; then files, smaller first.
 */
public class FTPColumnComparatorBySize implements Comparator {

	public int compare(Object o1, Object o2) {
		// Values that are not server files compare as equal.
		if (o1 instanceof ISFMFile) {
			ISFMFile f1 = (ISFMFile) o1;
			ISFMFile f2 = (ISFMFile) o2;

			// Two folders order by name ignoring case, so "b" comes before "C".
			if (f1.isDirectory() && f2.isDirectory())
				return f1.getName().compareToIgnoreCase(f2.getName());
			if (f1.isDirectory() && !f2.isDirectory())
				return -1;
			if (!f1.isDirectory() && f2.isDirectory())
				return 1;
			// Long.compare avoids the overflow that subtracting two sizes could give.
			return Long.compare(f1.getSize(), f2.getSize());
		}
		return 0;
	}
}
