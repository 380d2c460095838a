package melvivio.sfm.remoteSide.ftp.common;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import melvivio.sfm.common.interfaces.ISFMFile;

/**
 * FTPFileManager calls the file operations only between openClient and closeClient. openSizeClient
 * and closeSizeClient form a separate pair.
 */
public interface IFTPClient {
	/**
	 * When this returns false, FTPFileManager abandons the command or deletion.
	 */
	public boolean openClient();
	public boolean openSizeClient();
	public void closeClient();
	public void closeSizeClient();
	
	/**
	 * 연결을 끊는다.
	 * @return 로그아웃
	 */
	public boolean disconnect();
	
	/**
	 * 인자로 주어지는 디렉토리로 부터 파일 목록을 가져온다.
	 * @param path 파일 목록을 조회할 경로
	 * @return 파일 목록
	 */
	public ISFMFile[] listFiles(String path);

	/**
	 * 클라이언트 커넥션 관리와 상관없이 연결이 되어있다는 가정하에 1회성 접속으로
	 * 파일 리스트를 가져오기 위해 필요하다.
	 * @param path
	 * @return
	 */
	public ISFMFile[] listFilesWithoutConn(String path);
	
	/**
	 * 디렉토리 이동
	 * @param dir 이동할 대상 디렉토리
	 * @return 이동 성공 여부
	 */
	public boolean cwd(String dir);
	
	/**
	 * 현재 디렉토리 경로 반환
	 * @return 현재 디렉토리 경로
	 */
	public String pwd();
	
	/**
	 * 디렉토리명 변경 및 이동
	 * @param before 기존 이름(절대 경로)
	 * @param after 변경할 이름(절대 경로)
	 * @return 변경 성공 여부
	 */
	public boolean rename(String before, String after);
	
	/**
	 * 디렉토리 생성
	 * @param dirName 생성할 디렉토리의 절대경로. 
	 * @return 디렉토리 생성 성공 여부
	 */
	public boolean mkd(String dirName);
	
	/**
	 * FTP서버에 있는 디렉토리 삭제
	 * @param dir FTP서버에 있는 디렉토리(파일 경로)
	 * @return 삭제 성공 여부
	 */
	public boolean rmDir(String dir);
	
	
	/**
	 * Removes one server file and returns whether it succeeded. Directories go through rmDir.
	 */
	public boolean rmFile(String file);
	
	/**
	 * 로컬에 저장된 리소스를 업로드할 때
	 * @param target 업로드될 FTP서버상에 디렉토리
	 * @param source 업로드할 소스 파일의 스트림 
	 * @return 업로드 성공 여부
	 */
	public boolean uploadFile(String target, FileInputStream source, long fileSize);
	
	
	/**
	 * FTP서버상에 있는 파일을 로컬디스크에 다운로드 <br>
	 * 파일 이동/복사할 때도 사용<br>
	 * @param file	다운로드 파일 명
	 * @param out	다운로드될 디스크의 자원에 대한 스트림 
	 */
	public boolean downloadFile(String file, FileOutputStream out, long totalBytes);
	
	/**
	 * 업로드 이동 및 복사할 때 목적지의 디렉토리에 같은 이름의 파일이 있는지 확인
	 * @param path YYY/XXX/aaa.zip 
	 * @return 목적지 파일이 존재하는지 여부
	 */
	public boolean isExist(String path);
	
	/**
	 * Called from setCancelTransfer while the worker thread may be uploading. Exceptions thrown
	 * here are caught by the caller.
	 */
	public boolean abort();
	public boolean isConnected();	
}
