/*
 * Sets up a 0 to 100 progress bar that paints its percent text, with no border and no opaque
 * background, a fixed 16-pixel height, and painting done by SegioProgressBarUI, whose colors
 * setColor changes.
 */
package melvivio.sfm.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JProgressBar;

import melvivio.sfm.common.ui.SegioProgressBarUI;

public class MyPrgsBar extends JProgressBar
{
	private static final long serialVersionUID = -6659846913428262307L;

	public MyPrgsBar() 
	{
		super( 0, 100 );
		this.setStringPainted( true );
		this.setValue( 0 );
		this.setBorder( BorderFactory.createEmptyBorder() );
		// Keeps the default preferred width and fixes only the height.
		this.setPreferredSize( new Dimension( this.getPreferredSize().width, 16 ) );
		this.setBorderPainted( false );
		this.setOpaque( false );

		SegioProgressBarUI ui = new SegioProgressBarUI();
		this.setUI( ui );
    }
	
	/**
	 * The installed UI must still be a SegioProgressBarUI or the cast throws; repaint shows the
	 * new colors at once.
	 */
	public void setColor( Color gradientEnd, Color gradientStart, Color textColor, Color filledTextColor )
	{
		SegioProgressBarUI ui = (SegioProgressBarUI)this.getUI();
		
		ui.setColor( gradientEnd, gradientStart, textColor, filledTextColor );
		
		repaint();
	}
	
	/**
	 * Demo: shows one bar in a window on a gray background.
	 */
	public static void main( String [] av )
	{
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout( new FlowLayout() );
		frame.getContentPane().add( new MyPrgsBar() );
		frame.getContentPane().setBackground( Color.GRAY );
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		frame.setSize( 300, 200 );
		frame.setLocationRelativeTo( null );
		frame.setVisible( true );
	}
}
