/*
 * Undecorated dialog whose rounded content pane carries a title bar with a close label on the
 * right. Mouse handlers on the dialog ask getCursor which of eight 5-pixel border areas holds the
 * pointer. They then pick the resize cursor for that area, or the move cursor elsewhere. The close
 * label and close() both end in a WINDOW_CLOSING event.
 */
package melvivio.sfm.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.SwingConstants;

import melvivio.sfm.gui.pn.GraPane;
import melvivio.sfm.gui.pn.GraPane.TYPE;
import melvivio.sfm.gui.pn.RoundedBackgroundPn;

/** Undecorated dialog with a rounded shape and its own title bar; the dialog twin of MyFrame. */
public class MyDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	RoundedBackgroundPn _contentPn;
	GraPane _titlePn;
	private LinkLabel _labClose;
	Point _startPos;
	Point _initialClick;
	int _cursor;
	private final Color LINE_COLOR = new Color( 0x666666 );
	final Color DEACTIVE_COLOR = new Color( 0xF2F2F2 );

	// border areas checked in this order; each maps to the resize cursor at the same index
	private int _locations[] = { SwingConstants.NORTH, SwingConstants.SOUTH, SwingConstants.WEST, SwingConstants.EAST, SwingConstants.NORTH_WEST, SwingConstants.NORTH_EAST, SwingConstants.SOUTH_WEST, SwingConstants.SOUTH_EAST };
	private int cursors[] = { Cursor.N_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR, Cursor.E_RESIZE_CURSOR, Cursor.NW_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR, Cursor.SW_RESIZE_CURSOR, Cursor.SE_RESIZE_CURSOR };

	public MyDialog()
	{
		setUndecorated( true );
		initialize();
		installListeners();

		// Same 5-pixel width as the border strips tested in getCursor.
		_contentPn.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
		// Taken in the constructor, before any caller has moved the dialog.
		_startPos = getLocation();

		addWindowListener( new DialogFocusListener( this ) );
		addComponentListener( new DialogShapeListener( this ) );
	}

	private void initialize()
	{
		_contentPn = new RoundedBackgroundPn( new BorderLayout() );
		_contentPn.setBgColor( Theme.getGraColor1() );
		_contentPn.setLineColor( LINE_COLOR );
		setContentPane( _contentPn );

		_titlePn = new GraPane( new BorderLayout(), Theme.getGraColor1(), Theme.getGraColor1(), TYPE.One );

		_labClose = new LinkLabel( Theme.getIcon( "dispose" ), Theme.getIcon( "dispose.ov" ) );

		TPane p = new TPane( new FlowLayout( FlowLayout.LEFT, 0, 0 ) );
		p.add( _labClose );
		p.setBorder( BorderFactory.createEmptyBorder( 3, 0, 0, 3 ) );
		_titlePn.add( p, BorderLayout.EAST );

		_contentPn.add( _titlePn, BorderLayout.NORTH );

		// Starts at (0, 0), so it is never null.
		_initialClick = new Point();
	}

	private void installListeners()
	{
		this.addMouseListener( new DialogDragHandler( this ) );
		this.addMouseMotionListener( new DialogDragHandler( this ) );

		_labClose.addMouseListener( new DialogCloseListener( this ) );
	}

	public void close()
	{
		// Dispatching WINDOW_CLOSING runs the window listeners and then the dialog's default close
		// operation, as a close from the window system would.
		WindowEvent closingEvent = new WindowEvent( this, WindowEvent.WINDOW_CLOSING );
		this.dispatchEvent( closingEvent );
	}

	public int getCursor( MouseEvent mouseEvent )
	{
		if( this.isResizable() )
		{
			Rectangle r = null;
			int c = -1;

			Component component = mouseEvent.getComponent();
			int width = component.getWidth();
			int height = component.getHeight();

			// The strips and corners never overlap, so at most one area holds the point and the
			// check order does not change the result. Example: in a 200 x 100 dialog, point (198,
			// 2) is outside NORTH, which covers x 5 to 194, and outside EAST, which starts at y 5.
			// Only NORTH_EAST (195, 0, 5, 5) matches, so NE_RESIZE is returned.
			for( int i = 0; i < _locations.length; i++ )
			{
				r = getRectangle( width, height, _locations[i] );

				if( r.contains( mouseEvent.getPoint() ) )
				{
					c = cursors[i];
					break;
				}
			}

			if( c == -1 )
			{
				// A point in no border area gets the move cursor.
				c = Cursor.MOVE_CURSOR;
			}

			return c;
		}
		else
		{
			return Cursor.MOVE_CURSOR;
		}
	}

	private Rectangle getRectangle( int width, int height, int targetRectPos )
	{
		// Corners are 5 x 5 squares; the edge strips leave 5 pixels free at each end for them,
		// which makes the strips width - 10 or height - 10 long.
		switch( targetRectPos )
		{
		case SwingConstants.NORTH_WEST:
			return new Rectangle( 0, 0, 5, 5 );
		case SwingConstants.NORTH_EAST:
			return new Rectangle( width - 5, 0, 5, 5 );
		case SwingConstants.SOUTH_EAST:
			return new Rectangle( width - 5, height - 5, 5, 5 );
		case SwingConstants.SOUTH_WEST:
			return new Rectangle( 0, height - 5, 5, 5 );
		case SwingConstants.NORTH:
			return new Rectangle( 5, 0, width - 10, 5 );
		case SwingConstants.SOUTH:
			return new Rectangle( 5, height - 5, width - 10, 5 );
		case SwingConstants.WEST:
			return new Rectangle( 0, 5, 5, height - 10 );
		case SwingConstants.EAST:
			return new Rectangle( width - 5, 5, 5, height - 10 );
		}

		// Reached only for a position outside the eight handled ones; getCursor never passes one.
		return null;
	}
}
