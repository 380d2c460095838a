/*
 * Toggles the login ID and password fields when the anonymous checkbox is clicked: when checked it
 * fills the ID with a fixed name and locks both fields, and when unchecked it clears both fields
 * and reopens them.
 */
package melvivio.sfm.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * class for Anonymous mode Listener<br>
 * Anonymous 모드 접속 처리를 위한 리스너 Class
 */
final class AnonymousListener implements ActionListener {
	
	private LoginPn loginPn;

	AnonymousListener(LoginPn loginPn) {
		this.loginPn = loginPn;
	}
	
	@Override
    public final void actionPerformed(ActionEvent e) {
    	if (loginPn._chbAnonymous.isSelected()) {
    		loginPn._txID.setText("anonymous");
    		loginPn._txID.setEnabled(false);
    		// The password is emptied rather than kept, so a password typed earlier does not stay
    		// in a locked field.
    		loginPn._txPW.setText("");
    		loginPn._txPW.setEnabled(false);
    	} else{
    		// Unchecking also clears the ID, so the anonymous name is not left in an editable
    		// field.
    		loginPn._txID.setText("");
    		loginPn._txID.setEnabled(true);
    		loginPn._txPW.setText("");
    		loginPn._txPW.setEnabled(true);
    	}
    }
}
