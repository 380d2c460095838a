package melvivio.sfm.gui.login;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * class for Keyboard Input Listener for FTP Charset change<br>
 * FTP Charset 변경을 위한 키보드 입력 처리 리스너를 위한 Class
 */
final class CharsetKeyItemListener implements ItemListener {
	
	private CharsetKeyChanger charsetChanger;
	
	CharsetKeyItemListener(CharsetKeyChanger charsetChanger) {
		this.charsetChanger = charsetChanger;
	}

	/**
	 * Fires for both deselect and select, so the new item's text is the one applied last. Item
	 * text must be a CHARSET value.
	 */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		String charset = ((JRadioButtonMenuItem) e.getItem()).getText();
		charsetChanger.loginPn.setCharset(charset);
	}
	
}
