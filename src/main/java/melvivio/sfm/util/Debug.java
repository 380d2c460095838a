/*
 * Collects debug messages and sends them to one of two sinks chosen by the static _DEBUG mode: 1
 * prints to standard output, 2 appends to a text pane in its own window, and any other value drops
 * the message. The window is built once in the static initializer, and every mode-2 write appends
 * to the end of the shared document. Each mode-2 write then queues a ScrollToBottom task on the
 * Swing event thread so the newest line stays visible.
 */
package melvivio.sfm.util;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * 
 * Static class for debugging
 */
public class Debug {
	
	/**
	 * Mode selector read by every method. The static block below reads it only once, at class
	 * initialization, so the window exists only if the value is 2 at that moment.
	 */
	public static int _DEBUG = 0;

	private static JTextPane   logPane         = new JTextPane();
	/**
	 * Single attribute set shared by every write; the err methods recolor it temporarily, so its
	 * color at any moment depends on the order of calls.
	 */
	private static SimpleAttributeSet logStyle = new SimpleAttributeSet();
	private static JScrollPane logScrollPane;
	public static String NEWLINE = System.getProperty("line.separator");

	static {
		if(_DEBUG == 2){
			StyleConstants.setFontSize(logStyle, 12);
			StyleConstants.setForeground(logStyle, Color.BLACK);

			logScrollPane = new JScrollPane();
			logScrollPane.setViewportView(logPane);

			JFrame f = new JFrame();
			f.add(logScrollPane, BorderLayout.CENTER);
			f.setSize(800, 600);
			f.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
			// The frame is shown later on the event thread rather than from the class initializer;
			// closing it does nothing, so the log stays open.
			SwingUtilities.invokeLater(new FrameShower(f));
		}
	}

	/**
	 * Log the given string.
	 */
	public static void log(String s) {
		if(_DEBUG == 1){
			System.out.println(s);
		}else if(_DEBUG == 2){
			Document doc = logPane.getDocument();
			try{
				// Appending at doc.getLength() keeps messages in call order at the end of the
				// pane.
				doc.insertString(doc.getLength(), s + NEWLINE, logStyle);

				scrollToBottom(logScrollPane);
			} catch (BadLocationException e){
				e.printStackTrace();
			}
		}
	}

	public static void log(Object s) {
		if(_DEBUG == 1){
			System.out.println(s);
		}else if(_DEBUG == 2){
			Document doc = logPane.getDocument();

			try{
				doc.insertString(doc.getLength(), s + NEWLINE, logStyle);

				scrollToBottom(logScrollPane);
			} catch (BadLocationException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Log string only when debug mode is on
	 * 
	 */
	public static void err(Object s) {
		if(_DEBUG == 1){
			System.out.println(s);
		}else if(_DEBUG == 2){
			// Switches the shared style to red for this one insert.
			StyleConstants.setForeground(logStyle, Color.RED);
			Document doc = logPane.getDocument();
			try{
				doc.insertString(doc.getLength(), s + NEWLINE, logStyle);

				scrollToBottom(logScrollPane);
			} catch (BadLocationException e){
				e.printStackTrace();
			}
			// Restores black so that later log calls are not printed in red.
			StyleConstants.setForeground(logStyle, Color.BLACK);
		}
	}

	/**
	 * Log string only when debug mode is on
	 * 
	 */
	public static void err(Exception e) {
		if(_DEBUG == 1){
			e.printStackTrace();
		}else if(_DEBUG == 2){
			StyleConstants.setForeground(logStyle, Color.RED);
			Document doc = logPane.getDocument();

			try {

				// Builds the same text printStackTrace would give, with one frame per line and
				// blank lines before and after, so the whole trace goes in as a single red insert.
				StackTraceElement element[] = e.getStackTrace();
				StringBuffer sb = new StringBuffer();
				sb.append(NEWLINE);
				sb.append(e.getClass().getName() + ":" + e.getMessage() + NEWLINE);
				for (int i = 0; i < element.length; i++) {
					sb.append(element[i].toString() + NEWLINE);
				}
				sb.append(NEWLINE);
				doc.insertString(doc.getLength(), sb.toString(), logStyle);

				// Resets the shared style to black once the red trace has been inserted.
				StyleConstants.setForeground(logStyle, Color.BLACK);

				scrollToBottom(logScrollPane);
			} catch (BadLocationException badLoc){
				badLoc.printStackTrace();
			}
		}
	}
	
	/**
	 * Scrolling is queued with invokeLater so it runs on the event thread after the inserted text
	 * has been laid out.
	 */
	private static void scrollToBottom(JScrollPane scrollPane) {
		SwingUtilities.invokeLater(new ScrollToBottom(scrollPane));
	}	
}
