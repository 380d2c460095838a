/*
 * Swing action that undoes the latest edit of an FView through the view's shared UndoManager;
 * FView binds it to Ctrl+Z.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

/**
 * アンドゥクラス.
 */
class FViewUndoAction extends AbstractAction
{
	/** シリアルバージョン. */
	private static final long serialVersionUID = -6000533778880315593L;

	/**
	 * 対象.
	 */
	final FView view;

	/** コンストラクタ. */
	FViewUndoAction(final FView view, final String text)
	{
		super(text);
		this.view = view;
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		// Undo
		try
		{
			// Checking canUndo first makes an empty history a silent no-op, and readFile empties
			// that history after loading. A CannotUndoException is also swallowed.
			if (!this.view._undoManager.canUndo())
			{
				return;
			}

			this.view._undoManager.undo();
		}
		catch (final CannotUndoException ex)
		{
			// 何もしない.
		}
	}
}
