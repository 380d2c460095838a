package melvivio.sfm.common;

import javax.swing.Icon;
import javax.swing.JLabel;

/** A focusable label that turns red and swaps to its second icon under the mouse. */
public class LinkLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	Icon _icon1;
	Icon _icon2;

	public LinkLabel()
	{
		super();
		initialize();
	}

	public LinkLabel( String text )
	{
		super( text );
		initialize();
	}

	public LinkLabel( Icon normal, Icon over )
	{
		super( normal );
		_icon1 = normal;
		_icon2 = over;
		initialize();
	}

	public void setIcon( Icon normal, Icon over )
	{
		_icon1 = normal;
		_icon2 = over;
		setIcon( normal );
	}

	private void initialize()
	{
		setFocusable( true );
		addMouseListener( new LinkHoverListener( this ) );
	}
}
