package melvivio.sfm.remoteSide.ftp.common;

import java.util.List;

import melvivio.sfm.main.MainFrame.FILE_ACTION;

/**
 * FTP사용시 쓰레드 관리용 명령 클래스
 */
public class FTPFileCommand {
	
	/** 파일 리스트 */
	private List fileList;
	
	/** 대상 디렉토리 */
	private String target;
	
	/** 작업 모드: 복사,이동, 업로드 */
	private FILE_ACTION mode;
	
	/**
	 * The list holds either ISFMFile entries (server-side move) or File entries (local upload).
	 * FTPFileManager.action picks the mode from the first element.
	 */
	public FTPFileCommand(List fileList, String targetDir, FILE_ACTION mode){
		this.fileList = fileList;
		this.target = targetDir;
		this.mode = mode;
	}
	
	/** @return 작업할 파일 리스트를 반환 */
	public List getFileList(){
		return fileList;
	}
	
	/** @return 작업 대상 디렉토리 */
	public String getTarget(){
		return target;
	}
	
	/** @return 작업 모드를 반환 */
	public FILE_ACTION getMode(){
		return mode;
	}
}
