/*
 * Handles mouse input on the local file view. It builds two popup menus, one for selected files
 * and one for empty space, and shows whichever fits the click, enabling items according to the
 * selection, the connection state and the clipboard. The popup check runs on both press and
 * release because platforms differ in which of the two carries the popup trigger. A double-click
 * opens a folder in both the view and the tree, opens an editable file in the built-in viewer, and
 * hands any other file to the desktop.
 */
package melvivio.sfm.localSide.rightView;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.editor.FileViewFrame;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.localSide.leftTree.LocalTree;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.segio.rightView.SegioViewPane;
import melvivio.sfm.util.Lang;

public class LocalViewMouseListener extends MouseAdapter{
	private MainFrame mainFrame;	
	private LocalTree localTree;
	private AbstractViewPane viewPane;
	
	private JPopupMenu filePopupMenu = new JPopupMenu();
	/**
	 * showPopupMenu turns items on and off by position, with index 0 being upload and index 3
	 * paste, so the order of this array matters.
	 */
	private JMenuItem[] fileMenuItems ={new JMenuItem(Lang.get("up")),
		new JMenuItem(Lang.get("copy")), new JMenuItem(Lang.get("cut")),
		new JMenuItem(Lang.get("paste")), new JMenuItem(Lang.get("del")),
		new JMenuItem(Lang.get("rename"))
	};
	
	private JPopupMenu emptyPopupMenu = new JPopupMenu();
	/**
	 * These items are handled by LocalEmptyPopHandler rather than by LocalPopItemHandler.
	 */
	private JMenuItem[] emptyMenuItems ={new JMenuItem(Lang.get("paste")),
			new JMenuItem(Lang.get("new"))
		};
	
			
	public LocalViewMouseListener(LocalTree localTree, AbstractViewPane viewPane) {
		this.viewPane = viewPane;
		// The pane is cast to LocalViewPane to reach its MainFrame.
		this.mainFrame = ((LocalViewPane)viewPane).getSFM();
		this.localTree = localTree;

		// 팝업메뉴 초기화
		LocalPopItemHandler popItemListner = 
			new LocalPopItemHandler(mainFrame, this.localTree, viewPane);
		for( int i=0; i < fileMenuItems.length; i++){
			filePopupMenu.add( fileMenuItems[i] );
			// Separators follow upload and paste, splitting the menu into upload, clipboard
			// commands, and delete with rename.
			if( i == 0 || i == 3 ) filePopupMenu.addSeparator();
			fileMenuItems[i].addActionListener(popItemListner);
			fileMenuItems[i].setBackground(Color.white);
		}
		
		initEmptyPopMenu();
	}
	
