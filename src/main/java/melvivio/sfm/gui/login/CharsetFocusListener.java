package melvivio.sfm.gui.login;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * class for Charset label FOCUS Listener<br>
 * Charset 라벨 FOCUS 처리 리스너를 위한 Class
 */
final class CharsetFocusListener implements FocusListener {
	
	private LoginPn loginPn;

	CharsetFocusListener(LoginPn loginPn) {
		this.loginPn = loginPn;
	}

	/**
	 * The label is red while the charset control has focus and black otherwise.
	 */
	@Override
	public final void focusLost(FocusEvent e) {
		loginPn._laCharset.setForeground(Color.BLACK);
	}

	@Override
	public final void focusGained(FocusEvent e) {
		loginPn._laCharset.setForeground(Color.RED);
	}

}
