/*
 * Fills the login panel with the given host, port, ID, password and SSL values, switches it to
 * DIR, and logs in through SFClient with an auth key. The reply string selects an error dialog for
 * the three known codes, the connected layout for a reply starting with ".OK ", or a generic
 * failure dialog otherwise. Every early return and the normal end switch progress off. The panel's
 * getters are read only after these fields are set, so the client is built from the values passed
 * in here.
 */
package melvivio.sfm.gui.login;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;

import melvivio.sfm.main.MainFrame.CONN;
import melvivio.sfm.remoteSide.segio.common.SFClient;
import melvivio.sfm.util.Lang;

/**
 * class for DIR(segio) Connect task Listener<br>
 * DIR(segio) 접속을 위한 리스너 Class
 */
final class SegioConnectTask implements Runnable {
	
	private final String hostText;
	private final String portText;
	private final String idText;
	private final String pwText;
	private final boolean ssl;
	private final String authKey;
	
	private LoginPn loginPn;

	SegioConnectTask(LoginPn loginPn, String host, String port, String id, String pw, boolean ssl, String authKey) {
		this.loginPn = loginPn;
		this.hostText = host;
		this.portText = port;
		this.idText = id;
		this.pwText = pw;
		this.ssl = ssl;
		this.authKey = authKey;
	}
	
	@Override
	public final void run() {

		// The protocol is fixed to DIR whatever the panel showed before.
		loginPn.setProtocol(CONN.DIR, "DIR");
		loginPn._cobHostEditor.setText(hostText);
		loginPn._txPort.setText(portText);
		loginPn._txID.setText(idText);
		loginPn._txPW.setText(pwText);
		loginPn._ckSSL.setSelected(ssl);
		
		SFClient client = new SFClient(loginPn._mainFrm, loginPn.getHost(), loginPn._port, loginPn.getID(), loginPn.getPW());
		String connRes = null;
		// A null reply returns without any dialog; the progress stops.
		if ((connRes = client.connect(authKey, ssl)) == null) {
			loginPn._mainFrm.setProgress(false);
			return;
		} else if (connRes.equals("HTTP_CONN_ERROR")) {
			JOptionPane.showMessageDialog(loginPn._mainFrm, Lang.get("http.conn.error"));
			loginPn._mainFrm.setProgress(false);
			return;
		} else if (connRes.equals("FILE_CONN_ERROR")) {
			JOptionPane.showMessageDialog(loginPn._mainFrm, Lang.get("file.conn.error"));
			loginPn._mainFrm.setProgress(false);
			return;
		} else if (connRes.equals("LOGIN_ERROR")) {
			JOptionPane.showMessageDialog(loginPn._mainFrm, Lang.get("login.error"));
			loginPn._mainFrm.setProgress(false);
			return;
		} else if (connRes != null && connRes.substring(0, connRes.indexOf(" ")).equals(".OK")) {
			if (ssl) {
				loginPn._mainFrm.setTitle("dir://" + Lang.get("login.title", loginPn.getHost(), LoginPn._verStr));
			} else {
				loginPn._mainFrm.setTitle("dir://" + Lang.get("login.title", loginPn.getHost(), LoginPn._verStr));
			}
			loginPn._mainFrm.setLoginID(loginPn.getID());
			
			try {	
				loginPn._mainFrm.initSegioPane(client);
				// Unlike ConnectTask, the status text here is a fixed string rather than a Lang
				// key.
				loginPn._mainFrm.updateInfo("Connected...");
				// History is recorded only after initSegioPane and updateInfo return without
				// throwing.
				loginPn.addHistory();
				String notiStr = loginPn.makeSegioInfo(connRes);
				loginPn._bConn.setText(Lang.get("login.button.disconnect"));
				loginPn._bConn.setToolTipText(Lang.get("login.tooltip.button.disconnect"));
				loginPn._inputPane.removeAll();
				loginPn._inputPane.add(loginPn.createInfoPane(notiStr), BorderLayout.CENTER);
				loginPn._inputPane.add(loginPn._upDownPn, BorderLayout.EAST);
				loginPn._mainFrm.initTabIndexConnected();
			} catch (Exception e) {
				// A failure while building the connected view is undone through disconnect,
				// without printing the exception.
				loginPn._mainFrm.disconnect();
			}
		} else {
			// Replies that are neither a known error code nor ".OK"-prefixed end here.
			JOptionPane.showMessageDialog(loginPn._mainFrm, Lang.get("conn.failed"));
		}
		loginPn._mainFrm.setProgress(false);
	}
}
