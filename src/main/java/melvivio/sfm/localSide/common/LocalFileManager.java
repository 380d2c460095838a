/*
 * Runs queued local file commands one at a time on a worker thread. push adds a LocalFileCommand
 * to a queue and wakes run, which polls it and hands it to action. action dispatches by mode:
 * recursive copy or move on the local disk, Segio or FTP/SFTP downloads into the target folder, or
 * opening a remote file through a temporary download shown in a FileViewFrame. Afterwards it
 * refreshes the local tree and view. The overwrite and skip choices, the success and fail counts
 * and the cancelled flag are shared across one command's recursion; run resets them around each
 * command.
 */
package melvivio.sfm.localSide.common;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.editor.FileViewFrame;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.localSide.leftTree.LocalTree;
import melvivio.sfm.localSide.leftTree.LocalTreeNode;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.CONN;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.remoteSide.ftp.common.IFTPClient;
import melvivio.sfm.remoteSide.ftp.common.RFTPFile;
import melvivio.sfm.remoteSide.segio.common.SFClient;
import melvivio.sfm.remoteSide.segio.common.SegioFile;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

public class LocalFileManager implements Runnable{
	
	/**
	 * Set by the "yes to all" answer; while true, existing target files are overwritten without
	 * asking. run clears it after each command.
	 */
	private boolean overwriteAll = false;
	/**
	 * Set by the "no to all" answer; while true, later conflicts are skipped silently without a
	 * dialog.
	 */
	private boolean skipAll = false;
	/**
	 * Counted once per downloaded file, reset before each command and passed to
	 * mainFrame.finishTransfer afterwards.
	 */
	private int successCount = 0;
	private int failCount = 0;
	MainFrame mainFrame;
	/**
	 * Filled by push from any thread and drained by run, one command per loop pass.
	 */
	private LinkedBlockingQueue pendingCommands = new LinkedBlockingQueue(); // 작업 요청 큐
	private File targetDir;
	private FILE_ACTION fileAction;
	/**
	 * Written by the cancel methods on another thread and read by the transfer loops on the worker
	 * thread, hence volatile.
	 */
	private volatile boolean cancelled;
	/**
	 * The most recently started progress watcher; the cancel methods mark it complete.
	 */
	private LocalDownloadProgress downloadProgress;
	/**
	 * The current command's entries, also read by SizeCountTask and TransferRefreshTask.
	 */
	List fileList;
	/**
	 * Sum built by countTotalSize; for FTP it grows on the SizeCountTask thread while
	 * ProgressWatchTask publishes it.
	 */
	long totalSize = 0;
	/**
	 * Cleared before an FTP/SFTP download; ProgressWatchTask keeps publishing until SizeCountTask
	 * sets it back to true.
	 */
	boolean transferDone = true;
	
	public LocalFileManager(MainFrame mainFrame){	
		this.mainFrame = mainFrame;		
	}
	
	/**
	 * 경로선택창에서 선택한 path(디렉토리)와
	 * sfmViewPane에서 선택한 fileList를 복사한다.
	 * @param file
	 * @param dir
	 */
	public void copy(File file, File dir){
		// A directory is recreated under dir by name and its children copied into it; a file
		// passes the overwrite check and then transferFile.
		if (file.isDirectory()) {
			File[] files= file.listFiles();
			File newDir = new File(dir.getAbsoluteFile()+File.separator+file.getName());
			// The mkdir result is not checked, so an existing folder of the same name is merged
			// into.
			newDir.mkdir();
			// listFiles gives null when the folder cannot be read, and such a folder is copied as
			// empty.
			if (files != null) {
				for (int i=0; i<files.length; i++) {
					copy(files[i], newDir);
				}
			}
		} else {
			// The dialog returns the index of the chosen optButtons entry, or -1 if it is closed.
			// 0 copies this file. 1 copies it and sets overwriteAll for later files. 3 sets
			// skipAll and returns.
			int option = MainFrame.YES;
			File targetFile = new File(dir.getAbsolutePath() +File.separator + file.getName());
			// The prompt appears only when a regular file already exists and no "yes to all" was
			// chosen.
			if(targetFile.isFile() && !overwriteAll){
				if(skipAll) return;
				String message = targetFile.getName()+" : "+Lang.get("overwrite.confirm");
				option = JOptionPane.showOptionDialog(
                        null,
                        message,
                        Lang.get("overwrite"),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        mainFrame.optButtons,
                        mainFrame.optButtons[MainFrame.NO]);
				if(option == MainFrame.NOTOALL){
					skipAll = true;
					return;	
				} else if(option == MainFrame.YESTOALL){
					overwriteAll = true;
				}
			}
			// With no conflict, option stays YES; a NO answer or a closed dialog (-1) skips only
			// this file.
			if (option == MainFrame.YES || overwriteAll) {
				transferFile(file, targetFile, FILE_ACTION.COPY);
			}
		}
	}
	
