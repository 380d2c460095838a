/*
 * Accepts file lists dropped on the empty area of the local file list and pushes them into the
 * folder the pane is showing. Paste and any other non-drop import is refused. A list of File
 * objects is copied or moved according to the drop action; any other list is pushed as a download.
 * importData always returns false.
 */
package melvivio.sfm.localSide.rightView;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.main.MainFrame.FILE_ACTION;

public class LocalEmptyViewTransferHandler extends TransferHandler{
	private static final long serialVersionUID = 8161493404514585345L;
	
	private LocalViewPane _viewPn;
	
	public LocalEmptyViewTransferHandler(LocalViewPane viewPn){
		_viewPn = viewPn;
	}
	public boolean canImport(TransferHandler.TransferSupport support) {
		if(!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}
		return true;
	}

    public boolean importData(TransferHandler.TransferSupport support) {
    	
        if (!support.isDrop()) {
            // Only drops are handled here; a paste is refused.
            return false;
        }

        if(!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
    		return false;
    	}
     
        Transferable transferable = support.getTransferable();
       	
        try {
        	
        	List files = (List)transferable.getTransferData(DataFlavor.javaFileListFlavor);
        	// Stays null when the drop action is neither COPY nor MOVE, and that null is then
        	// passed to push.
        	FILE_ACTION act = null;
        	
        	if(support.getDropAction() == TransferHandler.COPY){
        		act = FILE_ACTION.COPY;
        		
        	}else if(support.getDropAction() == TransferHandler.MOVE){
        		act = FILE_ACTION.MOVE;
        	}
        	// The pane's current view file must be a LocFile; any other type throws, and the
        	// exception is printed below.
        	File destFolder = ((LocFile)_viewPn.getCurrentViewFile()).getFile();
        	
        	// Only the first element is checked. A list whose elements are not File objects is
        	// pushed as DOWNLOAD whatever the drop action is.
        	if(files.get(0) instanceof File){
        		_viewPn.getSFM().getLFMan().push(files, destFolder, act);
        	}else{
        		_viewPn.getSFM().getLFMan().push(files, destFolder, FILE_ACTION.DOWNLOAD);
        	}
        }catch(Exception e){
        	e.printStackTrace();
        }
        
        // Returns false whether or not a push was queued. Exceptions above are printed.
        return false;
    }

    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }
}
