package melvivio.sfm.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import melvivio.sfm.common.MyPrgsBar;
import melvivio.sfm.common.TPane;

/**
 * Progress panel: a title above a MyPrgsBar and the name of the current work below it.
 */
public class PrgsPn extends TPane {

	private static final long serialVersionUID = 4785521377130968134L;

	private JLabel _title = new JLabel(" ");
	private MyPrgsBar _bar = new MyPrgsBar();
	private JLabel _name = new JLabel(" ");

	public PrgsPn() {
		super(new BorderLayout());
		// Fixed width, so long names do not resize the status area.
		_bar.setPreferredSize(new Dimension(280, 16));
		_name.setPreferredSize(new Dimension(280, _name.getPreferredSize().height));

		this.add(_title, BorderLayout.NORTH);
		this.add(_bar, BorderLayout.CENTER);
		this.add(_name, BorderLayout.SOUTH);
		this.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
	}

	public void setTitle(String title) {
		_title.setText(title);
	}

	/**
	 * @param percent 0 to 100
	 */
	public void setGraph(int percent) {
		_bar.setValue(percent);
	}

	public void setPrgsName(String name) {
		_name.setText(name);
	}

	/**
	 * Back to a normal bar showing the percentage.
	 */
	public void setDefault() {
		_bar.setIndeterminate(false);
	}

	/**
	 * Busy bar while the sizes are still being counted; setDefault ends it.
	 */
	public void ready() {
		_bar.setIndeterminate(true);
	}
}
