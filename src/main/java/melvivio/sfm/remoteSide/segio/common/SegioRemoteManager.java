/*
 * Runs queued remote file commands for the Segio pane on a worker thread: push adds a command to a
 * queue and wakes run, which takes the commands one at a time and hands each to action. action
 * checks the target path and sizes the local sources. It then opens the client socket, copies,
 * moves, saves or uploads item by item while counting single-file successes and failures in
 * doneCount and failCount, and closes the socket. Except for SAVE, it then refreshes the tree and
 * view pane and queues a task on the Swing event thread that reselects the transferred names. The
 * cancelled flag, set by setCancelTransfer, stops the item loops and is cleared after each
 * command.
 */
package melvivio.sfm.remoteSide.segio.common;

import java.awt.Cursor;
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
import melvivio.sfm.remoteSide.ftp.common.FTPFileCommand;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTree;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTreeCategoryNode;
import melvivio.sfm.remoteSide.segio.leftTree.SegioTreeNode;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

public class SegioRemoteManager implements Runnable {

	MainFrame mainFrame;
	private SFClient client;
	/**
	 * Filled by either push overload and drained one command at a time by run; the waiting and
	 * waking use this manager's monitor, not the queue.
	 */
	private LinkedBlockingQueue commandQueue = new LinkedBlockingQueue();
	private String target;
	private MainFrame.FILE_ACTION mode;

	
	/**
	 * Written by setCancelTransfer and read by the transfer loops on the worker thread, hence
	 * volatile; run clears it after every command.
	 */
	private volatile boolean cancelled = false;

	/**
	 * Sources of the command being run; SelectTransferTask reads them later on the event thread to
	 * reselect the transferred names.
	 */
	List fileList;
	/**
	 * Per-command tallies of single files only, since directories are never counted; run resets
	 * them before each command and reports them through finishTransfer.
	 */
	private int doneCount = 0;
	private int failCount = 0;

	public SegioRemoteManager(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
		client = mainFrame.getSegioClient();
	}

	/**
	 * Moves a remote file or tree into dirTo. A file takes one client.move call. A directory is
	 * recreated under dirTo and its listed children are moved recursively. The source directory is
	 * removed only when every child succeeded, so after a partial failure the source directory is
	 * left in place. Example: moving /a into /b creates /b/a and moves /a/x to /b/a/x.
	 */
	private boolean moveRemoteFile(SegioFile dirFrom, String dirTo) {

		if (dirFrom.isDirectory()) {
			String oldFrom = dirFrom.getAbsolutePath();
			dirTo += ("/" + dirFrom.getName());

			client.mkdirWithoutConn(dirTo);

			// Children are listed from the old path saved before dirTo was extended; a null
			// listing counts as an empty directory.
			SegioFile subDirFrom[] = client.listFilesWithoutConn(oldFrom);

			boolean isDirOK = true;
			if (subDirFrom != null) {
				for (int i = 0; i < subDirFrom.length; ++i) {
					// &= keeps the loop going after a failure, so the remaining children are still
					// attempted.
					isDirOK &= moveRemoteFile(subDirFrom[i], dirTo);
				}
			}

			if (isDirOK) {
				client.remove(oldFrom);
			}
			return isDirOK;

		} else {
			String from = dirFrom.getAbsolutePath();
			String to = dirTo + "/" + dirFrom.getName();
			boolean result = client.move(from, to);
			if (result)
				doneCount++;
			else
				failCount++;
			return result;
		}
	}

	/**
	 * Copies a remote file or tree into dirTo the same way moveRemoteFile does, but never removes
	 * the source; a directory reports true only if every file beneath it copied.
	 */
	private boolean copyRemoteFile(SegioFile dirFrom, String dirTo) {

		if (dirFrom.isDirectory()) {

			dirTo += ("/" + dirFrom.getName());
			client.mkdirWithoutConn(dirTo);

			SegioFile subDirFrom[] = client.listFilesWithoutConn(dirFrom.getAbsolutePath());

			boolean isDirOK = true;
			if (subDirFrom != null) {
				for (int i = 0; i < subDirFrom.length; ++i) {
					isDirOK &= copyRemoteFile(subDirFrom[i], dirTo);
				}
			}
			return isDirOK;

		} else {
			String to = dirTo + "/" + dirFrom.getName();
			boolean result = client.copy(dirFrom.getAbsolutePath(), to);
			if (result)
				doneCount++;
			else
				failCount++;
			return result;
		}
	}

