/*
 * Accepts drops of file lists onto the remote view's empty area and hands them to the remote
 * transfer manager, using the pane's current path as the target. If the dropped items are remote
 * files, they are copied or moved within the remote side according to the drop action. Any other
 * items, such as files dragged in from the OS, are uploaded.
 */
package melvivio.sfm.remoteSide.segio.rightView;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.remoteSide.segio.common.SegioFile;

public class SegioEmptyViewTransferHandler extends TransferHandler {

	private static final long serialVersionUID = 1789554569137208565L;
	private SegioViewPane m_tablePanel;
	
	public SegioEmptyViewTransferHandler(SegioViewPane tablePanel) {
		m_tablePanel = tablePanel;
	}
	
    /**
     * Only the file-list flavor is checked here; the drop action and the item types are resolved
     * in importData.
     */
    @Override
    public boolean canImport(TransferSupport support) {
        if(!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
            return false;
        return true;
    }
	
	@Override
    public boolean importData(TransferSupport support) {
        // if we can't handle the import, say so
        if (!support.isDrop()) {
            return false;
        }
        
        // fetch the data and bail if this fails
        if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            return false;
        }
        
        // Fetch the Transferable and its data
        Transferable t = support.getTransferable();
        
        List files;
        
        try {
            files = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
            
            // This stays null when the drop action is neither COPY nor MOVE, for example LINK.
            FILE_ACTION action = null;
            if(support.getDropAction() == COPY)
                action = FILE_ACTION.COPY;
            else if(support.getDropAction() == MOVE)
                action = FILE_ACTION.MOVE;
            
            String targetPath = m_tablePanel.getCurrentPath();
            
            // The first item alone decides the branch, so a mixed list follows its first element.
            // An empty list throws here, and the catch returns false.
            if(files.get(0) instanceof SegioFile)
                // Move or copy
                m_tablePanel.getSFM().getSRMan().push(files, targetPath, action);
            else
                // From OS
                m_tablePanel.getSFM().getSRMan().push(files, targetPath, FILE_ACTION.UPLOAD);
        } catch (Exception e) {
            return false;
        }
        
        return false;
    }

    @Override
    public int getSourceActions(JComponent c) {
		// Offers both copy and move when this component is a drag source.
		return COPY | MOVE;
    }

}
