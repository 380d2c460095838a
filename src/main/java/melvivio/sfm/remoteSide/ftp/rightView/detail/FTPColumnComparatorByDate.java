package melvivio.sfm.remoteSide.ftp.rightView.detail;

import java.util.Calendar;
import java.util.Comparator;

import melvivio.sfm.common.interfaces.ISFMFile;

/**
 * Date column order: folders first, then files; older modification time first in each group.
 */
public class FTPColumnComparatorByDate implements Comparator {

	public int compare(Object o1, Object o2) {
		if (o1 instanceof ISFMFile) {
			ISFMFile f1 = (ISFMFile) o1;
			ISFMFile f2 = (ISFMFile) o2;

			if (f1.isDirectory() && !f2.isDirectory())
				return -1;
			if (!f1.isDirectory() && f2.isDirectory())
				return 1;
			return Long.compare(getTime(f1), getTime(f2));
		}
		// Values that are not ISFMFile compare equal.
		return 0;
	}

	// A listing entry without a time sorts first.
	private long getTime(ISFMFile f) {
		Calendar cal = f.lastModified();
		if (cal == null)
			return 0;
		return cal.getTimeInMillis();
	}
}
