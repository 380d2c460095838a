package melvivio.sfm.gui.login;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

/**
 * class for Help page open Listener<br>
 * 도움말 페이지 오픈을 위한 Listener Class
 */
final class HelpListener implements ActionListener {

	private LoginPn loginPn;

	HelpListener(LoginPn loginPn) {
		this.loginPn = loginPn;
	}

	@Override
	public final void actionPerformed(ActionEvent evt) {
		try {
			// Where Desktop is unsupported, the click does nothing.
			if (!Desktop.isDesktopSupported())
                return;
			// open Help URL on browser
            URI helpURI = new URI(loginPn._helpURI);
            Desktop.getDesktop().browse(helpURI);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
}
