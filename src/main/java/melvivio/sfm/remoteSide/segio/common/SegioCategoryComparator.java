/*
 * Orders category entries by their wrapped file's name, ignoring case; a first argument of any
 * other type compares equal.
 */
package melvivio.sfm.remoteSide.segio.common;

import java.util.Comparator;

public class SegioCategoryComparator implements Comparator {

	public synchronized int compare(Object o1, Object o2) {
		if(o1 instanceof SegioCategoryObject) {
			SegioFile segioFileO1 = (SegioFile) ((SegioCategoryObject)o1).getFile();
			SegioFile segioFileO2 = (SegioFile) ((SegioCategoryObject)o2).getFile();

			return (segioFileO1.getName().compareToIgnoreCase(segioFileO2.getName()));
		}
		return 0;
	}

}