	/**
	 * 경로선택창에서 선택한 path(디렉토리)와
	 * sfmViewPane에서 선택한 fileList를 이동시킨다.
	 * @param file
	 * @param dir
	 */
	public void move(File file, File dir) {
		// A folder moves by moving each child into a recreated folder and then deleting the source
		// folder.
		if (file.isDirectory()) {
			File[] files= file.listFiles();
			File newDir = new File(dir.getAbsoluteFile()+File.separator+file.getName());
			newDir.mkdir();
			if (files != null) {
				for (int i=0; i<files.length; i++) {
					move(files[i], newDir);
				}
			}	
			// File.delete fails on a non-empty folder, so a source folder with skipped or failed
			// children stays in place.
			file.delete();
			return;
		}
		int option = MainFrame.YES;
		File targetFile = new File(dir.getAbsolutePath() +File.separator + file.getName());
		if(targetFile.isFile() && !overwriteAll){
			// 이미 파일이 있는 경우
			if(skipAll) return;
			String message = targetFile.getName()+" : "+Lang.get("overwrite.confirm");
			option = JOptionPane.showOptionDialog(
                    null,
                    message,
                    Lang.get("overwrite"),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.ERROR_MESSAGE,
                    null,
                    MainFrame.optButtons,
                    MainFrame.optButtons[MainFrame.NO]);
			if(option == MainFrame.NOTOALL){
				skipAll = true;
				return;
			} else if(option == MainFrame.YESTOALL){
				overwriteAll = true;
			}
		}
		// Same decision as in copy: a NO answer or a closed dialog skips only this file.
		if(option == MainFrame.YES || overwriteAll) { // 이름 중복 안 됐거나 덮어 쓰기
			transferFile(file, targetFile, FILE_ACTION.MOVE);			
		}
	}
	/**
	 * Copies bytes through FileChannel.transferTo. For MOVE, the source is deleted only after both
	 * channels closed without an exception.
	 */
	private static void transferFile(File src, File dst, FILE_ACTION mode) {
		try {
			// A file pasted into its own folder stays as it is: opening dst would empty src.
			if (src.getCanonicalFile().equals(dst.getCanonicalFile()))
				return;
			FileInputStream in = new FileInputStream(src);
			FileOutputStream out = new FileOutputStream(dst);
			FileChannel inc = in.getChannel();
			FileChannel outc = out.getChannel();
			long size = inc.size();
			long offset = 0L;
			long transferred = 0L;
			// 64 MiB minus 32 KiB, i.e. 67,076,096 bytes per call; a 200 MiB file needs at least
			// four calls.
			long maxTrans = 64 * 1024 * 1024 - 32 * 1024;
			try {
				while (offset < size) {
					transferred = inc.transferTo(offset, maxTrans, outc);
					// transferTo may move fewer bytes than asked, so the offset advances by the
					// count actually transferred.
					offset += transferred;
				}
				inc.close();
				outc.close();
				// An IOException during the loop skips this delete, so a failed move keeps its
				// source.
				if(mode == FILE_ACTION.MOVE)
					src.delete();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * FTP 다운로드
	 * @param file
	 * @param dir
	 */
	public void ftpDownload(ISFMFile file, File dir) {
		// The local path is dir/name. A path whose canonical form leaves dir, such as a remote
		// name containing "..", is counted as a failure and not written.
		IFTPClient client = mainFrame.getRFTPClient();
		File f ;
		String path = dir + "/" + file.getName();
		f = new File(path);
		if (!isInsideDir(dir, f)) {
			failCount++;
			return;
		}
		if (file.isDirectory()) {
			f.mkdir();
			ISFMFile[] list ;
			// Folders are listed on the already open client; a null listing leaves the created
			// folder empty. The cancel flag is checked between entries.
			if((list = client.listFilesWithoutConn(file.getAbsolutePath())) != null){
				for(int i = 0; i < list.length; i++ ){
					if(this.cancelled)
						return;
					ftpDownload(list[i], f) ;
	    		}
			}
		} else {
			if(ftpDownloadFile(file, f))
				successCount++;
			else
				failCount++;
		}
	}
	/**
	 * Returns true only when the client reports a successful transfer; any skip, refusal or
	 * exception gives false, which ftpDownload counts as a failure.
	 */
	private boolean ftpDownloadFile(ISFMFile file, File targetFile) {
		try {
			int option = MainFrame.YES;
			if (targetFile.isFile() && !overwriteAll) {
				if(skipAll) return false;
				String filename = targetFile.getName();
				String message = filename + " : " + Lang.get("overwrite.confirm");
				option = JOptionPane.showOptionDialog(
		       		 null,
		       		 message,
		                 Lang.get("overwrite"),
		                 JOptionPane.OK_CANCEL_OPTION,
		                 JOptionPane.ERROR_MESSAGE,
		                 null,
		                 mainFrame.optButtons,
		                 mainFrame.optButtons[MainFrame.NO]
		                ); 
				if(option == MainFrame.NOTOALL) {
		       		 skipAll = true;
		       		 return false;
		       	 }
		       	 else if(option == MainFrame.YESTOALL) {
		       		 overwriteAll = true;
		       	 }	
			}
        	// A NO answer or a closed dialog ends here with false.
        	if (option != MainFrame.YES && !overwriteAll) {
        		return false;
        	}
         	// The old file is removed before a fresh stream writes the new content.
         	if (targetFile.isFile())
        		targetFile.delete() ;
        	// 현재 파일 이름, 진행상황 표시
			if(file instanceof RFTPFile){
				// Only RFTPFile downloads get a LocalDownloadProgress on its own thread; other
				// remote files just show name and size in the info bar.
				downloadProgress = new LocalDownloadProgress(mainFrame, targetFile, file.getSize());
				Thread progress = new Thread(downloadProgress);
				progress.start();
			} else{
				mainFrame.updateInfo(Lang.get("down")+" : " +targetFile.getName() +
						"("+MUtils.untilGB(file.getSize())+")");
			}
			FileOutputStream out = new FileOutputStream(targetFile);
			try{
				boolean filetransfer = mainFrame.getRFTPClient().downloadFile(file.getAbsolutePath(), out, file.getSize());
				out.close();
				return filetransfer;
			} catch(Exception ex){
				// On an exception the stream is still closed, and the method falls through to
				// return false.
				mainFrame.updateInfo(Lang.get("download.complete.failed", file.getName(), 
						MUtils.untilGB(file.getSize())));
				ex.printStackTrace();
				out.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Mirrors ftpDownload over the Segio client, with the same containment check, recursion,
	 * cancel check and counting.
	 */
	public void segioDown( SegioFile file, File dir ) {
		SFClient segioClient = mainFrame.getSegioClient();
		String path = dir.getAbsolutePath() + File.separator + file.getName();
		File f = new File( path );
		if (!isInsideDir(dir, f)) {
			failCount++;
			return;
		}

		if (file.isDirectory()){
			f.mkdir();
			SegioFile[] list ;
			if((list = segioClient.listFiles(file.getAbsolutePath())) != null){
				for( int i = 0; i < list.length; i++ ) {
					if(this.cancelled)
						return;
					segioDown( list[i], f ) ;
	    		}
			}
		} else {
			if(segioDownloadFile( file, f ))
				successCount++;
			else
				failCount++;
		}
	}
	/**
	 * Same overwrite decision as ftpDownloadFile, but a progress thread is always started and the
	 * client's boolean result decides success.
	 */
	private boolean segioDownloadFile( SegioFile file, File targetFile ) {
		try {
		int dupOption = MainFrame.YES;

		if(targetFile.isFile()&& !overwriteAll){
			if(skipAll) return false;
			String filename = targetFile.getName();
			String message =  filename+" : "+Lang.get("overwrite.confirm");
			dupOption = JOptionPane.showOptionDialog(
		       		 null,
		       		 message,
		                 Lang.get("overwrite"),
		                 JOptionPane.OK_CANCEL_OPTION,
		                 JOptionPane.ERROR_MESSAGE,
		                 null,
		                 MainFrame.optButtons,
		                 MainFrame.optButtons[MainFrame.NO]
		                ); 
			if(dupOption == MainFrame.NOTOALL) {
		       		 skipAll = true;
		       		 return false;
		       	 	} 
			else if(dupOption == MainFrame.YESTOALL) {
		       		 overwriteAll = true;
		       		} 	
			}
		 
		 // 파일 중복되지 않았거나 덮어쓰기하기로 했을 겨우 다운로드
		 if(dupOption == MainFrame.YES || overwriteAll)  {
	       if(targetFile.isFile()) targetFile.delete();	 

	       downloadProgress = new LocalDownloadProgress(mainFrame, targetFile, file.getSize());
	       Thread progressThread = new Thread(downloadProgress);
	       progressThread.start();
			OutputStream fos = new FileOutputStream( targetFile );
			if( mainFrame.getSegioClient().download(file.getAbsolutePath(), fos, file.getSize()) ) {
				fos.close();
				return true;
			} else {
				// A false result from download is reported in the info bar and counted as a
				// failure by the caller.
				mainFrame.updateInfo(Lang.get("download.complete.failed", file.getName(), 
						MUtils.untilGB(file.getSize())));
				fos.close();
				return false;
			}
		 }

		 return false;
		 
		} catch( IOException e ){
           e.printStackTrace();
		}
		return false;
	}
	/**
	 * sfmViewPane에서 선택한 fileList를 로컬(경로선택창에서 선택된 dir)로 이동시킨다.
	 * @param command
	 * @return
	 */
	public boolean action( LocalFileCommand command ) {
		fileList = command.getFileList();
		targetDir = command.getTarget(); 
		fileAction = command.getMode();
		// The COPY and MOVE loops below continue from this index; only the DOWNLOAD branch
		// advances it, so for them it is still 0.
		int i = 0;	
		
		// The connection type chooses between the Segio client and the FTP/SFTP client for
		// downloads.
		CONN connType = mainFrame.getConnectionState();
		// 다운로드
		if (fileAction == FILE_ACTION.DOWNLOAD) { 
			// 전송 전 초기화
			mainFrame.addDownloadSize(0);
			mainFrame.setTransferSize(0);
			mainFrame.setPrgs(0);
			
			// The Segio socket is opened once to total the sizes, closed, then opened again for
			// the transfer; a failed open returns false before any download.
			if(connType == CONN.DIR || connType == CONN.SEGIO){ // segioclient 다운받는 경우
				// 총 파일 크기 계산
				mainFrame.getLocalPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				mainFrame.waiting();
				if( mainFrame.getSegioClient().openSocket() == null ) 
					return false;

				// Reset so each command totals only its own entries.
				totalSize = 0;
				for( ; i < fileList.size(); i++ ) {
					countTotalSize( (ISFMFile) fileList.get( i ) );
				}
				mainFrame.getSegioClient().closeSocket();
				mainFrame.ready();
				mainFrame.setTotalSize(totalSize);
				mainFrame.getLocalPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				mainFrame.showCancelBtn();
				if( mainFrame.getSegioClient().openSocket() == null ) 
					return false;
				for( i = 0; i < fileList.size(); i++ ) { 
					if (this.cancelled) 
						break;
					segioDown( (SegioFile) fileList.get(i), targetDir );
				}
				mainFrame.getSegioClient().closeSocket();

			}else if(connType == CONN.FTP || connType == CONN.SFTP){ // ftpclient 다운
				IFTPClient client = mainFrame.getRFTPClient();
				if(!client.openClient()){
					return false;
				} 
				
				// 전체 프로그레스 바 사용하기 위해 
				totalSize=0;
				mainFrame.ready();
				mainFrame.setTotalSize(0);
				transferDone = false;
				Thread sizeThread = new Thread(new SizeCountTask(this,client));
				sizeThread.setDaemon(true);
				sizeThread.start();
				
				Thread progressThread = new Thread(new ProgressWatchTask(this));
				progressThread.setDaemon(true);
				progressThread.start();
				
				mainFrame.showCancelBtn();
				for(i = 0; i < fileList.size(); i++){	
					if (this.cancelled)
						break;
					ftpDownload((ISFMFile) fileList.get(i), targetDir);
				}
				client.closeClient();
			}
  		}
		// 초기화
		else {
			mainFrame.setTotalPrgs(0);
			mainFrame.setTotalPrgsName("");
			mainFrame.setPrgs(0);
			mainFrame.setPrgsName("");
		}
		
		// For downloads this check runs after the transfer, so a non-folder target skips only the
		// refresh below.
		if(!targetDir.isDirectory())
			return false;
		
		// A folder whose target is itself, its own parent or a folder inside it (isSub) stops the
		// whole command with an alert; earlier entries stay copied.
		if (fileAction == FILE_ACTION.COPY) { // 로컬 내 복사
			for (; (!this.cancelled) && (i < fileList.size()); i++){
				if(!(isSub((File)fileList.get(i),targetDir))){
					copy((File) fileList.get(i), targetDir);
				} else {
					JOptionPane.showMessageDialog(null, Lang.get("alert.samedirectory"));
					return false;
				}
			}			
		} else if (fileAction == FILE_ACTION.MOVE) { // 로컬 내 이동
			for (; i < fileList.size(); i++) {
				if (this.cancelled ) break;
				if(!(isSub((File)fileList.get(i),targetDir))){
					move((File) fileList.get(i), targetDir);
				} else {
					JOptionPane.showMessageDialog(mainFrame, Lang.get("alert.samedirectory"));	
					return false;
				}
			}
		} else if(fileAction == FILE_ACTION.DOWNLOAD){ // 다운로드
			
		} else if(fileAction == FILE_ACTION.OPEN){ // 파일 열기(임시 디렉토리에 저장)
			// Only the first entry is opened.
			Object obj = fileList.get(0);
			// SegioFile is tested first, so Segio files use the socket path and other remote files
			// use the FTP client.
			if(obj instanceof SegioFile){
				SegioFile segioFile = (SegioFile)obj;
				if(mainFrame.getSegioClient().openSocket() == null){
					return false;
				}
				// The temporary name is "tmp_" plus the current milliseconds plus the name, e.g.
				// 123 and a.txt give tmp_123_a.txt, so repeated opens do not collide.
				File f = new File(targetDir.getAbsolutePath() + File.separator + "tmp_"
						+ (new Date()).getTime() + "_" + segioFile.getName());
				if (!isInsideDir(targetDir, f)) {
					mainFrame.getSegioClient().closeSocket();
					return false;
				}
				segioDownloadFile(segioFile, f);
				FileViewFrame fileviewFrame = new FileViewFrame(mainFrame, segioFile.getName(), segioFile.getAbsolutePath());
				fileviewFrame.setWorkingFileName(segioFile.getName(), segioFile.getAbsolutePath());
				fileviewFrame.setIsServerFileEdit(true);
				fileviewFrame.setVisible(true);
				// The viewer reads the content from the temporary file just downloaded.
				fileviewFrame.setContent(f, true);
				mainFrame.getSegioClient().closeSocket();
			} else if(obj instanceof ISFMFile){
				ISFMFile remoteFile = (ISFMFile)obj;
				File f = new File(targetDir.getAbsolutePath() + File.separator + "tmp_"
						+ (new Date()).getTime() + "_" +remoteFile.getName());
				if (!isInsideDir(targetDir, f)) {
					return false;
				}
				IFTPClient client = mainFrame.getRFTPClient();
				if(!client.openClient())
					return false;
				ftpDownloadFile(remoteFile, f);
				client.closeClient();
				FileViewFrame fileviewFrame = new FileViewFrame(mainFrame, remoteFile.getName(), remoteFile.getAbsolutePath());
				fileviewFrame.setIsServerFileEdit(true);
				fileviewFrame.setVisible(true);
				fileviewFrame.setContent(f, true);
			}
		}
		
		// 파일 전송(이동, 추가, 삭제) 이후 GUI 갱신
		if(fileAction != FILE_ACTION.OPEN){
			// UIReload runs on this worker thread, and selecting the transferred names is queued
			// on the Swing event thread through invokeLater.
			try {
				// 로컬 Pane 새로고침		
				UIReload(targetDir, fileAction);
			}
			catch (AlreadyDisconnectedException ade) {
				mainFrame.getLoginPane().alreadyDisconnected();
	        }
			catch (Exception ex) {
	        	ex.printStackTrace();
	        }
			SwingUtilities.invokeLater(new TransferRefreshTask(this));
				
		}	
		// 성공 여부 return
		return true;
	}
	
	/**
	 * Compares canonical paths, so ".." and links are resolved first. The trailing separator keeps
	 * a sibling such as /data/ab from passing for base /data/a; an IOException gives false.
	 */
	private static boolean isInsideDir(File dir, File f) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator))
				base = base + File.separator;
			return f.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Adds sizes recursively: Segio folders are listed on the open socket without reconnecting,
	 * and other folders are listed through the FTP client. A folder holding a 100-byte file and a
	 * subfolder with a 50-byte file adds 150.
	 */
	void countTotalSize(ISFMFile isf){
		ISFMFile[] list = null;
		if (isf.isDirectory()) {
			if(isf instanceof SegioFile)
				list = mainFrame.getSegioClient().listFilesWithoutConn(isf.getAbsolutePath());
			else if(isf instanceof ISFMFile)
				list = mainFrame.getRFTPClient().listFiles(isf.getAbsolutePath());
			// A folder that cannot be listed adds nothing.
			for(int i = 0;list != null && i < list.length; i++){
				if(list[i].isDirectory()){
					countTotalSize(list[i]);
				}else {
					totalSize += list[i].getSize();
				}
			}
		} else {
			// 파일의 경우 그 자체의 크기를 totalSize에 추가한다.
			totalSize += isf.getSize();
		}
	}
	
	/**
	 * UI reload
	 * @param root
	 * @param mode : 전송 종류 (복사, 이동)
	 */
	public void UIReload(File root, FILE_ACTION mode) {
		// Needs a selected tree node, because the selection path is used directly.
		AbstractViewPane viewPane = mainFrame.getLocalPane().getViewPane();
		LocalTree tree = mainFrame.getLocalPane().getTree();
		TreePath selNodePath = tree.getSelectionPath();
		LocalTreeNode selnode = (LocalTreeNode)selNodePath.getLastPathComponent();
		File selectedFile = selnode.getFile();
		TreePath targetPath = tree.getTargetPath();
		// Drag case: the target node is expanded or reloaded so it holds the new child, which is
		// then found by the dragged file's name.
		if (tree.getIsDrag()) {
			File targetFile = null;
			// 이동 전 타겟 트리패스가 펼쳐져있나 확인
			if (!tree.isExpanded(targetPath)) {
				// 펼쳐져있지 않으면 
				tree.expandPath(targetPath);
			} else {
				// 펼쳐져 있으면 reload 시킨다.
				tree.nodeReload(targetPath);
			}
			Enumeration en = ((LocalTreeNode)targetPath.getLastPathComponent()).children();
			// 타겟 트리패스의 자식중 방금 이동한 파일과 같은 이름의 파일 찾기
			while (en.hasMoreElements()) {
				LocalTreeNode child = (LocalTreeNode)en.nextElement();
				if (child.getFile().getName().equals(selectedFile.getName())) {
					DefaultTreeModel m = (DefaultTreeModel)tree.getModel();
					targetFile = child.getFile();
				    m.nodeStructureChanged(child);
					break;
				}
			}			
			TreePath childPath = selNodePath;
			TreePath parentPath = childPath.getParentPath();
			LocalTreeNode node = (LocalTreeNode) parentPath.getLastPathComponent();
			File parentFile = node.getFile();
			// TreePath.isDescendant counts equal paths. If the target lies at or under the dragged
			// node's parent, a MOVE removes the dragged node there and the view shows the parent
			// folder.
			if (parentPath.isDescendant(targetPath)) {
				if (mode == FILE_ACTION.MOVE) {
					LocalTreeNode draggedNode = (LocalTreeNode) selNodePath.getLastPathComponent();			
					node.remove(draggedNode);
				}
				DefaultTreeModel m = (DefaultTreeModel) tree.getModel();
				m.nodeStructureChanged(node);
				LocFile lf = new LocFile(parentFile, null);
				viewPane.browseDir(null, lf);
			} else if (targetPath.isDescendant(parentPath)) {
				LocFile lf = new LocFile(targetFile, null);
				viewPane.browseDir(null, lf);
			} else if (targetPath.equals(parentPath)){
				// 동일한 경로에서의 이동
				LocFile lf = new LocFile(targetFile, null);
				viewPane.browseDir(null, lf);
			} else {
				// 비관련 폴더간의 트리 이동
				TreePath selectionPath = tree.getSelectionPath();			
				tree.nodeReload(parentPath);
				tree.setSelectionPath(selectionPath);
				LocFile lf = new LocFile(targetFile, null);
				viewPane.browseDir(null, lf);
			}				
		} else if (targetPath.isDescendant(selNodePath) && !viewPane.getIsDrop()) {
			tree.nodeReload(targetPath);
			LocFile lf = new LocFile(root, null);
			viewPane.browseDir(null, lf);
		} else {
			tree.nodeReload(targetPath);
			tree.nodeReload(selNodePath);
			viewPane.reload();
		}
		// Both flags are cleared so the next refresh does not take the drag or drop path.
		tree.setIsDrag(false);
		viewPane.setIsDrop(false);
	}

	/**
	 * Asks once: a single entry is named in the dialog, several are given by count. An empty
	 * selection deletes nothing and returns true.
	 */
	public boolean delete(FileSelection selectedFiles){
		boolean result = true;
		int size = selectedFiles.size();
		if(size == 1){			
			File file = (File)selectedFiles.get(0);
			String filename = file.getName();
			String msg;
			if(file.isDirectory())
				msg = Lang.get("dir")+" '" +filename+ "' " + Lang.get("del.dir.confirm");
			else
				msg = '\''+filename+"' "+Lang.get("del.confirm");
			int answer = JOptionPane.showConfirmDialog(
					null,
					msg,
					Lang.get("del"),
					JOptionPane.YES_NO_OPTION);
			if(answer != JOptionPane.YES_OPTION){
				return false;
			}
		} else if(size > 1){
			int answer = JOptionPane.showConfirmDialog(
					null,
					Lang.get("this")+" " +size+" "+ Lang.get("del.confirm"),
					Lang.get("del"),
					JOptionPane.YES_NO_OPTION);
			if(answer != JOptionPane.YES_OPTION){
				return false;
			}
		}
		int i = 0;
		while(i<selectedFiles.size()){
			File file = (File)selectedFiles.get(i);
			// The AND keeps deleting after a failure but makes the result false.
			result &= deleteRecursive(file);
			i++;
		}
		return result;
	}
	
	/**
	 * Children go first because File.delete refuses non-empty folders. A failed child makes its
	 * parent fail too, and each failure shows its own dialog.
	 */
	private boolean deleteRecursive(File target){
		File[] files = target.listFiles();
		if(files != null){
			int i =0;
			while(i<files.length){
				deleteRecursive(files[i]);
				i++;
			}
		}
		if(target.delete()){
			return true;	
		} else {
			JOptionPane.showMessageDialog(
					null,
					target.getName()+" : "+Lang.get("error.del.failed")
			);
			return false;
		}
	}
	
	/**
	 * A plain file is never a conflict. A folder conflicts when the target is the folder itself,
	 * its parent (copying in place) or any folder inside it, e.g. src /a/b with dst /a or
	 * /a/b/c/d.
	 */
	public boolean isSub(File srcfile, File dstfile){
		boolean check = false;
		if(srcfile.isFile()){
			return false;
		}
		
		if(srcfile.getAbsolutePath().equals(dstfile.getAbsolutePath())){
			return true;
		} 
		if(srcfile.getParent().equals(dstfile.getAbsolutePath())){
			return true;
		}
		File[] files = srcfile.listFiles();
		if(files != null){
			for(int i= 0; i < files.length; i++){
				File child = files[i];
				if(child.getAbsoluteFile().equals(dstfile.getAbsoluteFile())){
					check = true;
					return true;
				}
				if(child.isDirectory()){
					check = isSub(child, dstfile);
					if(check){
						return true;
					}
				}
			}
		}	
		return check;
	}
	
	public boolean push(List fList, File targetDir, FILE_ACTION fileAction){
		// Enqueues first and then notifies under the monitor; together with the re-check in run,
		// no wake-up is lost.
		pendingCommands.add(new LocalFileCommand(fList, targetDir, fileAction));
		synchronized(this){
			notify();
		}
		
		return true;
	}
	
	/**
	 * 다운로드 취소
	 * @param ready
	 */
	public void setCancelTransferSegio(boolean ready){
		SFClient client = mainFrame.getSegioClient();
		this.cancelled = true;
		if(downloadProgress != null) downloadProgress.setComplete(true);
		client.closeSocket();
		mainFrame.updateInfo(Lang.get("msg.transfer.cancel"));
		JOptionPane.showMessageDialog(
				mainFrame, 
				Lang.get("msg.transfer.cancel"));
	}
	
	/**
	 * The FTP cancel aborts the running client transfer instead of closing a socket, and shows no
	 * dialog. Only FTP downloads start a downloadProgress; SFTP ones have none.
	 */
	public void setCancelTransferFTP(boolean ready){
		this.cancelled = true;
		if(downloadProgress != null) downloadProgress.setComplete(true);
		mainFrame.getRFTPClient().abort();
		mainFrame.updateInfo(Lang.get("msg.transfer.cancel"));
	}

	public void run(){
		// The worker loop never returns; it waits on this object's monitor while the queue is
		// empty.
		while(true){
			if(pendingCommands.isEmpty()){
				try {
					// Checked again under the monitor, so a push between the two checks is not missed.
					synchronized(this){
						if(pendingCommands.isEmpty()) wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else{		// pending 된 작업이 있는 경우
				// The state is set to DOWNLOAD for every command kind.
				mainFrame.setFileActionState(FILE_ACTION.DOWNLOAD);
				try {
					successCount = 0;
					failCount = 0;
					// Only this loop removes entries, so poll returns the command seen as pending.
					action((LocalFileCommand)pendingCommands.poll());
				} 
				catch (AlreadyDisconnectedException e) { mainFrame.getLoginPane().alreadyDisconnected(); }
				catch (Exception ex) { ex.printStackTrace(); }
				// Reached even after an exception, so the counts are reported and the state
				// returns to NONE.
				mainFrame.finishTransfer(successCount, failCount);
				mainFrame.setFileActionState(FILE_ACTION.NONE);
				// Cleared after each command so its answers and cancel do not carry into the next
				// one.
				cancelled = false;	// 초기화
				overwriteAll = false;
				skipAll = false;
			}
		}
	}
	
	public boolean getIsCancelTransfer(){
		return this.cancelled;
	}
}
