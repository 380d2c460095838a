/*
 * Editor window around an FView. setContent loads a file in the current charset, and saveFile
 * writes the text back in that charset. A FindTextDialog, created on first use with a
 * FindReplaceListener given this frame, drives the search methods; all of them search the FView
 * text with a Pattern through findPattern. For a server file, setIsServerFileEdit(true) and the
 * path given at construction or by setWorkingFileName decide where saveFile pushes the local copy.
 */
package melvivio.sfm.common.editor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import melvivio.sfm.main.MainFrame;
import melvivio.sfm.main.MainFrame.CONN;
import melvivio.sfm.main.MainFrame.FILE_ACTION;
import melvivio.sfm.util.Debug;
import melvivio.sfm.util.Lang;

/**
 * Built-in text editor window. For a server file the path is the remote path and the
 * content is a local temp copy that is pushed back on save.
 */
public class FileViewFrame extends JFrame {

	private static final long serialVersionUID = -2301894675021487310L;

	private MainFrame _mainFrame;
	private String _fileName;
	private String _filePath;
	/**
	 * Used both to read and to write, so a save after a charset change writes in the new charset;
	 * UTF-8 matches the item checked at start.
	 */
	private String _charset = "UTF-8";
	private FindTextDialog _findDialog;

	FView _fview = new FView();
	/**
	 * Cleared by loading and by a plain save, set by a replacement.
	 */
	boolean _isEdited = false;
	boolean _isServerFile = false;
	/**
	 * Read and reset by saveFile; while set, the next save writes a copy only.
	 */
	boolean _isSaveAs = false;
	JCheckBoxMenuItem _utf8MenuItem;
	JCheckBoxMenuItem _euckrMenuItem;
	JCheckBoxMenuItem _wordWrapMenuItem;

