/*
 * Builds the main window and serves as the hub that panes, listeners and manager threads call back
 * into. The constructor lays out a login bar on top, a vertical split with a server pane above the
 * local pane, and a bottom strip with info text and two progress bars, then starts daemon worker
 * threads. Connecting swaps an FTP/SFTP or directory pane into the top of the split and starts the
 * matching manager thread; disconnecting nulls the clients and restores the empty pane. The
 * connection state comes from which client field is set, and it drives tab order, button enabling
 * and where transfers are pushed.
 */
package melvivio.sfm.main;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.CircularBar;
import melvivio.sfm.common.FileSelection;
import melvivio.sfm.common.MyFrame;
import melvivio.sfm.common.TPane;
import melvivio.sfm.common.Theme;
import melvivio.sfm.common.interfaces.ISFMFile;
import melvivio.sfm.gui.ControlTabIndex;
import melvivio.sfm.gui.EmptyServerPn;
import melvivio.sfm.gui.FtpPane;
import melvivio.sfm.gui.InfoPn;
import melvivio.sfm.gui.LocalPane;
import melvivio.sfm.gui.MySplitPnUI;
import melvivio.sfm.gui.PrgsPn;
import melvivio.sfm.gui.SegioPane;
import melvivio.sfm.gui.button.SegioButton;
import melvivio.sfm.gui.login.LoginPn;
import melvivio.sfm.gui.login.LoginPn.BUTTON;
import melvivio.sfm.gui.pn.GraPane;
import melvivio.sfm.localSide.common.LocFile;
import melvivio.sfm.localSide.common.LocalFileManager;
import melvivio.sfm.localSide.rightView.AbstractViewPane;
import melvivio.sfm.localSide.rightView.LocalViewPane;
import melvivio.sfm.remoteSide.ftp.common.FTPFileManager;
import melvivio.sfm.remoteSide.ftp.common.IFTPClient;
import melvivio.sfm.remoteSide.ftp.common.RFTPClient;
import melvivio.sfm.remoteSide.ftp.common.SFTPClient;
import melvivio.sfm.remoteSide.segio.common.SFClient;
import melvivio.sfm.remoteSide.segio.common.SegioRemoteManager;
import melvivio.sfm.util.Debug;
import melvivio.sfm.util.Lang;
import melvivio.sfm.util.MUtils;

/**
 * The fields below are shared state, read and written by the panes, listeners and managers that
 * are built with this frame.
 */
public class MainFrame extends MyFrame {	

	private static final long serialVersionUID = -4742032392960290118L;
	/**
	 * Set through setLoginID and passed into the FtpPane constructor, so it must be set before
	 * initFtpPane runs.
	 */
	private String _loginID;
	/**
	 * Taken from the initFtpPane argument or from the directory client; resetServerSide leaves it
	 * unchanged.
	 */
	private String _host;
	
	/**
	 * The top component is _emptyPn, an FtpPane or a SegioPane; for a vertical split
	 * setLeftComponent replaces this top slot, and the bottom slot always holds _localPn.
	 */
	private JSplitPane _mainBgPn;
	
	private LoginPn _topLoginPn;
	private InfoPn _bottomInfoPn = new InfoPn();
	private PrgsPn _totalPrgsPn = new PrgsPn();
	private PrgsPn _eachPrgsPn = new PrgsPn();
	
	private EmptyServerPn _emptyPn;
	/**
	 * Hidden in the constructor, shown by showCancelBtn and hidden again by finishTransfer.
	 */
	private SegioButton _bCancelTransfer = 
		new SegioButton(Lang.get("button.transfer.cancel"), Lang.get("button.transfer.cancel"));
	
	public static String[] optButtons = {Lang.get("yes"), Lang.get("yes.to.all"),Lang.get("no"),Lang.get("no.to.all")};
	/**
	 * Positions of each label in optButtons; the constants and the array must keep the same order.
	 */
	public static final int YES = 		0;
	public static final int YESTOALL = 	1;
	public static final int NO =		2;
	public static final int NOTOALL =	3;

	private FILE_ACTION _clipState = FILE_ACTION.COPY;
	
	private VIEW _viewMode = VIEW.SIMPLE;
	
	private LocalPane _localPn;
	private LocalFileManager _localManager;

