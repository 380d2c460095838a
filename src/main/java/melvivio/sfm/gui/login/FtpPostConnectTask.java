/*
 * Completes an FTP or SFTP login on the event thread after ConnectTask has opened loginPn._client.
 * It sets the window title by protocol and records the login ID. It then builds the remote pane
 * from that client and host and replaces the login inputs with an info pane plus the up/down
 * panel. All state is read through the ConnectTask's panel.
 */
package melvivio.sfm.gui.login;

import java.awt.BorderLayout;

import melvivio.sfm.main.MainFrame.CONN;
import melvivio.sfm.util.Lang;

/**
 * class for Task After FTP connect finish<br>
 * FTP 접속 완료후 처리를 위한 FtpPostConnectTask Class
 */
final class FtpPostConnectTask implements Runnable {
	private ConnectTask connectTask;

	FtpPostConnectTask(ConnectTask connectTask) {
		this.connectTask = connectTask;
	}

	@Override
	public final void run() {

		if (connectTask.loginPn._protocol == CONN.FTP) {
			connectTask.loginPn._mainFrm.setTitle("ftp://"
					+ Lang.get("login.title", connectTask.loginPn.getHost(), LoginPn._verStr));
		} else {
			connectTask.loginPn._mainFrm.setTitle("sftp://"
					+ Lang.get("login.title", connectTask.loginPn.getHost(), LoginPn._verStr));
		}
		connectTask.loginPn.getParentFrm().setLoginID(connectTask.loginPn.getID());

		connectTask.loginPn.getParentFrm().initFtpPane(connectTask.loginPn._client, connectTask.loginPn.getHost());
		connectTask.loginPn._mainFrm.updateInfo(Lang.get("login", connectTask.loginPn.getID()));

		String str = connectTask.loginPn.makeFTPInfo();

		connectTask.loginPn._bConn.setText(Lang.get("login.button.disconnect"));
		connectTask.loginPn._bConn.setToolTipText(Lang.get("login.tooltip.button.disconnect"));
		// The login fields are removed first so that only the info pane and the up/down panel
		// occupy the input pane afterwards.
		connectTask.loginPn._inputPane.removeAll();

		connectTask.loginPn._inputPane.add(connectTask.loginPn.createInfoPane(str), BorderLayout.CENTER);
		connectTask.loginPn._inputPane.add(connectTask.loginPn._upDownPn, BorderLayout.EAST);
		connectTask.loginPn._mainFrm.initTabIndexConnected();
	}

}
