/*
 * Provides the same remote-file operations over SFTP with the j2ssh library, opening one
 * password-authenticated SSH session per SftpClient. sessions records the SSH session under each
 * SftpClient so quit can close both together. sftpClient, opened by openClient, carries commands
 * and transfers, and sizeSftpClient, opened by openSizeClient, carries listFiles. Commands that
 * find no session open a temporary connection and quit it, errors are logged through Debug and
 * reported as false, null or an empty array, and abort cancels the running transfer through
 * transferListener.
 */
package melvivio.sfm.remoteSide.ftp.common;

import com.sshtools.j2ssh.SftpClient;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.TransferCancelledException;
import com.sshtools.j2ssh.authentication.PasswordAuthenticationClient;
import com.sshtools.j2ssh.sftp.SftpFile;
import com.sshtools.j2ssh.transport.IgnoreHostKeyVerification;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.CONN;
import melvivio.sfm.util.Debug;
import melvivio.sfm.util.Lang;

public class SFTPClient implements IFTPClient {
	private SshClient sshClient;
	private PasswordAuthenticationClient authClient;
	private SftpClient sftpClient;
	private SftpClient sizeSftpClient;
	private String host;
	private String username;
	private String password;
	private int port;

	MainFrame frame;
	
	/**
	 * Progress listener of the latest upload or download; abort cancels through it.
	 */
	private SFTPUploadProgress transferListener = null;
	
	/** The SSH session under each SftpClient: connectSftp opens a session of its own for each. */
	private Hashtable sessions = new Hashtable();
	
	/**
	 * True once a session has authenticated since the last disconnect, so the server
	 * identification is shown only once.
	 */
	private boolean loggedIn = false;
	
	public SFTPClient(String host, int port, String username, String password, 
			boolean passiveMode, MainFrame frame) {
		super();
		this.host = host;
		this.username = username;
		this.password = password;
		this.port = port;
		this.frame = frame;
	}

	public boolean openClient() {
		// An open main connection is reused rather than replaced.
		if (sftpClient != null) {			
			return true;
		} else {
			sftpClient = connectSftp();			
		}

		return (sftpClient == null) ? false : true;
	}

	public boolean openSizeClient() {
		// Each call opens a new connection and overwrites the field.
		sizeSftpClient = connectSftp();
		return (sizeSftpClient == null) ? false : true;
	}	
	
	// Synchronized: the worker threads and the event thread open connections at the same time,
	// and each call goes through the shared sshClient and authClient fields.
	private synchronized SftpClient connectSftp() {
		try {
			// Only prints a notice; the connection is still attempted with the null values.
			if (host == null || username == null || password == null) {
				System.out.println("Parameter is null!");
			}

			// Each call creates a new SshClient and overwrites the shared field, which therefore
			// holds the most recently opened session.
			sshClient = new SshClient();
			
			// 3000 milliseconds limit the connect; 0 is set afterwards for the rest of the
			// session.
			sshClient.setSocketTimeout(3000);
			sshClient.connect(host, port, new IgnoreHostKeyVerification());
			sshClient.setSocketTimeout(0);

			authClient = new PasswordAuthenticationClient();

			authClient.setUsername(username);
			authClient.setPassword(password);

			int result = sshClient.authenticate(authClient);

			// Any result other than COMPLETE closes the session and returns null after a dialog.
			if (result != com.sshtools.j2ssh.authentication.AuthenticationProtocolState.COMPLETE) {
				sshClient.disconnect();
				JOptionPane.showMessageDialog(frame,
						Lang.get("login.error"));
				return null;
			}

			// 처음 로그인할 때만 서버 정보 표시
			if (!loggedIn) {
				loggedIn = true;
				// Display the version
				frame.updateInfo(sshClient.getServerId());
			}

			SftpClient client = sshClient.openSftpClient();
			// Recorded so quit can later disconnect the session under this client.
			sessions.put(client, sshClient);
			return client;
		} catch (Exception ex) {
			Debug.err(ex);
			return null;
		}
	}

	/** Quits the sftp channel and disconnects the SSH session that was opened for it. */
	private void quit(SftpClient client) throws IOException {
		// Every client from connectSftp must be closed here so its map entry is removed and its
		// SSH session disconnected.
		client.quit();
		((SshClient) sessions.remove(client)).disconnect();
	}

