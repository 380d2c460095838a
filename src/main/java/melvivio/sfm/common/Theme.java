/*
 * Holds theme settings read from a UTF-8 properties file on the classpath when the class loads,
 * and turns them into colors, icons and images. get falls back to the key itself, so image lookups
 * accept either a property key or a plain file name in the same resource folder.
 */
package melvivio.sfm.common;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class Theme 
{
	private static Properties properties = new Properties();
	
	static
	{
		load();
	}
	
	public static String get( String key )
	{
		String value = properties.getProperty( key );
		if( value != null )
			return value;
		return key;
	}
	
	/**
	 * Loading again merges into the existing properties; an I/O failure shows the message and
	 * exits the application.
	 */
	public static void load()
	{
		try {
			URL url = Theme.class.getResource( "/resource/imgs/sfile/theme.properties" );
			properties.load( new InputStreamReader( url.openStream(), "UTF-8" ) );
		} catch( FileNotFoundException e ) {
			JOptionPane.showMessageDialog( null, e.getMessage() );
			System.exit( 0 );
		} catch( IOException ex ) {
			JOptionPane.showMessageDialog( null, ex.getMessage() );
			System.exit( 0 );
		}
	}
	
	public static Color getGraColor1()
	{
		String rgb = properties.getProperty( "gradation1" );
		// The value is read as hex RGB, for example "FF8000" becomes Color(255, 128, 0); a missing
		// key makes parseInt throw NumberFormatException.
		int result = Integer.parseInt( rgb, 16 );
		return new Color( result );
	}
	
	public static Color getGraColor2()
	{
		String rgb = properties.getProperty( "gradation2" );
		int result = Integer.parseInt( rgb, 16 );
		return new Color( result );
	}
	
	public static Color getMainBorderColor()
	{
		String rgb = properties.getProperty( "main.border" );
		int result = Integer.parseInt( rgb, 16 );
		return new Color( result );
	}
	
	/**
	 * On a read failure the error is printed and shown in a dialog, and null is returned.
	 */
	public static Icon getIcon( String key )
	{
		BufferedImage image = null;
		
		try {
			URL url = Theme.class.getResource( "/resource/imgs/sfile/" + get( key ) );
			image = ImageIO.read( url.openStream() );
			ImageIcon icon = new ImageIcon( image );
			return icon;
		} catch( IOException e ) {
			e.printStackTrace();
			JOptionPane.showMessageDialog( null, e.getMessage() );
		}
		
		return null;
	}
	
	/**
	 * Same lookup as getIcon but returns the raw image; failures show a dialog and give null.
	 */
	public static BufferedImage getImg( String key )
	{
		BufferedImage image = null;
		
		try {
			URL url = Theme.class.getResource( "/resource/imgs/sfile/" + get( key ) );
			image = ImageIO.read( url.openStream() );
			return image;
		} catch( IOException ex ) {
			JOptionPane.showMessageDialog( null, ex.getMessage() );
		}
		
		return null;
	}
}
