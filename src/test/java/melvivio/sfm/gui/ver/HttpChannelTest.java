package melvivio.sfm.gui.ver;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

class HttpChannelTest {
	static HttpServer server;
	static HttpChannel channel;

	@BeforeAll
	static void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Answers each request with what arrived: method, query, cookie and body.
		server.createContext("/", ex -> {
			String echo = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + "\n"
					+ ex.getRequestHeaders().getFirst("Cookie") + "\n"
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			byte[] b = echo.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		channel = new HttpChannel("127.0.0.1:" + server.getAddress().getPort(), false);
		channel.setCookie("COBEE_AUTH=k1");
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	@Test
	void getSendsParametersAndCookie() throws Exception {
		String echo = new String(channel.sendGet("/page", new String[] { "a", "1", "b", "x y" }), StandardCharsets.UTF_8);
		assertTrue(echo.startsWith("GET a=1&b=x+y\nCOBEE_AUTH=k1;"), echo);
	}

	@Test
	void multipartPostSendsParametersAndFile() throws Exception {
		File f = File.createTempFile("upload", ".txt", new File("target"));
		Files.writeString(f.toPath(), "file body");
		Hashtable files = new Hashtable();
		files.put("attach", f);
		String echo = new String(channel.sendMultipartPost("/up", new String[] { "who", "me" }, files), StandardCharsets.UTF_8);
		assertTrue(echo.startsWith("POST null\nCOBEE_AUTH=k1;"), echo);
		assertTrue(echo.contains("name=\"who\"\r\n\r\nme\r\n"), echo);
		assertTrue(echo.contains("name=\"attach\"; filename=\"" + f.getName() + "\""), echo);
		assertTrue(echo.contains("\r\n\r\nfile body\r\n"), echo);
	}
}
