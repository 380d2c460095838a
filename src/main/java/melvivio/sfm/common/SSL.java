/*
 * Sets up TLS: installTls makes new HttpsURLConnection instances use a fresh TLS context with
 * default key and trust managers, and asks for TLS 1.3 or 1.2 through the https.protocols
 * property. createTlsSocket returns an unconnected socket limited to those two versions.
 */
package melvivio.sfm.common;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SSL {

	public static void installTls() {
		System.setProperty("https.protocols", "TLSv1.3,TLSv1.2");
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// default trust managers: certificates are validated
			sslContext.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static SSLSocket createTlsSocket() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// default trust managers: certificates are validated
			sslContext.init(null, null, new SecureRandom());
			SSLSocketFactory socketFactory = sslContext
					.getSocketFactory();
			SSLSocket socket = (SSLSocket) socketFactory.createSocket();
			socket.setEnabledProtocols(new String[] { "TLSv1.3", "TLSv1.2" });
			return socket;
		} catch (Exception e) {
			// Any failure, including a runtime that lacks either protocol, is printed and gives
			// null, so callers must check the result.
			e.printStackTrace();
			return null;
		}
	}
}
