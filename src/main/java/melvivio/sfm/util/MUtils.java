/*
 * Shared helpers for the file manager: size formatting, file extensions, file copying, titled
 * borders, and system icons for local or remote file names. On class load it resolves the program
 * folder from the classpath and creates the per-user folders ~/.segio and ~/.segio/sfile plus a
 * dummy directory, whose icon is cached as the directory icon. The icon methods work by creating
 * placeholder files named "dummy" with the wanted extension in a dummy folder, then asking the
 * platform for that file's icon, so one placeholder per extension is reused across calls.
 */
package melvivio.sfm.util;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.localSide.common.LocalFSV;

import sun.awt.shell.ShellFolder;

public class MUtils {

	public static final int SAME = -1;
	public static final int RATIO = 0;

	public final static String jpeg = "jpeg";
	public final static String jpg = "jpg";
	public final static String gif = "gif";
	public final static String tiff = "tiff";
	public final static String tif = "tif";
	public final static String png = "png";
	public final static String bmp = "bmp";
	public final static String rtf = "rtf";

	public static final String newLine = System.getProperty("line.separator");
	/**
	 * Set by setProgramPath, which also derives imgPath from it.
	 */
	private static String programPath = null;
	private static String segioPropHomePath = null;
	private static String sfilePropHomePath = null;
	private static File segioPropHome = null;
	private static File sfilePropHome = null;
	private static Icon dirIcon = null;
	private static String imgPath = null;
	
	/**
	 * Field initializers run in textual order, so this must stay above the static block, which
	 * calls getFileIcon and uses it.
	 */
	private static FileSystemView fileSystemView = FileSystemView.getFileSystemView();
	
	public static String NEWLINE = System.getProperty("line.separator");;

	static {

		// Must run first so programPath and imgPath are set before anything else in the class uses
		// them.
		setProgramPath();

		segioPropHomePath = System.getProperty("user.home") + "/.segio";
		segioPropHome = new File(segioPropHomePath);

		if (!segioPropHome.isDirectory())
			try {
				segioPropHome.mkdir();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Cannot make a segio property directory!");
			}

		sfilePropHomePath = segioPropHomePath + "/sfile";
		sfilePropHome = new File(sfilePropHomePath);

		if (!sfilePropHome.isDirectory())
			try {
				sfilePropHome.mkdir();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(null, "Cannot make a sfile property directory!");
			}
		
		// This dummy folder lives under ~/.segio, while the remote-icon methods use a dummy folder
		// under ~/.segio/sfile.
		File dummy = new File(MUtils.getSegioPropHomePath() + "/dummy");
		
		if(!dummy.isDirectory()){
			dummy.mkdir();
		}
		
		// Caches the icon of a real, empty directory so getDirIcon can return a directory icon
		// without a lookup.
		dirIcon= getFileIcon(dummy);
	}

	public static File getSegioPropHome() {
		return segioPropHome;
	}

	public static File getSfilePropHome() {
		return sfilePropHome;
	}

	public static String getSegioPropHomePath() {
		return segioPropHomePath;
	}

	public static String getSfilePropHomePath() {
		return sfilePropHomePath;
	}

	// Get file extension
	public static String getExtension(File f) {
		String ext = null;
		String s = f.getName();
		int i = s.lastIndexOf('.');

		// Requires a dot that is neither first nor last: "photo.JPG" gives "jpg", while ".bashrc"
		// and "file." give null.
		if (i > 0 && i < s.length() - 1) {
			ext = s.substring(i + 1).toLowerCase();
		}
		return ext;
	}

	/*
	 * 파일크기가 MB단위까지만 표현.
	 */
	public static String untilMB(long size) {
		double tmp = size; // tmp : 용량을 나타내는 수.
		DecimalFormat df = new DecimalFormat("###,###.##");
		String result = "";

		result = df.format(size) + "B";

		if (tmp >= 1024) {
			// The KB value is truncated to a whole number before any MB step: 1536 bytes gives
			// "1KB", not "1.5KB", but 1,572,864 bytes becomes 1536 KB and then "1.5MB".
			tmp = (long) (tmp / 1024);
			result = df.format(tmp) + "KB";
		}

		if (tmp >= 1024) {
			tmp = (tmp / 1024);
			result = df.format(tmp) + "MB";
		}

		return result;
	}

