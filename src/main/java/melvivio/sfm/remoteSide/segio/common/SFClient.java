/*
 * Talks to a file server over plain or TLS sockets with a line-based command protocol, after an
 * HTTP-style login POST yields an authentication key from the Set-Cookie header. Each later socket
 * first posts that key and reads one status line, which also refreshes userID and userLevel.
 * Commands are CRLF-terminated words such as .DIR or .GETFILE with quoted paths, answered by lines
 * starting .OK or .ERR. remove, move, copy, upload, download and the WithoutConn methods use the
 * current session socket, so openSocket must succeed before them and closeSocket must follow; the
 * working flag blocks a second openSocket until then.
 */
package melvivio.sfm.remoteSide.segio.common;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import javax.net.ssl.SSLSocket;
import javax.swing.JOptionPane;

import melvivio.sfm.common.AlreadyDisconnectedException;
import melvivio.sfm.common.DiskQuotaExceedException;
import melvivio.sfm.common.SSL;
import melvivio.sfm.main.MainFrame;
import melvivio.sfm.util.Lang;

public class SFClient {
	private MainFrame mainFrame;
	/**
	 * Command connection opened by openSocket; inputStream, outputStream, streamReader and reader
	 * all wrap it and are replaced on each openSocket.
	 */
	private Socket sessionSocket = null;
	/**
	 * Connection used for the login POST; isConnected only looks at whether this socket has been
	 * closed.
	 */
	private Socket loginSocket = null;
	private BufferedReader reader;
	private InputStreamReader streamReader;
	private InputStream inputStream;
	private OutputStream outputStream;
	private String host = null;
	private int port = 80;
	private String authKey = null;
	/**
	 * Last status or reply line seen by the login, quota and rename exchanges, exposed through
	 * getReplyString.
	 */
	private String replyString = null;
	private String userID;
	private String password;
	private int userLevel;
	
	/**
	 * Remember a "to all" answer to the overwrite dialog across move, copy and upload calls; they
	 * stay set until the setters change them.
	 */
	private boolean noToAll;
	private boolean yesToAll;
	
	/**
	 * Separate connection with its own streams, used by uploadedSize and reopened there whenever
	 * it is missing or closed.
	 */
	private Socket secondSocket;
	private InputStream secondInputStream;
	private OutputStream secondOutputStream;
	private BufferedReader secondReader;
	/**
	 * Guards the opening of the second socket so concurrent callers don't interleave its setup.
	 */
	private Object lock = new Object();
	private InputStreamReader secondStreamReader;

	/**
	 * Chosen by connect and reused for every socket opened afterwards.
	 */
	private boolean ssl = false;
	
	/**
	 * Set when openSocket succeeds and cleared by closeSocket; while set, openSocket shows a
	 * dialog and returns null instead of opening another session.
	 */
	private boolean working = false;
	
	/**
	 * Only stores the settings; no network traffic happens until connect.
	 */
	public SFClient (MainFrame mainFrame, String host, int port, String id, String pass){
		this.mainFrame = mainFrame;
		this.host = host;
		this.port = port;
		this.userID = id;
		this.password = pass;
	}
	
	/**
	 * Logs in over HTTP, then proves the key by opening and closing one session socket. A null key
	 * means the POST failed; a key equal to the placeholder cookie that makeHTTPQuery itself sends
	 * means the server handed back no new key, so the login is reported as failed. Otherwise the
	 * result is the session's status line, or null if openSocket failed another way.
	 */
	public String connect(boolean ssl){
		authKey = fetchAuthKey(ssl);
		if(authKey == null){
			return "HTTP_CONN_ERROR";
		}
		if(authKey.equals("A47174000_0")){
			return "LOGIN_ERROR";
		}else{
			try {
				String s = openSocket();
				closeSocket();
				return s;
			} catch (AlreadyDisconnectedException e) {
				return "FILE_CONN_ERROR";
			}
		}
	}
	
	/**
	 * Same check as the other connect but with a key kept from an earlier login, so no login
	 * socket is opened and isConnected keeps returning true.
	 */
	public String connect(String key, boolean ssl){
		this.authKey = key;
		this.ssl = ssl;
		if(authKey == null){
			return "HTTP_CONN_ERROR";
		}
		if(authKey.equals("A47174000_0")){
			return "LOGIN_ERROR";
		}else{
			try {
				String s = openSocket();
				closeSocket();
				return s;
			} catch (AlreadyDisconnectedException e) {
				return "FILE_CONN_ERROR";
			}
		}
	}
	
