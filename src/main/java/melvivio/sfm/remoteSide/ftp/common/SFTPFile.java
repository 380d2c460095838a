package melvivio.sfm.remoteSide.ftp.common;

import com.sshtools.j2ssh.io.UnsignedInteger32;
import com.sshtools.j2ssh.sftp.FileAttributes;
import com.sshtools.j2ssh.sftp.SftpFile;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.Icon;

import melvivio.sfm.common.interfaces.ISFMFile;

/**
 * <p>SFTP상에서 파일이나 디렉토리를 나타내는 클래스이다.</p>
 * <p><code>SftpFile</code>을 wrapping하는 클래스이다.
 *
 */
public class SFTPFile implements ISFMFile {
	/**
	 * Wraps a j2ssh SftpFile. The root "/" has no SftpFile (sftpFile is null), so every member
	 * that touches sftpFile must check isRoot() first.
	 */
	private SftpFile	sftpFile;
	private String		absolutePath;
	private String		name;
	private Icon		icon;
	private String		strDate;
	private String		strSize;

	/**
	 * 생성자.
	 * root인 '/'의 경우 SftpFile형태로 인식되지 않으므로 생성자를 별도로 사용하였다.
	 *
	 * @param	file	SftpFile
	 * @param	dirPath	the folder the file was listed in; "/" with a null file for the root
	 */
	private SFTPFile(SftpFile file, String dirPath) {
		sftpFile = file;
		try {
			// A null file is accepted only together with dirPath "/". That pair builds the root
			// entry.
			if (file == null && dirPath.equals("/")) {
				absolutePath = "/";
				name = "/";
			}
			// root에서 list'd 파일들
			else if (dirPath.equals("/")) {
				name = new String(file.getFilename().
						getBytes("UTF-8"), "UTF-8");
				// Children of the root get "/" plus their name, e.g. "/home", which avoids a
				// doubled slash.
				absolutePath = dirPath + name;
			}
			// 그 이하 depth의 파일들
			else {
				absolutePath = new String(file.getAbsolutePath().
						getBytes("UTF-8"), "UTF-8");
				name = new String(file.getFilename().
						getBytes("UTF-8"), "UTF-8");
			}
			
			
			// Date 구함
			strDate = getModifiedDate(lastModified());
			
			// Size 구함
			DecimalFormat format = new DecimalFormat("###,###.#");
			// Size is rounded up to whole KB. For example, 1500 bytes gives 1500/1024.0 = 1.46,
			// which rounds to 2 and shows as "2KB  " with two trailing spaces.
			strSize = format.format(Math.ceil(getSize() / 1024.0)) + "KB  ";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 생성자.
	 * 
	 * @param	file	SftpFile
	 * @param	dirPath	the folder the file was listed in; "/" with a null file for the root
	 * @param	icon	파일의 아이콘
	 */
	public SFTPFile(SftpFile file, String dirPath, Icon icon) {
		this(file, dirPath);
		this.icon = icon;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isRoot() {
		if (absolutePath.equals("/")) {
			return true;
		}
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAbsolutePath() {
		return absolutePath;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getParentPath() {
		if (absolutePath.equals("/")) {
			return null;
		}
		// "/home/user" gives "/home". A top-level entry such as "/home" gives the root "/".
		if (absolutePath.lastIndexOf("/") == 0) {
			return "/";
		}
		return absolutePath.substring(0, absolutePath.lastIndexOf("/"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getSize() {
		// The root check comes first because the root has no SftpFile to ask.
		if (isRoot() || isDirectory()) {
			return 0;
		}
		return sftpFile.getAttributes().getSize().longValue();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isDirectory() {
		if (isRoot()) {
			return true;
		}
		return sftpFile.isDirectory();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isFile() {
		if (isRoot()) {
			return false;
		}
		return sftpFile.isFile();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Calendar lastModified() {
		if (isRoot()) {
			return null;
		}
		
        FileAttributes attrs = sftpFile.getAttributes();
        UnsignedInteger32 modifiedTime = attrs.getModifiedTime();
        // milliseconds
        long modifiedMillis = (modifiedTime.longValue())*1000;
        
        // The time is formatted in the default time zone and read back into fields. Only year
        // through minute come from the file time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy MM dd HH mm");
        String formatted = format.format(new Date(modifiedMillis));
        String[] fields = formatted.split("[ ]");
        int year = Integer.parseInt(fields[0]);
        int mon = Integer.parseInt(fields[1]);
        int day = Integer.parseInt(fields[2]);
        int hour = Integer.parseInt(fields[3]);
        int min = Integer.parseInt(fields[4]);
		Calendar calendar = Calendar.getInstance();
		// Calendar의 월은 0부터 시작한다.
		calendar.set(year, mon - 1, day, hour, min);
        
		return calendar;
	}
	
	public SftpFile getSftpFile() {
		return sftpFile;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getRight() {
		// The root has no SftpFile to ask, so it has no permission string.
		if (isRoot()) {
			return null;
		}
		return sftpFile.getAttributes().getPermissionsString();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getFile() {
		return sftpFile;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Icon getIcon() {
		return icon;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getStrSize() {
		// Directories show an empty size even though strSize was computed as "0KB  ".
		if (isDirectory()) {
			return "";
		}
		return strSize;
	}

	@Override
	public String getStrDate() {
		return strDate;
	}
	
	/**
	 * 해당 소스를 포맷팅하여 string 형태로 반환한다.
	 * 
	 * @param	calendar	해당 소스
	 * @return	formatted source
	 */
	public String getModifiedDate(Calendar calendar) {
		// The root yields a null Calendar, so its date text is "".
		if (calendar == null) {
			return "";
		}
		
		int year = calendar.get(Calendar.YEAR);
		int day = calendar.get(Calendar.DATE);
		int min = calendar.get(Calendar.MINUTE);
		int mon = calendar.get(Calendar.MONTH) + 1;
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		
		String pattern = "%s-%s-%s %s:%s";
		// "00" pads to two digits, e.g. 2009, 3, 5, 9, 7 becomes "2009-03-05 09:07". Four-digit
		// years are unchanged.
		DecimalFormat df = new DecimalFormat("00");
		return String.format(pattern, df.format(year), df.format(mon), df.format(day),
				df.format(hour), df.format(min));
	}
}