	/*
	 * 파일크기가 GB단위까지만 표현.
	 */
	public static String untilGB(long size) {
		double tmp = size; // tmp : 용량을 나타내는 수.
		DecimalFormat df = new DecimalFormat("###,###.##");
		String result = "";

		result = df.format(size) + "B";

		if (tmp >= 1024) {
			tmp = (long) (tmp / 1024);
			result = df.format(tmp) + "KB";
		}

		if (tmp >= 1024) {
			tmp = (tmp / 1024);
			result = df.format(tmp) + "MB";
		}

		// Same steps as untilMB with one more division: 1,610,612,736 bytes gives 1,572,864 KB,
		// then 1536 MB, then "1.5GB".
		if (tmp >= 1024) {
			tmp = (tmp / 1024);
			result = df.format(tmp) + "GB";
		}

		return result;
	}

	public static String toKb(double size) { // KB 단위로 변환.
		DecimalFormat df = new DecimalFormat("###,###.##");
		String result = "";

		result = df.format(size) + "B";

		// The comparison is strict, so exactly 1024 stays "1,024B", while 2048 gives "2KB".
		if (size > 1024) {
			result = df.format(size / 1024) + "KB";
		}

		return result;
	}
	
	public static String getTextForYMD(Calendar cal){
		DecimalFormat df = new DecimalFormat("00");
		// Calendar.MONTH counts from zero, hence the +1; the "00" pattern pads month and day, so
		// March 5 gives "03" and "05".
		return Lang.get("schedule.date.ymd", String.valueOf(cal.get(Calendar.YEAR)), df.format(cal.get(Calendar.MONTH)+1), df.format(cal.get(Calendar.DAY_OF_MONTH)));
	}

	public static String getProgramPath() {
		return programPath;
	}

	public static void setProgramPath() {
		String pathString = System.getProperty("java.class.path");

		// Takes the first classpath entry that contains one of the three program names and keeps
		// everything before the last occurrence: "/opt/app/sfile.jar" gives "/opt/app/".
		String paths[] = pathString.split(File.pathSeparator);
		
		for (int i = 0; i < paths.length; i++) {
			String path = paths[i];
			
			if(path == null)
				continue;
			
			if(path.contains("sfile.app")){
				programPath = path.substring(0, path.lastIndexOf("sfile.app"));
				break;
			}else if(path.contains("sfile.jar")){
				programPath = path.substring(0, path.lastIndexOf("sfile.jar"));
				break;
			}else if(path.contains("sfile.exe")){
				programPath = path.substring(0, path.lastIndexOf("sfile.exe"));
				break;
			}
		}
		
		// An entry that is exactly "sfile.jar" leaves an empty prefix, so the working directory is
		// used instead.
		if(programPath == null || programPath.equals(""))
			programPath = System.getProperty("user.dir") + "/";
		
		imgPath = programPath + "resource/imgs/sfile/"; 
	}

	public static String getImgPath() {
		return imgPath;
	}

	public static void printProperties() {
		Properties properties = System.getProperties();
		Set<Map.Entry<Object, Object>> keys = properties.entrySet();
		for (Map.Entry<Object, Object> key : keys) {
			System.out.println(key.getKey() + " : " + key.getValue());
		}
	}

	public static void printEnvs() {
		Map<String, String> props = System.getenv();
		Set<Map.Entry<String, String>> entries = props.entrySet();

		for (Map.Entry<String, String> entry : entries)
			System.out.println(entry.getKey() + " : " + entry.getValue());

	}

