/*
 * Builds the login panel for DIR, FTP and SFTP connections. It has a host combo box filled from
 * saved connection history, ID, password and port fields, protocol and charset switchers, option
 * checkboxes, and connect, help, upload and download buttons. The current protocol is shared
 * state: setProtocol stores it with its display text and default port and shows or hides the
 * matching controls. parseHost, run by getHost, addHistory and both disconnect paths, can switch
 * the protocol and port based on the typed host. connect disconnects any live session, then runs a
 * connect task on a daemon thread.
 */
package melvivio.sfm.gui.login;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import melvivio.sfm.common.BgImgPn;
import melvivio.sfm.common.LinkLabel;
import melvivio.sfm.common.TPane;
import melvivio.sfm.common.Theme;
import melvivio.sfm.common.history.ConnHistory;
import melvivio.sfm.common.history.History;
import melvivio.sfm.common.history.HistoryComparator;
import melvivio.sfm.gui.button.SegioButton;
import melvivio.sfm.gui.pn.GraPane;
import melvivio.sfm.gui.pn.RoundedPn;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.remoteSide.ftp.common.IFTPClient;
import melvivio.sfm.util.Lang;

public class LoginPn extends TPane
{

    private static final long	 serialVersionUID	= 6750216836121182L;
    /**
     * Version triple. _verStr is built from it once, at class initialisation, so later changes to
     * the array elements do not reach _verStr.
     */
    private static int[]		 _ver			   = { 1, 0, 17 };
    static String				_verStr			  = _ver[0] + "." + _ver[1] + "." + _ver[2];

    MainFrame					_mainFrm;

    private String		_connID;			// ftp/dir가 연결된 아이디
    /**
     * Set by addHistory from the passive checkbox; makeFTPInfo reads it to pick the mode label.
     */
    private boolean	 _isPassive;
    /**
     * Editable combo whose items wrap history entries; CobHostRenderer shows each item's key.
     */
    JComboBox<CobHostItem>	 _cobHost;
    /**
     * Editor component of _cobHost, taken in initCobEditor. Every host lookup reads its raw text.
     */
    JTextField				 _cobHostEditor;
    JTextField				 _txID, _txPort;
    JPasswordField			 _txPW;
    private JLabel			 _laID, _laPW, _laPort;
    LinkLabel			  _laCharset;
    private LinkLabel _laCharsetArrow;
    private LinkLabel _laHost;
    private LinkLabel _laArrow;

    JCheckBox _chbPsv, _chbAnonymous, _chbSavePW;

	private SegioButton _bRmHistory;
    LinkLabel _labRmHistory;
    private LinkLabel _labClearHistory; // 호스트 이력 전체 삭제 기능

    SegioButton _bConn;
    private SegioButton _bUp, _bDown;
    
    /**
     * The first entry is the charset shown when the charset label is created.
     */
    public static String[] CHARSET = {"UTF-8", "EUC-KR"};
    
    BgImgPn	_logoPane	  = new BgImgPn(Theme.getImg("topbg"));

    TPane	_centerPane	= new TPane();
    TPane	_buttonPane	= new TPane();
    TPane	_inputPane	 = new TPane();
    TPane	 _idPwPane	   = new TPane();
    TPane	 _infoPane	   = new TPane();
    TPane   _loginBottomPane = new TPane();
    TPane	_upDownPn;

    /**
     * Holds -1 only until the constructor's setProtocol call sets it to 80. After that,
     * setProtocol resets it to the protocol default and parseHost can override it with a port
     * written in the host text.
     */
    int _port = -1;
    History _history = new History();
    MainFrame.CONN _protocol = MainFrame.CONN.DIR;
    private LoginProtocolChanger _protocolChanger;
    /**
     * Upper-case protocol name. It prefixes history keys, and setProtocol uses it to rewrite the
     * scheme in the host editor.
     */
    String _protocolText;
    private JLabel	 _connInfo;

    private SegioButton _bHelp;
    String _helpURI = "http://help.example/help/4.0/?id=dir";
    /**
     * Created as a field, so the same checkbox survives each rebuild of the input row by
     * createCenterPane.
     */
    JCheckBox _ckSSL = new JCheckBox(Lang.get("login.ssl"));
    IFTPClient _client;

    public enum BUTTON
    {
    	SITEMAP
    	, UPLOAD
    	, DOWNLOAD
    	, DISCONNECT
    	;
    }

    /**
     * Shows a history item by its key instead of its toString text.
     */
    public class CobHostRenderer extends DefaultListCellRenderer
    {
    	private static final long serialVersionUID = 285809493799857830L;

    	public CobHostRenderer()
    	{
    		super();
    	}

