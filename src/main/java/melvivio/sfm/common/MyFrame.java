/*
 * Builds an undecorated window that draws its own chrome: a rounded content pane holds a gradient
 * title bar, with a title label and minimize, maximize and close labels, above an inner panel for
 * the caller's components. The constructor must run initialize, showWindow and installListeners in
 * that order, since each needs panels or labels that the one before made. add, getContentPane and
 * setJMenuBar all go to the inner panel. getCursor maps a mouse position onto 5-pixel border
 * strips to choose a resize or move cursor.
 */
package melvivio.sfm.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.SwingConstants;

import melvivio.sfm.gui.pn.GraPane;
import melvivio.sfm.gui.pn.GraPane.TYPE;
import melvivio.sfm.gui.pn.RoundedBackgroundPn;
import melvivio.sfm.gui.pn.RoundedPn;

public class MyFrame extends JFrame
{
	private static final long serialVersionUID = 2393772896576151167L;

	RoundedBackgroundPn _contentPn;
	RoundedPn _main;
	GraPane _titlePn;
	protected JLabel _titleLabel;
	protected LinkLabel _labMinimize;
	protected LinkLabel _labMaximize;
	protected LinkLabel _labClose;
	private JMenuBar _menuBar;
	Point _startPos;
	Point _initialClick;
	int _cursor;
	private final Color LINE_COLOR = new Color( 0x666666 );
	final Color DEACTIVE_COLOR = new Color( 0xF2F2F2 );

	// border areas checked in this order; each maps to the resize cursor at the same index
	int _locations[] = { SwingConstants.NORTH, SwingConstants.SOUTH, SwingConstants.WEST, SwingConstants.EAST, SwingConstants.NORTH_WEST, SwingConstants.NORTH_EAST, SwingConstants.SOUTH_WEST, SwingConstants.SOUTH_EAST };
	int cursors[] = { JFrame.N_RESIZE_CURSOR, JFrame.S_RESIZE_CURSOR, JFrame.W_RESIZE_CURSOR, JFrame.E_RESIZE_CURSOR, JFrame.NW_RESIZE_CURSOR, JFrame.NE_RESIZE_CURSOR, JFrame.SW_RESIZE_CURSOR, JFrame.SE_RESIZE_CURSOR };

	public MyFrame()
	{
		setUndecorated( true );
		initialize();
		showWindow();
		installListeners();
		// Must come after showWindow, because the override shows or hides the maximize label
		// created there.
		setResizable( true );

		_contentPn.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
		_startPos = getLocation();

		addWindowListener( new FrameActivationListener( this ) );
		addComponentListener( new RoundCornerListener( this ) );
	}

	public MyFrame( String title )
	{
		this();
		this.setTitle( title );
	}

	/**
	 * Copies the title into the custom title label in white, since an undecorated frame has no
	 * native title bar.
	 */
	public void setTitle( String title )
	{
		super.setTitle( title );
		_titleLabel.setForeground( Color.WHITE );
		_titleLabel.setText( title );
	}

	public void setIconImage( Image icon )
	{
		_titleLabel.setIcon( new ImageIcon( icon ) );
		super.setIconImage( icon );
	}

	public boolean isDoubleBuffered()
	{
		return true;
	}

	/**
	 * An inner panel that setLayout has already created is kept, not replaced.
	 */
	private void initialize()
	{
		_contentPn = new RoundedBackgroundPn( new BorderLayout() );
		_contentPn.setBgColor( Theme.getGraColor1() );
		_contentPn.setLineColor( LINE_COLOR );
		setContentPane( _contentPn );

		if( _main == null )
		{
			_main = new RoundedPn( new BorderLayout() );
			_main.setBgColor( Theme.getGraColor1() );
		}

		_titlePn = new GraPane( new BorderLayout(), Theme.getGraColor1(), Theme.getGraColor1(), TYPE.One );

		_initialClick = new Point();
	}

	/**
	 * The menu bar goes at the top of the inner panel, not in the root pane, so it sits under the
	 * custom title bar; an earlier bar is removed first, and null only removes it.
	 */
	public void setJMenuBar( JMenuBar menubar )
	{
		if( menubar == null )
		{
			if( _menuBar != null )
				_main.remove( _menuBar );
		}
		else
		{
			if( _menuBar != null )
				_main.remove( _menuBar );
			this._main.add( menubar, BorderLayout.NORTH );
			_menuBar = menubar;
		}
	}

	public Component add( Component comp )
	{
		return this._main.add( comp );
	}

	/**
	 * Applies the manager to the inner panel; when that panel does not exist yet, it is created
	 * with BorderLayout instead and the argument is not applied.
	 */
	public void setLayout( LayoutManager manager )
	{
		if( _main == null )
		{
			_main = new RoundedPn( new BorderLayout() );
			_main.setBgColor( Theme.getGraColor1() );
		}
		else
			_main.setLayout( manager );

		// With root-pane checking on, JFrame.setLayout forwards to the content pane, so checking
		// is switched off to give the frame itself a BorderLayout, and the root pane is installed
		// again.
		if( !( getLayout() instanceof BorderLayout ) )
		{
			super.setRootPaneCheckingEnabled( false );
			super.setLayout( new BorderLayout() );
			super.setRootPane( super.getRootPane() );
			super.setRootPaneCheckingEnabled( true );
		}
	}

