package melvivio.sfm.common.editor;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

/**
 * 汎用のテキスト View.
 */
public class FView extends JTextArea
{
	/** シリアル. */
	private static final long serialVersionUID = 6718619029470510786L;

	/** ファイル. */
	private File _file;
	/** UndoManager. */
	final UndoManager _undoManager = new UndoManager();

	/**
	 * コンストラクタ.
	 */
	public FView()
	{
		// No file, and the view is read-only.
		this(null, false);
	}

	/**
	 * コンストラクタ.
	 * 
	 * @param file 開くファイル
	 * @param isEditable 編集可能かどうか
	 */
	public FView(final File file, final boolean isEditable)
	{
		this.setEditable(isEditable);
		this._file = file;

		// Undoを追加
		final Document document = this.getDocument();
		document.addUndoableEditListener(new FViewUndoListener(this));
		// Undo, Redoのアクションを追加
		this.getActionMap().put("Undo", new FViewUndoAction(this, "Undo"));
		// Bound in the focused input map, so the keys act only while this view has focus.
		this.getInputMap().put(KeyStroke.getKeyStroke("control Z"), "Undo");
		this.getActionMap().put("Redo", new FViewRedoAction(this, "Redo"));
		this.getInputMap().put(KeyStroke.getKeyStroke("control Y"), "Redo");

		// Tab幅
		this.setTabSize(4);
	}

	/**
	 * ファイルを取得.
	 * 
	 * @return ファイル
	 */
	public File getFile()
	{
		return this._file;
	}

	/**
	 * ファイルを読み込む.
	 * 
	 * @param file 開く対象
	 * @param openCharsetName 文字コード名
	 */
	public void readFile(final File file, final String openCharsetName)
	{
		ReadableByteChannel srcChannel = null;
		try
		{
			// Set before reading, so getFile returns the new file even if opening fails.
			this._file = file; // セットしておく

			srcChannel = Channels.newChannel(new FileInputStream(this._file));
			// The buffer is sized to the whole file, and the file is read in one call before
			// decoding.
			final ByteBuffer buf = ByteBuffer.allocate((int) this._file.length());
			srcChannel.read(buf);
			final byte[] bytes = buf.array();

			// テキストをセット
			this.setText(new String(bytes, openCharsetName));
			// Loading the text is not an edit the user can undo.
			this._undoManager.discardAllEdits();

			// カーソルを戻す
			this.setCaretPosition(0);
			// 閉じる
			srcChannel.close();
		}
		catch (final Exception e)
		{
			// The file is closed also when reading or decoding fails.
			try
			{
				if (srcChannel != null) srcChannel.close();
			}
			catch (final Exception ex)
			{
			}
			// Any failure, including an unknown charset name, only shows this message.
			JOptionPane.showMessageDialog(this, "Could not open file", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
	}
}
