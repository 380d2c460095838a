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
	 * If getting a stream fails, the error is only printed and the fields stay null.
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
	 * Reads and discards one line, then pauses 300 ms; the loop never ends, and errors are only
	 * printed.
	 */
	public void run() {
		while(true) {
			try {
				reader.readLine();
				Thread.sleep(300);
			} catch(InterruptedException ex) {
				ex.printStackTrace();
			} catch(IOException ex)	{ ex.printStackTrace(); }
		}
	}

	/**
	 * Replaces the writer created in the constructor.
	 */
	public void login() {
		try {
			out = socket.getOutputStream();
			in = socket.getInputStream();

			osw = new OutputStreamWriter(out);
			osw.write("POST /_file/html/?act=laction HTTP/1.1\n" +
					"Host: 192.168.1.45\n" +
					"Content-length: 5\n" +
					"Cookie: COBEE_AUTH=YOUR_AUTH_TOKEN;\n" +
					"\n");

		} catch (IOException e) { e.printStackTrace(); }
	}

	public void listFiles() {
		try {
			// OutputStreamWriter buffers, so this reaches the socket only once the writer is
			// flushed or closed.
			osw.write(".DIR html \n");
		} catch (IOException e) { e.printStackTrace(); }
	}
}
