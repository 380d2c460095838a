/*
 * Exercises HttpChannel against JDK HTTP servers on the loopback address. A single handler echoes
 * each request's method, raw query, Cookie header and body. The plain server and the channel with
 * its session cookie are made once and shared. The first two tests read the echo to check GET
 * query encoding and the multipart POST layout. The third test mounts the same handler on an HTTPS
 * server with a key made by keytool. It checks that the secure channel, the browser URL and SSL's
 * socket all use TLS.
 */
package melvivio.sfm.gui.ver;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Hashtable;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.sun.net.httpserver.HttpServer;

import melvivio.sfm.common.SSL;

class HttpChannelTest {
	static HttpServer server;
	static HttpChannel channel;
	static HttpContext echo;

	@BeforeAll
	static void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers each request with what arrived: method, query, cookie and body.
		echo = server.createContext("/", ex -> {
			// This local string shadows the static field of the same name only inside the handler.
			String echo = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + "\n"
					+ ex.getRequestHeaders().getFirst("Cookie") + "\n"
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] b = echo.getBytes(StandardCharsets.UTF_8);
			// The body length is sent up front, so the response is not chunked.
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		// The false flag gives plain HTTP. The TLS test passes true for its https server.
		channel = new HttpChannel("127.0.0.1:" + server.getAddress().getPort(), false);
		// Set once here, so both plain tests expect the cookie line.
		channel.setCookie("COBEE_AUTH=k1");
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	@Test
	void getSendsParametersAndCookie() throws Exception {
		String echo = new String(channel.sendGet("/page", new String[] { "a", "1", "b", "x y" }), StandardCharsets.UTF_8);
		// Parameters alternate name, value. The space in "x y" arrives form-encoded as "+".
		assertTrue(echo.startsWith("GET a=1&b=x+y\nCOBEE_AUTH=k1;"), echo);
	}

	@Test
	void multipartPostSendsParametersAndFile() throws Exception {
		// Created under the working directory's target folder, which must already exist.
		File f = File.createTempFile("upload", ".txt", new File("target"));
		Files.writeString(f.toPath(), "file body");
		Hashtable files = new Hashtable();
		files.put("attach", f);
		String echo = new String(channel.sendMultipartPost("/up", new String[] { "who", "me" }, files), StandardCharsets.UTF_8);
		// A POST has no query string, so getRawQuery gives null and the echo prints "null".
		assertTrue(echo.startsWith("POST null\nCOBEE_AUTH=k1;"), echo);
		// Each part's headers end in a blank CRLF line, then the value, then CRLF.
		assertTrue(echo.contains("name=\"who\"\r\n\r\nme\r\n"), echo);
		assertTrue(echo.contains("name=\"attach\"; filename=\"" + f.getName() + "\""), echo);
		assertTrue(echo.contains("\r\n\r\nfile body\r\n"), echo);
	}

	@Test
	void secureChannelAndSegioSocketSpeakTlsAndTheBrowserGetsHttps() throws Exception {
		// a key for 127.0.0.1 made with the JDK's keytool; the client trusts it as its trust store
		File keys = new File("target/https-test.p12");
		// Removed first so keytool generates into an empty keystore rather than one that already
		// holds its key pair.
		keys.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
				keys.getPath(), "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1")
				.inheritIO().start();
		assertTrue(keytool.waitFor() == 0);
		// These JVM-wide properties must be in place before installTls and the TLS socket, so the
		// client trusts the generated key.
		System.setProperty("javax.net.ssl.trustStore", keys.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "secret");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(new FileInputStream(keys), "secret".toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
		kmf.init(ks, "secret".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// The server only presents its key, so it needs no trust managers.
		context.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(context));
		https.createContext("/", echo.getHandler());
		https.start();
		// The finally block stops the https server even when an assertion fails.
		try {
			// as Main does before any connection
			SSL.installTls();
			HttpChannel secure = new HttpChannel("127.0.0.1:" + https.getAddress().getPort(), true);
			assertTrue(new String(secure.sendGet("/page", new String[] { "a", "1" }), StandardCharsets.UTF_8).startsWith("GET a=1\n"));
			// the browser gets the session cookie over https too
			File browser = new File("target/browser.sh"), opened = new File("target/browser.out");
			opened.delete();
			// The script writes its first argument, the URL openBrowser passes, to the output
			// file.
			Files.writeString(browser.toPath(), "echo \"$1\" > " + opened.getPath());
			secure.setCookie("COBEE_AUTH=k1");
			secure.openBrowser("/bin/sh " + browser.getPath(), "/memo");
			// Polls at most 100 times at 50 ms, about 5 seconds, until the script has written.
			for (int i = 0; i < 100 && opened.length() == 0; i++)
				Thread.sleep(50);
			assertTrue(Files.readString(opened.toPath()).startsWith("https://127.0.0.1:"));
			// the socket SFClient opens for an SSL login
			SSLSocket socket = SSL.createTlsSocket();
			// The 3000 ms connect timeout keeps a dead server from hanging the test.
			socket.connect(https.getAddress(), 3000);
			socket.startHandshake();
			// Any TLS 1.x version passes, for example TLSv1.2 or TLSv1.3.
			assertTrue(socket.getSession().getProtocol().startsWith("TLSv1."));
			socket.close();
		} finally {
			https.stop(0);
		}
	}
}
