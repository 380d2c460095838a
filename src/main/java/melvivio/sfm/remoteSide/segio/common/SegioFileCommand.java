/*
 * Drives a raw socket connection to the file service. The constructor opens a reader and a writer
 * on the socket. run drains incoming lines until the peer closes, then closes the socket. login
 * sends an HTTP request that carries an auth cookie, and listFiles sends a text directory command.
 */
package melvivio.sfm.remoteSide.segio.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class SegioFileCommand implements Runnable {

	private Socket socket;
	private InputStream in;
	private OutputStream out;
	private OutputStreamWriter osw;

	private BufferedReader reader;

	/**
	 * If a stream cannot be obtained, the error is printed and the reader or writer stays null.
	 */
	public SegioFileCommand(Socket socket) {
		this.socket = socket;
		try {
			in = this.socket.getInputStream();
			osw = new OutputStreamWriter(this.socket.getOutputStream());
			reader = new BufferedReader(new InputStreamReader(in));
		} catch (IOException e) { e.printStackTrace(); }
	}
	/**
	 * Reads and discards one line, then pauses 300 ms, until the peer closes or a read fails; then
	 * the socket is closed.
	 */
	public void run() {
		while(true) {
			try {
				if(reader.readLine() == null) break;
				Thread.sleep(300);
			} catch(InterruptedException ex) {
				// An interrupt is only printed, and the loop keeps reading.
				ex.printStackTrace();
			} catch(IOException ex)	{ ex.printStackTrace(); break; }
		}
		try { socket.close(); } catch(IOException e) { e.printStackTrace(); }
	}

	/**
	 * This replaces the writer made in the constructor, so later listFiles calls write through
	 * this one.
	 */
	public void login() {
		try {
			out = socket.getOutputStream();
			in = socket.getInputStream();

			osw = new OutputStreamWriter(out);
			// Written as raw request text: each header ends in a newline, and a blank line closes
			// the headers. Content-length 0 means no body follows.
			osw.write("POST /_file/html/?act=laction HTTP/1.1\n" +
					"Host: 192.168.1.45\n" +
					"Content-length: 0\n" +
					"Cookie: COBEE_AUTH=YOUR_AUTH_TOKEN;\n" +
					"\n");
			osw.flush();

		} catch (IOException e) { e.printStackTrace(); }
	}

	public void listFiles() {
		try {
			// OutputStreamWriter buffers, so the command is flushed to reach the socket.
			osw.write(".DIR html \n");
			osw.flush();
		} catch (IOException e) { e.printStackTrace(); }
	}
}
