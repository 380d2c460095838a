/*
 * A JPanel that is not opaque, so its parent's background shows through, using FlowLayout unless a
 * layout is given.
 */
package melvivio.sfm.common;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class TPane extends JPanel
{
	private static final long serialVersionUID = -8298345631021474476L;

	public TPane()
	{
		this(new FlowLayout());
	}

	public TPane(LayoutManager manager)
	{
		super(manager);
		setOpaque(false);
	}
}