	private void initEmptyPopMenu(){
		LocalEmptyPopHandler emptyPopHandler = 
				new LocalEmptyPopHandler(viewPane.getView(), mainFrame);
		for( int i=0; i < emptyMenuItems.length; i++){
				emptyPopupMenu.add(emptyMenuItems[i]);
				if(i==0||i==3)emptyPopupMenu.addSeparator();
				emptyMenuItems[i].addActionListener(emptyPopHandler);
				emptyMenuItems[i].setBackground(Color.white);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 * 포커스를 얻기위해
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		mainFrame.setFocusOwner(mainFrame.getLocalPane().getViewPane());
		showPopupMenu(e);
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
	 * 버튼을 놓을 때 팝업 트리거가 오는 플랫폼(Windows)을 위해
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		showPopupMenu(e);
	}

	private void showPopupMenu(MouseEvent e){
		ISFMView view = viewPane.getView();
		// An index of -1 means the point does not hit any element.
		int index = view.getIndexAtPoint(e.getPoint());
		boolean selected = false;
		boolean selectedSystemFile = false;
		
		if (e.isPopupTrigger()) {
			// A right-click on blank space or with nothing selected shows the empty-area menu and
			// clears the selection.
			if((index == -1) || (view.getSelectedElements() == null)){
				emptyPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				viewPane.removeAllSelection();
				e.consume();
			}
			ISFMFile[] sfmfs = (ISFMFile[]) viewPane.getSelectedElements();
			if(sfmfs != null){
				int [] selectedIndexes = view.getSelectedIndexs();
				// The file menu appears only when the clicked row is part of the selection; a
				// right-click on an unselected row shows the empty-area menu instead.
				for(int j=0; j < selectedIndexes.length; j++){
					if(selectedIndexes[j] == index) selected = true;
				}
				if(selected){	
					filePopupMenu.show(e.getComponent(), e.getX(), e.getY());
					for(int j = 0; j < sfmfs.length; j++){
						File f = (File)sfmfs[j].getFile();
						// A single root or system file in the selection disables every item in the
						// file menu.
						if(LocalFSV.isRoot(f) || LocalFSV.isSystemFile(f)) {
							selectedSystemFile = true;
						}
					}					

					if(selectedSystemFile){
						for(int i=0; i < fileMenuItems.length; i++)
							fileMenuItems[i].setEnabled(false);
					} else {
						for(int i=0; i < fileMenuItems.length; i++)
							fileMenuItems[i].setEnabled(true);
		
						// Upload needs a connection, and for a DIR connection it also needs a
						// remote folder to be open.
						if(!mainFrame.isConnected()){
							fileMenuItems[0].setEnabled(false);
						} else if (mainFrame.getConnectionState() == MainFrame.CONN.DIR){
							SegioViewPane sp = mainFrame.getSegioPane().getViewPane();
							String currentDir = sp.getCurrentPath();
							if(currentDir == null) fileMenuItems[0].setEnabled(false);
						}
					}	
					
					// 클립보드에 파일이 없으면 붙여넣기 못한다
					Toolkit toolkit = viewPane.getToolkit();
					Clipboard clipboard = toolkit.getSystemClipboard();
					Transferable contents = clipboard.getContents(this);
					
					// Paste is disabled when the clipboard holds no file list, for example after
					// copying plain text.
					if(contents.isDataFlavorSupported(DataFlavor.javaFileListFlavor) == false)
						fileMenuItems[3].setEnabled(false);

				} else {
					emptyPopupMenu.show(e.getComponent(), e.getX(), e.getY());
					viewPane.removeAllSelection();
					e.consume();
				}
			}
		}
	}
	
	/**
	 * 디렉토리 더블클릭
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		try{
			mainFrame.setFocusOwner(mainFrame.getLocalPane().getViewPane());
			LocFile lf;
			// No selected element means the click hit blank space, so there is nothing to open.
			if( ( lf = (LocFile)viewPane.getSelectedElement() ) == null ) return;
			File f = lf.getFile();
	
			if( e.getClickCount() == 2 &&
					viewPane.getSelectedElements() != null){
				if(lf.isDirectory()){
					// browseDir is called with the folder first, then the tree follows the same
					// folder, and the up button is enabled because the view is now below its
					// previous folder.
					viewPane.browseDir(null, lf);
					localTree.updateTreeForTable(lf);
					viewPane.setUpBtnEnabled(true);
				} else {
					/* 파일 선책시, 파일 확장자에 따라. */
					String fileName = f.getName();
					// The extension is the text after the last dot, so "notes.txt" gives "txt";
					// with no dot lastIndexOf returns -1 and "Makefile" gives the whole name.
					String ext = fileName.substring(fileName.lastIndexOf(".")+1, fileName.length());
					boolean editable = LocalFSV.isEditable(ext);
					if(editable){
						FileViewFrame fvf = new FileViewFrame(mainFrame, f.getName(), f.getAbsolutePath());
						fvf.setVisible(true);
						fvf.setContent(f, true);
					} else {
						if (Desktop.isDesktopSupported()) {
							// Desktop.open starts the system's default application for the file.
							Desktop.getDesktop().open(f);
						} else if (System.getProperty("os.name").contains("Windows")){
							// When Desktop is unavailable on Windows, the file is opened by
							// passing its path to cmd instead.
							String command = "cmd /c \"" + f.getParent() +"/"+ f.getName() + "\"";
							Runtime.getRuntime().exec(command);
						}
					}
				}
			}
		} catch(AlreadyDisconnectedException e1){
			mainFrame.getLoginPane().alreadyDisconnected();
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
