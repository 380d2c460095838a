package melvivio.sfm.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * class for ssl check Listener<br>
 * SSL 체크를 위한 Listener Class
 */
final class SslCheckListener implements ActionListener {
	
	private LoginPn loginPn;

	SslCheckListener(LoginPn loginPn) {
		this.loginPn = loginPn;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (loginPn._ckSSL.isSelected()) {
			loginPn._txPort.setText("443");
		} else {
			loginPn._txPort.setText("80");
		}
		
		String changedPort = loginPn._txPort.getText();
		String hostText = loginPn._cobHostEditor.getText();
		String host = loginPn.parseHost(hostText);
		String result = loginPn._protocolText + "://" + host + ":" + changedPort;
		loginPn._txPort.setText(changedPort);
		loginPn._cobHostEditor.setText(result);
	}

}
