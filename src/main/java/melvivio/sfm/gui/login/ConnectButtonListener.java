/*
 * Handles clicks on the login pane's connect button, which also acts as the disconnect button. A
 * disconnect command disconnects. Otherwise the host, ID and password must be filled before
 * connecting, though a checked anonymous box waives the password, and an existing connection needs
 * confirmation first. If a field is empty, an alert names the first one missing.
 */
package melvivio.sfm.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import melvivio.sfm.util.Lang;

/** 해당 클래스는 접속 버튼의 리스너이다. */
final class ConnectButtonListener implements ActionListener
{
	private LoginPn loginPane;

	ConnectButtonListener(LoginPn loginPane)
	{
		this.loginPane = loginPane;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		// The action command is compared with the localized disconnect label to decide between
		// disconnecting and connecting.
		if (e.getActionCommand().equals(Lang.get("login.button.disconnect")))
		{
			this.loginPane.disconnect();
		}
		else if (!this.loginPane._cobHostEditor.getText().matches("") && 
				!this.loginPane.getID().matches("") &&
				(!this.loginPane.getPW().matches("") || this.loginPane._chbAnonymous.isSelected()))
		{
			this.loginPane.getHost();
			if (this.loginPane._mainFrm.isConnected())
			{
				// Reconnecting while already connected needs confirmation.
				int answer = JOptionPane.showConfirmDialog(this.loginPane._mainFrm, Lang.get("login.confirm.button.disconnect"), null, JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.YES_OPTION) this.loginPane.connect();
			}
			else
			{
				this.loginPane.connect();
			}
		}
		else if (this.loginPane._cobHostEditor.getText().matches(""))
		{
			// Fields are checked in host, ID, password order, so only the first empty one is
			// reported.
			JOptionPane.showMessageDialog(this.loginPane._mainFrm, Lang.get("empty.alert.host"));
		}
		else if (this.loginPane.getID().matches(""))
		{
			JOptionPane.showMessageDialog(this.loginPane._mainFrm, Lang.get("empty.alert.id"));
		}
		else if (this.loginPane.getPW().matches(""))
		{
			// An empty password only reaches this branch when anonymous is unchecked.
			JOptionPane.showMessageDialog(this.loginPane._mainFrm, Lang.get("empty.alert.pw"));
		}
	}
}
