/*
 * Connects to an FTP server through Apache Commons Net and runs the file manager's listing,
 * directory, rename, delete and transfer commands. It keeps two sessions. ftpClient, opened by
 * openClient, serves commands, transfers and existence checks, and sizeFtpClient, opened by
 * openSizeClient, serves listFiles. Commands that find no open session log in a temporary one and
 * close it afterwards. Listings first change into the directory so that a 550 reply marks the path
 * as a file and yields null, while transfers register a listener that abort closes and isExist
 * memoizes listings in dirCache until the next openClient.
 */
package melvivio.sfm.remoteSide.ftp.common;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

import melvivio.sfm.common.DiskQuotaExceedException;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.CONN;
import melvivio.sfm.util.Lang;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamException;
import org.apache.commons.net.io.Util;

/**
 * FTP 접속 정보 관리 해당 클래스 사용 규칙<br>
 * 1. 사용하기 전에 반드시 접속 체크
 * 
 */
public class RFTPClient implements IFTPClient {
	MainFrame frame;
	private String host;
	private String username;
	private String password;
	private int port;
	private boolean passiveMode;
	private FTPClient ftpClient;
	private FTPClient sizeFtpClient;
	/**
	 * Byte count of the transfer in progress, overwritten at the start of each upload or download.
	 */
	long fileSize;
	private UploadTransferListener uploadListener;
	private DownloadTransferListener downloadListener;
	private String encoding;
	/**
	 * Maps a directory path to the listing isExist got for it, a null listing included; entries
	 * stay until openClient clears the map.
	 */
	private HashMap dirCache = new HashMap();


	public RFTPClient(String host, int port, String username, String password,
			boolean passiveMode, String encoding, MainFrame frame) {
		super();
		this.host = host;
		this.port = port;
		this.username = username;
		this.password = password;
		this.passiveMode = passiveMode;
		this.encoding = encoding;
		this.frame = frame;
	}

	/**
	 * FTPClient 얻는 메소드 <br>
	 */
	public boolean openClient() {
		// login has already shown its error dialog when it returns null, so a failure needs only
		// the false result here.
		ftpClient = login();
		if (ftpClient == null) {
			return false;
		} else {
			ftpClient.setListHiddenFiles(true);			
			// A new session starts with no remembered listings.
			dirCache.clear();
			return true;
		}
	}

	public boolean openSizeClient() {
		sizeFtpClient = login();
		if (sizeFtpClient == null) {
			return false;
		} else {
			sizeFtpClient.setListHiddenFiles(true);
			return true;
		}
	}

	/**
	 * Logs out and disconnects a session, ignoring any error; used for the temporary sessions the
	 * commands open.
	 */
	private static void closeQuietly(FTPClient ftp) {
		if (ftp != null && ftp.isConnected()) {
			try {
				ftp.logout();
				ftp.disconnect();
			} catch (Exception ignored) {
			}
		}
	}

	public void closeClient() {
		if (ftpClient != null && ftpClient.isConnected()) {
			try {
				 ftpClient.logout();
				 ftpClient.disconnect();
				 // The field is reset only when logout and disconnect both succeed; if either
				 // throws, the old client stays in place.
				 ftpClient = null;				 
			} catch (Exception ignored) {
				 
			}
		}
	}
	