	/**
	 * Uploads a local file or directory as dirTo/name. Directories are created remotely and walked
	 * depth first, returning false once cancelled is seen after a child; files go through
	 * uploadFile. A DiskQuotaExceedException from any file aborts the whole walk and propagates to
	 * action.
	 */
	private boolean uploadTree(File dirFrom, String dirTo)
			throws DiskQuotaExceedException {

		String path = dirTo + "/" + dirFrom.getName();

		if (dirFrom.isDirectory()) {
			client.mkdirWithoutConn(path);

			File[] children = dirFrom.listFiles();
			boolean isDirOK = true;
			for (File f : children) {
				isDirOK &= uploadTree(f, path);
				if (cancelled)
					return false;
			}
			return isDirOK;

		} else {
			// Zero-length files are skipped: they return false but are counted neither as done nor
			// as failed.
			if (dirFrom.length() == 0) {
				return false;
			}

			boolean result = uploadFile(dirFrom, path);

			if (result)
				doneCount++;
			else
				failCount++;

			return result;
		}
	}

	/**
	 * Streams one local file to path while a SegioUploadProgress thread polls the server for
	 * progress. It returns true on success and reports the file in the info line on failure. An
	 * IOException from opening or closing the stream is printed and yields false.
	 */
	private boolean uploadFile(File f, String path)
			throws DiskQuotaExceedException {

		boolean result = false;
		FileInputStream in;
		try {
			in = new FileInputStream(f);
			SegioUploadProgress progress = new SegioUploadProgress(mainFrame,
					path, f.length());

			// The progress poller runs on its own daemon thread so it cannot keep the JVM alive.
			// It is stopped by setIsOK on success or setExit on failure or an exception.
			Thread upThread = new Thread(progress);
			upThread.setDaemon(true);
			upThread.start();

			try {
				result = client.upload(path, in, f.length(), false);
			} finally {
				// closed on every path, the quota exception included
				in.close();
				if (!result)
					progress.setExit(true);
			}

			if (result) {
				progress.setIsOK(true);
				return true;
			} else {
				mainFrame.updateInfo(Lang.get("upload.complete.failed",
						f.getName(), MUtils.untilGB(f.length())));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Runs one command and returns false when it is refused: a target that does not look remote, a
	 * socket that cannot be opened, a copy or move onto the source itself or inside it, or an
	 * upload larger than the remaining quota. COPY and MOVE take SegioFile sources. SAVE uploads
	 * only the first local file, and any other mode uploads every local source tree under the
	 * target.
	 */
	public boolean action(FTPFileCommand cmd) {

		fileList = cmd.getFileList();
		target = cmd.getTarget();
		mode = cmd.getMode();

		// Accepted when the target contains "/" but not "://", or failing that contains one of the
		// listed folder words; "/docs/a" passes, while "C:\docs" fails.
		boolean isRemotePath = target.contains("/")
				&& !target.contains("://") ? true : target.contains("myfolder")
				|| target.contains("folder") || target.contains("html")
				|| target.contains("icons") ? true : false;

		if (!isRemotePath) {
			JOptionPane.showMessageDialog(null, Lang.get("error.listfiles"));
			return false;
		}

		long totalSize = 0;
		boolean hasOnlyFiles = true;
		Iterator it = fileList.iterator();

		this.mainFrame.getSegioPane().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		mainFrame.waiting();
		// Sums local sizes for the total progress bar; the first item that is not a File sets
		// hasOnlyFiles to false and ends the scan.
		while (it.hasNext()) {

			Object next = it.next();
			boolean isFile = (next instanceof File);
			hasOnlyFiles &= isFile;
			
			if (isFile) {
				totalSize += getFileSize((File) next);
			} else {
				break;
			}
		}
		
		mainFrame.ready();
		this.mainFrame.getSegioPane().setCursor(
				Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if (hasOnlyFiles) { // Upload : total progress 0 ~ 100% set
			mainFrame.setTotalSize(totalSize);
			mainFrame.addDownloadSize(0);
			mainFrame.setTransferSize(0);
			mainFrame.setPrgs(0);
		} else { // Copy/Move : total progress bar empty
			mainFrame.setTotalPrgs(0);
			mainFrame.setTotalPrgsName("");
			mainFrame.setPrgs(0);
			mainFrame.setPrgsName("");
		}

		File srcFile = null;
		SegioFile srcSegioFile = null;

		it = fileList.iterator();
		String to = this.target;

		// Every later early return and the normal end close this socket again before leaving.
		if (client.openSocket() == null) {
			return false;
		}

		Object object = null;
		
		//////////////////////////////////////// COPY ////////////////////////////////////////
		if (this.mode == FILE_ACTION.COPY) {
			// cancelled is checked only before each top-level item, so a copy that is already
			// under way finishes its whole tree.
			while (it.hasNext() && !cancelled) {
				object = it.next();

				srcSegioFile = (SegioFile) object;

				// isSub lists the source tree remotely, so each directory costs a recursive
				// listing before it is copied.
				if (isSub(srcSegioFile, to)) {
					client.closeSocket();
					JOptionPane.showMessageDialog(mainFrame,
							Lang.get("alert.samedirectory"));
					return false;
				}		
				this.copyRemoteFile(srcSegioFile, to);
			}
		}
		//////////////////////////////////////// MOVE ////////////////////////////////////////
		else if (this.mode == FILE_ACTION.MOVE) {
			while (it.hasNext() && !cancelled) {
				object = it.next();

				srcSegioFile = (SegioFile) object;

				if (isSub(srcSegioFile, to)) {
					client.closeSocket();
					JOptionPane.showMessageDialog(mainFrame,
							Lang.get("alert.samedirectory"));
					return false;
				}		
				this.moveRemoteFile(srcSegioFile, to);
			}
		}
		//////////////////////////////////////// SAVE ////////////////////////////////////////
		else if (this.mode == FILE_ACTION.SAVE) {
			// Only the first list element is used, and to serves as the full remote path rather
			// than as a parent folder.
			object = it.next();
			srcFile = (File) object;
			try {
				uploadFile(srcFile, to);
			} catch (DiskQuotaExceedException e) {
				e.printStackTrace();
			}

		//////////////////////////////////////// UPLOAD ////////////////////////////////////////
		} else {							
			double remain = mainFrame.getSegioPane().getTree().getQuota().getRemainDouble();
			// remain is compared in units of 1024 bytes: a 10,485,760-byte upload needs 10,240, so
			// a remain of 5,000 refuses it; remain << 10 turns it back into bytes for the message.
			if (remain < totalSize/1024) {
				client.closeSocket();
				JOptionPane.showMessageDialog(null, Lang.get("error.segio.quota",MUtils.untilGB(totalSize), MUtils.untilGB((long)remain<<10)));
				mainFrame.initPrgsBar();
				return false;
			}
			
			mainFrame.showCancelBtn();
			
			try {
				while (it.hasNext() && !cancelled) {
					object = it.next();

					srcFile = (File) object;

					uploadTree(srcFile, to);
				}
			} catch (DiskQuotaExceedException e) {
				// Reached on the first quota overrun; the remaining sources are not attempted.
				e.printStackTrace();
			}
		}

		client.closeSocket();

		// SAVE skips the tree refresh and the reselection.
		if (this.mode != FILE_ACTION.SAVE) {
			try {
				UIReload(to, this.mode);
			} catch (AlreadyDisconnectedException e) {
				this.mainFrame.getLoginPane().alreadyDisconnected();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Runs on the event thread and reads fileList, which stays set until the next command
			// replaces it.
			SwingUtilities.invokeLater(new SelectTransferTask(this));
		}

		return true;
	}

	/**
	 * Refreshes the tree and view pane after a copy or move into to, using the current tree
	 * selection and the tree's target path; it returns early when a category node is selected. For
	 * a drag, it expands or reloads the target node, finds the child with the selected node's
	 * name, and picks the directory to show from how the selected node's parent and the target
	 * relate. Otherwise it reloads the target node and either browses to to or reloads the
	 * selected node and the view. Both drag and drop flags are cleared at the end.
	 */
	public void UIReload(String to, FILE_ACTION mode) {
		 AbstractViewPane viewPane = mainFrame.getSegioPane().getViewPane();
		
		 SegioTree tree = mainFrame.getSegioPane().getTree();
		 TreePath selPath = tree.getSelectionPath();
		 Object selNode = selPath.getLastPathComponent();
		 if(selNode instanceof SegioTreeCategoryNode) return;		// 카테고리 노드가 선택된 경우 아래의 코드를 실행할 수 없다.
		 String fileName = ((SegioTreeNode) selNode).getFile().getName();

		TreePath targetPath = tree.getTargetPath();

		if (tree.getIsDrag()) {
			
			String absPath = null;
			
			if (!tree.isExpanded(targetPath)) {
				tree.expandPath(targetPath);
			} else {
				tree.nodeReload(targetPath);
			}
			
			SegioTreeNode tNode = (SegioTreeNode) targetPath.getLastPathComponent();
			Enumeration children = tNode.children();
			
			while (children.hasMoreElements()) {
				SegioTreeNode cNode = (SegioTreeNode) children.nextElement();
				// The match is by name only; absPath stays null if no child has the selected
				// node's name, and the browse calls below then receive null.
				if (cNode.getFile().getName().equals(fileName)) {
					((DefaultTreeModel) tree.getModel()).nodeStructureChanged(cNode);
					absPath = cNode.getFile().getAbsolutePath();
				 
					break;
				}
			}
			
			TreePath parentPath = selPath.getParentPath();
			SegioTreeNode pNode = (SegioTreeNode) parentPath.getLastPathComponent();
			
			String parentAbs = pNode.getFile().getAbsolutePath();

			if (parentPath.isDescendant(targetPath)) { // 하위 트리로 move하는 경우
				if (mode == FILE_ACTION.MOVE) {
					// Only a move takes the node out of its old parent; a copy leaves it there.
					pNode.remove((SegioTreeNode) selPath.getLastPathComponent());
				}
					
				((DefaultTreeModel) tree.getModel()).nodeStructureChanged(pNode);
				viewPane.browseDir(parentAbs, null);
				
			} else if (targetPath.isDescendant(parentPath)) { // 상위 트리로 move하는 경우
				viewPane.browseDir(absPath, null);
				
			} else if (targetPath.equals(parentPath)) { // 현재 트리로 move하는 경우
				viewPane.browseDir(absPath, null);
			} else { // 기타 경우
				// The selection is saved and restored around the parent reload.
				TreePath curSelPath = tree.getSelectionPath();
				tree.nodeReload(parentPath);
				tree.setSelectionPath(curSelPath);

				viewPane.browseDir(absPath, null);
			}

		} else {
			
			if (targetPath.isDescendant(selPath) && !viewPane.getIsDrop()) { 
				tree.nodeReload(targetPath);
				viewPane.browseDir(to, null);
			} else { 
				tree.nodeReload(targetPath);
				tree.nodeReload(selPath);
				viewPane.reload();
			}
			
		}
		
		tree.setIsDrag(false);
		viewPane.setIsDrop(false);		

	}

	/**
	 * Asks for confirmation, naming the item when there is one or giving the count when there are
	 * several, then removes each selected path over one socket. A failed removal shows its own
	 * message and the loop goes on. The result is true only if every removal succeeded, false when
	 * the user declines or the socket cannot be opened, and an empty selection skips the dialog
	 * and returns true.
	 */
	public boolean delete(FileSelection selection) {
		boolean delResult = true;
		String fileName;
		int arraySize = selection.size();
		boolean isDir;
		boolean exec;
		String message;
		ISFMFile firstFile;

		if (arraySize == 1) {
			firstFile = (ISFMFile) selection.get(0);
			fileName = firstFile.getName();
			isDir = firstFile.isDirectory();
			if (isDir) {
				message = Lang.get("dir") + " '" + fileName + "' "
						+ Lang.get("del.dir.confirm");
			} else {
				message = "'" + fileName + "' " + Lang.get("del.confirm");
			}
			exec = (JOptionPane.showConfirmDialog(null, message, Lang.get("del"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
			if (!exec) {
				return false;
			}
		} else if (arraySize > 1) {
			message = Lang.get("this") + " " + arraySize + " "
					+ Lang.get("del.confirm");
			exec = (JOptionPane.showConfirmDialog(null, message, Lang.get("del"),
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION);
			if (!exec) {
				return false;
			}
		}

		if (client.openSocket() == null) {
			return false;
		}

		for (int i = 0; i < selection.size(); i++) {
			String path = ((SegioFile) selection.get(i)).getAbsolutePath();
			boolean result;

			if (client.remove(path)) {
				result = true;
			} else {
				JOptionPane.showMessageDialog(null, path + " : "
						+ Lang.get("error.del.failed"));
				result = false;
			}
			delResult &= result;
		}

		client.closeSocket();
		return delResult;
	}

	// Drop the file on its own pane or sub pane
	public boolean isSub(ISFMFile patternFile, String filePath) {
		// True when filePath is the file itself or its parent folder.
		if (patternFile.getAbsolutePath().equals(filePath) || patternFile.getParentPath().equals(filePath))
			return true;

		// Otherwise walks the remote subtree depth first and stops at the first entry whose path
		// equals filePath; for /a and /a/b/c it lists /a, descends into /a/b and finds /a/b/c.
		SegioFile files[] = client.listFiles(patternFile.getAbsolutePath());
		if (files == null)
			return false;

		boolean result = false;

		for (int i = 0; i < files.length; i++) {
			SegioFile file = files[i];

			if (file.getAbsolutePath().equals(filePath)) {
				return true;
			} else {
				if (file.isDirectory()) {
					result = isSub(file, filePath);
					if (result)
						break;
				}
			}
		}
		return result;
	}

	/**
	 * Queues the command and wakes run; notify needs this manager's monitor, which run also holds
	 * while it rechecks the queue and waits. Always returns true.
	 */
	public boolean push(List l, SegioFile dest, FILE_ACTION flag) {

		FTPFileCommand command = new FTPFileCommand(l, dest.getAbsolutePath(),
				flag);

		commandQueue.add(command);

		synchronized (this) {
			notify();
		}
		return true;
	}

	/**
	 * Same as the SegioFile overload, with the destination given as a path.
	 */
	public boolean push(List l, String dest, FILE_ACTION flag) {
		FTPFileCommand command = new FTPFileCommand(l, dest, flag);
		commandQueue.add(command);

		synchronized (this) {
			notify();
		}
		return true;
	}

	/**
	 * Sets the flag that the transfer loops check, closes the client socket, and reports the
	 * cancel both in the info line and in a dialog.
	 */
	public void setCancelTransfer(boolean cancelled) {
		this.cancelled = true;
		client.closeSocket();
		mainFrame.updateInfo(Lang.get("msg.transfer.cancel"));
		JOptionPane.showMessageDialog(mainFrame, Lang.get("msg.transfer.cancel"));
	}

	/**
	 * Sums the lengths of all files under f recursively, with directories adding only their
	 * contents: a folder holding 100 and 200 bytes plus a subfolder with 50 gives 350.
	 */
	public static long getFileSize(File f) {
		long size = 0;
		if (f.isDirectory()) {
			File contents[] = f.listFiles();
			for (File content : contents) {
				if (content.isDirectory()) {
					size += getFileSize(content);
				} else {
					size += content.length();
				}
			}
		} else {
			size += f.length();
		}
		return size;
	}

	/**
	 * Worker loop that never returns. It waits on this manager's monitor while the queue is empty;
	 * otherwise it runs one command with fresh counters and reports doneCount and failCount. It
	 * then resets the cancel flag and the client's yes-to-all and no-to-all answers so they do not
	 * carry into the next command.
	 */
	@Override
	public void run() {
		while (true) {
			if (commandQueue.isEmpty()) {
				try {
					// Checked again under the monitor: a push between the first check and the wait
					// notifies only once the wait has released the monitor, so it is not lost.
					synchronized (this) {
						if (commandQueue.isEmpty())
							wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				// The action state reads UPLOAD for every kind of command while it runs, and goes
				// back to NONE afterwards.
				mainFrame.setFileActionState(FILE_ACTION.UPLOAD);
				failCount = 0;
				doneCount = 0;
				FTPFileCommand cmd = (FTPFileCommand) commandQueue.poll();
				try {
					action(cmd);
				} catch (AlreadyDisconnectedException e) {
					mainFrame.getLoginPane().alreadyDisconnected();
				}
				mainFrame.finishTransfer(doneCount, failCount);
				mainFrame.setFileActionState(FILE_ACTION.NONE);

				this.cancelled = false;
				this.client.setIsNoToAll(false);
				this.client.setIsYesToAll(false);
			}
		}
	}
}
