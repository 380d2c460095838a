/*
 * Sends GET, POST and multipart POST requests to one host through an HttpRequestor, over https
 * when the secure flag is set, and returns each response body as a byte array. Construction probes
 * the messenger path on the host and may switch MESSENGER_URI to the alternative path before any
 * request uses it. A host must be set before any send. The cookie stored by setCookie is reused
 * when openBrowser builds its target address.
 */
package melvivio.sfm.gui.ver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class HttpChannel {
	private String host;
	private String cookie;
	private HttpRequestor requestor=null;
	protected final String BROWSER_WINDOWS = "c:\\windows\\explorer";
	protected final String BROWSER_LINUX = "/usr/bin/firefox -new-window";
	/**
	 * Not final because setHost may replace it with the alternative path; Sfile reads it for its
	 * requests.
	 */
	protected String MESSENGER_URI = "/segio/msg/memo/messenger.php";
	private boolean secure;
	
	public HttpChannel(){
		this(null,false);
	}
	
	public HttpChannel(String host,boolean secure){
		requestor = new HttpRequestor();
		this.secure = secure;
		setHost(host);
		
	}
	
	/**
	 * A null argument keeps the current host. The probe then makes one request. Malformed URLs and
	 * connection failures are printed and leave MESSENGER_URI unchanged.
	 */
	public void setHost(String host){
		if(host!=null) this.host=host;
		
		try {
			java.net.URL url;
			if(secure)
				url = new java.net.URL("https://" + this.host + MESSENGER_URI);
			else
				url = new java.net.URL("http://" + this.host + MESSENGER_URI);
			// openConnection does not contact the server; connect and getResponseCode perform the
			// actual exchange.
			java.net.HttpURLConnection http = (java.net.HttpURLConnection) url.openConnection();
			http.connect();
			int resp = http.getResponseCode();
			// fall back to the alternative messenger path when the default one does not answer with 200
			if(resp!=HttpURLConnection.HTTP_OK) MESSENGER_URI = "/segio/msg/note/messenger.php";
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The requestor gets the cookie with a trailing semicolon, while the raw value is kept for
	 * openBrowser.
	 */
	public void setCookie(String cookie){
		requestor.setCookie(cookie + ";");
		this.cookie = cookie;
	}
	
	/**
	 * params holds names and values in alternating order, so {"mode","sfile_ver"} adds the single
	 * parameter mode=sfile_ver; an odd length makes the last name read past the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private void  prepareRequest(String uri,String[] params) throws MalformedURLException {
		if( host == null )
			throw new NullPointerException("host is null");
		URL url = new URL("http://" + host + uri);
		if(secure)
			url = new URL("https://" + host + uri);
		requestor.setURL(url);
		// Parameters from the previous request are dropped, so each call sends only its own pairs.
		requestor.clearParameters();
		for(int i=0;i<params.length;i+=2){
			requestor.addParameter(params[i],params[i+1]);
		}
	}
	
	/**
	 * Buffers the whole response in memory in 2048-byte chunks and closes the stream. IOExceptions
	 * from preparing or reading propagate to the caller.
	 */
	public byte[] sendGet(String uri,String params[]) throws IOException{
		InputStream is;
		int downloadedData=0;
		
		prepareRequest(uri,params);		
		is = requestor.sendGet();

		byte[] buf = new byte[2048];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int r;
		// read returns -1 only at end of stream, which ends the loop.
		while( (r=is.read(buf)) >=0 ){
			downloadedData += r;
			// Passes the running total after each chunk, e.g. 2048 and then 4096 for two full
			// reads.
			receivedData(downloadedData);
			baos.write(buf, 0, r);
		}
		is.close();
		
		return baos.toByteArray();
		
	}
	
	/**
	 * Does nothing here. Only sendGet calls it, so POST requests report no progress.
	 */
	protected void receivedData(int len){
		
	}
	
	/**
	 * Uses the same reading loop as sendGet but makes no progress callbacks.
	 */
	public byte[] sendPost(String uri,String[] params) throws IOException{
		InputStream is;
		prepareRequest(uri, params);
		is = requestor.sendPost();
		byte[] buf = new byte[2048];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int r;
		while( (r=is.read(buf)) >=0 ){
			baos.write(buf, 0, r);
		}
		is.close();
		return baos.toByteArray();
	}
	
	/**
	 * files maps parameter names to File objects, and each entry is attached under its key. A
	 * non-String key or non-File value throws ClassCastException.
	 */
	public byte[] sendMultipartPost(String uri,String [] params,Hashtable files) throws IOException{
		InputStream is;
		prepareRequest(uri, params);
		Enumeration en = files.keys();
		while( en.hasMoreElements() ){
			String k = (String)en.nextElement();
			File f = (File) files.get(k);
			requestor.addFile(k, f);
		}
		
		is = requestor.sendMultipartPost();
		byte[] buf = new byte[2048];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int r;
		while( (r=is.read(buf)) >=0 ){
			baos.write(buf, 0, r);
		}
		is.close();
		return baos.toByteArray();		
	}
	
	/**
	 * A null or empty browser selects a default command based on the os.name property.
	 */
	public void openBrowser(String browser,String URI) throws IOException{
		if( (browser==null) || (browser.equals("")) ){
			if( System.getProperty("os.name").startsWith("Windows") )
				browser = BROWSER_WINDOWS;
			else
				browser = BROWSER_LINUX;
		}
		
		// https on a secure channel, so the session cookie is not sent in the clear.
		String target = (secure ? "https://" : "http://") + host + "/_chat?web=auth=" + cookie + ",url="+ URI;
		// On Windows the browser string is passed as one argument, so it must be a single
		// executable path.
		if( System.getProperty("os.name").startsWith("Windows") )
			Runtime.getRuntime().exec(new String[]{ browser, target });
		else {
			// Elsewhere the command is split on whitespace so options, as in the default, become
			// separate arguments, with the target appended last.
			String[] browserCmd = browser.trim().split("\\s+");
			String[] cmd = new String[browserCmd.length + 1];
			System.arraycopy(browserCmd, 0, cmd, 0, browserCmd.length);
			cmd[browserCmd.length] = target;
			Runtime.getRuntime().exec(cmd);
		}
	}
}