    	@Override
    	public Component getListCellRendererComponent(@SuppressWarnings("rawtypes") JList list, Object value, int index, boolean isSelected,
    			boolean cellHasFocus)
    	{
    		// The superclass call applies selection colours and the default text. Only CobHostItem
    		// values then get their text replaced; any other value keeps the default.
    		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    		if( value instanceof CobHostItem )
    		{
    			CobHostItem item = (CobHostItem) value;
    			setText(item.getKey());
    		}

    		return this;
    	}
    }

    /**
     * _upDownPn must exist before initPane, because initButtonPane adds the upload and download
     * buttons to it. initListeners must follow initPane, which creates those buttons.
     */
    public LoginPn(MainFrame frame)
    {
        _mainFrm	= frame;

        _upDownPn = new TPane(new FlowLayout(FlowLayout.CENTER, 5, 2));
        initPane();
        initListeners();

    }

    public Component getHostLabel()
    {
        return _laHost;
    }
    
    public Component getHostComboBox()
    {
    	return _cobHost;
    }
    
    public Component getIdTextField()
    {
    	return _txID;
    }
    
    public Component getPwTextField()
    {
    	return _txPW;
    }
    
    public Component getPortTextField()
    {
    	return _txPort;
    }
    
    public Component getAnonymousCheckBox()
    {
    	return _chbAnonymous;
    }
    
    public Component getPassiveCheckBox()
    {
    	return _chbPsv;
    }
    
    public Component getSavePwCheckBox()
    {
    	return _chbSavePW;
    }
    
    public Component getConnButton()
    {
    	return _bConn;
    }
    
    public Component getRemoveHistoryButton()
    {
    	return _labRmHistory;
    }
    
    public Component getHostComboEditorField()
    {
    	return _cobHostEditor;
    }
    
    public Component getDownloadButton()
    {
    	return _bDown;
    }
    
    public Component getUploadButton()
    {
    	return _bUp;
    }
    
    public Component getSSLCheckBox()
    {
    	return _ckSSL;
    }
    
    public Component getCharsetComboBox()
    {
    	return _laCharset;
    }
    
    public Component getSelectProtocolLabel()
    {
    	return _laHost;
    }
    
