package melvivio.sfm.remoteSide.ftp.leftTree;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.tree.DefaultTreeModel;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.rightView.FTPViewPane;

/**
 * <p>FTPTree안의 KeyEvent를 정의하는 클래스이다.
 * <p>선택한 디렉토리로 이동하여 해당 디렉토리를 
 * <code>FTPViewPane</code> 에 표시한다.</p>
 *
 */
public class FTPTreeKeyListener implements KeyListener {
	private FTPTree tree;
	private FTPViewPane viewPane;
	private MainFrame mainFrame;
	
	/**
	 * Generates key listener for FTPTree.
	 * 
	 * @param 	tree	<code>FTPTree</code>
	 * @param	viewPane	<code>FTPViewPane</code>
	 * @param	mainFrame	<code>MainFrame</code>
	 */
	public FTPTreeKeyListener(FTPTree tree, FTPViewPane viewPane, 
			MainFrame mainFrame) {
		
		this.tree = tree;
		this.viewPane = viewPane;
		this.mainFrame = mainFrame;
	}
	
	/**
	 * {@inheritDoc}
	 * Tree 안에서 keyevent들이 동작하면 일어나는 일들에 대하여 정의한다.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
		try {
			if (e.getKeyCode() == KeyEvent.VK_DELETE) {

				// The root check uses the path of the tree selection, which the delete acts on.
				String path = ((FTPTreeNode) tree.getSelectionPath().getLastPathComponent()).getFile().getAbsolutePath();
				
				// root directory는 delete를 하지 않음.
				if (path != null && !(path.equals("/"))) {
					DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
					FTPTreeNode selectedNode = (FTPTreeNode) tree.getSelectionPath().getLastPathComponent();
					
					// Delete.
					FTPTreeNode parentNode = (FTPTreeNode) selectedNode.getParent();
			
					ISFMFile selectedFile = selectedNode.getFile();
					
					FileSelection selectedFiles = new FileSelection(selectedFile);
					// The view moves to the parent and the node is removed only after the delete
					// reports success.
					if (mainFrame.getRFMan().delete(selectedFiles)) {
						viewPane.browseDir(parentNode.getFile().getAbsolutePath(), null);
					
						parentNode.remove(selectedNode);
						model.nodeStructureChanged(parentNode);
					}
				}
			} else if (e.getKeyCode() == KeyEvent.VK_F5) {
				try {
					// A lost connection during reload is reported to the login pane instead of
					// being dropped by the outer catch.
					tree.nodeReload();
				} catch (AlreadyDisconnectedException ad) {
					// Informing already disconnected to LoginPane
					mainFrame.getLoginPane().alreadyDisconnected();
				}
			} else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				if(tree.getLastSelectedPathComponent() != null) {

					// To check current tree path
					tree.setTargetPath(tree.getSelectionPath());
					
					// Row 0 is the root, where the Up button is disabled.
					if (tree.getSelectionPath().equals(tree.getPathForRow(0))) {
						viewPane.setUpBtnEnabled(false);
					} else {
						viewPane.setUpBtnEnabled(true);
					}
						
						// table 이벤트와 연동 - START.
						FTPTreeNode node = (FTPTreeNode) tree.getLastSelectedPathComponent();
						ISFMFile file = node.getFile();
						// Only directories are opened in the view pane; a file selection changes
						// only the target path and the Up button.
						if (file.isDirectory()) {
							try {
								viewPane.browseDir(file.getAbsolutePath(), null);
							} catch (AlreadyDisconnectedException ac) {
								// Informing already disconnected to LoginPane
								mainFrame.getLoginPane().alreadyDisconnected();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						
						// table 이벤트와 연동 - END.
				}
			}
		} catch (AlreadyDisconnectedException ad) {
			// Informing already disconnected to LoginPane
			mainFrame.getLoginPane().alreadyDisconnected();
		} catch (Exception e1) {
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void keyTyped(KeyEvent e) {
	}
}
