/*
 * Runs the paste and new-folder commands for the empty view area, sharing the clipboard, main
 * frame, view pane and tree held by the owning LocalEmptyViewMouseListener. Paste reads a file
 * list from the clipboard and pushes it into the current directory through the local file manager,
 * moving or copying according to the main frame's clip state. New asks for a name and creates that
 * folder under the current path. Both commands then reload the view and the tree.
 */
package melvivio.sfm.localSide.rightView;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.localSide.common.LocalFileManager;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.util.Lang;

final class PasteNewActionListener implements ActionListener {

	private LocalEmptyViewMouseListener emptyViewListener;

	PasteNewActionListener(LocalEmptyViewMouseListener localEmptyViewMouseListener)
	{
		super();
		this.emptyViewListener = localEmptyViewMouseListener;
	}

	@Override
	public final void actionPerformed(ActionEvent event) 
	{
		try {

			// Commands are matched against the localized menu text, so the menu items must use the
			// same Lang keys.
			if ( event.getActionCommand().equals( Lang.get("paste")) )
			{
				try {
					Transferable clipContents = emptyViewListener.clipboard.getContents(this);

					// Clipboard contents that are not a file list are ignored without any message.
					if(!clipContents.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
						return;

					List<File> files = (List<File>) clipContents.getTransferData(DataFlavor.javaFileListFlavor);
					LocalFileManager locFMan = emptyViewListener.mainFrame.getLFMan();
					File parentFile = (File) emptyViewListener.viewPane.getCurrentViewFile().getFile();

					// Any state other than MOVE, including none set yet, copies.
					if(emptyViewListener.mainFrame.getClipState() == FILE_ACTION.MOVE)
						locFMan.push(files,parentFile,FILE_ACTION.MOVE);
					else
						locFMan.push(files,parentFile,FILE_ACTION.COPY);

					// Refresh...
					this.emptyViewListener.viewPane.reload();
					this.emptyViewListener.tree.nodeReload();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			else if ( event.getActionCommand().equals( Lang.get("new")) )
			{
				String folderName = JOptionPane.showInputDialog(Lang.get("new.confirm"));
				// A null name means the dialog was cancelled; nothing is created or refreshed.
				if(folderName == null)
					return;

				String pathName = this.emptyViewListener.viewPane.getCurrentPath() + File.separator + folderName;
				File newFile = new File(pathName);
				// mkdir returns false if the folder already exists or its parent is missing; the
				// message is shown, and the refresh below still runs.
				if(!newFile.mkdir())
					JOptionPane.showMessageDialog(null, pathName + " : "
							+ Lang.get("error.newfolder.failed"));

				// Refresh...
				this.emptyViewListener.viewPane.reload();
				this.emptyViewListener.tree.nodeReload();
			}
		} catch (AlreadyDisconnectedException e) {
			emptyViewListener.mainFrame.getLoginPane().alreadyDisconnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
