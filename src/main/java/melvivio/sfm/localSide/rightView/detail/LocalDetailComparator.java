/*
 * Orders the raw row vectors that browse builds before any table model exists. Element 0 of each
 * row is its LocFile. Rows sort with system directories first, then other directories, then files,
 * each group by case-insensitive name.
 */
package melvivio.sfm.localSide.rightView.detail;

import java.io.File;
import java.util.Comparator;
import java.util.Vector;

import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;

/**
 *
 * 비교 : 이름
 */
@SuppressWarnings("rawtypes")
public class LocalDetailComparator implements Comparator {

	@SuppressWarnings("unchecked")
	public int compare(Object o1, Object o2) {

		if ( o1 instanceof Vector ) {
			// Index 0 must hold a LocFile; browse puts the same LocFile in all three slots.
			File f1 = ((LocFile) ((Vector) o1).get(0)).getFile();
			File f2 = ((LocFile) ((Vector) o2).get(0)).getFile();

			if ( f1.isDirectory() && f2.isDirectory()) {
				
				if ( LocalFSV.isSystemFile(f1) && LocalFSV.isSystemFile(f2)){
					return f1.getName().compareToIgnoreCase(f2.getName());
				} else if ( LocalFSV.isSystemFile(f1) && LocalFSV.isSystemFile(f2) == false ){
					return -1;
				} else if ( !LocalFSV.isSystemFile(f1) && LocalFSV.isSystemFile(f2)){
					return 1;
				}
				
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
				return f1.getName().compareToIgnoreCase(f2.getName());
			}
		}
		// Only non-Vector arguments reach this line, and they compare as equal.
		return 0;
	}
}
