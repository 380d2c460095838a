package melvivio.sfm.common;

import javax.swing.Icon;
import javax.swing.JLabel;

/** A focusable label that turns red and swaps to its second icon under the mouse. */
public class LinkLabel extends JLabel
{
	private static final long serialVersionUID = 1L;

	Icon _iconNormal;
	Icon _iconOver;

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
		_iconNormal = normal;
		_iconOver = over;
		initialize();
	}

	public void setIcon( Icon normal, Icon over )
	{
		_iconNormal = normal;
		_iconOver = over;
		setIcon( normal );
	}

	private void initialize()
	{
		setFocusable( true );
		addMouseListener( new LinkHoverListener( this ) );
	}
}
