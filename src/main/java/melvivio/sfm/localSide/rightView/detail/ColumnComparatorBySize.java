package melvivio.sfm.localSide.rightView.detail;

import java.io.File;
import java.util.Comparator;

import melvivio.sfm.common.interfaces.ISFMFile;

/**
 *
 * 비교 : 크기 
 *
 */
public class ColumnComparatorBySize implements Comparator {

	/**
	 * Folders come first, ordered by name ignoring case, since a folder's length is not a content
	 * size. Files follow, smaller length first.
	 */
	@SuppressWarnings("unchecked")
	public int compare(Object o1, Object o2) {

		if ( o1 instanceof ISFMFile ) {
			File f1 = (File) ((ISFMFile)o1).getFile();
			File f2 = (File) ((ISFMFile)o2).getFile();

			if ( f1.isDirectory() && f2.isDirectory()) {
				return f1.getName().compareToIgnoreCase(f2.getName());
			}
			
			// Anything that is not a directory (a socket, a broken link) sorts as a file.
			if ( f1.isDirectory() && !f2.isDirectory() ) {
				return -1;
			}
			if ( !f1.isDirectory() && f2.isDirectory() ) {
				return 1;
			}
			if ( !f1.isDirectory() && !f2.isDirectory() ) {
				return Long.compare(f1.length(), f2.length());
			}
		}
		// Values that are not ISFMFile compare equal.
		return 0;
	}
}
