/*
 * Holds a file action request: a list of files, a target file and a FILE_ACTION mode. All three
 * are set in the constructor and exposed only through getters.
 */
package melvivio.sfm.localSide.common;

import java.io.File;
import java.util.List;

import melvivio.sfm.main.MainFrame;

public class LocalFileCommand {
	/**
	 * This is a raw List, so callers must know which element type it holds.
	 */
	private List fileList;
	private File target;
	private MainFrame.FILE_ACTION mode;

	public LocalFileCommand(List fileList, File target,
			MainFrame.FILE_ACTION mode) {
		this.fileList = fileList;
		this.target = target;
		this.mode = mode;
	}

	public List getFileList() {
		return fileList;
	}

	public File getTarget() {
		return target;
	}

	public MainFrame.FILE_ACTION getMode() {
		return mode;
	}
}
