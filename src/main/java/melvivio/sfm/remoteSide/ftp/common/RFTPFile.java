/*
 * Adapts one Apache Commons Net FTPFile entry, together with the directory it was listed in, to
 * the file manager's ISFMFile view. The constructor fixes the absolute path, name, date text and
 * size text once. A null entry with directory "/" stands for the root, which answers isDirectory,
 * size, date and rights without reading the entry.
 */
package melvivio.sfm.remoteSide.ftp.common;

import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.Icon;

import melvivio.sfm.common.interfaces.ISFMFile;

import org.apache.commons.net.ftp.FTPFile;

public class RFTPFile implements ISFMFile {
	private FTPFile ftpFile;
	private String name;
	private String absolutePath;
	private Icon icon;
	private String modifiedDate;
	private String sizeText;
	
	
	private RFTPFile(FTPFile ftpFile, String dirPath) {
		this.ftpFile = ftpFile;
		
		// A null entry is accepted only together with "/".
		if(ftpFile == null && dirPath.equals("/")) {
			this.absolutePath = "/";
			name = "/";
		} else if(dirPath.equals("/")) {
			// No extra slash under the root: entry "etc" gives "/etc", while under "/var" it gives
			// "/var/etc".
			this.absolutePath = dirPath + ftpFile.getName();
			name = ftpFile.getName();
		} else {		
			this.absolutePath = dirPath + "/" + ftpFile.getName();
			name = ftpFile.getName();
		}	
		
		modifiedDate = this.getModifiedDate(this.lastModified());
		
		DecimalFormat formatter = new DecimalFormat("###,###.#");
		// Size is rounded up to whole kilobytes with thousands grouping: 1500 bytes gives "2KB  ",
		// and 2,000,000 bytes gives 1953.125, rounded up to "1,954KB  ".
		sizeText = formatter.format(Math.ceil(getSize() / 1024.0)) + "KB  ";
		
	}
	
	public RFTPFile(FTPFile ftpFile, String dirPath, Icon icon) {
		this(ftpFile, dirPath);
		this.icon = icon;
	}

	public boolean isRoot() {
		if(absolutePath.equals("/")) {
			return true;
		} else {
			return false;
		}
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public String getName() {
		return name;
	}

	/**
	 * Example: "/a/b" gives "/a", "/a" gives "/", and the root has no parent (null).
	 */
	public String getParentPath() {
		if(absolutePath.equals("/")) {
			return null;
		} else if(absolutePath.lastIndexOf("/") == 0) {
			return "/";
		}
		
		return absolutePath.substring(0, absolutePath.lastIndexOf("/"));
	}
	
	public long getSize() {
		long fileSize = 0 ;		
		
		if(isRoot() || isDirectory()) {
			fileSize = 0;
		} else {
			fileSize = ftpFile.getSize();
		}		
		
		return fileSize;
	}

	public boolean isDirectory() {
		if(isRoot()) {
			return true;
		} else {
			return ftpFile.isDirectory();
		}		
	}

	public boolean isFile() {
		if(isRoot()) {
			return false;
		} else {
			return ftpFile.isFile();
		}
	}

	public Calendar lastModified() {
		if(isRoot()) {
			return null;
		} else {	
			return ftpFile.getTimestamp();
		}
	}

	public FTPFile getFTPFile() {
		return ftpFile;
	}

	public String getRight() {
		if(isRoot()) {
			return null;
		}
		// Returns the first space-separated field of the entry's string form.
		String fields[] = ftpFile.toString().split(" ");
		return fields[0];
	}

	public Object getFile() {
		return ftpFile;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}	
	
	public String getStrSize() {
		if(this.isDirectory()) {
			return "";
		} else {	
			return sizeText;
		}
	}
	
	public String getStrDate() {
		return modifiedDate;
	}
	
	public String getModifiedDate(Calendar calendar) {
		if(calendar == null) {
			return "";
		} else {
			int year = calendar.get(Calendar.YEAR);
			int date = calendar.get(Calendar.DATE);
			int minute = calendar.get(Calendar.MINUTE);
			int month = calendar.get(Calendar.MONTH) + 1;
			// Nine hours are added to the hour, and past 23 it wraps while the day number goes up
			// by one, with month and year left as they are: hour 20 on day 31 becomes hour 5 on
			// day 32.
			int hour = calendar.get(Calendar.HOUR_OF_DAY) + 9;
			
			if(hour > 23) {
				hour = hour - 24;
				date = date + 1;
			}
			
			DecimalFormat df = new DecimalFormat("00");
			
			// Each field is padded to at least two digits, giving year-month-day hour:minute.
			return String.format("%s-%s-%s %s:%s", df.format(year), df.format(month), df.format(date), df.format(hour), df.format(minute));
		}
	}	
}
