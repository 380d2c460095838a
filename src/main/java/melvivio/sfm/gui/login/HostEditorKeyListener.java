package melvivio.sfm.gui.login;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * class for Login Host text field Listener<br>
 * Login Host text field 처리를 위한 리스너 Class
 */
final class HostEditorKeyListener implements KeyListener {
	
	private LoginPn loginPn;

	HostEditorKeyListener(LoginPn loginPn) {
		this.loginPn = loginPn;
	}
	
	@Override
	public final void keyPressed(KeyEvent e) {

    }
	
	/**
	 * Each key release disables single-entry removal and re-parses the typed text. The value
	 * parseHost returns is not used here.
	 */
	@Override
	public final void keyReleased(KeyEvent e) {
		loginPn._labRmHistory.setEnabled(false);
		String href = loginPn._cobHostEditor.getText();
		loginPn.parseHost(href);
    }

	@Override
    public final void keyTyped(KeyEvent e) {
    }

}