	/**
	 * isConnected and getConnectionState look only at whether this field or _segioClient is null.
	 */
	private IFTPClient _ftpClient = null;
	private FtpPane _ftpPn;
	private FTPFileManager _ftpManager = null;

	private SFClient _segioClient = null;
	private SegioPane _segioPn = null;
	private SegioRemoteManager _segioManager = null;
	
	/**
	 * The view pane that last took focus; it stays null until the first setFocusOwner call.
	 */
	private AbstractViewPane _focusOwner = null;
	
	/**
	 * Created in initPanel, so initPanel must run before initTabIndex or initTabIndexConnected use
	 * it.
	 */
	private ControlTabIndex _controlTabIndex;
	
	/**
	 * Written by setFileActionState; nothing in this class reads it.
	 */
	FILE_ACTION _currentFileAction = FILE_ACTION.NONE;
	
	/**
	 * Bytes counted so far in the current transfer; addDownloadSize and addUploadSize add to it
	 * and divide it by _totalSize.
	 */
	private long _transferSize = 0;
	private long _totalSize;	
	/**
	 * getConnectionState returns only FTP, SFTP, DIR or LOCAL from these values.
	 */
	public enum CONN {
		SEGIO, FTP, SFTP, LOCAL, DIR, SDIR
	}
	
	/**
	 * These defaults are replaced in the constructor before initPanel reads them for layout.
	 */
	private int _width = 1024;
	private int _height = 768;
	
	/**
	 * Height kept for the bottom strip; with a height of 768 the outer divider sits at 508.
	 */
	private int _infoPaneSize = 260;
	
	public enum FILE_ACTION {
		COPY, MOVE, UPLOAD, DOWNLOAD, OPEN, SAVE, NONE		
	}
	public enum VIEW {
		DETAIL, SIMPLE, PREVIEW
	}
	
	/**
	 * A value of -1 means no transfer timing has started; setTotalSize sets it and ready clears
	 * it.
	 */
	private long _beginTime = -1;
	
	/**
	 * Installed as the glass pane, so start and stop show or hide it over the whole window.
	 */
	private CircularBar _circularProgress;

	/**
	 * The width and height are stored before initPanel, because the split dividers and the window
	 * bounds are computed from them.
	 */
	public MainFrame(int w, int h) {
		super(Lang.get("app.title", LoginPn.getVersionStr()));
	
		this._width = w;
		this._height = h;
		// initPanel later calls setBounds with the stored width and height, which replaces this
		// size.
		this.setSize(1024, 768);

		_circularProgress = new CircularBar(this);
		setGlassPane(_circularProgress); 
		
		this.initPanel();
		// Passing DIR skips the three FTP-only login controls.
		this.initTabIndex(CONN.DIR);
		
		this.setFocusTraversalPolicy(_controlTabIndex);
		// WindowCloseListener calls System.exit, so closing ends the process and does not just
		// dispose the frame.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		this.addWindowListener(new WindowCloseListener(this));
		
		this._localManager = new LocalFileManager(this);
		// Daemon threads do not keep the JVM alive once the process exits.
		Thread lThread = new Thread(_localManager);
		lThread.setDaemon(true);
		lThread.start();
		
		this._bCancelTransfer.setVisible(false);
		this.dupCheckThreadStart();
		this.setVisible(true);
		// Focus is requested after setVisible, when the window is showing.
		_topLoginPn.setInitFocus();
	}
	
	public void setProgress(boolean bProgress) {
		if (bProgress) _circularProgress.start();
		else _circularProgress.stop();
	}