	public static void fileCopy(File in, File out) throws IOException {
		FileChannel fcin = null, fcout = null;

		try {
			fcin = new FileInputStream(in).getChannel();
			fcout = new FileOutputStream(out).getChannel();

			// Size of the source file
			long size = fcin.size();

			// Each transferTo call is asked for at most this many bytes, which is 67,076,096.
			int limit = 65504 * 1024;
			long total = 0;

			// Loop for copying file.
			while (total < size) {
				// Make sure the number of bytes to map is at most the limit.
				long remaining = size - total;
				if (remaining > limit)
					remaining = limit;

				// transferTo may move fewer bytes than requested, so total advances by the count
				// actually moved and the loop repeats until the whole size is copied.
				total += fcin.transferTo(total, remaining, fcout);
			}

			fcin.close();
			fcout.close();
		} catch (IOException e) {
			// Both channels are closed before the exception is rethrown, so the caller still sees
			// the failure.
			e.printStackTrace();
			// Close what was opened and tell the caller that the target is missing or short.
			if (fcin != null) fcin.close();
			if (fcout != null) fcout.close();
			throw e;
		}
	}

	public static TitledBorder createTitledBorder(String text) {
		TitledBorder titledBorder;

		titledBorder = BorderFactory.createTitledBorder(text);
		titledBorder.setBorder(BorderFactory.createLineBorder(Color.WHITE));
		titledBorder.setTitleColor(Color.WHITE);

		return titledBorder;
	}
	