	public boolean disconnect() {
		try {
			closeClient();
			closeSizeClient();
			
			// sshClient is the last session connectSftp opened, which closeClient or
			// closeSizeClient may already have disconnected.
			if (sshClient != null) {
				sshClient.disconnect();
			}
			loggedIn = false;

			return true;

		} catch (Exception e) {
			Debug.err(e);
			return false;
		}
	}

	public void closeClient() {
		try {
			if (sftpClient == null) {
				return;
			}
			quit(sftpClient);
			sftpClient = null;
			
		} catch (Exception e) {
			Debug.err(e);
		}
	}

	public void closeSizeClient() {
		try {
			if (sizeSftpClient == null) {
				return;
			}
			quit(sizeSftpClient);
			sizeSftpClient = null;
		} catch (Exception e) {
			Debug.err(e);
		}
	}	
	
	/**
	 * Returns null when cwd cannot enter dirName, which marks a file, and an empty array when the
	 * listing connection or the listing itself fails. Otherwise it returns every entry except "."
	 * and ".." with dirName as parent. The listing goes through sizeSftpClient, or through a
	 * temporary connection that is quit right after ls.
	 */
	public ISFMFile[] listFiles(String dirName) {
		if (!cwd(dirName)) {
			return null;
		}

		List rFiles = null;
		List ifileList = null;

		try {
			if (sizeSftpClient == null) {
				final SftpClient tempSftpClient = connectSftp();
				
				if (tempSftpClient == null) {
					return new SFTPFile[0];
				}				
				
				rFiles = tempSftpClient.ls(dirName);
				quit(tempSftpClient);
			} else {
				rFiles = sizeSftpClient.ls(dirName);
			}
			
			ifileList = new Vector();

			SftpFile sFile;
			for (int i = 0; i < rFiles.size(); i++) {
				sFile = (SftpFile) rFiles.get(i);

				if (!sFile.getFilename().equals(".")
						&& !sFile.getFilename().equals("..")) {
					ifileList.add(sFile);
				}
			}
			SFTPFile[] rChildFiles = new SFTPFile[ifileList.size()];
			for (int i = 0; i < rChildFiles.length; ++i) {
				rChildFiles[i] = new SFTPFile((SftpFile) ifileList.get(i),
						dirName, null);
			}

			return rChildFiles;
		} catch (Exception e) {
			Debug.err(e);
		}

		return new SFTPFile[0];
	}

	/**
	 * Lists through the main connection only; without it, or on any error, returns an empty array
	 * and logs nothing.
	 */
	public ISFMFile[] listFilesWithoutConn(String dirName) {
		List rFiles = null;
		List ifileList = null;

		try {
			if (sftpClient != null) {
				rFiles = sftpClient.ls(dirName);
				ifileList = new Vector();
	
				SftpFile sFile;
				for (int i = 0; i < rFiles.size(); i++) {
					sFile = (SftpFile) rFiles.get(i);
	
					if (!sFile.getFilename().equals(".")
							&& !sFile.getFilename().equals("..")) {
						ifileList.add(sFile);
					}
				}
				SFTPFile[] rChildFiles = new SFTPFile[ifileList.size()];
				for (int i = 0; i < rChildFiles.length; ++i) {
					rChildFiles[i] = new SFTPFile((SftpFile) ifileList.get(i),
							dirName, null);
				}
	
				return rChildFiles;		
			}
		} catch (Exception e) {

		}

		return new SFTPFile[0];
	}	
	
	/**
	 * TransferCancelledException shows the cancel message and returns false; other I/O errors are
	 * only logged.
	 */
	public boolean uploadFile(String remoteFPath, FileInputStream is,
			long fileSize) {
		try {
			if (sftpClient == null) {
				return false;
			}

			transferListener = new SFTPUploadProgress(this);
			sftpClient.put(is, remoteFPath, transferListener);
		} catch (TransferCancelledException e) {
			JOptionPane.showMessageDialog(frame, Lang.get("msg.transfer.cancel"));
			return false;
		} catch (IOException ec) {
			Debug.err(ec);
			return false;
		}

		return true;
	}

