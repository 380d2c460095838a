/*
 * Handles dropping and pasting file lists into the local list view, and dragging entries out of
 * it. A drop works out a target directory from the drop point. It then hands the file list to the
 * main frame's local file manager with a copy, move or download action. An import that is not a
 * drop reads the system clipboard and pastes into the selected or current directory. Outgoing
 * drags package the selected entries as a FileSelection.
 */
package melvivio.sfm.localSide.rightView.simple;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.localSide.common.LocalFileManager;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.FILE_ACTION;

@SuppressWarnings({ "unchecked", "deprecation" })
public class LocalSimpleTransferHandler extends TransferHandler{
	private static final long serialVersionUID = 1594265888064215577L;
	private LocalSimpleView _view;
	private MainFrame _mainFrm;
	
	public LocalSimpleTransferHandler(ISFMView view, MainFrame mainFrm){
		this._view = (LocalSimpleView)view;
		this._mainFrm = mainFrm;
	}
	public boolean canImport(TransferSupport support){
		if(!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			return false;
		
		return true;
	}
	public boolean importData(TransferSupport support){
		if(!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			return false;

		try{
			Transferable transferable = support.getTransferable();
			java.util.List<File> files = (java.util.List<File>)transferable.getTransferData(DataFlavor.javaFileListFlavor);
			
			if(support.isDrop()){
				JList.DropLocation dropLocation = (JList.DropLocation)support.getDropLocation();
				FILE_ACTION action = null;
				// Any drop action other than COPY or MOVE leaves the action null.
				if(support.getDropAction() == COPY)
					action = FILE_ACTION.COPY;
				else if(support.getDropAction() == MOVE)
					action = FILE_ACTION.MOVE;
				
				Point point = dropLocation.getDropPoint();
				ISFMFile file = null;
				File srcFile = null;
				// Dropping on empty space, or while nothing is selected, targets the directory
				// being shown, and so does dropping on a file; dropping on a directory targets
				// that directory. getElementAtPoint also selects the cell under the drop point.
				if(_view.getIndexAtPoint(point) == -1)
					file = _mainFrm.getLocalPane().getViewPane().getCurrentViewFile();
				else{
					file = _view.getElementAtPoint(point);
					if(file.isFile())
						file = _mainFrm.getLocalPane().getViewPane().getCurrentViewFile();
					
					// 파일, 디렉토리 바로아래 붙여놓기
					_mainFrm.getLocalPane().getViewPane().setIsDrop(true);
				}
				
				// Only the first entry is checked: when it is a File the list is copied or moved,
				// unless its parent already is the target; otherwise the whole list is pushed with
				// the download action.
				if(files.get(0) instanceof File){
					srcFile = files.get(0);
					// 같은 폴더 내에 붙여놓으면 FIle I/O 할 필요가 없음
					if(!srcFile.getParentFile().getAbsolutePath().equals(file.getAbsolutePath()))
						_mainFrm.getLFMan().push(files, (File)file.getFile(), action);
				}else
					_mainFrm.getLFMan().push(files, (File)file.getFile(), FILE_ACTION.DOWNLOAD);
				return true;
			}else
				pasteToCurrentDir(files);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return false;
	}
	
	// Pastes the clipboard's file list into the one selected directory. When the selection is
	// empty, is a file or holds more than one entry, it pastes into the shown directory instead.
	// The main frame's clipboard state chooses move or copy.
	private void pasteToCurrentDir(java.util.List<File> files){
		try{
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable clipContents = clip.getContents(this);
			
			if(!clipContents.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
				return;
			
			java.util.List<File> clipData = (java.util.List<File>)clipContents.getTransferData(DataFlavor.javaFileListFlavor);
			LocalFileManager lfMan = _mainFrm.getLFMan();
			LocFile selLocFile = (LocFile)_view.getSelectedElement();
			File targetFile = null;
			if(selLocFile != null)
				targetFile = selLocFile.getFile();
			ISFMFile[] selectedFiles = _view.getSelectedElements();
			
			if(targetFile == null || targetFile.isFile() || selectedFiles.length > 1 || selectedFiles == null){
				ISFMFile sfmFile = _mainFrm.getLocalPane().getViewPane().getCurrentViewFile();
				targetFile = (File)sfmFile.getFile();
			}
			
			if(_mainFrm.getClipState() == FILE_ACTION.MOVE)
				lfMan.push(clipData, targetFile, FILE_ACTION.MOVE);
			else
				lfMan.push(clipData, targetFile, FILE_ACTION.COPY);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public int getSourceActions(JComponent c){
		return COPY_OR_MOVE;
	}
	// Returns null, so no drag starts, when nothing is selected or when any selected entry is a
	// system file according to LocalFSV.
	protected Transferable createTransferable(JComponent c){
		
		ISFMFile[] selectedFiles = _view.getSelectedElements();
		if(selectedFiles == null)
			return null;
		
		for(int i=0; i<selectedFiles.length; i++){
			if(LocalFSV.isSystemFile((File)selectedFiles[i].getFile()))
				return null;
		}
			
		FileSelection selection = new FileSelection();
		for(int i=0; i<selectedFiles.length; i++)
			selection.add((File)selectedFiles[i].getFile());
		
		return selection;
	}
}
