/*
 * Maps a state change on one of the changer's three protocol items to the login pane's protocol:
 * index 0 is DIR, 1 is FTP and 2 is SFTP. Events from other sources do nothing.
 */
package melvivio.sfm.gui.login;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import melvivio.sfm.main.MainFrame;

/** 해당 타입은 프로토콜 아이템 변경 리스너이다. */
final class ProtocolItemListener implements ItemListener
{
	private LoginProtocolChanger protocolChanger;

	ProtocolItemListener(LoginProtocolChanger protocolChanger)
	{
		this.protocolChanger = protocolChanger;
	}

	@Override
	public final void itemStateChanged(ItemEvent e)
	{
		// The state change type is not checked, so deselection events also set that item's
		// protocol.
		if (e.getSource().equals(this.protocolChanger.protocolItems[0]))
		{
			this.protocolChanger.loginPn.setProtocol(MainFrame.CONN.DIR, "DIR");
		}
		else if (e.getSource().equals(this.protocolChanger.protocolItems[1]))
		{
			this.protocolChanger.loginPn.setProtocol(MainFrame.CONN.FTP, "FTP");
		}
		else if (e.getSource().equals(this.protocolChanger.protocolItems[2]))
		{
			this.protocolChanger.loginPn.setProtocol(MainFrame.CONN.SFTP, "SFTP");
		}
	}
}