    /**
     * The order matters. setProtocol touches _laHost, the host editor, the ID and password fields,
     * the checkboxes and the charset labels, so it may only run after initLoginPane has created
     * them. Its DIR call also sets the starting port to 80.
     */
    private void initPane()
    {
        initLogoPane();
        initLoginPane();
        initButtonPane();
        
        setProtocol(MainFrame.CONN.DIR, "DIR");
        
        _loginBottomPane.setLayout(new BorderLayout());
        _loginBottomPane.add(_centerPane, 		BorderLayout.CENTER	);
        _loginBottomPane.add(_buttonPane, 		BorderLayout.EAST	);
        _loginBottomPane.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));

        // The BorderLayout passed to the constructor is replaced at once by a vertical BoxLayout:
        // logo strip on top, a 5 px gap, then the login row.
        GraPane contentPane = new GraPane(new BorderLayout(), Theme.getGraColor2(), Theme.getGraColor1());
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        
        contentPane.add(_logoPane);
        contentPane.add(Box.createRigidArea(new Dimension(0, 5)));
        contentPane.add(_loginBottomPane);
		contentPane.setRound(10);
		
		this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createRaisedBevelBorder());
        this.add(contentPane, BorderLayout.CENTER);
    }
    
    private void initListeners() 
    {
    	_bUp.addActionListener(new UploadListener(this));
    	_bDown.addActionListener(new DownloadListener(this));
	}    

    /**
     * The connect button fills the east side of the login row. Upload and download start disabled
     * and only change through setButtonEnabled and setButtonDisabled.
     */
    private void initButtonPane()
	{
        _bConn = new SegioButton(Lang.get("login.button.conn"), Lang.get("login.tooltip.button.conn"));
        _bConn.addActionListener(new ConnectButtonListener(this));
        _buttonPane.setLayout(new BorderLayout());
        _buttonPane.add(_bConn);
		
		_bUp = new SegioButton(Lang.get("upload.tooltip"), Lang.get("upload.tooltip"));
		_bDown = new SegioButton(Lang.get("download.tooltip"), Lang.get("download.tooltip"));
		_bUp.setEnabled(false);
		_bDown.setEnabled(false);
		_bUp.setIcon(Theme.getIcon("button.upload"), Theme.getIcon("button.upload.over"));
		_bDown.setIcon(Theme.getIcon("button.download"), Theme.getIcon("button.download.over"));

		_upDownPn.add(_bUp);
		_upDownPn.add(_bDown);
		_upDownPn.setBorder(BorderFactory.createEmptyBorder(0, 150, 0, 20));
	}

	private void initLogoPane()
    {
        _logoPane.setLayout(new BorderLayout());
        Icon logoIcon = Theme.getIcon("toplogo");
        
        _logoPane.add(new JLabel(logoIcon), BorderLayout.WEST);
        
        _bHelp = new SegioButton(Lang.get("help"), Lang.get("help"));
        _bHelp.setIcon(Theme.getIcon("segio"));
        
        TPane pn = new TPane(new BorderLayout());
        pn.add(_bHelp, BorderLayout.SOUTH);
        pn.setBorder(BorderFactory.createEmptyBorder(10, 0, 15, 10));
        
        _logoPane.add(pn, BorderLayout.EAST);
        
        _logoPane.setBackground(java.awt.Color.BLACK);
        
        _bHelp.addActionListener(new HelpListener(this));
    }

    /**
     * initCobHost runs first so the combo exists when createCenterPane places it. The protocol
     * label and its arrow share one LoginProtocolChanger, so clicking either one has the same
     * effect.
     */
    private void initLoginPane()
    {
        initCobHost();
        
        TPane pane = new TPane();
        pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
    	
        _laHost = new LinkLabel();
        _laHost.setToolTipText(Lang.get("login.label.host.tooltip"));
        _laArrow = new LinkLabel();
        _laArrow.setToolTipText(Lang.get("login.label.host.tooltip"));
        _laArrow.setIcon(Theme.getIcon("protocol.change"));
        
        _inputPane.setLayout(new BorderLayout());
        _inputPane.add(createCenterPane(), BorderLayout.CENTER);
        
        _protocolChanger = new LoginProtocolChanger(this);
		_laHost.addMouseListener(_protocolChanger);
        _laHost.setFont(new Font(_laHost.getFont().getFontName(), Font.BOLD, _laHost.getFont().getSize()));
        _laArrow.addMouseListener(_protocolChanger);
        
        pane.add(Box.createRigidArea(new Dimension(5, 0)));
        pane.add(_laHost);
        pane.add(Box.createRigidArea(new Dimension(2, 0)));
        pane.add(_laArrow);
        
        TPane hostPane = new TPane();
        hostPane.setLayout(new BorderLayout(5, 0));
        hostPane.add(pane, BorderLayout.WEST);
        hostPane.add(_inputPane, BorderLayout.CENTER);

        _centerPane.setLayout(new BoxLayout(_centerPane, BoxLayout.Y_AXIS));
        _centerPane.add(hostPane);
	}

    /**
     * Builds a new charset label, starting at CHARSET[0], and its arrow on every call. The label
     * takes mouse, key and focus listeners; the arrow takes only the shared mouse listener.
     */
    private void initCobCharset()
	{
		
		_laCharset = new LinkLabel(CHARSET[0]);
		_laCharset.setToolTipText(Lang.get("login.tooltip.charset"));
		_laCharset.addFocusListener(new CharsetFocusListener(this));
		
		_laCharsetArrow = new LinkLabel();
		_laCharsetArrow.setToolTipText(Lang.get("login.tooltip.charset"));
		_laCharsetArrow.setIcon(Theme.getIcon("protocol.change"));

		CharsetChanger charsetChanger = new CharsetChanger(this);
		_laCharset.addMouseListener(charsetChanger);
		_laCharsetArrow.addMouseListener(charsetChanger);
		
		CharsetKeyChanger charsetKeyChanger = new CharsetKeyChanger(this);
		_laCharset.addKeyListener(charsetKeyChanger);
		

}

    /**
     * Runs once at start-up and again each time a disconnect rebuilds the input row. Each call
     * creates new labels, fields, checkboxes and charset labels, so typed ID, password, port and
     * checkbox states are dropped. _cobHost and _ckSSL are reused. Pressing Enter in the ID,
     * password or port field triggers a connect.
     */
    private TPane createCenterPane()
    {
    	initCobCharset();
    	
    	_laID = newLabel(Lang.get("login.label.id"));
		_laPW = newLabel(Lang.get("login.label.pw"));
        _laPort = newLabel(Lang.get("login.label.port"));

		_txID = newTextField("", 7, Lang.get("login.tooltip.id"));
		_txPW = newPasswordField("", 7, Lang.get("login.tooltip.pw"));

		_txPort = newTextField("", 3, Lang.get("login.tooltip.port"));

        _txID.addActionListener(new ConnectButtonListener(this));
        _txPW.addActionListener(new ConnectButtonListener(this));
        _txPort.addActionListener(new ConnectButtonListener(this));
        _txPort.addKeyListener(new PortKeyListener(this));

        TPane infoPane = new TPane();
        infoPane.setLayout(new BoxLayout(infoPane, BoxLayout.X_AXIS));
        
        _labRmHistory = new LinkLabel(Theme.getIcon("close"), Theme.getIcon("close.ov"));
        _labRmHistory.setToolTipText(Lang.get("history.remove"));

        _labRmHistory.addMouseListener(new RemoveHistoryListener(this));
        // Starts disabled; nothing in this class enables it.
        _labRmHistory.setEnabled(false);

        _labClearHistory = new LinkLabel(Theme.getIcon("del"), Theme.getIcon("del.ov"));
        _labClearHistory.setToolTipText(Lang.get("history.removeAll.tooltip"));
        _labClearHistory.addMouseListener(new RemoveAllHistoryListener(this));
        
        infoPane.add(Box.createRigidArea(new Dimension(5, 0)));
        infoPane.add(_labRmHistory);
        infoPane.add(Box.createRigidArea(new Dimension(2, 0)));
        infoPane.add(_labClearHistory);
        infoPane.add(Box.createRigidArea(new Dimension(10, 0)));
        
        infoPane.add(_laID		);
        infoPane.add(Box.createRigidArea(new Dimension(2, 0)));
        infoPane.add(_txID		);
        infoPane.add(Box.createRigidArea(new Dimension(5, 0)));
        infoPane.add(_laPW		);
        infoPane.add(Box.createRigidArea(new Dimension(2, 0)));
        infoPane.add(_txPW		);
        infoPane.add(Box.createRigidArea(new Dimension(2, 0)));
        
        infoPane.add(Box.createRigidArea(new Dimension(2, 0)));

        infoPane.add(_laPort	);
        infoPane.add(Box.createRigidArea(new Dimension(2, 0)));
        infoPane.add(_txPort	);
        
        infoPane.add(Box.createRigidArea(new Dimension(2, 0)));
        infoPane.add(_ckSSL);
        infoPane.add(Box.createRigidArea(new Dimension(2, 0)));
        
        _ckSSL.setOpaque(false);
        // _ckSSL outlives the pane, so it gets its listener only once.
        if (_ckSSL.getActionListeners().length == 0) _ckSSL.addActionListener(new SslCheckListener(this));
        
        // These checkboxes are replaced on every rebuild. Code that keeps a reference to an old
        // one stops affecting the visible panel.
        _chbPsv			= newCheckBox(Lang.get("login.label.passive"	)	, Lang.get("login.tooltip.passive"	));
        _chbAnonymous	= newCheckBox(Lang.get("login.label.anonymous")		, Lang.get("login.tooltip.anonymous"));
        _chbAnonymous.addActionListener(new AnonymousListener(this));
        
        _chbSavePW		= new JCheckBox(Lang.get("savepw.label"));
		_chbSavePW.setToolTipText(Lang.get("savepw.tooltip"));
		_chbSavePW.setOpaque(false);
        
        infoPane.add(Box.createRigidArea(new Dimension(2, 0)));
        infoPane.add(_laCharset);
        infoPane.add(Box.createRigidArea(new Dimension(2, 0)));
        infoPane.add(_laCharsetArrow);
        
        infoPane.add(_chbAnonymous);
        infoPane.add(_chbPsv);
        
        infoPane.add(_chbSavePW);
        
        TPane hostPane = new TPane(new BorderLayout());
        hostPane.add(_cobHost	, BorderLayout.CENTER);
        hostPane.add(infoPane, BorderLayout.EAST	);
        
        return hostPane;
    }

    private JCheckBox newCheckBox(String label, String tooltip)
	{
		JCheckBox cb = new JCheckBox(label);
		cb.setToolTipText(tooltip);
		cb.setOpaque(false);
		return cb;
	}

    private JLabel newLabel( String text )
    {
    	JLabel l = new JLabel( text );
    	
    	l.setAlignmentY(JLabel.CENTER_ALIGNMENT);
    	l.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
    	
    	return l;
    }

    private JTextField newTextField( String text, int width, String tooltip)
    {
        // A null family name gives the default logical font, at 12 pt. Password fields are not
        // given this font.
        Font padFont = new Font(null, Font.PLAIN, 12);

        JTextField tx = new JTextField( text, width );
    	tx.setFont(padFont);
        tx.setToolTipText(tooltip);
    	
    	return tx;
    }
    
    private JPasswordField newPasswordField( String text, int width, String tooltip)
    {
        JPasswordField tx = new JPasswordField(text, width);
        tx.setToolTipText(tooltip);

    	return tx;
    }

    /**
     * Reads the icon from a file path. On an IOException it prints the trace; when no image is
     * loaded it falls back to showing altText as the button text.
     */
    protected JButton newButton( String iconPath, String command, String toolTipText, String altText) 
    {
        BufferedImage img = null;
        
        try 
        {
            img = ImageIO.read(new File(iconPath));
        } 
        catch (IOException e) 
        {
			e.printStackTrace();
		}
        
        JButton button = new JButton();
        button.setActionCommand(command);
        button.setToolTipText(toolTipText);
        
        if (img != null) 
        {
            button.setIcon(new ImageIcon(img, altText));
        } 
        else 
        {
            button.setText(altText);
        }
        
        return button;
    }
    
    /**
     * Shows the host editor's text as it is at call time, next to a connection-info label. That
     * label is kept in _connInfo; setConnInfoForPassive needs this method to have run first, since
     * until then _connInfo is null.
     */
    final TPane createInfoPane(String str)
    {
    	TPane pane = new TPane(new BorderLayout());
    	_connInfo = new JLabel(str );

    	JLabel host = new JLabel(_cobHostEditor.getText());

        RoundedPn pn = new RoundedPn(new FlowLayout(FlowLayout.LEFT));
        pn.add(host);
        pn.setBackground(Color.WHITE);
    	
    	pane.add(pn, BorderLayout.CENTER);
    	pane.add(_connInfo, BorderLayout.EAST);
    	
    	return pane;
    	
    }
    
    public void setConnInfoForPassive() {
        String info = _connInfo.getText();
        // Replaces every occurrence of the active-mode label with the passive one; if the text
        // holds none, nothing changes.
        String newInfo = info.replace(Lang.get("login.label.active"), Lang.get("login.label.passive"));
        _connInfo.setText(newInfo);
    }

    /**
     * The history fill and its possible selection run before HostSelectListener is added, so that
     * selection does not reach the listener. initCobEditor then clears the editor, so the panel
     * starts with an empty host even when history exists.
     */
    private void initCobHost()
    {
    	_cobHost = new JComboBox<CobHostItem>();
    	
    	_cobHost.setModel(new DefaultComboBoxModel<CobHostItem>());
    	
    	historyAddToCob();
        
    	_cobHost.setEditable(true);
    	
        _cobHost.setRenderer(new CobHostRenderer());
        
        _cobHost.addActionListener(new HostSelectListener(this));
        
        initCobEditor();
        
        Dimension cobHostSize = _cobHost.getPreferredSize();
        cobHostSize.height = 25; 
        _cobHost.setSize(cobHostSize);
    }

    /**
     * Rebuilds the whole model from the history table: every entry becomes an item, the items are
     * sorted by HistoryComparator and appended, and the item whose key equals the latest added key
     * is selected. removeAllElements clears the selection, so if no key matches,
     * DefaultComboBoxModel leaves the first appended item selected. When called from addHistory,
     * the host listener is already registered and is notified by setSelectedIndex.
     */
    private void historyAddToCob()
	{
		DefaultComboBoxModel combo = (DefaultComboBoxModel)_cobHost.getModel();
    	
    	if ( combo.getSize() > 0 )
    	{
    		combo.removeAllElements();
    	}
    	
    	Hashtable<String, ConnHistory> hashTable = _history.getHistoryTable();
    	Set<Map.Entry<String, ConnHistory>> entrySet = hashTable.entrySet();
    	Iterator<Map.Entry<String, ConnHistory>> entryIter = entrySet.iterator();
    	
    	ArrayList<CobHostItem> sortList = new ArrayList<CobHostItem>();
    	
    	while ( entryIter.hasNext() )
    	{
    		Map.Entry<String, ConnHistory> entry = entryIter.next();
    		sortList.add(new CobHostItem(entry));    		
    	}
    	
    	Collections.sort( sortList, new HistoryComparator() );
    	
    	/* Sorting 된 값을 시작으로 값을 만들어 냄 */
        for ( int i = 0; i < sortList.size(); i++ )
        {
            combo.addElement( sortList.get(i));
        }
        
        _cobHost.revalidate();
        
        if ( _history.getLastestAddedValue() != null )
        {
	        String lastestKey = _history.getLastestAddedKey();
        
	        /* 현재 리스팅 되어있는 COB에서 마지막으로 등록된 값을 Selected 상태로 놓는다. */
	        for ( int i = 0; i < _cobHost.getItemCount(); i++ )
	        {
		        CobHostItem item = _cobHost.getItemAt(i);
	        	
	        	if ( item.getKey().equals(lastestKey) )
	        	{
	        		_cobHost.setSelectedIndex(i);
	                return;
	        	}
	        }
        }
	}

	/**
	 * Relies on the editable combo's editor component being a JTextField. Pressing Enter in it
	 * triggers a connect.
	 */
	private void initCobEditor()
    {
    	_cobHostEditor = (JTextField)_cobHost.getEditor().getEditorComponent();
		_cobHostEditor.setToolTipText(Lang.get("login.tooltip.host"));
    	_cobHostEditor.addKeyListener(new HostEditorKeyListener(this));
    	_cobHostEditor.addActionListener(new ConnectButtonListener(this));
    	_cobHostEditor.setText("");
    	
    }

    public boolean getPsv()
    {
    	return _chbPsv.isSelected();
    }

    /**
     * Has side effects through parseHost: it may switch the protocol, change _port and overwrite
     * the port field.
     */
    public String getHost()
    {
        String host = _cobHostEditor.getText();
        host = parseHost(host);
        
        return host;
    }

    public String getCharset()
    {
    	return _laCharset.getText();
    }
    public void setFocusOnHostField()
    {
    	_cobHostEditor.requestFocus();
    }
    
    final String parseHost(String host)
    {
    	String tempHost = "";
    	if ( host.contains("://") )
    	{
    		String[] urlSplit = host.split("://");
    		
    		if ( urlSplit.length > 0 )
    		{
    			String protocol = urlSplit[0];
    			
    			if ( protocol.equalsIgnoreCase("dir"))
				{
    				setProtocol(MainFrame.CONN.DIR , "DIR");
				}
				else if ( protocol.equalsIgnoreCase("sdir"))
				{
					setProtocol(MainFrame.CONN.DIR , "DIR");
				}
    			else if ( protocol.equalsIgnoreCase("ftp"))
				{
    				setProtocol(MainFrame.CONN.FTP , "FTP");
				}
    			else if ( protocol.equalsIgnoreCase("sftp"))
    			{
    				setProtocol(MainFrame.CONN.SFTP, "SFTP");
    			}
    			
    			
    			
    			// With more than one "://", only the text between the first and second separator
    			// is kept as the host.
    			if ( urlSplit.length > 1 ) tempHost = urlSplit[1];
    		}
		}
    	else
    	{
    		tempHost = host;
    		
    		// Re-applying the current protocol resets _port to its default, so a port typed only
    		// in the port field is replaced here.
    		if( _protocolText.equalsIgnoreCase("dir") )
    		{
    			setProtocol(MainFrame.CONN.DIR, "DIR");
    		}
			else if( _protocolText.equalsIgnoreCase("sdir") )
			{
				setProtocol(MainFrame.CONN.DIR, "DIR");
			}
			else if ( _protocolText.equalsIgnoreCase("ftp"))
			{
				setProtocol(MainFrame.CONN.FTP, "FTP");
			}
			else if ( _protocolText.equalsIgnoreCase("sftp"))
			{
				setProtocol(MainFrame.CONN.SFTP, "SFTP");
			}
    	}
    	
    	// Text containing ":/" skips port parsing and is returned whole. With more than one colon,
    	// only the first segment is kept and the port is not changed.
    	if( tempHost.contains(":") && !tempHost.contains(":/") )
    	{
    		String[] hostSplit = tempHost.split("[:]");
    		
    		if(hostSplit.length > 0)
    		{
    			tempHost = hostSplit[0];
    			
    			if(hostSplit.length == 2)
    			{
    			    // A dotted second part returns early and leaves the port field untouched.
    			    if (hostSplit[1].contains("."))
    			    {
    			        return tempHost;
    			    }
    				// A non-numeric port is ignored, and _port keeps the protocol default.
    				try
    				{
    					_port = Integer.parseInt(hostSplit[1]);
    				}
    				catch (NumberFormatException e)
    				{
    				}
    			}
    		}
    	}
    	
    	_txPort.setText(String.valueOf(_port));
    	return tempHost;
    }
    	
    public String getID()
    {
        return _txID.getText();
    }

    public String getPW()
    {
        return new String(_txPW.getPassword());
    }

    public MainFrame getParentFrm()
    {
        return _mainFrm;
    }
    
    public boolean isSSL()
    {
        return _ckSSL.isSelected();
    }
    
    /**
     * Disconnects first if the main frame reports a live connection, then shows progress. The
     * connect task runs on a daemon thread, so it does not block the Swing event thread or keep
     * the JVM alive.
     */
    public void connect(String authKey, String host, String port, String id, String pw, boolean ssl)
    {
		// 현재 접속이 되어 있을 때 연결 해제
        if( _mainFrm.isConnected() ) _mainFrm.disconnect();
        _mainFrm.setProgress(true);
        Thread t = new Thread( new SegioConnectTask(this, host, port, id, pw, ssl, authKey));
        t.setDaemon(true);
        t.start();
    }
    
    /**
     * Same sequence as the other connect overload, but runs ConnectTask, which receives only this
     * panel.
     */
    final void connect()
    {
		// 현재 접속이 되어 있을 때 연결 해제
        if( _mainFrm.isConnected() )
        {
            _mainFrm.disconnect();
        }
        _mainFrm.setProgress(true);
        
        Thread t = new Thread( new ConnectTask(this));
        t.setDaemon(true);
        t.start();
    }
    
    /**
     * Uses _connID and _isPassive as last set by addHistory. Before that, the ID part reads
     * "null".
     */
    final String makeFTPInfo() 
    {
        String mode = null;
        if (_isPassive) 
        {
            mode = Lang.get("login.label.passive");
        }
        else
        {
            mode = Lang.get("login.label.active");
        }
        String info = "  " + Lang.get("user.id") + " : " + _connID + " " + Lang.get("login.label.mode") + " : " + mode;
        
        return info;
    }

    /**
     * Expects space-separated text with at least three tokens: token 1 is the version and token 2
     * holds the server ID in double quotes. For example, for X 2.1 "srv01", splitting the third
     * token on quotes gives ["", "srv01"], so the server ID is srv01. Without quotes, the login ID
     * is used instead. Null input returns null.
     */
    final String makeSegioInfo(String serverinfo)
    {
    	String result = null;
    	if( serverinfo != null )
    	{
    		String[] infoSplit = serverinfo.split("[ ]");
    		String version = infoSplit[1];
    		
    		String serverId = infoSplit[2];
    		String[] idSplit = serverId.split("[\"]");
    		
    		if( idSplit != null && idSplit.length > 1 )
    		{
    			serverId = idSplit[1];
    		}
    		else serverId = getID();
    		
    		result = "  " + Lang.get("user.info", serverId, getID(), version);
    		
    		if(isSSL()) { result += " " + Lang.get("login.ssl"); }
    	}
    	
		return result;
    }
    
    public void addHistory()
    {
        String host = _cobHostEditor.getText();
        host = parseHost(host);
    	
        if ( _protocol == MainFrame.CONN.DIR || _protocol == MainFrame.CONN.FTP || _protocol == MainFrame.CONN.SFTP)
        {
            _connID = getID();
            String sPw = getPW();

            int port = getPort();

            String key = _protocolText + "://" + host + ":" + _port;
            if( !_chbSavePW.isSelected() ) { sPw = ""; }

            ConnHistory connHis = new ConnHistory(host, port, _connID, sPw, _protocol, getPsv(), isSSL());

            if( getPsv() )
            {
            	_isPassive = true;
            	_history.addHistory(key + "     " + _connID + "     psv", connHis);
            }
            else
            {
            	_isPassive = false;
            	_history.addHistory(key + "     " + _connID, connHis);	
            }

            historyAddToCob();
            
        }
    }
    
    private int getPort()
    {
        return _port;
    }
    
    public void setPort(int port)
    {
    	_port = port;
    }
    
    /**
     * 이력을 파일에 저장한다.
     */
    public void saveHistory()
    {
    	_history.saveToFile();
    }

    public void setInitFocus()
    {
        _cobHost.requestFocus();
    }
    
    /**
     * Whatever the answer, focus returns to the host editor and the tab index is reset. On Yes,
     * the input row is rebuilt with new empty fields. parseHost then re-applies the protocol to
     * the new controls. Passive and anonymous stay usable only for FTP; for other protocols they
     * are cleared and disabled.
     */
    public void disconnect()
    {
    	
        int answer = JOptionPane.showConfirmDialog( _mainFrm, Lang.get("login.confirm.button.disconnect"), Lang.get("disconn.confirmdlg.title"),
                                                    JOptionPane.YES_NO_OPTION);
        
        if ( answer == JOptionPane.YES_OPTION ) 
        {
        	_mainFrm.disconnect();
        	_inputPane.removeAll();
        	_inputPane.add(createCenterPane(), BorderLayout.CENTER	);

        	_bConn.setText(Lang.get("login.button.conn"));
        	_bConn.setToolTipText(Lang.get("login.tooltip.button.conn"));

        	String host = _cobHostEditor.getText();
            host = parseHost(host);

        	if ( _protocol == MainFrame.CONN.FTP )
        	{
        		_chbPsv.setEnabled(true);
            	_chbAnonymous.setEnabled(true);
        	}
        	else
        	{
        		_chbPsv.setSelected(false);
        		_chbAnonymous.setSelected(false);
        		_chbPsv.setEnabled(false);
            	_chbAnonymous.setEnabled(false);
        	}
        }
        
        _cobHostEditor.requestFocus();
        _mainFrm.initTabIndex(_protocol);
    }
    
    /**
     * Does nothing unless the main frame still reports a connection. Otherwise it shows the
     * message, lets the frame finish its own cleanup, and rebuilds the row as disconnect does. It
     * also re-enables the host combo.
     */
    public void alreadyDisconnected()
    {
        if( _mainFrm.isConnected())
        {
            JOptionPane.showMessageDialog(null,  Lang.get("error.disconnected") );
            _mainFrm.alreadyDisconnected();
            _inputPane.removeAll();
            _inputPane.add(createCenterPane(), BorderLayout.CENTER);

            _bConn.setText(Lang.get("login.button.conn"));
            _bConn.setToolTipText(Lang.get("login.tooltip.button.conn"));
            _cobHost.setEnabled(true);

            String host = _cobHostEditor.getText();
            host = parseHost(host);

            if (_protocol == MainFrame.CONN.FTP)
            {
                _chbPsv.setEnabled(true);
                _chbAnonymous.setEnabled(true);
            }
            else
            {
                _chbPsv.setSelected(false);
                _chbAnonymous.setSelected(false);
                _chbPsv.setEnabled(false);
                _chbAnonymous.setEnabled(false);
            }

            _cobHostEditor.requestFocus();
            _mainFrm.initTabIndex(_protocol);
        }
    }

    /**
     * Only UPLOAD and DOWNLOAD change a button; SITEMAP and DISCONNECT do nothing.
     */
    public void setButtonEnabled(BUTTON kind)
    {
    	switch (kind)
    	{
		case SITEMAP:
			
			break;
		case UPLOAD:
			_bUp.setEnabled(true);
			break;
		case DOWNLOAD:
			_bDown.setEnabled(true);

			break;
		case DISCONNECT:
			break;
		default:
			break;
		}
    }
    
    /**
     * As in setButtonEnabled, only UPLOAD and DOWNLOAD have any effect.
     */
    public void setButtonDisabled(BUTTON kind)
    {
    	switch (kind)
    	{
		case SITEMAP:
			
			break;
		case UPLOAD:
			_bUp.setEnabled(false);
			break;
		case DOWNLOAD:
			_bDown.setEnabled(false);
			
		case DISCONNECT:
			break;
		default:
			break;
		}
    }
    
    /**
     * With non-null text, updates the label, _protocolText, the default port (DIR 80, FTP 21, SFTP
     * 22) and which controls show. With null text, only _protocol changes, and any scheme rewrite
     * uses the previous _protocolText. The initial tab index is always reset.
     */
    public void setProtocol(MainFrame.CONN protocol, String text)
    {
    	_protocol = protocol;
        if( text != null )
        {
	    	_laHost.setText(text);
	    	if( protocol == MainFrame.CONN.DIR )
	    	{
	    		_protocolText = "DIR";
	    		_port = 80;
	    	}
	    	else if( protocol == MainFrame.CONN.FTP )
	    	{
	    		_protocolText = "FTP";
	    		_port = 21;
	    	}
	    	else if ( protocol == MainFrame.CONN.SFTP )
	    	{
	    		_protocolText = "SFTP";
	    		_port = 22;
	    	}
        }
        
        String host = _cobHostEditor.getText();
        if(host.contains("://"))
        {
        	String preProtocol = host.substring(0, host.indexOf("://"));
        	if(!preProtocol.equals(""))
        	{
        		host = _protocolText + host.substring(host.indexOf("://"));
        		_cobHostEditor.setText(host);
        	}
        }
        
        if (text != null)
        {
        	// FTP shows passive, anonymous and charset but hides SSL. DIR shows only SSL. SFTP
        	// hides all of these. In the DIR and SFTP branches, the enabled state of the passive
        	// and anonymous checkboxes is not touched.
        	if( protocol == MainFrame.CONN.FTP )
	    	{
	    		_txID.setEnabled(true);
	    		_txPW.setEnabled(true);
	    		
	    		_chbPsv.setEnabled(true);
	    		_chbAnonymous.setEnabled(true);
	    		_laCharset.setEnabled(true);
	    		_laCharsetArrow.setEnabled(true);
	    		_chbPsv.setVisible(true);
	    		_chbAnonymous.setVisible(true);
	    		_laCharset.setVisible(true);
	    		_laCharsetArrow.setVisible(true);
	    		_ckSSL.setVisible(false);
	    	}
	    	else if( protocol == MainFrame.CONN.DIR )
	    	{
	    		_txID.setEnabled(true);
	    		_txPW.setEnabled(true);
	    		
	    		_chbPsv.setVisible(false);
	    		_chbAnonymous.setVisible(false);
	    		_laCharset.setVisible(false);
	    		_laCharsetArrow.setVisible(false);
	    		_ckSSL.setVisible(true);
	    	}
	    	else
	    	{
	    	    _txID.setEnabled(true);
                _txPW.setEnabled(true);
                
                _chbPsv.setVisible(false);
                _chbAnonymous.setVisible(false);
                _laCharset.setVisible(false);
                _laCharsetArrow.setVisible(false);
                _ckSSL.setVisible(false);
	    	}
        }

        _mainFrm.initTabIndex(_protocol);
    }
    public MainFrame.CONN getCurrentProtocol()
    {
    	return _protocol;
    }

	/**
	 * Sets the label text as given, without checking it against CHARSET.
	 */
	public void setCharset(String charset) 
	{
		_laCharset.setText(charset);
	}
	
	/**
	 * Returns the shared array itself, so changes made by a caller affect later calls.
	 */
	public static int[] getVersion()
    {
    	return _ver;
    }
    
    public static String getVersionStr()
    {
    	return _verStr; 
    }
}
