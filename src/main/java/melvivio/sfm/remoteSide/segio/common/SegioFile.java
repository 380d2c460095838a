package melvivio.sfm.remoteSide.segio.common;

import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.Icon;

import melvivio.sfm.common.interfaces.ISFMFile;

public class SegioFile implements Comparable, ISFMFile {

	private String absolutePath;

	private String name = "";
	private String right = "";
	private long size;
	private boolean directory;
	private Calendar modifiedTime;
	private Icon icon;

	private String modifiedDate;
	private String strSize;

	/**
	 * A listing line is parsed in one of three forms:
	 *
	 * 1. Three tab-separated parts: attributes, name, absolute path.
	 *
	 * 2. Two tab-separated parts: attributes and either the absolute path
	 *    (rights containing "B", name taken from the attributes) or the name
	 *    (absolute path is path + "/" + name).
	 *
	 * 3. No tab: space-separated attributes followed by the name,
	 *    absolute path is path + "/" + name.
	 */

	public SegioFile(String bufLine, String path, Icon icon) {
		this.icon = icon;
		String[] bufFolder = bufLine.split("\t");

		if(path == null || path.equals("/")) {
			absolutePath = "";
			name = "";
		} else {
			absolutePath = path;
			name = "";
		}

		// Space-separated attribute fields: [0] rights, [1] size, [3] date yyyyMMdd, [4] time
		// HHmm; [2] is not read. Three-part lines are always directories.
		if(bufFolder.length == 3) {

			String[] bufLeft = bufFolder[0].split(" ");
			right = bufLeft[0];				//drwxr-xr-x
			size = Long.parseLong(bufLeft[1]);
			parseModifiedTime(bufLeft[3], bufLeft[4]);

			name = bufFolder[1];
			absolutePath = bufFolder[2];//This is the absolute path

			directory = true;

		}
		else if(bufFolder.length == 2) {

			String[] bufLeft = bufFolder[0].split(" ");
			right = bufLeft[0];				//drwxr-xr-x

			// Rights containing "B" always give a directory; the name is rebuilt from attribute
			// fields 5 onward.
			if(bufLeft[0].contains("B")) {
				if(bufLeft.length > 5) {
					name = bufLeft[5];
					// names may contain spaces
					for(int i = 6 ; i < bufLeft.length ; i++) name += " " + bufLeft[i];
					absolutePath = bufFolder[1];//This is the absolute path
				}
				directory = true;
			} else {
				name = bufFolder[1];
				absolutePath = path + "/" + name;//This is the absolute path
				// Only the exact rights "F" mean a file; everything else is a directory.
				if(right.equals("F")) directory = false;
				else directory = true;
			}
			size = Long.parseLong(bufLeft[1]);
			parseModifiedTime(bufLeft[3], bufLeft[4]);
		}
		else if(!bufLine.contains("\t")) {
			String[] bufSpace = bufLine.split(" ");
			//Build the absolute path & name
			if(bufSpace.length > 5) {
				name = bufSpace[5];
				for(int i = 6 ; i < bufSpace.length ; i++) name += " " + bufSpace[i];
				//This is the absolute path
				absolutePath = path + "/" + name;
			}

			if(bufSpace[0].equals("F")) directory = false;
			else directory = true;

			size = Long.parseLong(bufSpace[1]);
			parseModifiedTime(bufSpace[3], bufSpace[4]);
		}

		DecimalFormat df = new DecimalFormat("###,###.#");
		// Size is shown in KB, rounded up, e.g. 1500 bytes gives 1.46, which becomes "2KB  " with
		// two trailing spaces.
		strSize = df.format(Math.ceil(getSize() / 1024.0)) + "KB  ";
		modifiedDate = getModifiedDate(lastModified());
	}

	/**
	 * Fixed-width input: shorter strings throw StringIndexOutOfBoundsException. Calendar months
	 * count from 0, so the month is stored one less than read, and getModifiedDate adds the one
	 * back, so the shown month matches the text.
	 */
	private void parseModifiedTime(String date, String time) {
		int y = Integer.valueOf(date.substring(0,4));
		int m = Integer.valueOf(date.substring(4,6));
		int d = Integer.valueOf(date.substring(6,8));

		int h = Integer.valueOf(time.substring(0,2));
		int min = Integer.valueOf(time.substring(2,4));

		Calendar c = Calendar.getInstance();
		c.set(y, m - 1, d, h, min);

		modifiedTime = c;
	}

	public boolean isRoot() {
		if(SegioFSV.isSystem(absolutePath)) return true;
		else return false;
	}
	public String getAbsolutePath() {
		return absolutePath;
	}
	public String getName() {
		return name;
	}
	/**
	 * Category roots have no parent; otherwise the text before the last "/", e.g. "a/b/c" gives
	 * "a/b".
	 */
	public String getParentPath() {
		if(isRoot()) return null;
		else {
			return absolutePath.substring(0, absolutePath.lastIndexOf("/"));
		}
	}

	public long getSize() {
		return size;
	}
	public boolean isDirectory() {
		return directory;
	}
	public boolean isFile() {
		if(directory) return false;
		else return true;
	}
	public Calendar lastModified() {
		return modifiedTime;
	}

	/**
	 * Case-sensitive, unlike SegioCategoryComparator.
	 */
	public int compareTo(SegioFile file) {
		return this.getName().compareTo(file.getName());
	}

	public int compareTo(Object file) {
		return this.compareTo((SegioFile)file);
	}
	public String getRight() {
		return right;
	}
	public Object getFile() {
		return null;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) { this.icon = icon; }

	public String getStrSize() {
		// Directories always show an empty size.
		if(isDirectory()) return "";
		else return strSize;
	}
	public String getStrDate() {
		return modifiedDate;
	}

	public String getModifiedDate(Calendar c) {
		// A null calendar yields the literal text "null".
		if(c == null) return "null";

		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day= c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // Pads the other fields to two digits; the year keeps all four.
        DecimalFormat df = new DecimalFormat("00");

		String time= String.format("%s-%s-%s %s:%s",
				df.format(year) , df.format(month), df.format(day),
				df.format(hour), df.format(minute));

		return time;
	}
}
