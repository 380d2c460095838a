package melvivio.sfm.gui.login;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButtonMenuItem;

/**
 * class for FTP Login Charset Change Item Listener<br>
 * FTP 로그인 Charset 변경 아이템 처리 리스너를 위한 Class
 */
final class CharsetItemListener implements ItemListener {
	
	private CharsetChanger charsetChanger;
	
	CharsetItemListener(CharsetChanger charsetChanger) {
		this.charsetChanger = charsetChanger;
	}

	/**
	 * Fires for both deselect and select. ButtonGroup sends the deselect first, so the new item's
	 * text is applied last.
	 */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		String charset = ((JRadioButtonMenuItem) e.getItem()).getText();
		charsetChanger.loginPn.setCharset(charset);
	}
	
}
