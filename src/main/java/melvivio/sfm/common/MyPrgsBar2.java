/*
 * Draws a progress bar entirely in paint, without the UI delegate: a white rounded track, a
 * vertical gradient fill sized to the value, a dark gray outline, then the progress string
 * centered horizontally. setColor stores the two gradient colors that paint reads.
 */
package melvivio.sfm.common;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

public class MyPrgsBar2 extends JProgressBar
{
	private static final long serialVersionUID = -6659846913428262307L;
	private Color _color1 = Color.DARK_GRAY;
	private Color _color2 = Color.LIGHT_GRAY;
	private final int ARC = 10;
	
	public MyPrgsBar2() 
	{
		super( 0, 100 );
		this.setValue( 100 );
		this.setForeground( Color.BLACK );
		this.setBackground( Color.WHITE );
		this.setBorder( null );
		this.setPreferredSize( new Dimension( this.getPreferredSize().width, 16 ) );
    }
	
	public void setColor( Color startColor, Color endColor )
	{
		_color1 = startColor;
		_color2 = endColor;
		
		// updateUI reinstalls the delegate, which revalidates and repaints, so the new colors
		// appear.
		this.updateUI();
	}
	
	public void paint( Graphics g )
	{
		int borderL = 1;
		int borderB = 1;
		int width = this.getWidth() - borderL - 1;
		int height = this.getHeight() - borderB;
		// Scales the value to the inner width, multiplying first to keep integer precision, and
		// treats the minimum as 0. Example: a component 202 wide gives width 200, and value 50 of
		// 100 gives rate 50 * 200 / 100 = 100.
		int rate = getValue() * width / this.getMaximum();
		Graphics2D g2 = (Graphics2D)g;
		
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		
		g2.setPaint( Color.WHITE );
		g2.fillRoundRect( 2, 1, width - 2, height - 1, ARC, ARC );

		// The gradient runs from the end color at the top to the start color at the bottom.
		g2.setPaint( new GradientPaint( 0, 0, _color2, 0, height, _color1, false ) );
		g2.fillRoundRect( 1, 0, rate, height, ARC, ARC );
		
		g2.setStroke( new BasicStroke( 1 ) );
		g2.setPaint( Color.DARK_GRAY );
		g2.drawRoundRect( 1, 0, width - 1, height, ARC, ARC );
		
		g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );
		String progressText = this.getString();
		FontMetrics metrics = g2.getFontMetrics();
        int stringWidth = metrics.stringWidth( progressText );
        g2.setPaint( getForeground() );
        // The baseline is fixed at 13 pixels whatever the height; getString gives the percent text
        // unless a string was set.
        g2.drawString( progressText, ( width - stringWidth ) / 2, 13 );
	}
	
	public static void main( String [] av )
	{
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout( new FlowLayout() );
		frame.getContentPane().add( new MyPrgsBar2() );
		frame.getContentPane().setBackground( Color.BLACK );
		frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		frame.setSize( 300, 200 );
		frame.setLocationRelativeTo( null );
		frame.setVisible( true );
	}
}
