/*
 * Wraps a local java.io.File for the file list, with its icon, display name, date text and size
 * text. The name, date text and size text are computed once in the constructor, so they stay fixed
 * after creation. Size, type and parent lookups read the file live on each call. Name and root
 * checks go through LocalFSV.
 */
package melvivio.sfm.localSide.common;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Icon;

import melvivio.sfm.common.interfaces.ISFMFile;

//로컬 파일 정보 보관용 클래스
public class LocFile implements ISFMFile {

	/**
	 * The backing file; every live query below reads from it.
	 */
	private File file;
	private String name;	
	private Icon icon;
	private String dateText, sizeText;
	
	public LocFile(File f, Icon icon) {
		this.file = f;
		this.icon = icon;
		name = LocalFSV.getName(f);
		
		Calendar date = lastModified();
		dateText = getModifiedDate(date);
		
		// The size text is rounded up to whole kilobytes with thousands grouping. For example,
		// 1500 bytes gives 1500/1024 ≈ 1.46, which rounds up to "2KB  ", and 0 bytes gives "0KB
		// ".
		DecimalFormat format = new DecimalFormat("###,###.#");
		String strFormat = format.format(Math.ceil((double)getSize() / 1024));
		sizeText = strFormat+"KB  ";
	}
	
	@Override
	public Icon getIcon() {
		return icon;
	}

	@Override
	public String getAbsolutePath() {
		return file.getAbsolutePath();
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getParentPath() {
		return file.getParent();
	}

	@Override
	public long getSize() {
		return file.length();
	}

	@Override
	public boolean isDirectory() {
		return file.isDirectory();
	}
	
	@Override
	public boolean isFile() {
		return file.isFile();
	}

	@Override
	public boolean isRoot() {
		return LocalFSV.isRoot(getFile());
	}

	@Override
	public Calendar lastModified() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(file.lastModified()));
		return cal;
	}

	@Override
	public String getRight() {
		return null;
	}
	
	@Override
	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	@Override
	public String getStrSize() {
		// Directories show a blank size, even though sizeText was computed for them too.
		if(isDirectory()) return "";
		return sizeText;
	}

	@Override
	public String getStrDate() {
		return dateText;
	}
	
	public String getModifiedDate(Calendar cal){
		String strDate = "";
		
		int year = cal.get(Calendar.YEAR);
		// Calendar months count from zero, so one is added to show January as 01.
		int month = cal.get(Calendar.MONTH)+1;
		int date = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		// The "00" pattern pads single digits, such as 5 to "05", and leaves the four-digit year
		// intact.
		DecimalFormat f = new DecimalFormat("00");
		strDate = String.format("%s-%s-%s %s:%s", f.format(year), f.format(month),
				f.format(date), f.format(hour), f.format(minute));
		return strDate;
	}
}