	public static Icon getIcon(String fileName){
		File file;
		try {
			// Uses a dummy folder under the program path, unlike the remote-icon methods, which
			// use ~/.segio/sfile/dummy.
			file = new File(getProgramPath() + "dummy" + File.separator);
			
			if(!file.isDirectory()){
				file.mkdir();
			}
			
			String ext = "";
			
			// The extension keeps its dot and matching below is case sensitive: "a.TXT" looks for
			// a placeholder ending in ".TXT".
			if(fileName.contains(".")){
				ext = fileName.substring(fileName.lastIndexOf("."));
			}
			
			String path = file.getAbsolutePath();
			String dummyFilePath = path + File.separator + "dummy" + ext;
			File[] children = file.listFiles();
			
			if(children != null){
				for(int i=0; i<children.length; i++){
					String fName = children[i].getName();
					if(fName.contains(".") && !ext.equals("")){
						String fileExt = fName.substring(fName.lastIndexOf("."));
						if(fileExt.equals(ext)){
							return fileSystemView.getSystemIcon(children[i]);
						}
					}else if(ext.equals("") && fName.equals("dummy")){
						return fileSystemView.getSystemIcon(children[i]);
					}
				}
			}

			File dummy = new File(dummyFilePath);
			
			// createNewFile returns false when the file already exists, and in that case this
			// method returns null.
			if(!dummy.createNewFile()){
				return null;
			}else{
				return fileSystemView.getSystemIcon(dummy);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static void ImgToFile(Image image, File outFile){
		// opaque RGB image type
        int imageType = BufferedImage.TYPE_INT_RGB;
 
        // The image must already be loaded, since these sizes size the pixel array and the grab.
        int w = image.getWidth(null);
        int h = image.getHeight(null);
 
        // Grab the image's pixels
        int pixels[] = new int[w * h ];
        // Pixels are read row by row into the array with scan width w, so pixel (x, y) lands at
        // index y * w + x.
        PixelGrabber pgr = new PixelGrabber(image, 0, 0, w, h, pixels, 0, w );
        try {
            pgr.grabPixels();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } 

        // Write out to PNG
        BufferedImage result = new BufferedImage(w, h, imageType);
        // TYPE_INT_RGB has no alpha channel, so transparency is dropped in the PNG that is
        // written.
        result.setRGB(0, 0, w, h, pixels, 0, w);
        try {
			ImageIO.write(result, "png", outFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static Icon getIconForRemote(String fileName){
		File dummyDir;
		try {
			// Uses the placeholder folder under ~/.segio/sfile; a plain file at that path is
			// deleted first so the folder can be created.
			dummyDir = new File(sfilePropHomePath+"/dummy");
			
			if(!dummyDir.isDirectory()){
				if(dummyDir.isFile()){
					dummyDir.delete();
				}
				
				dummyDir.mkdir();
			}
			
			File dummy = new File(dummyDir.getAbsolutePath()+"/dummy");
			if(!dummy.isFile()){
				dummy.createNewFile();
			}
			
			// Names with no dot get the icon of the bare "dummy" placeholder.
			if(!fileName.contains(".")){
				return getFileIcon(dummy);
			}
			
			// Here the extension is taken without the dot, and the search below ignores case, so
			// "report.PDF" reuses an existing "dummy.pdf".
			String ext = fileName.substring(fileName.lastIndexOf(".")+1);
			String dummyFileName = "dummy." + ext;
			
			File[] files = dummyDir.listFiles();
			if(files != null){
				for(int i=0; i<files.length; i++){
					File file = files[i];
					String name = file.getName();
					if(name.equalsIgnoreCase(dummyFileName)){
						return getFileIcon(file);
					}
				}
			}
			
			String path = dummyDir.getAbsolutePath();
			File typedDummy = new File(path + "/" + dummyFileName);
			
			// If the placeholder cannot be created, the generic dummy icon is returned instead of
			// null.
			if(typedDummy.createNewFile()){
				return getFileIcon(typedDummy);
			}else{
				return getFileIcon(dummy);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
		
	public static Icon getLargeIconForRemote(ISFMFile fileOnServer){
		File file;
		try {
			file = new File(sfilePropHomePath+"/dummy"); 
			
			if(!file.isDirectory()){
				file.mkdir();
			}
			
			// Server directories show the large shell icon of the local dummy folder, and fall
			// back to getFileIcon when the shell gives none.
			if(fileOnServer.isDirectory()){
				ShellFolder shell = ShellFolder.getShellFolder(file);
				Image icon = shell.getIcon(true);			
				if(icon == null)
					return MUtils.getFileIcon(file);
				return new ImageIcon(shell.getIcon(true));
			}else{
				String fileName = fileOnServer.getName();
				String ext = "";
				
				if(fileName.contains(".")){
					ext = fileName.substring(fileName.lastIndexOf("."));
				}
				
				String path = file.getAbsolutePath();
				String dummyFilePath = path + File.separator + "dummy" + ext;
				File[] children = file.listFiles();
				
				if(children != null){
					for(int i=0; i<children.length; i++){

						File child = children[i];
						String fName = children[i].getName();
						if(fName.contains(".") && !ext.equals("")){
							String fileExt = fName.substring(fName.lastIndexOf("."));
							// Unlike getIcon, extensions are compared here without regard to case.
							if(fileExt.equalsIgnoreCase(ext)){
								ShellFolder shell = ShellFolder.getShellFolder(child);
								Image icon = shell.getIcon(true);		
								if(icon == null)
									return LocalFSV.getIcon(child);
								return new ImageIcon(shell.getIcon(true));
							}
						}else if(ext.equals("") && fName.equals("dummy")){
							ShellFolder shell = ShellFolder.getShellFolder(child);
							Image icon = shell.getIcon(true);		
							if(icon == null)
								return LocalFSV.getIcon(child);
							return new ImageIcon(shell.getIcon(true));
						}
					}
				}
				
				File dummy = new File(dummyFilePath);
				
				// As in getIcon, an existing placeholder that was not found by the search above
				// leads to a null result.
				if(!dummy.createNewFile()){
					return null;
				}else{
					ShellFolder shell = ShellFolder.getShellFolder(dummy);
					Image icon = shell.getIcon(true);		
					if(icon == null)
						return LocalFSV.getIcon(dummy);
					return new ImageIcon(shell.getIcon(true));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private static Icon getFileIcon(File f){
		try{
			// getShellFolder throws FileNotFoundException for a missing file; the call serves only
			// as that existence check before the system icon is fetched.
			ShellFolder.getShellFolder(f);
			return fileSystemView.getSystemIcon(f);
		}catch(FileNotFoundException e){
			// Falls back to the bare placeholder under ~/.segio/sfile/dummy, which the remote-icon
			// methods create.
			f = new File(MUtils.getSfilePropHomePath()+"/dummy/dummy");
			return fileSystemView.getSystemIcon(f);
		}
	}

	/**
	 * Returns the icon cached by the static initializer and does no file-system work itself.
	 */
	public static Icon getDirIcon() {
		return dirIcon;
	}
}
