/*
 * Handles keys on the local file view: keyPressed stores the event and queues this object on the
 * Swing event thread, where run deletes the selected files on Delete or reloads the view on F5.
 * Only one pending event is kept, so run acts on whichever press was stored last before it
 * executes.
 */
package melvivio.sfm.localSide.rightView;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.SwingUtilities;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.localSide.leftTree.LocalTree;
import melvivio.sfm.main.MainFrame;

public class LocalViewKeyListener implements KeyListener, Runnable {

	private LocalTree localTree;
	private AbstractViewPane viewPane;
	private MainFrame mainFrame;
	/**
	 * Overwritten on each key press and read later by run on the event thread.
	 */
	private KeyEvent pendedKeyEvent;

	public LocalViewKeyListener(LocalTree localTree, AbstractViewPane viewPane) {
		this.localTree = localTree;
		this.viewPane = viewPane;
		this.mainFrame = this.localTree.getMainFrm();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		this.pendedKeyEvent = e;
		SwingUtilities.invokeLater(this);
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
	}
	
	@Override
	public void keyTyped(KeyEvent e) {
	}
	
	public void run(){
		try{
			if (pendedKeyEvent.getKeyCode() == KeyEvent.VK_DELETE){
				FileSelection fs = new FileSelection();
				ISFMFile[] sfmfs = (ISFMFile[]) viewPane.getSelectedElements();
				
				// If any selected file is a system file the whole selection becomes null, so with
				// three files where the second is a system file none of them are added for
				// deletion.
				if(sfmfs != null){
					for(int i = 0; i < sfmfs.length; i++){
						File f = (File)sfmfs[i].getFile();
						if(LocalFSV.isSystemFile(f)){
							fs = null;
							break;
						} else fs.add(f);
					}
				}
				mainFrame.getLFMan().delete(fs);
				// The view and the tree are both reloaded after deleting so they match the disk
				// again.
				viewPane.reload();	
				localTree.nodeReload();
			}  else if (pendedKeyEvent.getKeyCode() == KeyEvent.VK_F5){	
				viewPane.reload();	
			}
		} catch(AlreadyDisconnectedException e1){
			mainFrame.getLoginPane().alreadyDisconnected();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
