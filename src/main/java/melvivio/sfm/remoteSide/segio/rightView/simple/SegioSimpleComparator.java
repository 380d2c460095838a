package melvivio.sfm.remoteSide.segio.rightView.simple;

import java.util.Comparator;

import melvivio.sfm.common.interfaces.ISFMFile;

/**
 * Folders sort before files, then names ignoring case. Non-ISFMFile values compare as equal.
 */
public class SegioSimpleComparator implements Comparator {
	public int compare(Object left, Object right) {
		if (left instanceof ISFMFile) {
			ISFMFile file1 = (ISFMFile) left;
			ISFMFile file2 = (ISFMFile) right;

			if (file1.isDirectory() && !file2.isDirectory())
				return -1;
			else if (!file1.isDirectory() && file2.isDirectory())
				return 1;
			return file1.getName().compareToIgnoreCase(file2.getName());
		}
		return 0;
	}
}