	/**
	 * Runs an ActivationServer on a daemon thread; any exception is printed and ignored, so the
	 * frame is still shown.
	 */
	private void dupCheckThreadStart() {
		try {
			Thread dupChk = new Thread(new ActivationServer(this));
			dupChk.setDaemon(true);
			dupChk.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the traversal list for the disconnected layout: login controls first, then the
	 * local tree, view, up button and view selector. It returns early if the login pane has not
	 * been built yet.
	 */
	public void initTabIndex(CONN state) {
		if (_topLoginPn == null) return;
		
		_controlTabIndex.clear();
				
		addTabIndex(_topLoginPn.getHostComboEditorField());//comboBox
		addTabIndex(_topLoginPn.getIdTextField());
		addTabIndex(_topLoginPn.getPwTextField());
		addTabIndex(_topLoginPn.getPortTextField());

		if (state == CONN.FTP) {
			// Charset, anonymous and passive controls are added only for FTP.
			addTabIndex(_topLoginPn.getCharsetComboBox());
			addTabIndex(_topLoginPn.getAnonymousCheckBox());
			addTabIndex(_topLoginPn.getPassiveCheckBox());
		}
		addTabIndex(_topLoginPn.getSavePwCheckBox());
		addTabIndex(_topLoginPn.getConnButton());
		addTabIndex(_topLoginPn.getSelectProtocolLabel());
		addTabIndex(_topLoginPn.getRemoveHistoryButton());
		
		/* TAB 2 */
        addTabIndex(getLocalPane().getTree());
        AbstractViewPane localView = getLocalPane().getViewPane();
        addTabIndex((Component) localView.getView());
        addTabIndex(localView.getUpButton());
        addTabIndex(localView.getViewSelectComboBox());
	}
	
	/**
	 * Rebuilds the traversal list after a connection: login fields are left out, the server tree
	 * and view follow the three buttons, then the local pane, and the cancel button comes last.
	 */
	public void initTabIndexConnected() {
		_controlTabIndex.clear();
		addTabIndex(_topLoginPn.getConnButton());
		addTabIndex(_topLoginPn.getUploadButton());
		addTabIndex(_topLoginPn.getDownloadButton());
		
		/* TAB 1 */
		if (isConnected()) {
			// Chosen by connection state: FTP and SFTP use the FTP pane, DIR uses the directory
			// pane, and that pane's tree also gets focus.
			AbstractViewPane viewPane = null;
			CONN state = this.getConnectionState();

			if (state == CONN.FTP || state == CONN.SFTP) {
				addTabIndex(getFTPPane().getTree());
				getFTPPane().getTree().requestFocus();
				viewPane = getFTPPane().getViewPane();
			} else if (state == CONN.DIR) {
				addTabIndex(getSegioPane().getTree());
				getSegioPane().getTree().requestFocus();

				viewPane = getSegioPane().getViewPane();
			}
			addTabIndex((Component) viewPane.getView());
	        addTabIndex(viewPane.getUpButton());
	        addTabIndex(viewPane.getViewSelectComboBox());
		}
		
		/* TAB 2 */
        addTabIndex(getLocalPane().getTree());
        addTabIndex((Component) getLocalPane().getViewPane().getView());
        addTabIndex(getLocalPane().getViewPane().getUpButton());
        addTabIndex(getLocalPane().getViewPane().getViewSelectComboBox());
        
        addTabIndex(_bCancelTransfer);
        
	}

	public void addTabIndex(Component c) {
		_controlTabIndex.addIndexedComponent(c);
	}
	
	/**
	 * Nests the layout as a rounded gradient background holding the login bar at the top and a
	 * split of the server and local split over the status strip.
	 */
	public void initPanel() {
		_controlTabIndex = new ControlTabIndex();
        //top
		_topLoginPn = new LoginPn(this);

		//middle -1
		_localPn = new LocalPane(this);
		_emptyPn = new EmptyServerPn(this.getTreePaneWidth());
		_mainBgPn = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _emptyPn, _localPn);
		_mainBgPn.setOpaque(false);
		// Divider at getViewPaneHeight, e.g. (768 - 260) / 2 = 254.
		_mainBgPn.setDividerLocation(this.getViewPaneHeight());
		_mainBgPn.setOneTouchExpandable(true);
		_mainBgPn.setBorder(BorderFactory.createEmptyBorder());
		_mainBgPn.setUI(new MySplitPnUI());

		//bottom
		TPane status = new TPane();
				
		TPane prgs = new TPane();
		// Stacks the total bar, the per-file bar and the cancel button, with 5-pixel gaps between
		// them.
		prgs.setLayout(new BoxLayout(prgs, BoxLayout.Y_AXIS));
		prgs.add(_totalPrgsPn);
		prgs.add(Box.createRigidArea(new Dimension(0, 5)));
		prgs.add(_eachPrgsPn);
		prgs.add(Box.createRigidArea(new Dimension(0, 5)));

		TPane cept = new TPane();
		cept.setLayout(new BorderLayout());
		cept.add(_bCancelTransfer, BorderLayout.EAST);
		cept.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
		
		prgs.add(cept);
		prgs.add(Box.createVerticalGlue());
		
		_bCancelTransfer.addActionListener(new CancelTransferListener(this));
		_totalPrgsPn.setTitle(Lang.get("prgs.total"));
		_eachPrgsPn.setTitle(Lang.get("prgs.each"));
		
		TPane rightbg = new TPane();
		rightbg.setLayout(new BorderLayout());
		rightbg.add(prgs, BorderLayout.NORTH);
		
		status.setLayout(new BorderLayout());
		status.add(_bottomInfoPn, BorderLayout.CENTER);
		status.add(rightbg, BorderLayout.EAST);
		
		JSplitPane subleftbg = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _mainBgPn, status);
		// Gives the bottom strip _infoPaneSize pixels: 768 - 260 = 508.
		subleftbg.setDividerLocation(_height-_infoPaneSize);
		subleftbg.setOpaque(false);
		subleftbg.setBorder(BorderFactory.createEmptyBorder());
		subleftbg.setUI(new MySplitPnUI());

		GraPane bg = new GraPane(new BorderLayout(), Theme.getGraColor2(), Theme.getGraColor1());
		bg.setLayout(new BorderLayout());
		bg.add(_topLoginPn, BorderLayout.NORTH);
		bg.add(subleftbg, BorderLayout.CENTER);
		bg.setRound(10);
		
		this.getContentPane().add(bg);
		
		this.setIconImage(Theme.getImg("title.logo"));
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window; on a 1920x1080 screen a 1024x768 window lands at x 448 and y 156.
		this.setBounds((int)(screenSize.getWidth()/2 -_width/2),(int)(screenSize.getHeight()/2-_height/2),_width,_height);
	}


