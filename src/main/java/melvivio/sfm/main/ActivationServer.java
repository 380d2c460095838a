package melvivio.sfm.main;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 중복 실행 시 기존 창을 활성화하기 위한 로컬 서버. 
 */
final class ActivationServer implements Runnable {
	/** 로컬 서버 소켓 */
	private ServerSocket server;

	/** 클라이언트 소켓 */
	private Socket sock;

	/** ACTIVE 메시지 수신 시 화면에 띄울 메인 프레임 */
	private MainFrame _mf;
	
	/** 서버 포트 */
	private int port;

	/**
	 * 로컬 서버 포트 지정 및 MainFrame 연결
	 */
	ActivationServer(MainFrame mf) {
		_mf = mf;
		port = 5002;
	}

	/**
	 * 로컬 서버 시작
	 */
	public final void run() {
		try {
			server = new ServerSocket(port);
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				// Binding failed, so another instance is assumed to hold the port: send it
				// "ACTIVE" and end this process.
				Socket clientSocket = new Socket("127.0.0.1", port);
				OutputStream socketOut = clientSocket.getOutputStream();
				socketOut.write("ACTIVE".getBytes());
				socketOut.close();
			} catch (UnknownHostException uhe) {
				;
			} catch (IOException ioe) {
				;
			}
			// Exits whether or not the message could be delivered.
			System.exit(0);
		}
		while (true) {
			try {
				InputStream in;
				sock = server.accept();
				in = sock.getInputStream();

				// readMessage returns only once the sender closes its stream, so each connection
				// carries exactly one message.
				String message = readMessage(in);
				if (message.equals("ACTIVE")) {
					_mf.setVisible(true);
					// Switching always-on-top on and then off brings the frame to the front
					// without leaving it pinned there.
					_mf.setAlwaysOnTop(true);
					_mf.setAlwaysOnTop(false);
				}
				sock.close();
			} catch (IOException ioe) {
				;
			}
		}
	}

	/**
	 * 수신 메시지 처리
	 */
	private static String readMessage(InputStream in) {
		// Reads one byte at a time until end of stream; on a read error, whatever arrived so far
		// is returned.
		byte[] buf = new byte[1];
		String result = "";
		try {
			while (in.read(buf) > 0) {
				result += new String(buf);
			}
		} catch (IOException ioex) {
			;
		}
		return result;
	}
}
