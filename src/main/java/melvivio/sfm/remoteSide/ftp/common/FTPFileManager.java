package melvivio.sfm.remoteSide.ftp.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.DiskQuotaExceedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.remoteSide.ftp.leftTree.FTPTree;
import melvivio.sfm.remoteSide.ftp.leftTree.FTPTreeNode;
import melvivio.sfm.util.Debug;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

/**
 * FTP 파일 명령 처리자. 복사, 이동, 삭제 등의 파일 명령을 처리한다.
 * 로컬 디스크에 저장된 파일은 업로드를 지원하며, FTP서버상에 존재하는 파일은 복사 및 이동, 삭제를 모두 처리할 수 있다.
 *
 */
public class FTPFileManager implements Runnable{
	
	/**
	 * Runs as one worker thread. run() takes commands from commandQueue one at a time, and push()
	 * adds a command and wakes it. The fields below are per-command state that run() resets.
	 */
	MainFrame frame;
	private IFTPClient client =null;
	
	/** 파일 복사, 이동, 삭제 명령을 순서대로 처리하기 위한 명령 큐 */
	private LinkedBlockingQueue commandQueue = new LinkedBlockingQueue();
	
	/** 대상 디렉토리 */
	private String targetDir;
	
	/** 파일 작업 모드: 업로드 , 이동, 삭제 */
	private FILE_ACTION fileAction;
	
	/** 파일 작업 취소 여부 */
	volatile boolean cancelled =  false;
	
	/** 대상 파일, 디렉토리  */
	List fileList;
	
	/** 모두 덮어쓰기 플래그 모두 덮어쓰기로 처리할것인지 여부 */
	private boolean overwriteAll =  false;
	
	/** 전체 건너뛰기 플래그 동일 이름을 가진 파일이 있을 경우 무시할지 여부 */
	private boolean skipAll = false;

	/** 복사, 이동, 삭제 성공시 카운트 */
	private int successCount = 0;
	
	/** 복, 이, 삭 실피시 카운트 */
	private int failCount = 0;
	
	long totalSize = 0;
	volatile boolean uploadFinished = true;
	
	public FTPFileManager(MainFrame mf){
		this.frame = mf;
		client = frame.getRFTPClient();
	}
		
	/**
	 * 파일을 이동시킨다. 디렉토리의 경우 하위 폴더를 포함해서 작업을 수행한다.
	 * @param file 이동할 대상 파일. 
	 * @param targetDir	파일이 이동될 디렉토리
	 * @return 이동 동작 성공 여부. 하위 폴더 중 한개라도 동동에 실패하면 삭제 작업은 진행되지 않는다.
	 */
	private boolean moveFile(ISFMFile file, String targetDir){
		// A directory is recreated under the target and its children are moved into it. The source
		// is removed only if every child moved. When the listing is null, result stays true, so
		// the length check is never reached.
		if( file.isDirectory() ){
			String dir = targetDir+"/"+file.getName();
			client.mkd(dir);
			ISFMFile[] subFiles = client.listFilesWithoutConn(file.getAbsolutePath());

			boolean result = true;
			if(subFiles != null){
				for(int i=0; i<subFiles.length; i++){
					result&=moveFile(subFiles[i], dir);
				}
			}
			
			//현재 디렉토리 삭제
			if(result || subFiles.length == 0){
				client.rmDir(file.getAbsolutePath());
			}
			return result;
		}
		else{			
			String newFileName = targetDir+"/"+file.getName();
			
			//이미 같은 이름의 파일이 존재한다면
			int opt=MainFrame.YES;
			// Once overwriteAll is set, existing targets are not checked at all.
			if(client.isExist(newFileName) && !overwriteAll){
				//전체 덮어쓰기가 아니라면 전체 건너뛰기시 실패 카운트를 증가하고 복사실패 리턴
				if(skipAll){
					failCount++;
					return false;
				}
				
				String confirmMessage = file.getName() + " : " + Lang.get("overwrite.confirm");
				// The result indexes MainFrame.optButtons. 0 and 1 move the file, with 1 also
				// setting overwriteAll; 3 sets skipAll. Any other value, including -1 when the
				// dialog is closed, returns false without counting.
				opt = JOptionPane.showOptionDialog(
											null
											, confirmMessage
											, Lang.get("overwrite")
											, JOptionPane.OK_CANCEL_OPTION
											, JOptionPane.ERROR_MESSAGE
											,null
											, MainFrame.optButtons
											, MainFrame.optButtons[MainFrame.NO]
										);
				
				//전체 건너뛰기
				if(opt == MainFrame.NOTOALL){
					skipAll = true;
					failCount++;
					return false;
				}
				else if(opt == MainFrame.YESTOALL){
					overwriteAll = true;
				}
			}
			
			/*
			 * 선택한 파일이 디렉토리가 아니고, 건너뛰기 선택이 아닐경우(이름변경이나 파일 덮어쓰기)
			 * 실제 파일을 이동시킨다. 동일한 이름이어도 일단 paste buffer와 대상위치가 다르기 때문에 
			 * 덮어쓰기로 이동시키는 것이다. 물론 overwriteAll 변수가 설정되어있을 경우엔 덮어쓰기가 된다.
			 */
			if(opt == MainFrame.YES || overwriteAll){
				// The move is a single server-side rename of the absolute source path.
				if(client.rename(file.getAbsolutePath(), newFileName)){
					successCount++;
					return true;
				}
				else{
					failCount++;
					return false;
				}
			}
			
			return false;
		} // end of else
	}
	