	public boolean downloadFile(String remoteFPath, FileOutputStream os,
			long fileSize) {		
		try {
			if (sftpClient == null) {
				return false;
			}

			// The same progress type serves both directions, so abort can cancel downloads too;
			// any failure, cancellation included, returns false without a dialog.
			transferListener = new SFTPUploadProgress(this);
			sftpClient.get(remoteFPath, os, transferListener);
		} catch (Exception ec) {
			Debug.err(ec);
			return false;
		}
		return true;
	}

	/**
	 * Changes the local working directory of the main connection; with no connection nothing
	 * happens and true is returned.
	 */
	public boolean lcd(String dirName) {
		try {
			if (sftpClient != null) {
				sftpClient.lcd(dirName);
			}
		} catch (Exception e) {
			Debug.err(e);
			return false;
		}
		return true;
	}

	/**
	 * Any failure to change directory is logged as the path being a file and returns false. With
	 * no main connection the change is tried on a temporary one, which only tests that the path
	 * can be entered.
	 */
	public boolean cwd(String currentPath) {
		try {
			if (sftpClient != null) {
				sftpClient.cd(currentPath);
			} else {
				final SftpClient tempSftpClient = connectSftp();
				tempSftpClient.cd(currentPath);
				quit(tempSftpClient);
				
			}
		} catch (Exception e) {
			Debug.log(currentPath + " is file!");
			return false;
		}
		return true;
	}	
	
	public String pwd() {
		String path = null;
		try {
			if (sftpClient != null) {
				path = sftpClient.pwd();
			} else {
				final SftpClient tempSftpClient = connectSftp();
				path = tempSftpClient.pwd();
				quit(tempSftpClient);
			}
		} catch (Exception e) {
			Debug.err(e);
		}
		return path;
	}

	public boolean chmod(int permissions, String dirName) {
		try {
			if (sftpClient != null) {
				sftpClient.chmod(permissions, dirName);
			} else {
				final SftpClient tempSftpClient = connectSftp();
				tempSftpClient.chmod(permissions, dirName);
				
				quit(tempSftpClient);
			}
		} catch (Exception e) {
			Debug.err(e);
			return false;
		}
		return true;
	}
	
	public boolean rename(String oldpath, String newpath) {
		try {
			if (sftpClient != null) {
				sftpClient.rename(oldpath, newpath);
			} else {
				final SftpClient tempSftpClient = connectSftp();
				tempSftpClient.rename(oldpath, newpath);
				
				quit(tempSftpClient);
			}
		} catch (Exception e) {
			Debug.err(e);
			return false;
		}
		return true;
	}

	public boolean mkd(String dirName) {
		try {
			if (sftpClient != null) {
				sftpClient.mkdir(dirName);
			} else {
				final SftpClient tempSftpClient = connectSftp();
				tempSftpClient.mkdir(dirName);
				quit(tempSftpClient);
			}
		} catch (Exception e) {
			Debug.err(e);
			return false;
		}
		return true;
	}

	public boolean rmDir(String dirName) {
		try {
			if (sftpClient != null) {
				sftpClient.rm(dirName);
			}
		} catch (Exception e) {
			Debug.err(e);
			return false;
		}
		return true;
	}

	public boolean rmFile(String fileName) {
		try {
			if (sftpClient != null) {
				sftpClient.rm(fileName);
			}
		} catch (Exception e) {
			Debug.err(e);
			return false;
		}
		return true;
	}

	/**
	 * stat throws IOException when the path cannot be read, which counts as absent.
	 */
	public boolean isExist(String remoteFPath) {
		try {		
			sftpClient.stat(remoteFPath);			
		} catch (IOException e) {
			return false;
		}
		return true;
	}		
	
	/**
	 * Always returns true, whether or not a transfer was running.
	 */
	public boolean abort() {		
		if(transferListener != null) {
			transferListener.cancel(true);
		}
		
		return true;
	}	
	
	/**
	 * Reports the frame's recorded connection type, not the session state.
	 */
	public boolean isConnected() {
		if(frame.getConnectionState() == CONN.SFTP) {
			return true;
		} else { 
			return false;
		}
	}	
	
	/**
	 * The returned client belongs to this object and is closed by closeClient.
	 */
	public SftpClient getSftpClient() {
		return sftpClient;
	}
}
