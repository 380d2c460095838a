/*
 * Shows a popup menu of the two charsets from LoginPn.CHARSET when the attached component is
 * pressed or released, but only while the main frame's connection state is LOCAL. The constructor
 * builds the menu once. Each showMenu call first moves the radio mark to the panel's current
 * charset. Choosing an item reaches a CharsetItemListener, which passes the item's text to the
 * panel's setCharset.
 */
package melvivio.sfm.gui.login;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import melvivio.sfm.main.MainFrame.CONN;

/**
 * class for FTP login charset change listener<br>
 * FTP 로그인 charset 변경 처리리스너를 위한 Class
 */
public class CharsetChanger extends MouseAdapter {
	
	LoginPn loginPn;
	
	private JPopupMenu popupMenu = new JPopupMenu();
	private JMenuItem[] charsetItems = new JMenuItem[] {
		new JRadioButtonMenuItem(LoginPn.CHARSET[0]),
		new JRadioButtonMenuItem(LoginPn.CHARSET[1])
	};
	
	public CharsetChanger(LoginPn loginPn) {
		this.loginPn = loginPn;
		buildMenu();
    }
	
	@Override
	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}
	
	private void showMenu(MouseEvent e) {
		int selectedIndex = 0;
		String currentCharset = loginPn.getCharset();
		if (currentCharset.equals(LoginPn.CHARSET[0])) {
			selectedIndex = 0;
		} else if (currentCharset.equals(LoginPn.CHARSET[1])) {
			selectedIndex = 1;
		}
		// The mark is synced before each display because the panel's charset can also be changed
		// through the separate key-driven menu, which has its own items.
		charsetItems[selectedIndex].setSelected(true);
		CONN conn = loginPn.getParentFrm().getConnectionState();
		// In any state other than LOCAL the menu is not shown, so the charset cannot be changed
		// this way then.
		if (conn == CONN.LOCAL)
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
	
	@SuppressWarnings("resource")
	private void buildMenu() {
    	popupMenu.removeAll();
        int size = charsetItems.length;
        ButtonGroup charsetButtonGroup = new ButtonGroup();
        for (int i=0; i<size; i++) {
        	charsetButtonGroup.add(charsetItems[i]);
			// Each item gets its own listener, and the item's text is what reaches setCharset, so
			// the labels must stay equal to the CHARSET values.
			charsetItems[i].addItemListener(new CharsetItemListener(this));
			popupMenu.add(charsetItems[i]);
        }
        // The listeners are already attached, so marking the first item here fires an item event
        // and sets the panel's charset to CHARSET[0] during construction.
        charsetItems[0].setSelected(true);
    }
}