	/**
	 * 디렉토리 업로드 함수(파일 포함)
	 * @param file 업로드할 대상 파일
	 * @param targetDir 업로드 디렉토리(FTP서버)
	 */
	private void uploadRecursive(File file, String targetDir){
		//대상 디렉토리로 이동할 수 없다면 업로드를 진행하지 않는다.
		if(!client.cwd(targetDir))
			return;
		
		// Each call first changes into targetDir. If that fails, the entry is dropped without
		// being counted as a success or a failure.
		String newFullPath = targetDir+"/"+file.getName();
		
		if( file.isDirectory() ){
				client.mkd(newFullPath);

				File[] files = file.listFiles();

				//하위 디렉토리 처리
				for(int i=0; i<files.length; i++){
					// Cancel is checked between entries. A file already uploading is stopped only
					// through client.abort().
					if(cancelled){
						return;
					}
					uploadRecursive(files[i], newFullPath);
				}
		}
		else{			
			if(uploadSingleFile(file, newFullPath))
				successCount++;
			else
				failCount++;
		}
	}
	
	/**
	 * 단일 파일 업로드 함수.
	 * @param localFile 업로드할 파일
	 * @param targetDir 업로드 될 경로(FTP서버)
	 * @return 업로드 성공 여부
	 */
	private boolean uploadSingleFile(File localFile, String targetDir){
		//업로드할 스트림
		FileInputStream fis = null;
		try{
			int opt=MainFrame.YES;
			// Here targetDir is the full remote path of the file, not its directory.
			if(client.isExist(targetDir) && !overwriteAll){
				if(skipAll){ 
					return false;
				}
				// Last path segment for the prompt, e.g. "/pub/a.txt" gives "a.txt".
				String target = targetDir.substring(targetDir.lastIndexOf("/")+1, targetDir.length());
				String confirmMessage = target + " : " + Lang.get("overwrite.confirm");
				opt = JOptionPane.showOptionDialog(
						null
						, confirmMessage
						, Lang.get("overwrite")
						, JOptionPane.OK_CANCEL_OPTION
						, JOptionPane.ERROR_MESSAGE
						,null
						, MainFrame.optButtons
						, MainFrame.optButtons[MainFrame.NO]
					);
				// Skipped files return false, and the caller counts them as failures.
				if(opt == MainFrame.NOTOALL){
					skipAll = true;
					return false;
				}
				else if(opt == MainFrame.YESTOALL){
					overwriteAll = true;
				}
			}
			
			if(opt == MainFrame.YES || overwriteAll){
				fis = new FileInputStream(localFile);
				frame.updateInfo(Lang.get("up")+" : "+localFile.getName()+"("+MUtils.untilGB(localFile.length())+")");
				frame.setPrgsName(Lang.get("up")+" : "+localFile.getName());
				
				return client.uploadFile(targetDir, fis, localFile.length());
			}
			return false;
			
		}catch(IOException e){
			// A local file that cannot be opened is reported as a failed upload.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 파일 복사, 이동, 삭제 등의 명령을 수행한다.
	 * @param command 수행대상 목록 및 모드
	 * @return 명령 수행에 대한 성공 여부
	 */
	public boolean action(FTPFileCommand command){
		fileList = command.getFileList();
		targetDir = command.getTarget();
		fileAction = command.getMode();
		
		/*
		 * 리스트의 객체중 첫번째 요소가 ISFMFile 인스턴스라면 PASTE 모드이고, <br>
		 * File 객체라면 업로드 모드이다. <br>  
		 * File이 섞인경우는 없으므로 따로 방어처리는 없지만 나중에 GUI레벨에서 방어작업이 필요하다. 
		 */
		if(fileAction != FILE_ACTION.SAVE && fileList.get(0) instanceof File)
			fileAction = FILE_ACTION.UPLOAD;			
		
		//클라이언트 연결
		if(!(client.openClient()))
			return false;
		
		//대상 디렉토리로 이동
		if( fileAction != FILE_ACTION.SAVE && !(client.cwd( targetDir ) ) ){
			// The target could not be entered, so the command ends before anything is transferred.
			JOptionPane.showMessageDialog(null, Lang.get("error.listfiles"));
			return false;
		}
		
		//다시 접속종료
		client.closeClient();
		
		frame.ready();
		
		//작업상황이 업로드 모드라면 초기화를 한다.(동시에 업로드 명령을 또 내렸을 경우 0이 아닌채로 전송이 시작되므로
		if(fileAction == FILE_ACTION.UPLOAD){
			// A queued upload can start right after another one, so the progress totals are
			// cleared first.
			frame.setTotalSize(0);
			frame.addUploadSize(0);
			frame.setTransferSize(0);
			frame.setPrgs(0);
			
			this.uploadFinished = false;
			totalSize = 0;
			
			//다른 업로드 명령에 의해서 지연된 요청일 수 있으므로 UI 갱신 및 초기화 처리를 한다.
			Thread totalSizeThread = new Thread(new TotalSizeTask(this));
			// Daemon threads, so they never keep the JVM alive on exit.
			totalSizeThread.setDaemon(true);
			totalSizeThread.start();
			
			Thread sizeReportThread = new Thread(new SizeReportTask(this));
			sizeReportThread.setDaemon(true);
			sizeReportThread.start();
		}
		else{
			frame.setTotalPrgs(0);
			frame.setTotalPrgsName("");
			frame.setPrgs(0);
			frame.setPrgsName("");
		}

		//클라이언트 접속
		if(!(client.openClient())) return false;
		
		// Once cancelled, the loop stops before the next entry.
		for(Iterator iter= fileList.iterator();iter.hasNext() && !cancelled;){
			Object obj = iter.next();
			if(obj instanceof ISFMFile){
				
				//선택한 대상 디렉토리가 복붙 디렉토리와 같거나, 부모여선 안됨
				if(!isSub((ISFMFile)obj, targetDir)){
					this.moveFile((ISFMFile)obj, targetDir);
				}
				else{
					// This ends the whole command, including the entries after this one.
					JOptionPane.showMessageDialog(null, Lang.get("alert.samedirectory"));
					return false;
				}
			}
			else if(obj instanceof File){
				try{
					//저장인 경우 단일 파일로 업로드
					if(fileAction == FILE_ACTION.SAVE){
						
						// SAVE uploads each File straight to targetDir, used as the full remote
						// path, without recursing into directories.
						this.uploadSingleFile((File)obj, targetDir);
					}
					else{
						frame.showCancelBtn();
						this.uploadRecursive((File)obj,	targetDir);
					}
				}
				catch(DiskQuotaExceedException dqe){
					// A quota error or any other exception stops the remaining entries.
					JOptionPane.showMessageDialog(null, Lang.get("upload.failed"));
					Debug.err(dqe);
					break;
				}
				catch(Exception e){
					Debug.err(e);
					break;
				}
			}
		}
		client.closeClient();
		// SAVE leaves the tree and view untouched.
		if(fileAction != FILE_ACTION.SAVE){
			try{
				this.UIReload(targetDir, fileAction);
			}catch(AlreadyDisconnectedException ex){
				frame.getLoginPane().alreadyDisconnected();
			}
			catch(Exception e){
				e.printStackTrace();
			}
			
			//대상 디렉토리 선택 및 경로지정
			SwingUtilities.invokeLater(new SelectedNamesTask(this));
		}
		
		// Returns true even if entries failed. Per-file results are in successCount and failCount.
		return true;
	}
	
	
	/**
	 * Adds file sizes into totalSize and stops early on cancel. Example: a directory with files of
	 * 10 and 20 bytes and a subdirectory holding 5 bytes adds 35.
	 */
	public void getFileSize(File file){
		File[] files = null;
		if(file.isDirectory()){
			files = file.listFiles();
			for(int i=0; i < files.length; i++){
				if(cancelled)
					return;
				if(files[i].isDirectory()){
					getFileSize(files[i]);
				}
				else{
					totalSize+=files[i].length();
				}
			}
		}
		else{
			totalSize+=file.length();
		}
	}
	
	// 모드에 따른 UI 갱신 
	public void UIReload(final String target, final FILE_ACTION mode){
		/* 현재 디렉토리 상태에 따른 뷰 갱신
		 * 
		 * 1. 내부 IO를 통한 작업
		 * 2. 왼 -> 오 
		 * 3. 오 -> 왼 
		 * 4. 외부 객체로 내보내기 
		 * 
		 */
		final AbstractViewPane viewPane = frame.getFTPPane().getViewPane();
		// Requires a selected tree node, because sourcePath and its parent are dereferenced.
		final FTPTree tree = frame.getFTPPane().getTree();

		final TreePath sourcePath = tree.getSelectionPath();
		// Name of the moved node, used to find its copy under the target after the reload.
		final String newFolderName = ((FTPTreeNode)sourcePath.getLastPathComponent()).getFile().getName();
		final TreePath targetPath = tree.getTargetPath();
		
		//비동기 방식의 이벤트 작업을 할것이므로 지역변수로 선언해야한다.
		if(tree.getIsDrag()){
			String nodeSetPath = null;
			//nodeExpanded에서 이벤트가 처리되므로 expanded 상태가 아니면 expand만 시키고
			//expanded라면 nodeReload를 시켜서 변경된 디렉토리 구조를 불러온다.
			if(!tree.isExpanded(targetPath)){
				// Expanding loads the children through the expansion handler. An already expanded
				// node needs an explicit reload.
				tree.expandPath(targetPath);
			}
			else
				tree.nodeReload(targetPath);
			
			// If no child matches newFolderName, nodeSetPath stays null and browseDir receives
			// null.
			FTPTreeNode node = (FTPTreeNode)targetPath.getLastPathComponent();
			for(Enumeration en = node.children(); en.hasMoreElements();){
				FTPTreeNode child = (FTPTreeNode)en.nextElement();
				if(child.getFile().getName().equals(newFolderName)){
					((DefaultTreeModel)tree.getModel()).nodeStructureChanged(child);
					nodeSetPath = child.getFile().getAbsolutePath();
					break;
				}
			}
			
			//부모경로에 따른 처리, 부모경로가 우선되여야 하므로 부모경로부터 판단한다.
			/*
			 * 부모에 대한 처리는 하위 디렉토리를 처리해야하므로 nodeStructure 이벤트 발생시켜야하지만,
			 * 하위 폴더는 node가 reloading되면서 파일 갱신이 이루어지므로 browsingDir은 실행되면 안된다.
			 */
			TreePath parentPath = sourcePath.getParentPath();
			FTPTreeNode parentNode = (FTPTreeNode)parentPath.getLastPathComponent();
			final String parentFileAbsPath = parentNode.getFile().getAbsolutePath();
			
			//현재 옮겨진 경로가 부모의 하위 디렉토리일 경우
			if(parentPath.isDescendant(targetPath)){
				//select전 child로 append하고, select node delete하고, 부모 nodestructure 이벤트 발생
				
				if(mode == FILE_ACTION.MOVE)
					parentNode.remove((FTPTreeNode)sourcePath.getLastPathComponent());
				
				((DefaultTreeModel)tree.getModel()).nodeStructureChanged(parentNode);
				// The source left this parent, so its listing is shown again.
				viewPane.browseDir(parentFileAbsPath, null);
			}
			else if(targetPath.isDescendant(parentPath)){
				//browsingDir 해야함 .. 삭제 , append 등 부모 디렉토리에 대한 변경이 있으므로
				viewPane.browseDir(nodeSetPath, null);
			}
			else if(targetPath.equals(parentPath)){
				viewPane.browseDir(nodeSetPath, null);
			}
			//전혀 다른 디렉토리에 붙여넣기를 한 경우
			else{
				//매번 reload를 하면 선택된 경로도 Reload되므로 선택상태가 해제된다.
				TreePath oldPath = tree.getSelectionPath();
				// Reloading clears the selection, so it is saved first and restored afterwards.
				tree.nodeReload(parentPath);
				//선택했던 영역으로 다시 돌려놓는다
				tree.setSelectionPath(oldPath);
				//현재 대상 디렉토리에 대한 파일갱신만 이루어지면 된다.
				viewPane.browseDir(nodeSetPath, null);
			}
		}
		//테이블로 이동시킨 경우 대상 디렉토리와 현재 디렉토리가 동일할 경우에만 갱신
		else if(targetPath.isDescendant(sourcePath) && !viewPane.getIsDrop()){
			// Drop from the table: reload the target node, then browse it later on the event
			// thread.
			tree.nodeReload(targetPath);
			SwingUtilities.invokeLater(new BrowseDirTask(this, viewPane, target));
		}
		else{
			//삭제나 복사같은 경우는 그냥 왼쪽 트리를 갱신만 해주면 된다(기존 디렉토리).
			tree.nodeReload(targetPath);
			tree.nodeReload(sourcePath);
			SwingUtilities.invokeLater(new ReloadTask(this, viewPane));
		}
		//flag 초기화
		tree.setIsDrag(false);
		// Both flags are cleared so the next refresh does not take the drag path.
		viewPane.setIsDrop(false);
	}	

	/**
	 * Removes children before their directory. A failed child does not stop its siblings; only the
	 * final rmDir or rmFile decides the result.
	 */
	/**
	 * 디렉토리 삭제시 역순으로 하나씩 삭제하는 재귀 메소드
	 * 
	 */
	private boolean deleteRecursive(ISFMFile file){
		if(file.isDirectory()){
			ISFMFile[] files = client.listFilesWithoutConn(file.getAbsolutePath());
			for(ISFMFile sf : files){
				this.deleteRecursive(sf);
			}
			return client.rmDir(file.getAbsolutePath());
		}
		else{
			return client.rmFile(file.getAbsolutePath());
		}
	}
	
	/**
	 * 선택된 파일 및 디렉토리를 확인 후 FTP 서버에서 삭제한다.
	 * @param list 삭제할 파일 목록
	 * @return 삭제 성공 여부
	 */
	public boolean delete(FileSelection list){
		// An empty selection shows no dialog, deletes nothing and returns true.
		int selectedCount = list.size();
		boolean result = true;
		
		/*
		 * 다중 파일 선택 및 단일 파일 선택
		 */
		if( selectedCount == 1 ){
			ISFMFile sfile = (ISFMFile)list.get(0);
			String name = sfile.getName();
			String message;
			if (sfile.isDirectory()) {
				message = Lang.get("dir") + " '"+name + "' " + Lang.get("del.dir.confirm");
			}
			else{
				message = "'" + name + "' " + Lang.get("del.confirm");
			}
			int opt = JOptionPane.showConfirmDialog(null, message, Lang.get("del"), JOptionPane.YES_NO_OPTION);
			
			// Anything but YES (0), including closing the dialog, cancels.
			if(opt != JOptionPane.YES_OPTION){
				return false;
			}		
		}
		else if( selectedCount > 1 ){
			String message = Lang.get("this")+" "+selectedCount+" "+Lang.get("del.confirm");
			int opt = JOptionPane.showConfirmDialog(null, message, Lang.get("del"), JOptionPane.YES_NO_OPTION);
			if(opt != JOptionPane.YES_OPTION){
				return false;
			}
		}
		
		//클라이언트 연결상태 확인 및 커넥션 설정
		boolean connected = client.openClient();
		if(!connected) return false;
		 
		for(int i=0; i<list.size(); i++){
			// &= keeps going after a failure, so every entry is attempted.
			result &= deleteRecursive((ISFMFile)list.get(i)); //recursive delete
		}
		
		client.closeClient();
		
		return result;
	}

	
	/**
	 * 소스 디렉토리에 대한 접근 경로가 현재 접근하고자 하는 디렉토리의 <br> 
	 * 부모 디렉토리인지 검사한다.
	 * @param src 소스 디렉토리
	 * @param abs 접근경로
	 * @return 접근 경로가 소스 디렉토리에 포함된다면 true, 아니면 false
	 */
	public boolean isSub(ISFMFile src, String abs){
		// A plain file never contains the target. The target equal to src or to src's parent also
		// counts, so pasting into the same place is refused.
		if( src.isFile() ) return false;
		if( (src.getAbsolutePath().equals(abs)) || (src.getParentPath().equals(abs)) ) return true;
		
		// Walks the server subtree, e.g. src "/a/b" and abs "/a/b/c/d" returns true once "/a/b/c"
		// is listed and searched.
		ISFMFile[] subfiles =  client.listFilesWithoutConn(src.getAbsolutePath());
		boolean isSub = false;
		for(int i=0; i<subfiles.length; i++){
			ISFMFile sf = subfiles[i];
			String sfAbs = sf.getAbsolutePath();
			if(sfAbs.equals(abs)) return true; 
			if(sf.isDirectory()){
				 if(isSub = isSub(sf, abs))
					 return true;
			}
		}
		return isSub;
	}
	
	/**
	 * 복사, 이동, 삭제할 아이템이 기록되어있는 클립보드로부터 작업 대상 경로를 추가한다.
	 */
	public boolean push(List fileList, ISFMFile targetFile, FILE_ACTION mode){
		// notify() takes this object's monitor, which run() holds only around its wait(), so a push
		// during a running command returns at once.
		commandQueue.add(new FTPFileCommand(fileList, targetFile.getAbsolutePath(), mode));
		synchronized (this) {
			notify();
		}
		return true;
	}
	
	/**
	 * 업로드시 선택된 파일의 대상 디렉토리를 추가한다.
	 */	
	public boolean push(List fileList, String targetDir, FILE_ACTION mode){
		commandQueue.add(new FTPFileCommand(fileList, targetDir, mode));
		synchronized (this) {
			notify();
		}
		return true;
	}
	
	/**
	 * 작업 취소 여부를 설정한다. 취소 상황이면  flag를 set시키고
	 * FTP 서버의 전송을 중단한다.  
	 * @param flag
	 */
	public void setCancelTransfer(boolean flag){
		// Always sets cancelled to true, whatever flag is passed. Only run() resets it, after the
		// command ends.
		cancelled = true;
		try {
			client.abort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		frame.updateInfo(Lang.get("msg.transfer.cancel"));
	}

	/** Sets uploadFinished; true ends SizeReportTask's loop. */
	public void setUploadFinished(boolean flag){
		uploadFinished = flag;
	}

	public void run(){
			// The monitor is held only around wait(), not while a command runs, so push() never
			// waits for a command. isEmpty is checked again under it, so no push is missed.
				while(true){
					//우선 현재큐 empty 상태 확인한다 .. 
					if( commandQueue.isEmpty() ){
						try {
							synchronized (this) {
								if( commandQueue.isEmpty() )
									wait();
							}
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					else{
						// Set to UPLOAD for every command, moves and saves included.
						frame.setFileActionState(FILE_ACTION.UPLOAD);
						FTPFileCommand command = (FTPFileCommand)commandQueue.poll();
						try {
							// Counters are cleared per command. finishTransfer reports them even
							// when action threw.
							successCount = 0;
							failCount = 0;					
							action(command);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						frame.finishTransfer(successCount, failCount);
						//스위치를 끈다.
						frame.setFileActionState(FILE_ACTION.NONE);
						
						//다음 요청 작업시 오작동 방지를 위해 리셋
						cancelled = false;
						overwriteAll = false;
						skipAll = false;
					}
				}
	}	
}
