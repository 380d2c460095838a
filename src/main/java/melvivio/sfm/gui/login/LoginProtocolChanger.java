/*
 * Shows a popup menu of the three protocols, DIR, FTP and SFTP, when the attached component is
 * pressed or released, only while the main frame's state is LOCAL. Before showing, the radio mark
 * is set from the panel's current protocol. Picking an item reaches the ProtocolItemListener
 * created for that item.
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
 * class for Login Protocol change listener
 * 로그인 프로토콜 변경 처리 리스너를 위한 Class
 */
public class LoginProtocolChanger extends MouseAdapter {
	
	LoginPn loginPn;
	
	private JPopupMenu popupMenu = new JPopupMenu();
	/**
	 * The order matters: showMenu maps DIR, FTP and SFTP to indexes 0, 1 and 2.
	 */
	JMenuItem[] protocolItems = new JMenuItem[] {
		new JRadioButtonMenuItem("DIR"),
		new JRadioButtonMenuItem("FTP"),
		new JRadioButtonMenuItem("SFTP")
	};
	
	public LoginProtocolChanger(LoginPn loginPn) {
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
		// A protocol outside those three leaves index 0, so DIR gets marked.
		int selectedIndex = 0;
		CONN currentProtocol = loginPn.getCurrentProtocol();
		if (currentProtocol == CONN.DIR) {
			selectedIndex = 0;
		} else if (currentProtocol == CONN.FTP) {
			selectedIndex = 1;
		} else if (currentProtocol == CONN.SFTP) {
			selectedIndex = 2;
		}
		protocolItems[selectedIndex].setSelected(true);
		CONN conn = loginPn.getParentFrm().getConnectionState();
		// In any other state the menu stays hidden, so the protocol cannot be switched from here.
		if (conn == CONN.LOCAL)
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }
	
	@SuppressWarnings("resource")
	private void buildMenu() {
    	popupMenu.removeAll();
        int size = protocolItems.length;
        ButtonGroup protocolTypeButtonGroup = new ButtonGroup();
        for (int i=0; i<size; i++) {
        	protocolTypeButtonGroup.add(protocolItems[i]);
        	protocolItems[i].addItemListener(new ProtocolItemListener(this));
			popupMenu.add(protocolItems[i]);
        }
        // DIR is marked after the listeners are attached, so a ProtocolItemListener receives this
        // initial selection event.
        protocolItems[0].setSelected(true);
    }
	
}
