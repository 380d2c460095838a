/*
 * Shows the contents of one local directory in a swappable view inside a scroll pane, with a
 * read-only path field, a view selector and an up-directory button above it. The constructor
 * builds the view, then the layout, then the key bindings and listeners, and finally browses the
 * home directory. browseDir records the current file and path, shows the path, and hands listing
 * to the view; reload re-browses the stored file, and upDir climbs one level using the local
 * tree's selection while moving that selection up too. Selection queries are forwarded to
 * whichever view is current. Cut and copy place the selected files on the system clipboard and
 * record MOVE or COPY in the main frame, which the paste handler reads to choose how to push the
 * files.
 */
package melvivio.sfm.localSide.rightView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.TPane;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.common.interfaces.ISFMView;
import melvivio.sfm.gui.BottomBorderPane;
import melvivio.sfm.gui.button.SegioButton;
import melvivio.sfm.gui.listView.ViewSelectPane;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFSV;
import melvivio.sfm.localSide.common.LocalFileManager;
import melvivio.sfm.localSide.leftTree.LocalTree;
import melvivio.sfm.localSide.rightView.simple.LocalSimpleView;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.util.Lang;

public class LocalViewPane extends AbstractViewPane
{
	private static final long serialVersionUID = 8606360001213212949L;

	private JTextField _pathField;
	private LocalFileManager _localFileMan;
	/**
	 * Main frame that supplies the local tree, the file manager, the login pane and the shared
	 * clipboard state.
	 */
	MainFrame _mainFrm;
	private JScrollPane _scrPane;

	public LocalViewPane(MainFrame mainFrame)
	{
		super();
		_mainFrm = mainFrame;

		// Order matters: initView creates __view and _scrPane, which initComponents adds to the
		// layout and setActionMap binds keys on; initComponents in turn creates __bUpDir, used
		// just below.
		this.initView(); 
		this.initComponents();
		this.setActionMap();

		__bUpDir.addActionListener(new UpDirActionListener(this));

		// The transfer handler is set on the scroll pane, not on the view, so it stays in place
		// when setViewMode swaps the view.
		_scrPane.setTransferHandler(new LocalEmptyViewTransferHandler(this));

		_scrPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new BottomBorderPane());
		_pathField.addKeyListener(new PathFieldKeyListener(this));

