package melvivio.sfm.gui.login;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * class for User Key input Listener for Port change<br>
 * 포트 변경을 위한 사용자 키 입력 처리를 위한 Class
 */
final class PortKeyListener extends KeyAdapter {
	
	private LoginPn loginPn;

	PortKeyListener(LoginPn loginPn) {
		super();
		this.loginPn = loginPn;
	}

	@Override
	public final void keyReleased(KeyEvent e) {
		String changedPort = loginPn._txPort.getText();
		String hostText = loginPn._cobHostEditor.getText();
		String host = loginPn.parseHost(hostText);
		String result = loginPn._protocolText + "://" + host + ":" + changedPort;
		loginPn._txPort.setText(changedPort);
		loginPn._cobHostEditor.setText(result);
	}
	
}
