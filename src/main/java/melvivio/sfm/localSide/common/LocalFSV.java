/*
 * Static helpers built on the platform FileSystemView and ShellFolder. They give display names,
 * type descriptions and icons, and classify files as roots, system entries, editable text or
 * images. They also choose the starting root and home directories from the os.name property. Each
 * helper replaces a null name or type with "Unknown", so callers can compare the text directly.
 */
package melvivio.sfm.localSide.common;

import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

import melvivio.sfm.util.Lang;

import sun.awt.shell.ShellFolder;

/*
 * javax.swing.filechooser.FileSystemView를 이용함
 * (파일 상태 확인, 파일 이름 , 파일 종류 , 루트 디렉토리 , 홈 디렉토리 등)
 */
public class LocalFSV {
	/**
	 * One shared view serves all the static helpers.
	 */
	private static FileSystemView fileSystemView = FileSystemView.getFileSystemView();

	//에디터로 수정 가능한 파일의 확장자들
	private static String editableExtensions[] = {
		"txt", "conf", "html", "htm", "php",
		"js", "shell", "properties", "java",
		"c", "sql", "dat", "smo"
	};

	public static String getName(File file) {
		String name = fileSystemView.getSystemDisplayName(file);
		if (name == null) {
			name = "Unknown";
		}
		return name;
	}

	public static String getType(File file) {
		String type = fileSystemView.getSystemTypeDescription(file);
		if (type == null) {
			type = "Unknown";
		}
		return type;
	}

	//셸 폴더를 얻지 못하면 더미 파일의 아이콘을 사용한다
	public static Icon getIcon(File file) {
		try{
			// This call is made only to test whether a shell folder exists. If the lookup throws
			// FileNotFoundException, the icon comes from a dummy path instead.
			ShellFolder.getShellFolder(file);
			return fileSystemView.getSystemIcon(file);
		}catch(FileNotFoundException e){
			File dummy = new File("dummy/dummy");
			return fileSystemView.getSystemIcon(dummy);
		}
	}
	
	//내 컴퓨터의 시스템 파일들
	public static boolean isSystemFile(File file){
		// The checks run in order, and the first match returns true. Last, the type description is
		// compared with the localized system type text.
		if(isMyDocuments(file))
				return true;
		
		if(isRoot(file))
			return true;
		
		if(fileSystemView.isFileSystemRoot(file))
			return true;
		
		String type = getType(file);
		if(type.equals(Lang.get("system.type"))){
			return true;
		}
		
		return false;
	}

	public static boolean isRoot(File file) {
		return fileSystemView.isRoot(file);
	}
	
	//윈도우즈상에서 내문서
	public static boolean isMyDocuments(File file) {	
		String type = LocalFSV.getType(file);
		if(type == null)
			return false;
		
		// The match uses the localized type text, so it depends on the Lang string for the current
		// language.
		if(type.equals(Lang.get("mydocument"))){
			return true;
		}else{
			return false;
		}
	}

	public static File getRootDir() {
		File rootDir;
		String os = System.getProperty("os.name");
		String osNow;
		
		//ex) Windows 7 ---> Windows
		if(os.contains(" ")){
			// Only the first word of the OS name is kept, so "Windows 7" becomes "Windows".
			osNow = os.substring(0, os.indexOf(" "));
		}else	{
			osNow = os;
		}
		
		if(osNow.equalsIgnoreCase("Windows")){
			// On Windows the root is FileSystemView's home directory. Every other system starts at
			// "/".
			rootDir = fileSystemView.getHomeDirectory();
		}else{
			rootDir = new File("/");
		}
		return rootDir;
	}

	public static File getHomeDir() {
		File homeDir = null;
		File myDocument;
		
		String os = System.getProperty("os.name");

		// On XP, "My Documents" under user.home is used if it exists. In every other case,
		// user.home itself is returned.
		if(os.contains("XP")){
			myDocument = new File(System.getProperty("user.home")+"/My Documents");
			
			if(myDocument.isDirectory())
				homeDir = myDocument;
			else
				homeDir = new File(System.getProperty("user.home"));
		}else if(os.contains("7") || os.contains("Vista")){
			homeDir = new File(System.getProperty("user.home"));
		}else{
			homeDir = new File(System.getProperty("user.home"));
		}
		
		return homeDir;
	}
	
	//Traversable인가 확인하는 함수
	public static boolean isTraversable(File file){
		return fileSystemView.isTraversable(file);
	}
	
	//에디터로 수정 가능한 파일의 종류인지 확인
	public static boolean isEditable(String extension){
		// The comparison ignores case, so "TXT" and "txt" both match.
		for(int i=0; i<editableExtensions.length; i++){
			if(editableExtensions[i].equalsIgnoreCase(extension)){
				return true;
			}
		}
		
		return false;
	}
	
	//이미지 포맷인지 확인
	public static boolean isImage(File file){
		String fileName = file.getName();
		// The extension is the text after the last dot. A name with no dot is compared as a whole.
		String ext = fileName.substring(fileName.lastIndexOf(".")+1);
		
		if(ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")
				|| ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")
				|| ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("wbmp")
				|| ext.equalsIgnoreCase("emf"))
			return true;
		else
			return false;
	}
}