	public FileViewFrame(MainFrame mainFrame, String name, String absPath) {
		super(name);
		this._mainFrame = mainFrame;
		this._fileName = name;
		this._filePath = absPath;

		this.setJMenuBar(createMenuBar());
		this.getContentPane().add(new JScrollPane(_fview), BorderLayout.CENTER);
		_fview.addKeyListener(new FrameKeyListener(this));

		// Closing goes through FrameWindowCloseListener, so Cancel keeps the window.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new FrameWindowCloseListener(this));
		this.setSize(800, 600);
		this.setLocationRelativeTo(mainFrame);
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		JMenu fileMenu = new JMenu(Lang.get("editor.menu.file"));
		JMenuItem saveMenuItem = new JMenuItem(Lang.get("editor.menu.save"));
		saveMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
		saveMenuItem.addActionListener(new FrameSaveListener(this));
		fileMenu.add(saveMenuItem);
		JMenuItem saveAsMenuItem = new JMenuItem(Lang.get("editor.menu.saveas"));
		saveAsMenuItem.addActionListener(new SaveAsListener(this));
		fileMenu.add(saveAsMenuItem);
		fileMenu.addSeparator();
		JMenuItem closeMenuItem = new JMenuItem(Lang.get("editor.menu.close"));
		closeMenuItem.addActionListener(new ServerFileCloseListener(this));
		fileMenu.add(closeMenuItem);
		menuBar.add(fileMenu);

		JMenu editMenu = new JMenu(Lang.get("editor.menu.edit"));
		// Undo and Redo are the actions FView puts in its action map (Ctrl+Z / Ctrl+Y there).
		JMenuItem undoMenuItem = new JMenuItem(_fview.getActionMap().get("Undo"));
		undoMenuItem.setText(Lang.get("editor.menu.undo"));
		editMenu.add(undoMenuItem);
		JMenuItem redoMenuItem = new JMenuItem(_fview.getActionMap().get("Redo"));
		redoMenuItem.setText(Lang.get("editor.menu.redo"));
		editMenu.add(redoMenuItem);
		editMenu.addSeparator();
		JMenuItem findMenuItem = new JMenuItem(Lang.get("editor.menu.find"));
		findMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK));
		findMenuItem.addActionListener(new FrameFindMenuListener(this));
		editMenu.add(findMenuItem);
		menuBar.add(editMenu);

		JMenu formatMenu = new JMenu(Lang.get("editor.menu.format"));
		_wordWrapMenuItem = new JCheckBoxMenuItem(Lang.get("editor.menu.wordwrap"));
		_wordWrapMenuItem.addActionListener(new WordWrapListener(this));
		formatMenu.add(_wordWrapMenuItem);
		JMenuItem fontMenuItem = new JMenuItem(Lang.get("editor.menu.font"));
		fontMenuItem.addActionListener(new FontChooserListener(this));
		formatMenu.add(fontMenuItem);
		menuBar.add(formatMenu);

		JMenu charsetMenu = new JMenu(Lang.get("editor.menu.charset"));
		_utf8MenuItem = new JCheckBoxMenuItem("UTF-8", true);
		_utf8MenuItem.addActionListener(new Utf8CharsetListener(this));
		charsetMenu.add(_utf8MenuItem);
		_euckrMenuItem = new JCheckBoxMenuItem("EUC-KR", false);
		_euckrMenuItem.addActionListener(new EucKrCharsetListener(this));
		charsetMenu.add(_euckrMenuItem);
		menuBar.add(charsetMenu);

		return menuBar;
	}

	public void setWorkingFileName(String name, String path) {
		this._fileName = name;
		this._filePath = path;
		this.setTitle(name);
	}

	public void setIsServerFileEdit(boolean isServerFile) {
		this._isServerFile = isServerFile;
	}

	public void setContent(File file, boolean editable) {
		_fview.setEditable(editable);
		_fview.readFile(file, _charset);
		// Loading the text is not an edit the user can undo.
		_fview._undoManager.discardAllEdits();
		_isEdited = false;
	}

	/**
	 * Reads the file again in the given charset; the items are disabled once the text is edited.
	 */
	void changeCharset(String charset) {
		_charset = charset;
		// One item is checked for either of these two names; any other name leaves both unchecked.
		_utf8MenuItem.setSelected("UTF-8".equals(charset));
		_euckrMenuItem.setSelected("EUC-KR".equals(charset));
		// The text comes again from the file FView last read, not from the view, so the new
		// charset decodes the bytes on disk.
		_fview.readFile(_fview.getFile(), charset);
		_fview._undoManager.discardAllEdits();
	}

	void findMenuItem_actionPerformed(ActionEvent e) {
		// Created once and then reused, so its options and count are kept between openings.
		if (_findDialog == null) {
			_findDialog = new FindTextDialog(this);
			_findDialog._findListener = new FindReplaceListener(this, _findDialog);
			_findDialog.setLocationRelativeTo(this);
		}
		_findDialog.setVisible(true);
	}

	/**
	 * Writes the text in the current charset. A server file (not Save As) is then pushed back
	 * to its remote path. Save As writes a copy; the window keeps its file.
	 */
	void saveFile(File file) {
		try {
			// A charset name the runtime does not support raises UnsupportedEncodingException,
			// which is an IOException, and ends in the message below.
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), _charset);
			writer.write(_fview.getText());
			writer.close();
		} catch (IOException e) {
			Debug.err(e);
			JOptionPane.showMessageDialog(this, Lang.get("editor.save.failed"));
			// Reset here as well, so a failed Save As does not turn the next plain save into a
			// copy; _isEdited keeps its value.
			_isSaveAs = false;
			return;
		}

		// A Save As copy leaves the edited state and the server file as they were.
		if (_isSaveAs) {
			_isSaveAs = false;
			return;
		}
		// Cleared before the push, so it stays false even when the connection check below fails.
		_isEdited = false;

		if (_isServerFile) {
			List list = new ArrayList();
			list.add(file);
			CONN conn = _mainFrame.getConnectionState();
			// The connection state picks the transfer manager: DIR goes to SRMan, FTP and SFTP go
			// to RFMan, and any other state only shows a message. Both managers get the one local
			// file and _filePath as the target.
			if (conn == CONN.DIR) {
				_mainFrame.getSRMan().push(list, _filePath, FILE_ACTION.SAVE);
			} else if (conn == CONN.FTP || conn == CONN.SFTP) {
				_mainFrame.getRFMan().push(list, _filePath, FILE_ACTION.SAVE);
			} else {
				JOptionPane.showMessageDialog(this, Lang.get("error.disconnected"));
			}
		}
	}

	boolean findRegularText(String find, int pos, boolean caseSensitive, boolean wrap) {
		// Null or empty search text finds nothing and leaves the selection alone.
		if (find == null || find.length() == 0) return false;
		// Pattern.quote makes the text literal, so "a.b" matches only "a.b" and not "axb".
		return findPattern(Pattern.compile(Pattern.quote(find), flags(caseSensitive)), pos, wrap);
	}

	boolean findRegexpText(String find, int pos, boolean caseSensitive, boolean wrap) {
		if (find == null || find.length() == 0) return false;
		Pattern pattern;
		try {
			pattern = Pattern.compile(find, flags(caseSensitive));
		} catch (PatternSyntaxException e) {
			// An invalid expression is reported as not found.
			return false;
		}
		return findPattern(pattern, pos, wrap);
	}

	/**
	 * Replaces the selection when it is the searched text, otherwise selects the next match.
	 * Searching goes on from the caret, so repeated calls end once nothing is left.
	 */
	boolean replaceRegularText(String find, String replace, int pos, boolean caseSensitive, boolean wrap) {
		if (find == null || find.length() == 0) return false;
		String selected = _fview.getSelectedText();
		// The selection is compared as plain text; with case off, a selected "ABC" counts as a
		// match for "abc".
		if (selected != null && (caseSensitive ? selected.equals(find) : selected.equalsIgnoreCase(find))) {
			_fview.replaceSelection(replace);
			_isEdited = true;
			_utf8MenuItem.setEnabled(false);
			_euckrMenuItem.setEnabled(false);
			return true;
		}
		// Searching from no earlier than the caret skips the text just inserted. Replacing "a"
		// with "aa" leaves the caret after "aa", so the next call does not match inside it. With
		// wrap on, the search may still come back to the start.
		return findRegularText(find, Math.max(pos, _fview.getCaretPosition()), caseSensitive, wrap);
	}

	private int flags(boolean caseSensitive) {
		// UNICODE_CASE makes case-insensitive matching cover non-ASCII letters as well as ASCII
		// ones.
		return caseSensitive ? 0 : (Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}

	private boolean findPattern(Pattern pattern, int pos, boolean wrap) {
		String text = _fview.getText();
		Matcher matcher = pattern.matcher(text);
		// Matcher.find throws when pos exceeds the text length, and the check turns that into not
		// found. Example: pos 12 in a 10-character text finds nothing, and with wrap the search
		// then starts from 0.
		boolean found = pos <= text.length() && matcher.find(pos);
		if (!found && wrap) {
			found = matcher.find(0);
		}
		if (!found) return false;

		// A zero-length regex match, such as "^", selects nothing but still counts as found.
		_fview.select(matcher.start(), matcher.end());
		// Keep the match highlighted while the find dialog has the focus.
		_fview.getCaret().setSelectionVisible(true);
		return true;
	}
}