	private void showWindow()
	{
		if( this._main.getLayout() == null )
		{
			this.setLayout( new FlowLayout() );
		}

		_labClose = new LinkLabel( Theme.getIcon( "dispose" ), Theme.getIcon( "dispose.ov" ) );
		_labMinimize = new LinkLabel( Theme.getIcon( "minimize" ), Theme.getIcon( "minimize.ov" ) );
		_labMaximize = new LinkLabel( Theme.getIcon( "maximize" ), Theme.getIcon( "maximize.ov" ) );

		{
			TPane p = new TPane( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
			p.add( _labMinimize );
			p.add( _labMaximize );
			p.add( _labClose );
			p.setBorder( BorderFactory.createEmptyBorder( 3, 0, 0, 3 ) );
			_titleLabel = new JLabel( Theme.getIcon( "segio" ) );
			_titleLabel.setBorder( BorderFactory.createEmptyBorder( 3, 5, 5, 5 ) );

			_titlePn.add( _titleLabel, BorderLayout.WEST );
			_titlePn.add( p, BorderLayout.EAST );
		}

		_contentPn.setLayout( new BorderLayout() );
		_contentPn.add( _titlePn, BorderLayout.NORTH );
		_contentPn.add( _main, BorderLayout.CENTER );
	}

	private void installListeners()
	{
		this.addMouseListener( new FrameDragHandler( this ) );
		this.addMouseMotionListener( new FrameDragHandler( this ) );

		_labClose.addMouseListener( new CloseButtonListener( this ) );
		_labMinimize.addMouseListener( new MinimizeButtonListener( this ) );
		_labMaximize.addMouseListener( new MaximizeButtonListener( this ) );
	}

	/**
	 * Returns the inner panel, so getContentPane().add places components below the title bar.
	 */
	public Container getContentPane()
	{
		return this._main;
	}

	public void setResizable( boolean isResizable )
	{
		super.setResizable( isResizable );

		if( this.isResizable() )
		{
			this._labMaximize.setVisible( true );
		}
		else
		{
			this._labMaximize.setVisible( false );
		}
	}

	/**
	 * Sends WINDOW_CLOSING through the normal event path, so window listeners and the default
	 * close operation respond as they would to a native close.
	 */
	public void close()
	{
		WindowEvent closingEvent = new WindowEvent( this, WindowEvent.WINDOW_CLOSING );
		this.dispatchEvent( closingEvent );
	}

	/**
	 * Edges are tested before corners, and a point in no strip, or any point when the frame is not
	 * resizable, gives MOVE_CURSOR. Example, for a component 200 by 100: (2, 50) falls in the west
	 * strip (0, 5, 5, 90) and gives W_RESIZE_CURSOR; (2, 2) misses every edge strip, since they
	 * stop 5 pixels short of the corners, and matches the north-west square.
	 */
	public int getCursor( MouseEvent mouseEvent )
	{
		if( this.isResizable() )
		{
			Rectangle r = null;
			int x = 0;
			int y = 0;

			int c = -1;

			Component component = mouseEvent.getComponent();
			int width = component.getWidth();
			int height = component.getHeight();

			for( int i = 0; i < _locations.length; i++ )
			{
				r = getRectangle( x, y, width, height, _locations[i] );

				if( r.contains( mouseEvent.getPoint() ) )
				{
					c = cursors[i];
					break;
				}
			}

			if( c == -1 )
			{
				c = Cursor.MOVE_CURSOR;
			}

			return c;
		}
		else
		{
			return Cursor.MOVE_CURSOR;
		}
	}

	/**
	 * Corners are 5 by 5 squares and edges span the side minus both corners. Other positions give
	 * null, but _locations holds only the eight handled here.
	 */
	private Rectangle getRectangle( int x, int y, int width, int height, int targetRectPos )
	{
		switch( targetRectPos )
		{
		case SwingConstants.NORTH_WEST:
			return new Rectangle( x, y, 5, 5 );
		case SwingConstants.NORTH_EAST:
			return new Rectangle( x + width - 5, y, 5, 5 );
		case SwingConstants.SOUTH_EAST:
			return new Rectangle( x + width - 5, y + height - 5, 5, 5 );
		case SwingConstants.SOUTH_WEST:
			return new Rectangle( x, y + height - 5, 5, 5 );
		case SwingConstants.NORTH:
			return new Rectangle( x + 5, y, width - 10, 5 );
		case SwingConstants.SOUTH:
			return new Rectangle( x + 5, y + height - 5, width - 10, 5 );
		case SwingConstants.WEST:
			return new Rectangle( x, y + 5, 5, height - 10 );
		case SwingConstants.EAST:
			return new Rectangle( x + width - 5, y + 5, 5, height - 10 );
		}

		return null;
	}
}
