package melvivio.sfm.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * class for Login Upload Listener<br>
 * Login Upload 처리를 위한 리스너 Class
 */
final class UploadListener implements ActionListener {

	private LoginPn loginPn;

	UploadListener(LoginPn loginPn) {
		this.loginPn = loginPn;
	}

	/**
	 * Hands the action to the main frame; the panel is held only to reach it.
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
		loginPn._mainFrm.upload();
	}
}