		// The first listing is the home directory from LocalFSV, passed as a file with a null
		// path.
		LocFile locfile = new LocFile(LocalFSV.getHomeDir(), null);
		browseDir(null, locfile);

	}

	/**
	 * Binds Ctrl+X and Ctrl+C on the current view, which holds the focus; setViewMode binds them
	 * again on each new view.
	 */
	private void setActionMap()
	{
		// Every view given to this pane must be a JComponent, or this cast throws
		// ClassCastException.
		JComponent view = (JComponent) __view;
		// Cut
		view.getActionMap().put("Cut", new AbstractAction ("Cut") {

			private static final long serialVersionUID = 8557706823156221077L;

			@Override
			public void actionPerformed(ActionEvent evt)
			{

				Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard ();
				// The view's array must have the runtime type ISFMFile[] for this cast; null means
				// nothing is selected, and then the clipboard and clip state stay unchanged.
				ISFMFile[] elements = (ISFMFile[]) getSelectedElements();
				if (elements != null)
				{
					FileSelection fs=new FileSelection();

					for (int i = 0; i < elements.length; i++)
					{
						fs.add((File)elements[i].getFile());
					}
					// A null owner means no callback when another program later replaces the
					// clipboard contents.
					clip.setContents(fs, null);			

					// Cut puts exactly the same file list on the clipboard as copy and deletes
					// nothing here; only the MOVE state differs, and a later paste reads it to
					// move rather than copy.
					_mainFrm.setClipState(FILE_ACTION.MOVE);
				}
			}
		});
		view.getInputMap().put(KeyStroke.getKeyStroke("control X"), "Cut");
		
		// Copy
		view.getActionMap().put("Copy", new AbstractAction ("Copy") {

			private static final long serialVersionUID = -8771041161672669791L;

			@Override
			public void actionPerformed(ActionEvent evt)
			{
				Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard ();
				ISFMFile[] elements = (ISFMFile[]) getSelectedElements();
				if (elements != null)
				{
					FileSelection fs=new FileSelection();

					for (int i = 0; i < elements.length; i++)
					{
						fs.add((File)elements[i].getFile());
					}
					clip.setContents(fs, null);	
					_mainFrm.setClipState(FILE_ACTION.COPY);
				}
			}
		});
		view.getInputMap().put(KeyStroke.getKeyStroke("control C"), "Copy");
	}

	public void initView()
	{ 
		// The first view is a LocalSimpleView; setViewMode replaces it when the user picks another
		// mode.
		__view = new LocalSimpleView(_mainFrm);
		_scrPane = new JScrollPane();
		_scrPane.setViewportView((Component)__view);
		_scrPane.getViewport().setBackground(Color.white);
	}

	@Override
	public void setViewMode(ISFMView newView)
	{

		// The new view gets mouse and key listeners tied to the local tree, then fresh Cut/Copy
		// bindings, and only then becomes the viewport content.
		__view = newView; 
		LocalTree localtree = _mainFrm.getLocalPane().getTree();

		((Component) __view).addMouseListener(new LocalViewMouseListener(localtree, this));
		((Component) __view).addKeyListener(new LocalViewKeyListener(localtree, this));
		this.setActionMap();
		_scrPane.setViewportView((Component) __view); 

	}

	public ISFMView getISFMView()
	{
		return __view;

	}
	private void initComponents()
	{
		__viewSelectPane = new ViewSelectPane(this, _mainFrm);
		_pathField = new JTextField();
		// The field only shows the path set by browseDir.
		_pathField.setEditable(false);
		_pathField.setBackground(Color.WHITE);

		_localFileMan = _mainFrm.getLFMan();
		Icon iconup = (Icon) UIManager.get("FileChooser.upFolderIcon");

		__bUpDir = new SegioButton(Lang.get("updir"), Lang.get("updir"));
		__bUpDir.setIcon(iconup);
		__bUpDir.setToolTipText(Lang.get("updir.tooltip"));
		__bUpDir.setBackground(Color.white);

		_pathField.setEnabled(true);

		// pathPanel stacks a 5 px gap above the scroll pane; bottomPanel, despite its name, goes
		// NORTH and holds the path field with the view selector and up button on its east side.
		TPane pathPanel = new TPane();
		TPane bottomPanel;

		bottomPanel = new TPane();
		bottomPanel.setLayout(new BorderLayout());
		pathPanel.setLayout(new BoxLayout(pathPanel, BoxLayout.Y_AXIS));
		bottomPanel.add(_pathField, BorderLayout.CENTER);

		TPane tp = new TPane();
		tp.setLayout(new BoxLayout(tp, BoxLayout.X_AXIS));
		tp.add(Box.createRigidArea(new Dimension(10, 0)));
		tp.add(__viewSelectPane);
		tp.add(Box.createRigidArea(new Dimension(10, 0)));
		tp.add(__bUpDir);

		bottomPanel.add(tp, BorderLayout.EAST);

		pathPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		pathPanel.add(_scrPane);
		pathPanel.add(Box.createHorizontalGlue());

		this.setLayout(new BorderLayout());
		this.add(bottomPanel, BorderLayout.NORTH);
		this.add(pathPanel, BorderLayout.CENTER);

		this.setBorder(new TitledBorder(BorderFactory.createEmptyBorder(2, 2,
				2, 2)));
	}

	@Override
	public void browseDir(String path, ISFMFile currentfile)
	{
		// With a null file, the current file, path and field keep their old values, and the view
		// is still asked to browse with a null file.
		if(currentfile != null){
			this.setCurrentViewFile(currentfile);
			this.setCurrentPath(currentfile.getAbsolutePath());
			_pathField.setText(currentfile.getAbsolutePath());
		}
		try {
			__view.browseDir(null, currentfile);
		} catch (AlreadyDisconnectedException e) {
			_mainFrm.getLoginPane().alreadyDisconnected();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JTextField getAddrTextField()
	{
		return _pathField;
	}

	public MainFrame getSFM()
	{
		return _mainFrm;
	}

	public LocalFileManager getFileAction()
	{
		return _localFileMan;
	}

	@Override
	public JScrollPane getScrollPanel() {
		return _scrPane;
	}

	@Override
	public void reload() {
		// Re-lists the stored current file; the paste and new-folder handlers call this to show
		// their changes.
		browseDir(null, getCurrentViewFile());
	}

	@Override
	public Object getSelectedElement() {
		return __view.getSelectedElement();
	}

	@Override
	public Object[] getSelectedElements() {
		return __view.getSelectedElements();
	}

	@Override
	public Object getElementAtPoint(Point point) {
		return __view.getElementAtPoint(point);
	}

	@Override
	public void upDir() {
		// The climb starts from the tree's selected node, not from the file shown in the view;
		// with no tree selection, nothing happens.
		if (_mainFrm.getLocalPane().getTree().getSelectionCount() > 0){

			LocalTree tree =_mainFrm.getLocalPane().getTree();
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent() ;
			// Tree nodes must hold a File as their user object.
			File selectedFile = (File)selectedNode.getUserObject();
			File parentFile = selectedFile.getParentFile();

			// A filesystem root has no parent, so at a root the view and the tree stay where they
			// are.
			if(parentFile != null){
				LocFile locfile = new LocFile(parentFile,null);
				browseDir(null, locfile);
				// The tree selection moves to the parent path so the tree stays in step with the
				// view; the selection is non-null here because the count was above zero.
				tree.setSelectionPath(tree.getSelectionPath().getParentPath());
				tree.scrollPathToVisible(tree.getSelectionPath());

				// For example, when the new selection is row 0, the tree's top row, there is
				// nothing left to climb to and the up button is disabled.
				if (tree.getSelectionPath() != null && tree.getSelectionPath().equals(tree.getPathForRow(0)))
				{
					this.setUpBtnEnabled(false);
				}
			}
		}
	}

	@Override
	public void removeAllSelection() {
		__view.removeAllSelection();
	}

	@Override
	public void selectAtPoint(Point point) {
		__view.selectAtPoint(point);
		
	}
}
