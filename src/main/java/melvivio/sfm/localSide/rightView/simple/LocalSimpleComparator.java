package melvivio.sfm.localSide.rightView.simple;

import java.io.File;
import java.util.Comparator;

import melvivio.sfm.localSide.common.LocalFSV;

public class LocalSimpleComparator implements Comparator{
	/**
	 * Directories sort before files, system directories first, then names case-insensitively.
	 * Non-File values compare as equal.
	 */
	public synchronized int compare(Object left, Object right){
		if(left instanceof File){
			File file1 = (File)left;			
			File file2 = (File)right;
			
			if(file1.isDirectory() && file2.isDirectory()){
				if(LocalFSV.isSystemFile(file1) && LocalFSV.isSystemFile(file2))
					return file1.getName().compareToIgnoreCase(file2.getName());
				else if(LocalFSV.isSystemFile(file1) && !LocalFSV.isSystemFile(file2))
					return -1;
				else if(!LocalFSV.isSystemFile(file1) && LocalFSV.isSystemFile(file2))
					return 1;
				else
					return file1.getName().compareToIgnoreCase(file2.getName());
			}else if(file1.isDirectory() && !file2.isDirectory())
				return -1;
			else if(!file1.isDirectory() && file2.isDirectory())
				return 1;
			else
				// An entry that is neither a file nor a directory (a socket, a broken link, a file
				// gone meanwhile) sorts as a file, so the order stays consistent for the sort.
				return file1.getName().compareToIgnoreCase(file2.getName());
		}
		return 0;
	}
}