	/**
	 * Stores the client, puts a new FtpPane in the top slot, resets the divider and then starts an
	 * FTPFileManager on a daemon thread, once the pane it works with is in place.
	 */
	public void initFtpPane(IFTPClient c, String host) {
		this._ftpClient = c;
		this._ftpPn = new FtpPane(this, this._loginID);
		this._host = host;
		
		this._mainBgPn.setLeftComponent(_ftpPn);
		this._mainBgPn.setDividerLocation(this.getViewPaneHeight());
		this.getContentPane().repaint();
		
		_ftpManager = new FTPFileManager(this);
        Thread ftpManThread = new Thread(_ftpManager);
        ftpManThread.setDaemon(true);
        ftpManThread.start();
	}

	/**
	 * Installs the directory pane before the connection check. When the check throws, the new
	 * client and pane stay in place and no SegioRemoteManager thread is started.
	 */
	public void initSegioPane(SFClient dirClient) throws AlreadyDisconnectedException {
		this._segioClient = dirClient;
		this._host = this._segioClient.getHost();
		this._segioPn = new SegioPane(this);
		this._mainBgPn.setLeftComponent(_segioPn);
		this._mainBgPn.setDividerLocation(this.getViewPaneHeight());
		this.getContentPane().repaint();

		if (!_segioPn.isConnected()) throw new AlreadyDisconnectedException();
		
		_segioManager = new SegioRemoteManager(this);
        Thread segioManThread = new Thread(_segioManager);
        segioManThread.setDaemon(true);
        segioManThread.start();
	}
	
	public FtpPane getFTPPane() {
		return _ftpPn;
	}
	
	public LocalPane getLocalPane() {
		return _localPn;
	}	

	public void setLoginID(String id) {
		this._loginID = id;
	}
	
	public String getLoginID() {
		return _loginID;
	}
	
	public String getHost() {
		return _host;
	}

	public void updateInfo(String str) {
		_bottomInfoPn.updateInfo(str);
	}
	
	public InfoPn getInfoPane() {
		return _bottomInfoPn;
	}
	
	public void setClipState(FILE_ACTION clip) {
		_clipState = clip;
	}
	
	public FILE_ACTION getClipState() {
		return _clipState;
	}
	