	/**
	 * Opens a fresh session just to send .END, so it does nothing when a session is still marked
	 * working. An AlreadyDisconnectedException from openSocket is not caught here and reaches the
	 * caller.
	 */
	public void disconnect(){
		try {
			String sending;
			sending = ".END \r\n";
			
			// openSocket returns null when a session is still marked working or the connection
			// failed.
			if(openSocket() == null) return;
			sendCommand(sending);
			closeSocket();
			// connect with a stored key opens no login socket
			if(loginSocket != null) loginSocket.close();
			mainFrame.updateInfo(Lang.get("logout", mainFrame.getLoginID()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	//Authenticate Key request by POST method
	private String fetchAuthKey(boolean ssl) {
		// Connects with a 3 second timeout and reads with a 5 second timeout; any failure,
		// including an unknown host, yields null, which connect turns into HTTP_CONN_ERROR.
		try {
			this.ssl = ssl;
			if(ssl){
				loginSocket = SSL.createTlsSocket();
				((SSLSocket) loginSocket).connect(new InetSocketAddress(host, port), 3000);
			}else{
				loginSocket = new Socket();
				loginSocket.connect(new InetSocketAddress(host, port), 3000);
			}
			loginSocket.setSoTimeout(5000);
			
			DataInputStream ins = new DataInputStream(loginSocket.getInputStream());
			OutputStream outs = loginSocket.getOutputStream();

			//Sending Query
			byte[] b = makeHTTPQuery(true);
			outs.write(b, 0, b.length);
			outs.flush();
			byte[] tmp = new byte[4096];
			// each read goes after the bytes already read, until the headers' blank line, however the answer is split
			int len = 0, n;
			do{
				n = ins.read(tmp, len, tmp.length - len);
				len += Math.max(n, 0);
			}while(n > 0 && len < tmp.length && !new String(tmp, 0, len, "UTF-8").contains("\r\n\r\n"));
			// The whole buffer is passed, but unused bytes are zero and contain no line breaks, so
			// they can't form a header line.
			String cookie = parseCookie(tmp);
			return cookie;
		} catch (UnknownHostException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Splits on CR and LF separately, so a CRLF leaves empty strings that are skipped for having
	 * no space. For a line "Set-Cookie: COBEE_AUTH=k1; path=/" the second token is
	 * "COBEE_AUTH=k1;" and the text between the first '=' and the first ';' gives "k1"; if several
	 * Set-Cookie lines appear, the last wins. A token without ';' makes substring throw, which
	 * fetchAuthKey catches and turns into null.
	 */
	private static String parseCookie(byte[] b){
		try {
			String s = new String(b, "UTF-8");
			String[] line = s.split("[\r\n]");
			String ret=null;
			String[] token = null;
			for(int i = 0; i < line.length; i++){
				String ll = line[i];
				if(ll.contains(" ")){
					token = ll.split("[ ]");
					if(token[0].equals("Set-Cookie:")){
						ret = token[1].substring(token[1].indexOf("=") + 1, token[1].indexOf(";"));
					}
				}
			}
			return ret;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	//See if logging is successful or not, and return reply
	private String readLoginReply(String key){
		String requestLine = "POST /_file/html/?act=laction HTTP/1.1\r\n";
		String hostHeader = "Host: "+host+"\r\n";
		String lengthHeader = "Content-length: 0\r\n";	// no body follows
		String cookieHeader = "Cookie: COBEE_AUTH="+key+";\r\n";
		String blankLine = "\r\n";
		
		String request = requestLine+hostHeader+lengthHeader+cookieHeader+blankLine;
		try {
			sendCommand(request);
			byte[] tmp = new byte[1];
			byte[] b = new byte[1024];
			int idx = 0;
			while(inputStream.read(tmp) != -1){
				if((char)tmp[0] == '\n' || (char)tmp[0] == '\r' ) break;
				b[idx++] = tmp[0];
			}
			byte[] rep = new byte[idx];
			for(int i=0; i< idx; i++){
				rep[i] = b[i];
			}
			String reply = new String(rep, "UTF-8");
			replyString = reply;
			String[] fields = reply.split("[ \"]");
			if(fields.length >= 3)
			{
				userID = fields[3];
				userLevel = Integer.parseInt(fields[1]);
				if(userID.equals("")) return null; 
			}
			return reply;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same exchange as readLoginReply, but on a socket supplied by openDataSocket, so it too
	 * overwrites userID, userLevel and replyString.
	 */
	private String readReplyFrom(String key, Socket sock){
		String requestLine = "POST /_file/html/?act=laction HTTP/1.1\r\n";
		String hostHeader = "Host: "+host+"\r\n";
		String lengthHeader = "Content-length: 0\r\n";	// no body follows
		String cookieHeader = "Cookie: COBEE_AUTH="+key+";\r\n";
		String blankLine = "\r\n";
		
		String request = requestLine+hostHeader+lengthHeader+cookieHeader+blankLine;
		try {
			InputStream ms = sock.getInputStream();
			sendCommand(request, sock);
			byte[] tmp = new byte[1];
			byte[] b = new byte[1024];
			int idx = 0;
			while(ms.read(tmp) != -1){
				if((char)tmp[0] == '\n' || (char)tmp[0] == '\r' ) break;
				b[idx++] = tmp[0];
			}
			byte[] rep = new byte[idx];
			for(int i=0; i< idx; i++){
				rep[i] = b[i];
			}
			String reply = new String(rep, "UTF-8");
			replyString = reply;
			String[] fields = reply.split("[ \"]");
			if(fields.length >= 3)
			{
				userID = fields[3];
				userLevel = Integer.parseInt(fields[1]);
				if(userID.equals("")) return null; 
			}
			return reply;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Same exchange as readLoginReply over the second socket's streams.
	 */
	private String readSecondReply(String key){
		String requestLine = "POST /_file/html/?act=laction HTTP/1.1\r\n";
		String hostHeader = "Host: "+host+"\r\n";
		String lengthHeader = "Content-length: 0\r\n";	// no body follows
		String cookieHeader = "Cookie: COBEE_AUTH="+key+";\r\n";
		String blankLine = "\r\n";
		
		String request = requestLine+hostHeader+lengthHeader+cookieHeader+blankLine;
		try {
			sendSecondCommand(request);
			byte[] tmp = new byte[1];
			byte[] b = new byte[1024];
			int idx = 0;
			while(secondInputStream.read(tmp) != -1){
				if((char)tmp[0] == '\n' || (char)tmp[0] == '\r' ) break;
				b[idx++] = tmp[0];
			}
			byte[] rep = new byte[idx];
			for(int i=0; i< idx; i++){
				rep[i] = b[i];
			}
			String reply = new String(rep, "UTF-8");
			replyString = reply;
			String[] fields = reply.split("[ \"]");
			if(fields.length >= 3)
			{
				userID = fields[3];
				userLevel = Integer.parseInt(fields[1]);
				if(userID.equals("")) return null; 
			}
			return reply;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Builds the whole login request as one byte array: headers, then the form body. For UID "a"
	 * and PASSWD "b" the body is "UID=a&PASSWD=b&loginnow.x=13&loginnow.y=28" plus CRLF, 44 bytes,
	 * so Content-Length is 44, counted in UTF-8 bytes rather than characters. The header block
	 * ends with the placeholder cookie line and a blank line.
	 */
	public byte[] makeHTTPQuery(boolean gzip){
	
		//Setting for POST
		String requestLine = "POST /_login HTTP/1.1\r\n";
		String headers = requestLine+ //request line
				"Accept: image/gif, image/x-xbitmp, image/jpeg, image/pjpeg";
		headers=headers+ //other headers
				"application/x-shockwave-flsh, application/vnd.ms-excel, application/msword, */*"+"\r\n";
		headers=headers+"Accept-Language: ko"+"\r\n";
		headers=headers+"Content-Type: application/x-www-form-urlencoded"+"\r\n";
		headers=headers+"Accept-Encodiong: gzip, deflate"+"\r\n";
		headers=headers+"Host: ";
		String hostport = host+":"+port;
		headers=headers+hostport+"\r\n";
		
		//Line Handling: the values URL-encoded, as the Content-Type says, so "&", "=", "+" and "%" arrive as typed
		String bodyText = "UID="+URLEncoder.encode(userID, StandardCharsets.UTF_8)+"&PASSWD="+URLEncoder.encode(password, StandardCharsets.UTF_8)+"&loginnow.x=13&loginnow.y=28"+"\r\n";
		byte[] body = null;
	    	try {
				body = bodyText.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		    int bodyCount = body.length;
		String contentLen = "Content-Length: "+bodyCount+"\r\n";
		headers=headers+contentLen;
		
		//required part
		headers=headers+"Connection: Keep-Alive"+"\r\n";
		headers=headers+"Cache-Control: no-cache"+"\r\n";
		String headerText = headers+
		    "Cookie: COBEE_AUTH=A47174000_0"+";\r\n"+"\r\n";
		
		byte[] header = null;
		try {
			header = headerText.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    	
	    	// Header and body are joined so fetchAuthKey can send the request in one write.
	    	byte[] query = new byte[header.length + bodyCount];
	    	for(int i = 0; i < header.length; i ++){
	    		query[i] = header[i];
	    	}
	    	for(int i = 0; i < body.length; i ++){
	    		query[i+header.length] = body[i];
	    	}
	    	
	    	return query;
	}
	
	public String getUserID(){
		return userID;
	}
	
	public int getUserLevel(){
		return userLevel;
	}
	
	
	/**
	 * Lists a directory over the already open session socket. Bytes are collected per line,
	 * terminator included; a line whose first word is .ERR, or which is exactly .OK before its
	 * terminator, ends the reply, and every earlier line goes into the listing. Each remaining
	 * line becomes a SegioFile, dropping ".", ".." and ".dirstat", sorted by SegioFile's natural
	 * order. An empty listing or an IOException gives null; otherwise the result is an array,
	 * possibly empty.
	 */
	public synchronized SegioFile[] listFilesWithoutConn(String path){ //full path
		try{
			String sending;
			if(path != null)
				sending = ".DIR "+(quote(path))+"\r\n";
			else
				sending = ".DIR\r\n";
			sendCommand(sending);
			ArrayList<SegioFile> files = new ArrayList<SegioFile>();
			byte[] tmp = new byte[1];
			
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			ByteArrayOutputStream listing = new ByteArrayOutputStream();
			while(inputStream.read(tmp) >= 0){
				buf.write(tmp);
				if(tmp[0] == 13 || tmp[0] == 10){
					byte[] line = buf.toByteArray();
					// Only used to find the first word, so the platform charset suffices here; the
					// listing itself is decoded as UTF-8 below.
					String text= new String(line);
					String firstWord;
					if(text.contains(" ")){
					int space = text.indexOf(" ");
					firstWord = text.substring(0,space);
					}else{
						firstWord = text;
					}
					
					if(firstWord.equals(".OK\n") || firstWord.equals(".OK\r") || firstWord.equals(".ERR") ){
						break;
					}
					listing.write(buf.toByteArray());
					buf = new ByteArrayOutputStream();
				}
			}

			String listingText = new String(listing.toByteArray(), "UTF-8");
			if(listingText.equals("")){
			}else{
				if(listingText.contains("\n") || listingText.contains("\r")){
					String[] lines = listingText.split("[\r\n]");
					for(int i = 0; i < lines.length; i++){
						if(lines[i].equals(".OK")){
							break;
						}else if(lines[i].contains(" ")){
							if(lines[i].substring(0,lines[i].indexOf(" ")).equals(".ERR")){
								break;
							}
						}
						SegioFile file = new SegioFile(lines[i], path, null);
						if(!file.getName().equals("..") && !file.getName().equals(".") && !file.getName().equals(".dirstat")){
							files.add(file);
						}
						Collections.sort(files);	
					}
				}
				if(files.size()!=0){
					SegioFile[] result = new SegioFile[files.size()];
					for(int i = 0; i < files.size(); i++){
						result[i] = files.get(i);
					}
					return result;
				}else{
					return new SegioFile[0];
				}
			}
			if(listingText.equals(""))
			{
				return null;
			}else
			{
				return new SegioFile[0];
			}
		}catch (IOException e){
			e.printStackTrace();
		}
		return null; 
	}
	
	/**
	 * Same parsing as listFilesWithoutConn, but on a fresh data socket that is closed in the
	 * finally block, so no session needs to be open. An empty listing returns null at once, and
	 * any exception, including a rejected key from openDataSocket, also yields null.
	 */
	public synchronized SegioFile[] listFiles(String path){ //full path
		Socket sock = null;
		InputStream in = null;
		try{
			String sending;
			// quote(null) gives the text "null" in quotes, so the command is replaced when path is
			// null.
			sending = ".DIR "+(quote(path))+"\r\n";
			if(path == null){
				sending = ".DIR\r\n";
			}
			Thread.sleep(10);
			sock = openDataSocket();
			if(sock == null) return null;
			
			sendCommand(sending, sock);
			in = sock.getInputStream();
			
			ArrayList<SegioFile> files = new ArrayList<SegioFile>();
			byte[] tmp = new byte[1];
			
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			ByteArrayOutputStream listing = new ByteArrayOutputStream();
			while(in.read(tmp) >= 0){
				buf.write(tmp);
				if(tmp[0] == 13 || tmp[0] == 10){
					byte[] line = buf.toByteArray();
					String text= new String(line);
					String firstWord;
					if(text.contains(" ")){
					int space = text.indexOf(" ");
					firstWord = text.substring(0,space);
					}else{
						firstWord = text;
					}
					
					if(firstWord.equals(".OK\n") || firstWord.equals(".OK\r") || firstWord.equals(".ERR") ){
						break;
					}
					listing.write(buf.toByteArray());
					buf = new ByteArrayOutputStream();
				}
			}

			String listingText = new String(listing.toByteArray(), "UTF-8");
			if(listingText.equals("")){
				return null;
			}else{
				if(listingText.contains("\n") || listingText.contains("\r")){
					String[] lines = listingText.split("[\r\n]");
					for(int i = 0; i < lines.length; i++){
						if(lines[i].equals(".OK")){
							break;
						}else if(lines[i].contains(" ")){
							if(lines[i].substring(0,lines[i].indexOf(" ")).equals(".ERR")){
								break;
							}
						}
						SegioFile file = new SegioFile(lines[i], path, null);
						if(!file.getName().equals("..") && !file.getName().equals(".") && !file.getName().equals(".dirstat")){
							files.add(file);
						}
						Collections.sort(files);	
					}
				}
				if(files.size()!=0){
					SegioFile[] result = new SegioFile[files.size()];
					for(int i = 0; i < files.size(); i++){
						result[i] = files.get(i);
					}
					return result;
				}else{
					return new SegioFile[0];
				}
			}
			
		}catch ( Exception e){
			e.printStackTrace();
		}finally{
			try {
				if(in != null){
					in.close();
					sock.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null; 
	}
	
	public String getHost(){
		return this.host;
	}
	
	/**
	 * Opens its own session around the command and closes it on every path; only an exact ".OK"
	 * reply counts as success. An AlreadyDisconnectedException from openSocket reaches the caller.
	 */
	public boolean mkdir(String path){
		String sending = ".MKDIR "+quote(path)+"\r\n";
		
		try {
			if(openSocket() == null) return false;
			sendCommand(sending);
			String reply = reader.readLine();
			if(reply.equals(".OK")){
				closeSocket();
				return true;
			}else{
				closeSocket();
				return false;
			}
		} catch (IOException ex ) {
			closeSocket();
			ex.printStackTrace();
			closeSocket();
		}
		return false;
	}
	
	/**
	 * Same as mkdir but on the session the caller has already opened, which stays open.
	 */
	public boolean mkdirWithoutConn(String path){
		String sending = ".MKDIR "+quote(path)+"\r\n";
		
		try {
			sendCommand(sending);
			String reply = reader.readLine();
			if(reply.equals(".OK")){
				return true;
			}else{
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Uses the current session; move and copy call it to clear an existing destination before
	 * retrying.
	 */
	public boolean remove(String path){
		String sending = ".REMOVE "+quote(path)+"\r\n";
		
		try {
			sendCommand(sending);
			String reply = reader.readLine();
			if(reply.equals(".OK")){
				return true;
			}else{
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * A client that logged in with a stored key has no login socket, so this stays true for it;
	 * after disconnect closes the login socket it turns false.
	 */
	public boolean isConnected(){
		if(loginSocket != null && loginSocket.isClosed()){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * On ".ERR err_PathExist" the overwrite dialog decides, unless a to-all flag already answers.
	 * "No to all" sets noToAll and reports true without moving; "yes to all" or yes removes the
	 * destination and retries the move, and later conflicts then skip the dialog. Any other dialog
	 * answer or reply gives false.
	 */
	public boolean move(String src, String dest){
		String sending = ".MOVE "+quote(src)+" "+quote(dest)+"\r\n";
		try {
			sendCommand(sending);
			String reply = reader.readLine();
			if(reply.equals(".OK")){
				return true;
			}else if(reply.equals(".ERR err_PathExist")){
				int answer = JOptionPane.YES_OPTION;
				if(!yesToAll)
				{
					if(!noToAll)
					{
						String newName = dest.substring(dest.lastIndexOf("/")+1, dest.length());
						answer = JOptionPane.showOptionDialog(null, newName+" : "+Lang.get("overwrite.confirm"),
								Lang.get("overwrite"), JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.ERROR_MESSAGE, null, MainFrame.optButtons, MainFrame.optButtons[MainFrame.NO]);
						if(answer == MainFrame.NOTOALL){
							noToAll = true;
							return true;
						}else if(answer == MainFrame.YESTOALL){
							yesToAll = true;
						}

					}else{
						return true;
					}
				}
				if(answer == JOptionPane.YES_OPTION || yesToAll){
					if(remove(dest)){
						return move(src, dest);
					}else{
						return false;
					}
				}
			}else{
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Mirrors move, but the conflict reply is ".ERR AlreadyExist" and the retry repeats the copy.
	 */
	public boolean copy(String src, String dest){
		String sending = ".COPY "+quote(src)+" "+quote(dest)+"\r\n";
		try {
			sendCommand(sending);
			String reply = reader.readLine();
			if(reply.equals(".OK")){
				return true;
			}else if(reply.equals(".ERR AlreadyExist")){
				int answer = JOptionPane.YES_OPTION;
				if(!yesToAll)
				{
					if(!noToAll)
					{
						String newName = dest.substring(dest.lastIndexOf("/")+1, dest.length());
						answer = JOptionPane.showOptionDialog(null, newName+" : "+Lang.get("overwrite.confirm"),
								Lang.get("overwrite"), JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.ERROR_MESSAGE, null, MainFrame.optButtons, MainFrame.optButtons[MainFrame.NO]);
						if(answer == MainFrame.NOTOALL){
							noToAll = true;
							return true;
						}else if(answer == MainFrame.YESTOALL){
							yesToAll = true;
						}

					}else{
						return true;
					}
				}
				if(answer == JOptionPane.YES_OPTION || yesToAll){
					if(remove(dest)){
						return copy(src, dest);
					}else{
						return false;
					}
				}
			}else{
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Sends .SAVETO (overwrite) or .SAVE with the size, and streams data only after a reply
	 * containing ".OK READY" in any case. On AlreadyExist the retry resends the command as
	 * .SAVETO; data has not been read yet, so the retry still streams it from the start. A reply
	 * whose second word is err_DiskQuota shows a message and throws. After streaming, one more
	 * line decides: ".OK" gives true.
	 */
	public boolean upload(String path, InputStream data, long size, boolean overwrite) throws DiskQuotaExceedException{
		String sending = "";
		String reply = "";
		try {
			byte[] buf = new byte[1024];
			
			String fileName = path.substring(path.lastIndexOf("/")+1, path.length());
			mainFrame.setPrgsName(Lang.get("up")+" : "+fileName);
			if(overwrite){
				sending = ".SAVETO "+quote(path)+" "+size+"\r\n";
			}else{
				sending = ".SAVE "+quote(path)+" "+size+"\r\n";
			}
			System.out.println(sending);
			sendCommand(sending);
			if((reply = reader.readLine()) != null){
				if(reply.toUpperCase().contains(".OK READY")){
				}else{
					if(reply.equals(".ERR AlreadyExist")){
						int answer = JOptionPane.YES_OPTION;
						if(yesToAll){
							return upload(path, data, size, true);
						}else if(noToAll){
							return false;
						}
							answer = JOptionPane.showOptionDialog(null, fileName+" : "+Lang.get("overwrite.confirm"),
									Lang.get("overwrite"), JOptionPane.OK_CANCEL_OPTION,
									JOptionPane.ERROR_MESSAGE, null, MainFrame.optButtons, MainFrame.optButtons[MainFrame.NO]);
							if(answer == MainFrame.NOTOALL){
								noToAll = true;
								return false;
							}else if(answer == MainFrame.YESTOALL){
								yesToAll = true;
							}
						if(answer == JOptionPane.YES_OPTION || yesToAll){
							return upload(path, data, size, true);
						}else{
							return false;
						}
					}else if(reply.equals(".ERR DirectoryExist")){
						JOptionPane.showMessageDialog(null, fileName+" : "+Lang.get("error.dir.exist"));
						return false;
					}else{
						System.out.println(reply+":"+path);
						if(reply.contains(" ")){
							String[] fields = reply.split(" ");
							String fail = fields[1];
							if(fail.equalsIgnoreCase("err_DiskQuota")){
								JOptionPane.showMessageDialog(null, Lang.get("error.segio.quota"));
								throw new DiskQuotaExceedException();
							}
						}
						return false;
					}
				}
				
				// Data goes out in chunks of up to 1024 bytes, flushed after each write.
				int b = 0;
				while((b = data.read(buf)) != -1){
					if(b != 0){
						outputStream.write(buf, 0, b);
						outputStream.flush();
						continue;
					}
					// nothing was read into the buffer, fall back to a single byte
					if((b = data.read()) < 0){
						break;
					}
					outputStream.write(b);
					outputStream.flush();
				}
				
				// The loop body returns on its first pass, so exactly one closing line is read.
				while(true){
					if(reader.readLine().equals(".OK")){
						return true;
					}else{
						return false;
					}
				}
			}else{
				return false;
			}
		}catch(IOException e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Uses the second socket, opening it first if it is missing or closed. Lines before the one
	 * starting with .OK or .ERR are split on spaces, and the last one's second field is the size:
	 * "x 2048" then ".OK" gives 2048. No such line, a failed open or an IOException gives -1.
	 */
	public long uploadedSize(String path){
		String sending = ".SAVINGSIZE "+quote(path)+"\r\n";
		if((secondSocket != null && !secondSocket.isClosed())|| openSecondSocket() != null){
			try {
				sendSecondCommand(sending);
				// A new reader is built over the second socket's stream on each call.
				secondReader = new BufferedReader(new InputStreamReader(secondSocket.getInputStream()));
				String line;
				String[] fields = null;
					while(!(line = secondReader.readLine()).startsWith(".OK") && !line.startsWith(".ERR")){
						fields = line.split("[ ]");
					}
				
				if(fields == null){
					return -1;
				}else{
					return Long.parseLong(fields[1]);
				}
			} catch ( IOException e) {
				return -1;
			}
		}else{
			return -1;
		}
	}
	
	/**
	 * Reads the session stream one byte at a time so nothing beyond the status line is consumed,
	 * which lets download read the file bytes that follow from the same stream. The first word
	 * decides: ".OK 1024" followed by CR gives true; end of stream gives false.
	 */
	private boolean isOkReply(){
		byte[] one = new byte[1];
		String line="";
		
		DataInputStream in = new DataInputStream(inputStream);
		while(true){
			try {
				
				if(in.read(one) == -1){
					return false;
				}
				line = line+new String(one);
				
				if(one[0]==10||one[0]==13){
					String firstWord = line.substring(0,line.indexOf(" "));
					if(firstWord.equals(".OK")){
						return true;
					}else{
						return false;
					}
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}
	
		/**
		 * Needs data to be a FileOutputStream, since it writes through that file's channel. Full
		 * reads are written while the total stays within size; the read that passes size is split,
		 * with count minus over bytes ending the file and the rest starting the reply. Example:
		 * size 1500, reads of 1024 and 479 give 1503, so over is 3, 476 bytes finish the file and
		 * 3 bytes begin the reply. The first reply line must be ".OK"; a read of 0 or -1 before
		 * that leaves the reply empty and the result false.
		 */
		public synchronized boolean download(String path, OutputStream data, long size){
			try{
				String sending = ".GETFILE "+quote(path)+"\r\n";
				sendCommand(sending);
				ReadableByteChannel rbc = Channels.newChannel(inputStream);
				WritableByteChannel wrc = ((FileOutputStream)data).getChannel();
				ByteBuffer buf = ByteBuffer.allocate(1024);
				int count;
				String reply ="";
				if(!isOkReply()){
					return false;
				}
				long written = 0;
				while((count = rbc.read(buf)) != -1 && count != 0){
					buf.flip();
					if((written + count) > size){
						// the tail past the file size is the server's reply
						int over = (int)((written+count) - size);
						// Bytes are taken from the backing array by index, so the buffer's
						// position and limit don't matter here.
						buf.flip();  
						reply = "";
						byte[] bytes = buf.array();
						
						for(int i = count - over; i < count; i++){
							reply = reply+(char)bytes[i];
						}
						
						byte[] fileBytes = new byte[count-over];
						for(int i = 0; i< (count-over); i++){
							fileBytes[i] = bytes[i];
						}
						ByteBuffer fileBuffer = ByteBuffer.wrap(fileBytes);
						wrc.write(fileBuffer);
						
						// Fewer than 4 reply bytes came with the file's tail, so one more read is
						// appended to complete the reply line.
						if(over < 4){
							buf.clear();
							int more = rbc.read(buf);
							bytes = buf.array();
							for(int i=0; i< more; i++){
								reply = reply+(char)bytes[i];
							}
						}
						break;
					}
					written += count;
					// The buffer was flipped above, so exactly the count bytes just read are
					// written.
					wrc.write(buf);
					buf.clear();
				}
				String[] replyLines = reply.split("[\n\r]");
				if(replyLines[0].equals(".OK")){
					return true;
				}else{
					return false;
				}
			}catch(IOException e){
				return false;
			}
		}
	
	/**
	 * Runs on its own data socket, closed in the finally block. The first line must start with the
	 * word QUOTA in any case, and the text after its first space is returned once the next line is
	 * ".OK": "QUOTA 100 2000" then ".OK" gives "100 2000". replyString keeps the last line read; a
	 * rejected key from openDataSocket is not caught here and reaches the caller.
	 */
	public String getQuota(String path){
		String sending = ".QUOTA "+quote(path)+"\r\n";
		Socket sock = null;
		BufferedReader reader = null;
		try {
			sock = openDataSocket();
			if(sock == null) return null;
			sendCommand(sending, sock);
			reader = new BufferedReader(new InputStreamReader(sock.getInputStream()));
			String line = reader.readLine();
			String reply = line.substring(0, line.indexOf(" "));
			if(!reply.equalsIgnoreCase("QUOTA")){
				replyString = line;
				return null;
			}
				line = line.substring(line.indexOf(" ")+1, line.length());
				if(!(reply = reader.readLine()).equals(".OK")){
					replyString = reply;
					return null;
				}else{
					replyString = reply;
					return line;
				}
			
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally{
			try {
				if(reader != null && sock != null){
					reader.close();
					sock.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Writes to the session socket as UTF-8. A write failure only shows a dialog and returns, so
	 * the caller goes on to read a reply.
	 */
	public void sendCommand(String command){
		try {
			byte[] b = command.getBytes("UTF-8");
			outputStream.write(b);
			outputStream.flush();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, Lang.get("error.disconnected"));
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as sendCommand but on the given socket, whose stream is fetched for each command.
	 */
	public void sendCommand(String command,Socket sock){
		try{
			OutputStream outputStream = sock.getOutputStream();
			byte[] b = command.getBytes("UTF-8");
			outputStream.write(b);
			outputStream.flush();
		}catch(IOException e){
			JOptionPane.showMessageDialog(null, Lang.get("error.disconnected"));
			e.printStackTrace();
		}
	}
	
	public void sendSecondCommand(String command){
		try {
			byte[] b = command.getBytes("UTF-8");
			secondOutputStream.write(b);
			secondOutputStream.flush();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, Lang.get("error.disconnected"));
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens the session socket: TLS with a 3 second connect timeout, or plain with keep-alive and
	 * no connect timeout. ".OK 0 \"\"" means the server rejected the key and the exception is
	 * rethrown. A null reply from readLoginReply throws NullPointerException, which is caught
	 * below, so null is returned and working stays false.
	 */
	public String openSocket(){
		try {
			if(working){
				JOptionPane.showMessageDialog(mainFrame, Lang.get("error.already.working"));
				return null;
			}
			if(ssl){
				sessionSocket = SSL.createTlsSocket();
				sessionSocket.connect(new InetSocketAddress(host, port), 3000);
			}else{
				sessionSocket = new Socket(host, port);
				sessionSocket.setKeepAlive(true);
			}
			inputStream = sessionSocket.getInputStream();
			outputStream = sessionSocket.getOutputStream();
			streamReader = new InputStreamReader(inputStream);
			reader = new BufferedReader(streamReader);
		
			String reply = readLoginReply(authKey);
			if(reply.equalsIgnoreCase(".OK 0 \"\"")){
				throw new AlreadyDisconnectedException();
			}else{
				working = true;
				return reply;
			}
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
		} catch (AlreadyDisconnectedException ex) {
			// the server no longer knows the key: the callers report the disconnection
			throw ex;
		} catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Performs the same key handshake on a fresh socket without touching working or the session
	 * fields, so it can run while a session is open; the caller owns the returned socket and must
	 * close it.
	 */
	private Socket openDataSocket(){
		try {
			Socket sock;
			if(ssl){
				sock = SSL.createTlsSocket();
				sock.connect(new InetSocketAddress(host, port), 3000);
			}else{
				sock = new Socket();
				sock.connect(new InetSocketAddress(host, port), 3000);
			}
			String reply = readReplyFrom(authKey, sock);
			if(reply.equalsIgnoreCase(".OK 0 \"\"")){
				throw new AlreadyDisconnectedException();
			}else{
				return sock;
			}
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
		} catch (AlreadyDisconnectedException ex) {
			throw ex;
		} catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Opens the second connection under lock without a connect timeout; unlike openSocket it
	 * checks the reply for null before comparing it.
	 */
	private String openSecondSocket(){
		try {
			synchronized(lock){
			if(ssl){
				secondSocket = SSL.createTlsSocket();
				secondSocket.connect(new InetSocketAddress(host, port));
			}else{
				secondSocket = new Socket(host, port);
			}
			secondInputStream = secondSocket.getInputStream();
			secondOutputStream = secondSocket.getOutputStream();
			secondStreamReader = new InputStreamReader(inputStream);
			secondReader = new BufferedReader(secondStreamReader);
			String reply = readSecondReply(authKey);

			if(reply != null && reply.equalsIgnoreCase(".OK 0 \"\"")){
				throw new AlreadyDisconnectedException();
			}else{
				return reply;
			}
			}
		} catch (UnknownHostException ex) {
			ex.printStackTrace();
		} catch (AlreadyDisconnectedException ex) {
			throw ex;
		} catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Clears working before anything else, so the flag resets even when no session was ever
	 * opened. The fields keep their references to the closed streams.
	 */
	public void closeSocket(){
		try {
			working = false;
			if(inputStream == null) return;
			inputStream.close();
			outputStream.close();
			sessionSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Leaves secondSocket set; uploadedSize sees it as closed and opens a new one.
	 */
	public void closeSecondSocket(){
		try {
			if(secondSocket == null) return;
			secondInputStream.close();
			secondOutputStream.close();
			secondSocket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String getReplyString(){
		return replyString;
	}
	
	/**
	 * Opens and closes its own session like mkdir, and stores the reply in replyString on both
	 * outcomes.
	 */
	public boolean rename(String src, String dest){
		String sending = ".RENAME "+quote(src)+" "+quote(dest)+"\r\n";
		try {
			if(openSocket() == null) return false;
			sendCommand(sending);
			String reply = reader.readLine();
			if(reply.equals(".OK")){
				replyString = reply;
				closeSocket();
				return true;
			}else{
				replyString = reply;
				closeSocket();
				return false;
			}
		} catch (IOException ex ) {
			ex.printStackTrace();
			closeSocket();
		}
		return false;
	}
	
	/**
	 * Wraps the string in double quotes with no escaping, so "/a b" is sent as one argument
	 * despite its space.
	 */
	private static String quote(String str){
		return "\""+str+"\"";
	}
	
	public void setIsYesToAll(boolean yesToAll){
		this.yesToAll = yesToAll;
	}
	
	public void setIsNoToAll(boolean noToAll){
		this.noToAll = noToAll;
	}
	
	/**
	 * A key kept from here can be passed to connect(String, boolean) to reconnect without logging
	 * in again.
	 */
	public String getAuthKey(){
		return authKey;
	}
	
	public boolean isSSL(){
		return ssl;
	}
}
