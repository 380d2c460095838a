package melvivio.sfm.gui.ver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Sends one HTTP request to the set URL with the added parameters (and files for a multipart
 * post) through HttpURLConnection, and returns the response body.
 */
public class HttpRequestor {
	private static final String CRLF = "\r\n";
	private static final String CHARSET = "UTF-8";

	private String _cookie;
	private URL _url;
	// name, value pairs in the order they were added
	private ArrayList _params = new ArrayList();
	// name, File pairs for sendMultipartPost
	private ArrayList _files = new ArrayList();

	public void setCookie(String cookie) {
		_cookie = cookie;
	}

	public void setURL(URL url) {
		_url = url;
	}

	/**
	 * Drops the parameters and files of the previous request.
	 */
	public void clearParameters() {
		_params.clear();
		_files.clear();
	}

	public void addParameter(String name, String value) {
		_params.add(new String[] { name, value });
	}

	public void addFile(String name, File file) {
		_files.add(new Object[] { name, file });
	}

	/**
	 * GET with the parameters URL-encoded in the query.
	 */
	public InputStream sendGet() throws IOException {
		String query = encodeParameters();
		URL url = _url;
		if (query.length() > 0) {
			String sep = (_url.getQuery() == null) ? "?" : "&";
			url = new URL(_url.toExternalForm() + sep + query);
		}
		HttpURLConnection conn = openConnection(url);
		conn.setRequestMethod("GET");
		return conn.getInputStream();
	}

	/**
	 * POST with the parameters form-urlencoded in the body.
	 */
	public InputStream sendPost() throws IOException {
		byte[] body = encodeParameters().getBytes(CHARSET);
		HttpURLConnection conn = openConnection(_url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
		OutputStream os = conn.getOutputStream();
		os.write(body);
		os.close();
		return conn.getInputStream();
	}

	/**
	 * POST as multipart/form-data with the parameters and the files.
	 */
	public InputStream sendMultipartPost() throws IOException {
		String boundary = "----------" + Long.toHexString(System.currentTimeMillis());
		HttpURLConnection conn = openConnection(_url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream os = conn.getOutputStream();

		for (Iterator it = _params.iterator(); it.hasNext();) {
			String[] p = (String[]) it.next();
			write(os, "--" + boundary + CRLF);
			write(os, "Content-Disposition: form-data; name=\"" + p[0] + "\"" + CRLF + CRLF);
			write(os, p[1] + CRLF);
		}
		for (Iterator it = _files.iterator(); it.hasNext();) {
			Object[] f = (Object[]) it.next();
			File file = (File) f[1];
			write(os, "--" + boundary + CRLF);
			write(os, "Content-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
					+ file.getName() + "\"" + CRLF);
			write(os, "Content-Type: application/octet-stream" + CRLF + CRLF);
			FileInputStream in = new FileInputStream(file);
			byte[] buf = new byte[2048];
			int r;
			while ((r = in.read(buf)) >= 0) {
				os.write(buf, 0, r);
			}
			in.close();
			write(os, CRLF);
		}
		write(os, "--" + boundary + "--" + CRLF);
		os.close();
		return conn.getInputStream();
	}

	private HttpURLConnection openConnection(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		if (_cookie != null) {
			conn.setRequestProperty("Cookie", _cookie);
		}
		return conn;
	}

	/** name=value pairs joined by '&', URL-encoded in UTF-8. */
	private String encodeParameters() throws IOException {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = _params.iterator(); it.hasNext();) {
			String[] p = (String[]) it.next();
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], CHARSET)).append('=')
					.append(URLEncoder.encode(p[1], CHARSET));
		}
		return sb.toString();
	}

	private static void write(OutputStream os, String s) throws IOException {
		os.write(s.getBytes(CHARSET));
	}
}