	/**
	 * Nulling both clients makes isConnected false and getConnectionState LOCAL; the pane and
	 * manager fields keep their old objects.
	 */
	public void resetServerSide() {
		this._ftpClient = null;
		this._segioClient = null;
		this._mainBgPn.setTopComponent(_emptyPn);
		this._mainBgPn.updateUI();
		this.setTitle(Lang.get("app.title", LoginPn.getVersionStr()));
	}
	
	public LoginPn getTopMenuPane() {
		return _topLoginPn;
	}
	
	public IFTPClient getRFTPClient() {
		return _ftpClient;
	}
	
	public SFClient getSegioClient() {
		return _segioClient;
	}
	
	public SegioPane getSegioPane() {
		return _segioPn;
	}
	
	public SegioRemoteManager getSRMan() {
		return this._segioManager;
	}

	public FTPFileManager getRFMan() {
		return this._ftpManager;
	}
	
	public LocalFileManager getLFMan() {
		return this._localManager;
	}
	
	public boolean isConnected() {
		if (this.getRFTPClient() == null && this.getSegioClient() == null) return false;
		else return true;
		
	}
	
	/**
	 * The FTP client is checked first; an IFTPClient that is neither RFTPClient nor SFTPClient
	 * yields LOCAL, and a directory client yields DIR.
	 */
	public CONN getConnectionState() {
		IFTPClient rftpClt = this.getRFTPClient();
		if (rftpClt != null) {//ftp
			if (rftpClt instanceof RFTPClient) return CONN.FTP;
			if (rftpClt instanceof SFTPClient) return CONN.SFTP;
			return CONN.LOCAL;
		} else if (this.getSegioClient() != null) {//directory
			return CONN.DIR;
		}
		return CONN.LOCAL;
	}
	
	/**
	 * Drives the per-file bar; setTotalPrgs drives the overall bar.
	 */
	public void setPrgs(int percent) {
		this._eachPrgsPn.setGraph(percent);
	}
	
	public void setPrgsName(String str) {
		this._eachPrgsPn.setPrgsName(str);
	}

	public void setTotalPrgs(int percent) {
		this._totalPrgsPn.setGraph(percent);
	}
	
	public void setTotalPrgsName(String str) {
		this._totalPrgsPn.setPrgsName(str);
	}

	public void setViewMode(VIEW mode) {
		this._viewMode = mode;
	}

	public VIEW getViewMode() {
		return this._viewMode;
	}

	/**
	 * Failures while disconnecting are ignored, so resetServerSide runs in every case.
	 */
	public void disconnect(){
		try {
			//ftp
            if (this.getConnectionState() == CONN.FTP || 
                    this.getConnectionState() == CONN.SFTP) {
				_ftpClient.disconnect();
            } else if (this.getConnectionState() == CONN.DIR) {
			//directory
				_segioClient.disconnect();
			}
		} catch (AlreadyDisconnectedException e1) {
		} catch (Exception e) {
		}
		this.resetServerSide();
	}
	
	public void alreadyDisconnected() {
		this.resetServerSide();
	}
	
