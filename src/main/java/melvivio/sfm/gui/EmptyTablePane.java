/*
 * Shows an empty file table: a read-only path field and a disabled up-directory button sit above a
 * scrollable MsgTable. The table has localized column headers and no rows. The constructor builds
 * the components first, then installs the header model, because browseDir uses _table.
 */
package melvivio.sfm.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

import melvivio.sfm.common.TPane;
import melvivio.sfm.gui.button.SegioButton;
import melvivio.sfm.util.Lang;

public class EmptyTablePane extends TPane {

	private static final long serialVersionUID = 6152267607689201709L;

	private JTextField _tfPath;
	private JScrollPane _scrPn;
	private MsgTable _table;

	private SegioButton _bUpDir;

	public EmptyTablePane() {
		initComponents();
		// Must follow initComponents, since browseDir calls methods on _table, which
		// initComponents creates.
		browseDir();
		_table.setGridColor(Color.white);
	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {
		_scrPn = new JScrollPane();
		_scrPn.setOpaque(false);
		_scrPn
				.setBorder(BorderFactory
						.createLineBorder(Color.LIGHT_GRAY));
		_table = new MsgTable();
		_tfPath = new JTextField();

		UIManager.get("FileChooser.upFolderIcon");

		_bUpDir = new SegioButton(Lang.get("updir"), Lang.get("updir"));
		// The button is disabled and unfocusable, so it neither reacts nor takes keyboard focus.
		_bUpDir.setEnabled(false);
		_bUpDir.setFocusable(false);

		_scrPn.setViewportView(_table);
		_scrPn.getViewport().setBackground(Color.white);

		_tfPath.setEditable(false);
		_tfPath.setBackground(java.awt.Color.WHITE);

		TPane optPn = new TPane();
		TPane hoPn = new TPane();
		optPn.setOpaque(false);
		hoPn.setOpaque(false);

		hoPn.setLayout(new BoxLayout(hoPn, BoxLayout.X_AXIS));
		optPn.setLayout(new BoxLayout(optPn, BoxLayout.Y_AXIS));

		hoPn.add(_tfPath);
		hoPn.add(Box.createRigidArea(new Dimension(10, 0)));
		hoPn.add(_bUpDir);
		// Caps the row height at 15 while letting it stretch horizontally, so the vertical
		// BoxLayout gives the remaining height to the scroll pane.
		hoPn.setMaximumSize(new Dimension(32767, 15));

		optPn.add(hoPn);
		optPn.add(Box.createRigidArea(new Dimension(0, 5)));
		optPn.add(_scrPn);
		optPn.add(Box.createHorizontalGlue());

		this.setLayout(new BorderLayout());
		this.add(optPn, BorderLayout.CENTER);
	}

	/**
	 * 设置空表格的列头
	 */
	public void browseDir() {

		// Each call builds a new model with four columns and no rows, replacing the previous
		// model.
		DefaultTableModel defaultTM = new DefaultTableModel();
		String name = Lang.get("tableheader.name");
		String size = Lang.get("tableheader.size");
		String access = Lang.get("tableheader.right");
		String mtime = Lang.get("tableheader.date");
		defaultTM.addColumn(name);
		defaultTM.addColumn(size);
		defaultTM.addColumn(access);
		defaultTM.addColumn(mtime);
		_table.setModel(defaultTM);
		// Gives the name column a preferred width of 300.
		_table.getColumnModel().getColumn(0).setPreferredWidth(300);
		// Must run after setModel, because initHeaderRenderer loops over the new model's columns.
		// The column model in use after the model swap receives the header renderer.
		_table.initHeaderRenderer(_table.getColumnModel());
	}
}
