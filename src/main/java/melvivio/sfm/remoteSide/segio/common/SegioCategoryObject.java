/*
 * Wraps a category's path and, optionally, its listing file as a file-manager entry with a
 * replaceable icon; most other file queries return fixed null, zero or false values.
 */
package melvivio.sfm.remoteSide.segio.common;

import java.util.Calendar;

import javax.swing.Icon;

import melvivio.sfm.common.interfaces.ISFMFile;

public class SegioCategoryObject implements ISFMFile {


	private Icon icon;

	private String path;
	private String name;
	private SegioFile file;

	/**
	 * Without a file, the path also serves as the name, and getFile returns null.
	 */
	public SegioCategoryObject(String path, Icon icon) {
		this.path = path;
		this.name = path;
		this.icon = icon;
	}
	/**
	 * The name comes from the file, while the path keeps the given key.
	 */
	public SegioCategoryObject(String path, SegioFile file, Icon icon) {
		this.path = path;
		this.name = file.getName();
		this.file = file;
		this.icon = icon;
	}
	public String getPath() {
		return path;
	}
	public String getName() {
		return name;
	}
	public String getAbsolutePath() {return null;}
	public Object getFile() {
		return file;
	}
	public String getParentPath() {return null;}
	/**
	 * Needs the file given at construction; after the path-only constructor the file is null.
	 */
	public String getRight() {
		return file.getRight();
	}
	public long getSize() {return 0;};
	public boolean isDirectory() {return false;}
	public boolean isFile() {return false;}
	public boolean isRoot() {return false;}
	public Calendar lastModified() {return null;}
	public Icon getIcon() {
		return icon;
	}
	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	public String getStrDate() {return null;}
	public String getStrSize() {
		return null;
	}

}