	/**
	 * Highlights the newly focused view pane and sets the transfer buttons. The old owner loses
	 * its border and selection only when focus moves to a different pane. While connected, a local
	 * pane enables upload and disables download, and a remote pane does the opposite; when not
	 * connected the buttons are left as they are.
	 */
	public void setFocusOwner(AbstractViewPane focusOwner) {
		if (_focusOwner != null && _focusOwner != focusOwner) {
			_focusOwner.setBorder(
					(new TitledBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2))));
			_focusOwner.getView().removeAllSelection();
		}
		
		if (this.isConnected()) {
			if (focusOwner instanceof LocalViewPane) {
				if (this.getConnectionState() == CONN.DIR) {
					// With a directory connection and no current server path, both buttons are
					// disabled.
					if (this.getSegioPane().getViewPane().getCurrentPath() == null) {
						_topLoginPn.setButtonDisabled(BUTTON.DOWNLOAD);
						_topLoginPn.setButtonDisabled(BUTTON.UPLOAD);
						// Returns before the new owner is recorded, so _focusOwner stays on the
						// previous pane and the new pane gets no highlight border.
						return;
					} 
				}
					_topLoginPn.setButtonDisabled(BUTTON.DOWNLOAD);
					_topLoginPn.setButtonEnabled(BUTTON.UPLOAD);
			} else {
				_topLoginPn.setButtonEnabled(BUTTON.DOWNLOAD);
				_topLoginPn.setButtonDisabled(BUTTON.UPLOAD);
			}
		}
		this._focusOwner = focusOwner;
		this._focusOwner
				.setBorder(
						(new TitledBorder(BorderFactory.createLineBorder(Color.DARK_GRAY,2))));
	}
	
	/**
	 * The target is the server view's current path. DIR pushes to the directory manager with
	 * UPLOAD, FTP and SFTP push to the FTP manager with COPY, and LOCAL does nothing.
	 */
	public void upload() {
		String toPath = null;
		if (this.getConnectionState() == CONN.DIR) {
			toPath = this.getSegioPane().getViewPane().getCurrentPath();
			FileSelection fileSels = this.createTransferData(FILE_ACTION.UPLOAD);
			if (fileSels == null) return;
			this.getSRMan().push(fileSels, toPath, FILE_ACTION.UPLOAD);
		} else if (this.getConnectionState() == CONN.FTP || 
				this.getConnectionState() == CONN.SFTP) {
			toPath = this.getFTPPane().getViewPane().getCurrentPath();
			FileSelection fileSels = this.createTransferData(FILE_ACTION.UPLOAD);
			if(fileSels == null) return;
			this.getRFMan().push(fileSels, toPath, FILE_ACTION.COPY);
		}
	}
	
	/**
	 * The target is the file in the local view; the remote selection is pushed to the local
	 * manager with DOWNLOAD.
	 */
	public void download() {
		if (this.isConnected() == false) return;
		LocFile f = (LocFile) this.getLocalPane().getViewPane().getCurrentViewFile();
        FileSelection fileSels = this.createTransferData(FILE_ACTION.DOWNLOAD);
        if (fileSels == null) return;
        this.getLFMan().push(fileSels, f.getFile(), FILE_ACTION.DOWNLOAD);
	}
	
	/**
	 * Turns the current selection into a FileSelection. DOWNLOAD reads the server view and returns
	 * null for LOCAL; UPLOAD reads the local view and adds each element's underlying File. A null
	 * selection or any other action gives null, and the callers then stop. An empty array gives an
	 * empty selection.
	 */
	private FileSelection createTransferData(FILE_ACTION clip) {
		ISFMFile[] sels = null;
		if (clip == FILE_ACTION.DOWNLOAD) {
			if (this.getConnectionState() == CONN.DIR) {
				sels = (ISFMFile[]) this.getSegioPane().getViewPane().getSelectedElements();
			} else if ( 
					this.getConnectionState() == CONN.FTP || 
					this.getConnectionState() == CONN.SFTP) {
				sels = (ISFMFile[]) this.getFTPPane().getViewPane().getSelectedElements();
			} else if (this.getConnectionState() == CONN.LOCAL) {
				return null;
			}
			if (sels != null) {
				FileSelection fileSels = new FileSelection();
				for(int i=0; i < sels.length; i++) {
					fileSels.add(sels[i]);
				}
				return fileSels;
			} else {
				return null;
			}
        } else if (clip == FILE_ACTION.UPLOAD) {
            sels = (ISFMFile[]) this.getLocalPane().getViewPane().getSelectedElements();
            if (sels != null) {
                FileSelection fileSels = new FileSelection();
                for(int i=0;i<sels.length;i++){
                    File f = (File) sels[i].getFile();
                    fileSels.add(f);
                }
                return fileSels;
            } else {
                return null;
            }
		}
		return null;
	}
	
	public void setFileActionState(FILE_ACTION state) {
		_currentFileAction = state;
	}
	
	/**
	 * Adds s to the running count and refreshes the overall bar and the label with the done bytes,
	 * the total and the speed. It expects setTotalSize to have set _beginTime; at -1 the elapsed
	 * time is the full clock value and the speed reads near zero.
	 */
	public void addDownloadSize(long s) {
		long time = Calendar.getInstance().getTimeInMillis();
		
		// Whole elapsed seconds, raised to at least 1 to avoid a division by zero.
		// E.g. 5,000,000 bytes after 2,500 ms gives 2 s and 2,500,000 B/s.
		long elapsed = time - _beginTime;
		long seconds = elapsed/1000L;
		if (seconds == 0L) seconds = 1L;
		this._transferSize += s;
		long transferSpeed = this._transferSize/seconds;
		
		// Integer percent, truncated: 50 of 200 bytes gives 25. A zero total shows 100, and the
		// value is not capped when the count passes the total.
		long totalper = 0L;
		if (_totalSize == 0L) totalper = 100L;
		else totalper = (100L*_transferSize)/this._totalSize;

		setTotalPrgsName(Lang.get("down") + " : " +  MUtils.untilGB(this._transferSize) 
				+ " / " + MUtils.untilGB(this._totalSize) +"("+ MUtils.untilMB(transferSpeed) + "/s)");
		this.setTotalPrgs((int)totalper);
	}
	
	/**
	 * Uses the same timing and percent math as addDownloadSize, with the upload label.
	 */
	public void addUploadSize(long s) {
		long time = Calendar.getInstance().getTimeInMillis();
		long elapsed = time - _beginTime;
		long seconds = elapsed/1000L;
		
		if (seconds == 0L) seconds = 1L;
		this._transferSize += s;
		long transferSpeed = this._transferSize/seconds;
		
		long totalper = 0L;
		if (_totalSize == 0L) totalper = 100L;
		else totalper = (100L*_transferSize)/this._totalSize;
		// Integer division also gives 100 slightly past the total: 1,001 of 1,000 bytes gives
		// 100100 / 1000 = 100, so the log line prints.
		if (totalper == 100L) {
			Debug.log("Complete! " + seconds + "(sec)");
		}
		
		setTotalPrgsName(Lang.get("up") + " : " + MUtils.untilGB(this._transferSize) 
				+ " / " + MUtils.untilGB(this._totalSize) +"("+ MUtils.untilMB(transferSpeed) + "/s)");
		this.setTotalPrgs((int)totalper);
	}
	
	/**
	 * The start time is taken only on the first call after ready, so later calls change the total
	 * without restarting the speed clock.
	 */
	public void setTotalSize(long l) {
		if (_beginTime == -1) _beginTime = Calendar.getInstance().getTimeInMillis();
		this._totalSize = l;
	}

	/**
	 * Replaces the running count; passing 0 restarts the percent and the speed from zero.
	 */
	public void setTransferSize(long l) {
		this._transferSize = l;
	}
	
	public LoginPn getLoginPane() {
		return this._topLoginPn;
	}
	
	public int getViewPaneHeight() {
		return (_height-_infoPaneSize)/2;
	}
	
	/**
	 * A third of the window width, e.g. 1024 / 3 = 341.
	 */
	public int getTreePaneWidth() {
		return _width/3;
	}
	
	
	/**
	 * Static, so every MainFrame shares this value even though it is set through an instance
	 * method.
	 */
	private static boolean _isLocalViewHidden = false;
	public void setLocalViewHiddenMode(boolean b) {
		_isLocalViewHidden = b;
	}
	public static boolean getIsLocalViewHidden() {
		return _isLocalViewHidden;
	}
	public void connectToSegio(String authKey, String host, String port, String id,
			String pw, boolean ssl) {
		this._topLoginPn.connect(authKey, host, port, id, pw, ssl);
	}
	public void finishTransfer(int success, int error) {
		_bCancelTransfer.setVisible(false);
		this.updateInfo(Lang.get("task.result", String.valueOf(success), String.valueOf(error)));
	}
	/**
	 * Clearing _beginTime lets the next setTotalSize start timing again.
	 */
	public void ready() {
		this._totalPrgsPn.setDefault();
		this._eachPrgsPn.setDefault();
		this.setProgress(false);
		this._beginTime = -1;
	}
	/**
	 * Zeroes both bars and their labels, puts them in their ready state and shows the glass-pane
	 * spinner.
	 */
	public void waiting() {
		this.initPrgsBar();
		this._totalPrgsPn.ready();
		this._eachPrgsPn.ready();
		this.setProgress(true);
	}
	
	public void showCancelBtn() {
		_bCancelTransfer.setVisible(true);
		
	}
	public void initPrgsBar() {
		this._totalPrgsPn.setDefault();
		this._eachPrgsPn.setDefault();
		this.setTotalPrgs(0);
		this.setTotalPrgsName("");
		this.setPrgs(0);
		this.setPrgsName("");
	}
}
