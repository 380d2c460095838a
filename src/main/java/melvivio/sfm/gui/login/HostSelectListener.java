/*
 * Runs when the host combo selection changes and fills the login fields from the chosen saved
 * CobHostItem. Any other selected value, such as typed text, is ignored. The ID and password
 * fields are first re-enabled and anonymous is cleared, so nothing from the previous entry
 * lingers. Then the ID, password, port and protocol are copied, along with that protocol's option:
 * SSL for DIR and passive mode for FTP.
 */
package melvivio.sfm.gui.login;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import melvivio.sfm.main.MainFrame;

/** 해당 클래스는 서버 정보 선택 사항이 바뀔 때 사용되는 리스너이다. */
final class HostSelectListener implements ActionListener
{
	private LoginPn loginPane;

	HostSelectListener(LoginPn loginPane)
	{
		this.loginPane = loginPane;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		Object selectedItem = this.loginPane._cobHost.getSelectedItem();
		if (selectedItem instanceof CobHostItem)
		{
			this.loginPane._labRmHistory.setEnabled(true);
			CobHostItem cobItem = (CobHostItem) selectedItem;
			this.loginPane._txID.setEnabled(true);
			this.loginPane._txPW.setEnabled(true);
			this.loginPane._chbAnonymous.setSelected(false);
			if (cobItem != null)
			{
				this.loginPane._txID.setText(cobItem.getID());
				this.loginPane._txPW.setText(cobItem.getPW());
				this.loginPane._txPort.setText(String.valueOf(cobItem.getPort()));
				// Only a non-empty stored password checks the save-password box; an empty one
				// leaves the box as it was.
				if (!cobItem.getPW().equals(""))
					this.loginPane._chbSavePW.setSelected(true);
				if (cobItem.getConnType() == MainFrame.CONN.DIR)
				{
					this.loginPane.setProtocol(MainFrame.CONN.DIR, "DIR");
					this.loginPane._ckSSL.setSelected(cobItem.isSSL());
				}
				else if (cobItem.getConnType() == MainFrame.CONN.FTP)
				{
					this.loginPane.setProtocol(MainFrame.CONN.FTP, "FTP");
					this.loginPane._chbPsv.setSelected(cobItem.isPassive());
					// An FTP entry whose ID is anonymous, in any letter case, switches to
					// anonymous mode with the ID field locked and the password cleared and
					// disabled.
					if (cobItem.getID().equalsIgnoreCase("anonymous"))
					{
						this.loginPane._chbAnonymous.setSelected(true);
						this.loginPane._txID.setEnabled(false);
						this.loginPane._txPW.setText("");
						this.loginPane._txPW.setEnabled(false);
					}
				}
				else if (cobItem.getConnType() == MainFrame.CONN.SFTP)
				{
					this.loginPane.setProtocol(MainFrame.CONN.SFTP, "SFTP");
				}
			}
		}
	}
}
