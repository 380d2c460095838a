/*
 * Cancels the transfer in progress when the cancel action fires. It sends the request to a
 * transfer manager chosen by the connection state and the frame's current file action. Any other
 * state or action does nothing.
 */
package melvivio.sfm.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.main.MainFrame.CONN;
import melvivio.sfm.main.MainFrame.FILE_ACTION;

final class CancelTransferListener implements ActionListener {
	private MainFrame frame;
	
	CancelTransferListener(MainFrame mf) {
		frame = mf;
	}
	
	/**
	 * 전송 중단 메소드
	 */
	public final void actionPerformed(ActionEvent ae){
		try{
			if(!frame.isConnected()){
				return;
			}
			else{
				// For a DIR connection, downloads set LFMan's Segio cancel flag and uploads set
				// SRMan's flag.
				if(frame.getConnectionState() == CONN.DIR){
					if(frame._currentFileAction == FILE_ACTION.DOWNLOAD){
						frame.getLFMan().setCancelTransferSegio(true);
						
					}
					else if(frame._currentFileAction == FILE_ACTION.UPLOAD){
						frame.getSRMan().setCancelTransfer(true);
					}
				}
				else if(frame.getConnectionState() == CONN.FTP || frame.getConnectionState() == CONN.SFTP){
					if(frame._currentFileAction == FILE_ACTION.DOWNLOAD){
						frame.getLFMan().setCancelTransferFTP(true);
					}
					else if(frame._currentFileAction == FILE_ACTION.UPLOAD){
						frame.getRFMan().setCancelTransfer(true);
					}
				}
			}
		}catch(AlreadyDisconnectedException e){
			frame.alreadyDisconnected();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
