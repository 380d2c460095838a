package melvivio.sfm.remoteSide.ftp.rightView.simple;

import java.util.Comparator;

import melvivio.sfm.common.interfaces.ISFMFile;

public class FTPSimpleComparator implements Comparator {
	/**
	 * Folders sort before everything else, then names case-insensitively. Values that are not
	 * ISFMFile compare as equal.
	 */
	public synchronized int compare(Object left, Object right) {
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
