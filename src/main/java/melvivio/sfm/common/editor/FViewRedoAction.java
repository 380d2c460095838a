/*
 * Swing action that redoes the latest undone edit of an FView through the view's shared
 * UndoManager; FView binds it to Ctrl+Y.
 */
package melvivio.sfm.common.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;

/**
 * やりなおしクラス.
 */
class FViewRedoAction extends AbstractAction
{
	/** シリアルバージョン. */
	private static final long serialVersionUID = -3486957899653795078L;

	/**
	 * 対象.
	 */
	final FView view;

	/** コンストラクタ. */
	FViewRedoAction(final FView view, final String text)
	{
		super(text);
		this.view = view;
	}

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(final ActionEvent e)
	{
		// Redo
		try
		{
			// Checking canRedo first makes an empty redo stack a silent no-op. A
			// CannotRedoException is also swallowed, so a failed redo reports nothing.
			if (!this.view._undoManager.canRedo())
			{
				return;
			}

			this.view._undoManager.redo();
		}
		catch (final CannotRedoException ex)
		{
			// 何もしない.
		}
	}
}
