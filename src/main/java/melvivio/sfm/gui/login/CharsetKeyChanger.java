/*
 * Gives the same two-charset popup as the mouse-driven changer, opened by releasing the space key
 * and only while the main frame's state is LOCAL. The constructor builds the menu with one
 * CharsetKeyItemListener per item. Each time the menu is opened, the radio mark is first synced to
 * the panel's current charset. A chosen item's text goes back to the panel through setCharset.
 */
package melvivio.sfm.gui.login;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import melvivio.sfm.main.MainFrame.CONN;

/**
 * class for FTP login charset change listener with Key input<br>
 * FTP 로그인 Charset 키 변경 처리 리스너를 위한 Class
 */
public class CharsetKeyChanger extends KeyAdapter {
	
	LoginPn loginPn;
	
	private JPopupMenu popupMenu = new JPopupMenu();
	private JMenuItem[] charsetItems = new JMenuItem[] {
		new JRadioButtonMenuItem(LoginPn.CHARSET[0]),
		new JRadioButtonMenuItem(LoginPn.CHARSET[1])
	};
	
	public CharsetKeyChanger(LoginPn loginPn) {
		this.loginPn = loginPn;
		buildMenu();
    }
	
	@Override
	public void keyReleased(KeyEvent e) {
		// Only the space key opens the menu; every other key release is ignored.
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			int selectedIndex = 0;
			String currentCharset = loginPn.getCharset();
			if (currentCharset.equals(LoginPn.CHARSET[0])) {
				selectedIndex = 0;
			} else if (currentCharset.equals(LoginPn.CHARSET[1])) {
				selectedIndex = 1;
			}
			charsetItems[selectedIndex].setSelected(true);
			CONN conn = loginPn.getParentFrm().getConnectionState();
			// A key event has no pointer position, so the popup is placed at the component's own
			// location inside its parent.
			if (conn == CONN.LOCAL)
				popupMenu.show(e.getComponent().getParent(), e.getComponent().getX(), e.getComponent().getY());
		}
	}
	
	@SuppressWarnings("resource")
	private void buildMenu() {
    	popupMenu.removeAll();
        int size = charsetItems.length;
        ButtonGroup charsetButtonGroup = new ButtonGroup();
        for (int i=0; i<size; i++) {
        	charsetButtonGroup.add(charsetItems[i]);
			charsetItems[i].addItemListener(new CharsetKeyItemListener(this));
			popupMenu.add(charsetItems[i]);
        }
        // Because the listeners are attached first, this initial mark fires an item event that
        // sets the panel's charset to CHARSET[0].
        charsetItems[0].setSelected(true);
    }
}
