// A small stand-in for the Segio file server, written from the client's side (SFClient) for local
// runs and tests; it is not the real server. It keeps the files it is sent in one folder, under the
// category "myfolder" ("myfolder/a/b.txt" is <folder>/a/b.txt), and answers every command from
// that folder. Start: java stubs/SegioServer.java <folder> <port> <id> <password> [quota KB]
// It prints "key: <key>", a key valid for the handshake (the command-line start of the program).

package stubs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class SegioServer {
	private static final String NO_KEY = "A47174000_0";
	private static final String CATEGORY = "myfolder";
	private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMdd HHmm");
	private static final Pattern ARG = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	private final Path _root;
	private final int _port;
	private final String _id;
	private final String _password;
	private final long _quotaKB;
	private final String _key;
	private final Set<String> _keys = ConcurrentHashMap.newKeySet();
	private final Set<Socket> _sockets = ConcurrentHashMap.newKeySet();
	// bytes received so far, by target file, for uploads in progress
	private final Map<String, Long> _saving = new ConcurrentHashMap<>();
	private final SecureRandom _random = new SecureRandom();
	private ServerSocket _server;
	private Thread _acceptThread;

	public SegioServer(File folder, int port, String id, String password, long quotaKB) {
		_root = folder.toPath().toAbsolutePath().normalize();
		_port = port;
		_id = id;
		_password = password;
		_quotaKB = quotaKB;
		_key = newKey();
	}

	public static void main(String[] args) throws Exception {
		if(args.length < 4) {
			System.err.println("usage: java stubs/SegioServer.java <folder> <port> <id> <password> [quota KB]");
			System.exit(2);
		}
		long quota = args.length > 4 ? Long.parseLong(args[4]) : 1048576;
		SegioServer server = new SegioServer(new File(args[0]), Integer.parseInt(args[1]), args[2], args[3], quota);
		server.start();
		System.err.println("Segio stand-in on 127.0.0.1:" + server.getPort() + ", folder " + server._root);
		System.out.println("key: " + server.getKey());
		System.out.flush();
		server._acceptThread.join();
	}

	/** Binds to the loopback address (port 0 picks a free port) and returns; each connection gets its own thread. */
	public void start() throws IOException {
		Files.createDirectories(_root);
		_server = new ServerSocket(_port, 50, InetAddress.getLoopbackAddress());
		_acceptThread = new Thread(() -> {
			try {
				while(true) {
					Socket sock = _server.accept();
					_sockets.add(sock);
					Thread t = new Thread(() -> serve(sock), "segio-conn");
					t.setDaemon(true);
					t.start();
				}
			} catch(IOException e) {
				// closed by stop()
			}
		}, "segio-accept");
		_acceptThread.setDaemon(true);
		_acceptThread.start();
	}

	public int getPort() {
		return _server.getLocalPort();
	}

	public String getKey() {
		return _key;
	}

	public void stop() {
		try {
			_server.close();
		} catch(IOException e) {}
		for(Socket s : _sockets) {
			try {
				s.close();
			} catch(IOException e) {}
		}
	}

	private String newKey() {
		byte[] b = new byte[16];
		_random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for(byte x : b) sb.append(String.format("%02x", x));
		_keys.add(sb.toString());
		return sb.toString();
	}

	private void serve(Socket sock) {
		try(Socket s = sock) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			String first = readLine(in);
			if(first == null) return;
			int length = 0;
			String key = "";
			String h;
			while((h = readLine(in)) != null && !h.isEmpty()) {
				String lower = h.toLowerCase();
				if(lower.startsWith("content-length:")) length = Integer.parseInt(h.substring(15).trim());
				if(lower.startsWith("cookie:") && h.contains("COBEE_AUTH=")) {
					key = h.substring(h.indexOf("COBEE_AUTH=") + 11);
					if(key.contains(";")) key = key.substring(0, key.indexOf(";"));
				}
			}
			if(first.startsWith("POST /_login")) {
				login(new String(in.readNBytes(length), StandardCharsets.UTF_8), out);
				while(in.read() != -1);	// the client leaves the login socket open
				return;
			}
			// handshake: the client sends no body (Content-length 0), so answer at once
			if(!_keys.contains(key)) {
				reply(out, ".OK 0 \"\"\n");
				return;
			}
			reply(out, ".OK 1 \"" + _id + "\"\n");
			String line;
			while((line = readLine(in)) != null) command(line, in, out);
		} catch(IOException e) {
			// connection gone
		} finally {
			_sockets.remove(sock);
		}
	}

	private void login(String body, OutputStream out) throws IOException {
		// UID=<id>&PASSWD=<password>&loginnow.x=13&loginnow.y=28, the values URL-encoded
		Map<String, String> form = new HashMap<>();
		for(String pair : body.trim().split("&")) {
			int e = pair.indexOf('=');
			if(e > 0) form.put(pair.substring(0, e), URLDecoder.decode(pair.substring(e + 1), StandardCharsets.UTF_8));
		}
		boolean ok = _id.equals(form.get("UID")) && _password.equals(form.get("PASSWD"));
		String key = ok ? newKey() : NO_KEY;
		// one write: the client reads the answer with a single read
		reply(out, "HTTP/1.1 200 OK\r\nSet-Cookie: COBEE_AUTH=" + key + "; path=/\r\nContent-Length: 0\r\n\r\n");
	}

	private void command(String line, InputStream in, OutputStream out) throws IOException {
		String cmd = line.contains(" ") ? line.substring(0, line.indexOf(" ")) : line;
		List<String> a = new ArrayList<>();
		Matcher m = ARG.matcher(line.substring(cmd.length()));
		while(m.find()) a.add(m.group(1) != null ? m.group(1) : m.group(2));
		File f = a.isEmpty() ? null : file(a.get(0));
		boolean root = f != null && f.toPath().equals(_root);
		try {
			switch(cmd) {
			case ".DIR":
				if(a.isEmpty()) reply(out, "D 0 0 " + stamp(_root.toFile()) + "\tMy Folder\t" + CATEGORY + "\n.OK\n");
				else if(f == null || !f.isDirectory()) reply(out, ".ERR InvalidFilePath\n");
				else reply(out, listing(f));
				break;
			case ".MKDIR":
				if(f == null) reply(out, ".ERR InvalidFilePath\n");
				else if(f.exists()) reply(out, ".ERR AlreadyExist\n");
				else reply(out, f.mkdir() ? ".OK\n" : ".ERR InvalidFilePath\n");
				break;
			case ".REMOVE":
				if(f == null || root) reply(out, ".ERR InvalidFilePath\n");
				else if(!f.exists()) reply(out, ".ERR NotExist\n");
				else reply(out, delete(f) ? ".OK\n" : ".ERR PermissionDenied\n");
				break;
			case ".MOVE":
			case ".COPY":
				File d = a.size() < 2 ? null : file(a.get(1));
				if(f == null || d == null || !f.isFile() || !d.getParentFile().isDirectory()) reply(out, ".ERR InvalidFilePath\n");
				else if(d.exists()) reply(out, cmd.equals(".MOVE") ? ".ERR err_PathExist\n" : ".ERR AlreadyExist\n");
				else if(cmd.equals(".COPY") && used() + f.length() > _quotaKB * 1024) reply(out, ".ERR err_DiskQuota\n");
				else {
					if(cmd.equals(".MOVE")) Files.move(f.toPath(), d.toPath());
					else Files.copy(f.toPath(), d.toPath());
					reply(out, ".OK\n");
				}
				break;
			case ".RENAME":
				String name = a.size() < 2 ? "" : a.get(1);
				if(f == null || root || !f.exists() || name.isEmpty() || name.contains("/") || name.equals(".") || name.equals("..")) reply(out, ".ERR InvalidFilePath\n");
				else if(new File(f.getParentFile(), name).exists()) reply(out, ".ERR AlreadyExist\n");
				else reply(out, f.renameTo(new File(f.getParentFile(), name)) ? ".OK\n" : ".ERR PermissionDenied\n");
				break;
			case ".SAVE":
			case ".SAVETO":
				save(cmd, f, root, Long.parseLong(a.get(1)), in, out);
				break;
			case ".SAVINGSIZE":
				if(f == null) reply(out, ".ERR InvalidFilePath\n");
				else reply(out, "SAVINGSIZE " + _saving.getOrDefault(f.getPath(), f.isFile() ? f.length() : 0) + "\n.OK\n");
				break;
			case ".GETFILE":
				if(f == null || !f.isFile()) {
					reply(out, ".ERR NotExist\n");
					break;
				}
				try(InputStream fin = new FileInputStream(f)) {
					out.write((".OK " + f.length() + "\n").getBytes(StandardCharsets.UTF_8));
					fin.transferTo(out);
				}
				reply(out, ".OK\n");
				break;
			case ".QUOTA":
				if(f == null || !f.exists()) reply(out, ".ERR InvalidFilePath\n");
				else {
					long used = (used() + 1023) / 1024;
					reply(out, "QUOTA " + _quotaKB + ":" + used + ":" + Math.max(0, _quotaKB - used) + "\n.OK\n");
				}
				break;
			case ".END":
				break;
			default:
				reply(out, ".ERR UnknownCommand\n");
			}
		} catch(RuntimeException e) {
			reply(out, ".ERR InvalidCommand\n");
		}
	}

	private void save(String cmd, File f, boolean root, long size, InputStream in, OutputStream out) throws IOException {
		if(f == null || root || !f.getParentFile().isDirectory()) {
			reply(out, ".ERR InvalidFilePath\n");
			return;
		}
		if(f.isDirectory()) {
			reply(out, ".ERR DirectoryExist\n");
			return;
		}
		if(f.exists() && cmd.equals(".SAVE")) {
			reply(out, ".ERR AlreadyExist\n");
			return;
		}
		if(used() - (f.exists() ? f.length() : 0) + size > _quotaKB * 1024) {
			reply(out, ".ERR err_DiskQuota\n");
			return;
		}
		reply(out, ".OK READY\n");
		long got = 0;
		_saving.put(f.getPath(), 0L);
		try(OutputStream fout = new FileOutputStream(f)) {
			byte[] buf = new byte[8192];
			int n;
			while(got < size && (n = in.read(buf, 0, (int) Math.min(buf.length, size - got))) != -1) {
				fout.write(buf, 0, n);
				got += n;
				_saving.put(f.getPath(), got);
			}
		} finally {
			_saving.remove(f.getPath());
		}
		if(got < size) {
			f.delete();
			throw new EOFException("upload cut short");
		}
		reply(out, ".OK\n");
	}

	private String listing(File dir) {
		File parent = dir.toPath().equals(_root) ? dir : dir.getParentFile();
		StringBuilder sb = new StringBuilder();
		sb.append("D 0 0 ").append(stamp(dir)).append(" .\n");
		sb.append("D 0 0 ").append(stamp(parent)).append(" ..\n");
		File[] list = dir.listFiles();
		Arrays.sort(list);
		for(File c : list) {
			sb.append(c.isDirectory() ? "D 0 0 " : "F " + c.length() + " 0 ");
			sb.append(stamp(c)).append(" ").append(c.getName()).append("\n");
		}
		return sb.append(".OK\n").toString();
	}

	/** Maps "myfolder/a/b" to <folder>/a/b; null for any other category or a path leaving the folder. */
	private File file(String path) {
		if(!path.equals(CATEGORY) && !path.startsWith(CATEGORY + "/")) return null;
		Path p = _root.resolve(path.substring(CATEGORY.length()).replaceFirst("^/+", "")).normalize();
		return p.startsWith(_root) ? p.toFile() : null;
	}

	private long used() {
		try(Stream<Path> all = Files.walk(_root)) {
			return all.filter(Files::isRegularFile).mapToLong(p -> p.toFile().length()).sum();
		} catch(IOException e) {
			return 0;
		}
	}

	private static boolean delete(File f) {
		File[] children = Files.isSymbolicLink(f.toPath()) ? null : f.listFiles();
		if(children != null) for(File c : children) delete(c);
		return f.delete();
	}

	private static String stamp(File f) {
		return STAMP.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(f.lastModified()), ZoneId.systemDefault()));
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while((c = in.read()) != -1 && c != '\n') b.write(c);
		if(c == -1 && b.size() == 0) return null;
		String s = b.toString(StandardCharsets.UTF_8);
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	private static void reply(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(StandardCharsets.UTF_8));
		out.flush();
	}
}
