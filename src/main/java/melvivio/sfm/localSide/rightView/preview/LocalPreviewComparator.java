/*
 * Sorts local files with directories before everything else. Among directories, those LocalFSV
 * reports as system files come first. Ties within a group compare names ignoring case, so folders
 * "b" and "A" sort as "A", "b".
 */
package melvivio.sfm.localSide.rightView.preview;

import java.io.File;
import java.util.Comparator;

import melvivio.sfm.localSide.common.LocalFSV;

/**
 * 로컬 파일 정렬 클래스
 * 
 */
public class LocalPreviewComparator implements Comparator {
	/**
	 * comparator 오버라이딩 메소드.
	 * 
	 */
	@Override
	public int compare(Object a, Object b) {
		if (a instanceof File) {
			File file1 = (File) a;
			File file2 = (File) b;
			if (file1.isDirectory() && file2.isDirectory()) {
				if (LocalFSV.isSystemFile(file1)
						&& LocalFSV.isSystemFile(file2))
					return file1.getName().compareToIgnoreCase(file2.getName());
				else if (LocalFSV.isSystemFile(file1)
						&& !LocalFSV.isSystemFile(file2))
					return -1;
				else if (!LocalFSV.isSystemFile(file1)
						&& LocalFSV.isSystemFile(file2))
					return 1;
				return file1.getName().compareToIgnoreCase(file2.getName());
			} else if (file1.isDirectory() && !file2.isDirectory()) {
				// Directories come before files; anything else sorts as a file.
				return -1;
			} else if (!file1.isDirectory() && file2.isDirectory()) {
				return 1;
			} else if (!file1.isDirectory() && !file2.isDirectory()) {
				return file1.getName().compareToIgnoreCase(file2.getName());
			}
		}
		// A first argument that is not a File compares equal to anything, so under the stable
		// Arrays.sort such items keep their order.
		return 0;
	}
}
