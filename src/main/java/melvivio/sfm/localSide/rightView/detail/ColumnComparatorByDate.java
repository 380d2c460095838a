/*
 * Row-sorter comparator for the date column: directories sort before files, system directories
 * before other directories, and entries within each group by last-modified time, oldest first.
 */
package melvivio.sfm.localSide.rightView.detail;

import java.io.File;
import java.util.Comparator;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.localSide.common.LocalFSV;

/**
 *
 * 비교 : 날짜 
 *
 */
public class ColumnComparatorByDate implements Comparator {

	@SuppressWarnings("unchecked")
	public int compare(Object o1, Object o2) {

		if ( o1 instanceof ISFMFile ) {
			File f1 = (File) ((ISFMFile)o1).getFile();
			File f2 = (File) ((ISFMFile)o2).getFile();

			if ( f1.isDirectory() && f2.isDirectory()) {

				if ( LocalFSV.isSystemFile(f1) && LocalFSV.isSystemFile(f2)){
					// Long.compare keeps ascending order: times 100 and 200 give -1, so the older
					// entry sorts first.
					return Long.compare(f1.lastModified(), f2.lastModified());
				} else if ( LocalFSV.isSystemFile(f1) && LocalFSV.isSystemFile(f2) == false ){
					return -1;
				} else if ( !LocalFSV.isSystemFile(f1) && LocalFSV.isSystemFile(f2)){
					return 1;
				} else
				return Long.compare(f1.lastModified(), f2.lastModified());
			}
			
			// Anything that is not a directory (a socket, a broken link) sorts as a file.
			if ( f1.isDirectory() && !f2.isDirectory() ) {
				return -1;
			}
			if ( !f1.isDirectory() && f2.isDirectory() ) {
				return 1;
			}
			if ( !f1.isDirectory() && !f2.isDirectory() ) {
				return Long.compare(f1.lastModified(), f2.lastModified());
			}
		}
		// Reached only when o1 is not an ISFMFile; such values compare as equal.
		return 0;
	}
}
