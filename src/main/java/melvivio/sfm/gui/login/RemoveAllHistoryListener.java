package melvivio.sfm.gui.login;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import melvivio.sfm.util.Lang;

/**
 * class for remove all History Listener<br>
 * 모든 히스토리 삭제를 위한 Listener Class
 */
final class RemoveAllHistoryListener extends MouseAdapter {
	
	private LoginPn loginPn;

	RemoveAllHistoryListener(LoginPn loginPn) {
		super();
		this.loginPn = loginPn;
	}

	@Override
	public final void mouseReleased(MouseEvent evt) {
		// Unlike single removal, this runs whatever the label's state.
		int res = JOptionPane.showConfirmDialog(loginPn._mainFrm, Lang.get("history.confirm.removeAll"), Lang.get("history.removeAll"), JOptionPane.YES_NO_OPTION);
		if (res == JOptionPane.YES_OPTION) {
			// With no entry selected, single removal is disabled.
			loginPn._labRmHistory.setEnabled(false);
			loginPn._history.removeAll();
			loginPn._cobHost.removeAllItems();
			loginPn._cobHostEditor.setText("");
			loginPn._txID.setText("");
			loginPn._txPW.setText("");
		}
	}
}
