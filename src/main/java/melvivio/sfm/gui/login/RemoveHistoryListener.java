/*
 * Removes the selected host from the connection history when the remove label is released, after a
 * yes/no confirmation. It disables the label and deletes the entry from loginPn._history by the
 * item's key. It then drops the row from the combo model and clears the host, ID and password
 * fields.
 */
package melvivio.sfm.gui.login;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

import melvivio.sfm.util.Lang;

/**
 * class for remove History Listener<br>
 * 히스토리 하나 삭제를 위한 Listener Class
 */
final class RemoveHistoryListener extends MouseAdapter {
	
	private LoginPn loginPn;

	RemoveHistoryListener(LoginPn loginPn) {
		super();
		this.loginPn = loginPn;
	}

	/**
	 * Acts only while the label is enabled.
	 */
	@Override
	public final void mouseReleased(MouseEvent evt) {
		if (loginPn._labRmHistory.isEnabled()) {
			int res = JOptionPane.showConfirmDialog(loginPn._mainFrm, Lang.get("history.remove"), Lang.get("del"), JOptionPane.YES_NO_OPTION);
			if (res == JOptionPane.YES_OPTION) {
				// The label is disabled even when the selection turns out not to be a CobHostItem,
				// in which case nothing else changes.
				loginPn._labRmHistory.setEnabled(false);
				
				// The index is read before any change, so removeElementAt drops the same row whose
				// key was removed from history.
				int index = loginPn._cobHost.getSelectedIndex();
				Object entryTemp = loginPn._cobHost.getSelectedItem();
				// Host text typed into the editor is not a CobHostItem, so it fails this check and
				// history is left untouched.
				if (entryTemp instanceof CobHostItem) {
					CobHostItem cobHostItem = (CobHostItem) entryTemp;
					loginPn._history.remove(cobHostItem.getKey());
					((DefaultComboBoxModel) loginPn._cobHost.getModel()).removeElementAt(index);
					loginPn._cobHostEditor.setText("");
					loginPn._txID.setText("");
					loginPn._txPW.setText("");
				}
			}
		}
	}
	
}
