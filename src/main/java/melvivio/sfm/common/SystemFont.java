/*
 * Picks one application font at class load. For Korean users it takes a listed Korean family if
 * one is installed; otherwise it takes the first family that can display digits, Hangul and Latin
 * sample text. The font is always plain 12 points.
 */
package melvivio.sfm.common;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

public class SystemFont
{
	private static Font font;

	static
	{
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		String fontNameLists[] = ge.getAvailableFontFamilyNames();
		String lang = System.getProperty( "user.language" );
		boolean isFound = false;

		if( lang.equals( "ko" ) )
		{
			for( int i = 0; i < fontNameLists.length; i++ )
			{
				if( fontNameLists[i].equals( "굴림" ) || fontNameLists[i].equals( "굴림체" ) )
				{
					font = new Font( fontNameLists[i], Font.PLAIN, 12 );
					isFound = true;
					break;
				}
			}
		}

		if( !isFound )
		{
			for( int i = 0; i < fontNameLists.length; i++ )
			{
				Font candidate = new Font( fontNameLists[i], Font.BOLD, 10 );

				// canDisplayUpTo returns -1 only when every character can be shown; if no family
				// passes, getFont returns null.
				if( candidate.canDisplayUpTo( "123한글Eng" ) == -1 )
				{
					font = new Font( fontNameLists[i], Font.PLAIN, 12 );
					break;
				}
			}
		}
	}

	public static Font getFont()
	{
		return font;
	}
}
