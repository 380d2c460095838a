/*
 * Runs one login attempt for the protocol held in the panel. For DIR, an SFClient reply string
 * selects an error dialog or, on a reply starting with ".OK ", switches the panel to its connected
 * layout. For FTP and SFTP, it stores an RFTPClient or SFTPClient in loginPn._client. Once that
 * client opens, it records history and queues FtpPostConnectTask on the Swing event thread. Any
 * other protocol shows a failure dialog, and every early return and the normal end switch progress
 * off.
 */
package melvivio.sfm.gui.login;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import melvivio.sfm.main.MainFrame.CONN;
import melvivio.sfm.remoteSide.ftp.common.RFTPClient;
import melvivio.sfm.remoteSide.ftp.common.SFTPClient;
import melvivio.sfm.remoteSide.segio.common.SFClient;
import melvivio.sfm.util.Debug;
import melvivio.sfm.util.Lang;

/**
 * class for All protocol Connect progress<br>
 * 모든 프로토콜 접속을 위한 ConnectTask Class
 */
final class ConnectTask implements Runnable {

	/**
	 * Package-visible so FtpPostConnectTask can reach the panel through this task.
	 */
	final LoginPn loginPn;

	ConnectTask(LoginPn parent) {
		this.loginPn = parent;
	}
	
	@Override
	public final void run() {
		if (loginPn._protocol == CONN.DIR) {
			SFClient client = new SFClient(loginPn._mainFrm, loginPn.getHost(), loginPn._port, loginPn.getID(), loginPn.getPW());
			String connRes = null;
			// A null reply returns without any dialog. It and the three error codes below clear
			// progress.
			if ((connRes = client.connect(loginPn.isSSL())) == null) {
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
			} else {
				// Any other reply, success included, is only logged here and is then checked for
				// the success prefix below.
				Debug.log(connRes);
			}
			
			// Success means the text before the first space is ".OK", so ".OK info" passes. A
			// reply with no space or another prefix shows no dialog and only stops progress at the
			// end.
			if (connRes != null && connRes.contains(" ") && connRes.substring(0, connRes.indexOf(" ")).equals(".OK")) {
				loginPn._mainFrm.setTitle("dir://" + Lang.get("login.title", loginPn.getHost(), LoginPn._verStr));
				loginPn._mainFrm.setLoginID(loginPn.getID());
				
				try {	
					loginPn._mainFrm.initSegioPane(client);
					loginPn._mainFrm.updateInfo(Lang.get("login", loginPn.getID()));
					// History is saved only after initSegioPane and updateInfo return, so a throw
					// in either leaves no history entry.
					loginPn.addHistory();
					
					String notiStr = loginPn.makeSegioInfo(connRes);
					
					loginPn._bConn.setText(Lang.get("login.button.disconnect"));
					loginPn._bConn.setToolTipText(Lang.get("login.tooltip.button.disconnect"));
					// The login inputs are replaced by an info pane built from the reply, with the
					// up/down panel on the east side.
					loginPn._inputPane.removeAll();
					loginPn._inputPane.add(loginPn.createInfoPane(notiStr), BorderLayout.CENTER);
					loginPn._inputPane.add(loginPn._upDownPn, BorderLayout.EAST);
					loginPn._mainFrm.initTabIndexConnected();			
				} catch (Exception e) {
					e.printStackTrace();
					// A failure anywhere while building the connected view is undone through
					// disconnect.
					loginPn._mainFrm.disconnect();
				}
			}
		} else if (loginPn._protocol == CONN.FTP || loginPn._protocol == CONN.SFTP ) {
			// It is cleared first, so a throwing constructor below leaves it null rather than
			// holding a previous client.
			loginPn._client = null;
	        if (loginPn._protocol == CONN.FTP) {
	        	// Only FTP passes the selected charset; the SFTP constructor takes none.
	        	loginPn._client = new RFTPClient(loginPn.getHost(), loginPn._port, loginPn.getID(), loginPn.getPW(), loginPn.getPsv(), loginPn.getCharset(), loginPn._mainFrm);
	        } else { //loginPn._protocol == CONN.SFTP
	        	loginPn._client = new SFTPClient(loginPn.getHost(), loginPn._port, loginPn.getID(), loginPn.getPW(), loginPn.getPsv(), loginPn._mainFrm);
	        }
	        
	        try {
	        	boolean isOpen = loginPn._client.openClient();
	        	if (isOpen) {
	        		loginPn.addHistory();
	        		
	        		// The UI work is queued to the event thread, so the progress call at the end
	        		// of this method may run before it does.
	        		SwingUtilities.invokeLater(new FtpPostConnectTask(this));
	        	}
			} catch (Exception e) {
				// A failed open is only printed; no dialog appears, and progress is still cleared
				// below.
				e.printStackTrace();
			}
		} else {
			JOptionPane.showMessageDialog(loginPn._mainFrm, Lang.get("conn.failed"));
		}
		loginPn._mainFrm.setProgress(false);
	}
}