	public void closeSizeClient() {
		if (sizeFtpClient != null && sizeFtpClient.isConnected()) {
			try {
				sizeFtpClient.logout();
				sizeFtpClient.disconnect();
				sizeFtpClient = null;
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Opens a fresh session on each call and hands it to the caller, who must close it. Returns
	 * null after a dialog when the connect reply is not a positive completion, the login is
	 * rejected, or an IOException occurs.
	 */
	public FTPClient login() {
		FTPClient ftp = new FTPClient();

		FTPClientConfig conf = new FTPClientConfig();
		conf.setServerLanguageCode("ko");
		ftp.configure(conf);
		// Set before connect so every command, file names included, is sent in the configured
		// character set.
		ftp.setControlEncoding(this.encoding);

		// Gives up connecting after 3000 milliseconds.
		ftp.setConnectTimeout(3000);
		
		try {
			ftp.connect(host, port);
			int reply = ftp.getReplyCode();
			// 접속 오류 체크
			if (!FTPReply.isPositiveCompletion(reply)) {
				// Line breaks are removed so the server reply fits on one status line.
				String msg = ftp.getReplyString().replace("\r\n", "").replace("\r", "").replace("\n", "");
				frame.updateInfo(msg);
				JOptionPane.showMessageDialog(frame,
						Lang.get("conn.refused", host, String.valueOf(port)));
				ftp.disconnect();
				return null;
			} else {
				// 로그인 오류 체크
				if (!ftp.login(username, password)) {
					String msg = ftp.getReplyString().replace("\r\n", "").replace("\r", "").replace("\n", "");
					frame.updateInfo(msg);
					JOptionPane.showMessageDialog(frame,
							Lang.get("login.error"));
					ftp.disconnect();
					return null;

				} else {
					// Binary type transfers bytes unchanged, with no line-ending conversion.
					ftp.setFileType(FTP.BINARY_FILE_TYPE);

					// Passive mode is used when requested or when the os.name system property
					// contains "7".
					if (passiveMode
							|| System.getProperty("os.name").contains("7")) {
						ftp.enterLocalPassiveMode();
					}
					return ftp;
				}
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(frame, Lang.get("conn.refused", host,
					String.valueOf(port)));
			return null;
		}
	}

	/**
	 * Lists dirName through sizeFtpClient when it is open, otherwise through a temporary login
	 * that is closed before the result is built. Returns null when dirName is null, the login
	 * fails, any exception occurs, or the cwd reply is 550, which marks dirName as a file.
	 * Otherwise it returns every entry except "." and "..", each built with dirName as its parent
	 * path.
	 */
	public ISFMFile[] listFiles(String dirName) {
		if(dirName == null) {
			return null;
		}		
		
		boolean isFile = false;
		try {			
			if(sizeFtpClient == null) {
				
				FTPClient tmpSizeFtpClient = login();
				
				if (tmpSizeFtpClient == null) {
					return null;
				}
				
				tmpSizeFtpClient.setListHiddenFiles(true);
				
				String currentDirectory = dirName;
				// A slash is appended unless one is already there: "/pub" becomes "/pub/" and "/"
				// stays "/". An empty dirName makes substring throw, which ends in the null
				// return.
				if (!dirName.substring(dirName.length() - 1).equals("/")) {
					currentDirectory += "/";
				}
				int reply = tmpSizeFtpClient.cwd(currentDirectory);
				if (reply == FTPReply.FILE_UNAVAILABLE) {
					isFile = true;
				}				
				
				// The listing runs even when the cwd marked a file; its result is then discarded.
				FTPFile[] files = tmpSizeFtpClient.listFiles(currentDirectory);				
				
				closeQuietly(tmpSizeFtpClient);
				
				ArrayList rfileList = new ArrayList();
				RFTPFile rFile = null;
				for (final FTPFile file : files) {
					String filename = file.getName();
					if (!filename.equals(".") && !filename.equals("..")) {
						rFile = new RFTPFile(file, dirName, null);
						rfileList.add(rFile);
					}
				}
				RFTPFile rFiles[] = new RFTPFile[rfileList.size()];
				rfileList.toArray(rFiles);
				
				if (isFile) {
					return null;
				} else {
					return rFiles;
				}				
			} else {
				// Here the slash is always added, so "/" is sent as "//".
				int reply = sizeFtpClient.cwd(dirName + "/");
				if (reply == FTPReply.FILE_UNAVAILABLE) {
					isFile = true;
				}						
				
				FTPFile[] files = sizeFtpClient.listFiles(dirName);
				
				ArrayList rfileList = new ArrayList();
				RFTPFile rFile = null;
				for (final FTPFile file : files) {
					String filename = file.getName();
					if (!filename.equals(".") && !filename.equals("..")) {
						rFile = new RFTPFile(file, dirName, null);
						rfileList.add(rFile);
					}
				}
				RFTPFile rFiles[] = new RFTPFile[rfileList.size()];
				rfileList.toArray(rFiles);
				
				if (isFile) {
					return null;
				} else {
					return rFiles;
				}				
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same listing as listFiles but only on the main session, returning null when that session is
	 * not open.
	 */
	public ISFMFile[] listFilesWithoutConn(String dirName) {
		boolean isFile = false;
		try {
			if(ftpClient == null) {
				return null;
			}
			int reply = ftpClient.cwd(dirName + "/");
			if (reply == FTPReply.FILE_UNAVAILABLE) {
				isFile = true;
			}						
			
			FTPFile[] files = ftpClient.listFiles(dirName);
			
			ArrayList rfileList = new ArrayList();
			RFTPFile rFile = null;
			for (final FTPFile file : files) {
				String filename = file.getName();
				if (!filename.equals(".") && !filename.equals("..")) {
					rFile = new RFTPFile(file, dirName, null);
					rfileList.add(rFile);
				}
			}
			RFTPFile rFiles[] = new RFTPFile[rfileList.size()];
			rfileList.toArray(rFiles);
			
			if (isFile) {
				return null;
			} else {
				return rFiles;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * FTPClient.disconnect()
	 */
	public boolean disconnect() {
		// The client is captured before closeClient clears the field, so its last server reply can
		// still be shown. Always returns true.
		FTPClient lastClient = ftpClient;
		closeClient();
		closeSizeClient();
		
		if (lastClient != null) {
			frame.updateInfo(lastClient.getReplyString());
		}

		return true;
	}

	/**
	 * FTPClient.cwd() 작업 디렉토리 변경
	 * 
	 * @param toDir
	 */
	public boolean cwd(String toDir) {
		// Only a 550 reply counts as failure; any other reply code returns true.
		try {
			int reply = ftpClient.cwd(toDir + "/");
			if (reply == FTPReply.FILE_UNAVAILABLE) {
				return false;
			} else {
				return true;
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * FTPClient.pwd()
	 */
	public String pwd() {
		// Uses the main session when it is open, otherwise a temporary login that the finally
		// block closes; rename and mkd choose their session the same way.
		if(ftpClient != null) {
			try {
				return ftpClient.printWorkingDirectory();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			FTPClient tempClient = login();
			try {
				return tempClient.printWorkingDirectory();
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				closeQuietly(tempClient);
			}
		}
	}

	/**
	 * 파일 이름 변경
	 * 
	 * @param from
	 * @param to
	 */
	public boolean rename(String from, String to) {
		if(ftpClient != null) {
			try {
				return ftpClient.rename(from, to);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			FTPClient tempClient = login();
			try {
				return tempClient.rename(from, to);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				closeQuietly(tempClient);
			}
		}
	}

	/**
	 * FTPClient.makeDirectory() 디렉토리 생성
	 * 
	 * @param toDir
	 */
	public boolean mkd(String toDir) {
		if(ftpClient != null) {
			try {
				return ftpClient.makeDirectory(toDir);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}					
		} else {
			FTPClient tempClient = login();
			try {
				return tempClient.makeDirectory(toDir);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				closeQuietly(tempClient);
			}				
		}		
	}

	/**
	 * FTPClient.removeDirectory() 디렉토리 삭제
	 * 
	 * @param dir
	 */
	public boolean rmDir(String dir) {
		try {
			// listFilesWithoutConn left the session inside dir, and some servers refuse to remove
			// the working directory.
			ftpClient.changeWorkingDirectory("/");
			return ftpClient.removeDirectory(dir);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * FTPClient.deleteFile() 파일 삭제
	 * 
	 * @param filePath
	 *            파일 경로 + 파일 이름
	 */
	public boolean rmFile(String filePath) {
		try {
			// filePath names the file itself; the result is the server's success flag.
			return ftpClient.deleteFile(filePath);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Opens the remote store stream and copies the local stream into it while uploadListener
	 * reports progress. It then returns completePendingCommand, the server's verdict on the
	 * finished store. A 552 reply after a copy failure becomes DiskQuotaExceedException, and every
	 * other failure returns false.
	 */
	public boolean uploadFile(String remoteFPath, FileInputStream is,
			long fileSize) {
		try {
			this.fileSize = fileSize;
			OutputStream data = ftpClient.storeFileStream(remoteFPath);
			// A refused store (e.g. no write permission) opens no data stream.
			if (data == null) {
				is.close();
				return false;
			}
			OutputStream os = new BufferedOutputStream(data, ftpClient.getBufferSize());

			uploadListener = new UploadTransferListener(this);
			uploadListener.setStreams(os, is);

			// With fileSize 0 the copy is skipped, and closing the stream leaves an empty remote
			// file.
			if (fileSize > 0) {
				Util.copyStream(is, os, ftpClient.getBufferSize(),
						fileSize, uploadListener);
			}

			// The data stream must be closed before completePendingCommand, because the server
			// sends the final reply only after the data connection ends.
			os.close();
			is.close();
			uploadListener = null;
			return ftpClient.completePendingCommand();

		// 552 허용량 초과 오류
		} catch (CopyStreamException e) {
			int code = ftpClient.getReplyCode();
			if(code == FTPReply.STORAGE_ALLOCATION_EXCEEDED) {
				throw new DiskQuotaExceedException();
			}	
		} catch (IOException e) {
			e.printStackTrace();
			
		}
		return false;
	}

	public boolean downloadFile(String remoteFPath, FileOutputStream os,
			long fileSize) {
		try {
			this.fileSize = fileSize;															
			
			// The parent keeps its trailing slash: "/a/b.txt" gives "/a/". Listing it opens a data
			// connection, so a rejected PORT command shows up in the reply before the real
			// retrieval.
			String parentDir = remoteFPath.substring(0, remoteFPath.lastIndexOf("/") + 1);
			ftpClient.listFiles(parentDir);
			
			// PORT 명령이 거부되면 패시브 모드로 전환
			String replyMsg = ftpClient.getReplyString();
			if(replyMsg.contains("500 Illegal PORT command.")) {
				ftpClient.enterLocalPassiveMode();
			}
			
			InputStream is = new BufferedInputStream(ftpClient
					.retrieveFileStream(remoteFPath), ftpClient.getBufferSize());

			downloadListener = new DownloadTransferListener(this);
			downloadListener.setStreams(os, is);
			// fileSize is passed as the stream size so the listener can relate the bytes copied to
			// the total.
			Util.copyStream(is, os, ftpClient.getBufferSize(), fileSize, downloadListener);

			is.close();
			os.close();
			downloadListener = null;
			// Its result is not checked; true is returned whenever no exception was thrown.
			ftpClient.completePendingCommand();			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Splits at the last slash: "/a/b.txt" gives directory "/a" and name "b.txt". The listing
	 * comes from dirCache or from listFilesWithoutConn on the main session. A null listing (no
	 * session, a file path or an error) means false.
	 */
	public boolean isExist(String remoteFPath) {
		String remoteDPath = remoteFPath.substring(0, remoteFPath.lastIndexOf("/"));
		String remoteFName = remoteFPath.substring(remoteFPath.lastIndexOf("/")+1, remoteFPath.length());
		
		ISFMFile[] rFiles;
		
		if (dirCache.containsKey(remoteDPath)) {
			rFiles = (ISFMFile[])dirCache.get(remoteDPath);
		} else {
			rFiles = listFilesWithoutConn(remoteDPath);
			dirCache.put(remoteDPath, rFiles);
		}

		if (rFiles == null) {
			return false;
		}

		for (final ISFMFile rFile : rFiles) {
			if (rFile.getName().equals(remoteFName)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Cancels whichever transfer has a listener, upload first, by closing that listener, then
	 * tells the user. Returns true only when a listener was found and closed without an exception.
	 */
	public boolean abort() {
		boolean isCancel = false;
		
		try {
			if (uploadListener != null) {			
				uploadListener.close();
				uploadListener = null;
				
				JOptionPane.showMessageDialog(frame, Lang.get("msg.transfer.cancel"));
				isCancel = true;
			} else if(downloadListener != null) {			
				downloadListener.close();
				downloadListener = null;
				
				JOptionPane.showMessageDialog(frame, Lang.get("msg.transfer.cancel"));
				isCancel = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isCancel;
	}	
	
	/**
	 * Reflects the connection type the main frame records, not the state of either socket.
	 */
	public boolean isConnected() {
		if(frame.getConnectionState() == CONN.FTP) {
			return true;
		} else { 
			return false;
		}
	}	
}
