/*
 * Declares a file abstraction for the file manager: path, type and root queries, size and
 * modification time, a settable icon, and preformatted size and date strings.
 */
package melvivio.sfm.common.interfaces;

import java.util.Calendar;

import javax.swing.Icon;

public interface ISFMFile {
	public String getName();

	public String getAbsolutePath();

	public boolean isDirectory();

	public boolean isFile();

	public boolean isRoot();

	public String getParentPath();

	public Calendar lastModified();

	public long getSize();

	public Object getFile();

	public String getRight();

	public Icon getIcon();

	public void setIcon(Icon icon);

	public String getStrSize();

	public String getStrDate();
}
