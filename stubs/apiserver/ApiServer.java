/*
 * Stand-in for the app's backend API server, which can't be had here. It speaks the client's wire
 * protocol (shared/PROTOCOL.md) on one port and answers from a folder of files:
 * - POST (the API): answers the head with "x-telbero-api: brofist" and a client id, then reads
 *   chunked one-line JSON requests on the open socket and writes chunked one-line envelopes back.
 *   getPage {src} gets setPage with the file src names; dataRequest {serial, pageId} gets
 *   dataResponse with the file pageId names (status 404 when there is none); any other command c
 *   gets the envelope in <folder>/<c>.json when there is one. A new POST replaces the old socket.
 * - POST /applog/...: the app's error and crash reports (R.string.errorLogUrl, crashLogUrl), printed.
 * - GET: the folder's files (the sub-resources that pages name).
 * A src or pageId names a file in the folder: "sgapi:", a query and leading slashes are dropped,
 * then "<src>", "<src>.html" and "<src>.json" are tried in turn ("sgapi:index" is index.html).
 * Run: java stubs/apiserver/ApiServer.java <port> <folder> (app URL http://<host>:<port>/api/).
 * Every line typed on standard input (an envelope) goes to the connected app; one line is printed
 * for each command received. Tests: new ApiServer(port, folder), send(envelope), received, stop().
 */
package apiserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ApiServer {

	/** Each command received from the app, as one line of JSON {"c":...,"p":{...},"vars":{...}}, added after its reply is sent. */
	public final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
	private final ServerSocket serverSocket;
	private final File folder;
	private final Thread acceptor;
	private final List<String> pending = new ArrayList<String>();
	private Socket app;
	private int clientIds;

	/** Listens on the port (0: any free port) and serves the folder until stop(). */
	public ApiServer(int port, File folder) throws IOException {
		this.folder = folder;
		serverSocket = new ServerSocket(port);
		acceptor = new Thread(new Runnable() {
			public void run() {
				while (!serverSocket.isClosed()) {
					try {
						final Socket socket = serverSocket.accept();
						Thread t = new Thread(new Runnable() {
							public void run() {
								serve(socket);
							}
						}, "ApiServer connection");
						t.setDaemon(true);
						t.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		}, "ApiServer " + getPort());
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** The API URL for the app, e.g. http://localhost:8080/api/. */
	public String getUrl() {
		return "http://localhost:" + getPort() + "/api/";
	}

	public void stop() {
		closeQuietly(serverSocket);
		synchronized (this) {
			closeQuietly(app);
			app = null;
		}
	}

	/** Sends one envelope (one line of JSON) to the connected app; with none, it waits for the next. */
	public synchronized void send(String envelope) {
		if (app != null) {
			try {
				byte[] body = envelope.getBytes(StandardCharsets.UTF_8);
				OutputStream out = app.getOutputStream();
				out.write((Integer.toHexString(body.length) + "\r\n").getBytes(StandardCharsets.UTF_8));
				out.write(body);
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
				out.flush();
				return;
			} catch (IOException e) {
				closeQuietly(app);
				app = null;
			}
		}
		pending.add(envelope);
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			String requestLine = in.readLine();
			Map<String, String> headers = new HashMap<String, String>();
			for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
				}
			}
			if (requestLine == null) {
				return;
			}
			String[] parts = requestLine.split(" ");
			if (parts[0].equals("POST") && parts[1].startsWith("/applog/")) {
				System.out.println("report " + parts[1]);
				int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
				for (int c = 0; length > 0 && (c = in.read()) >= 0; ) {
					length -= String.valueOf((char) c).getBytes(StandardCharsets.UTF_8).length;
				}
				socket.getOutputStream().write("HTTP/1.1 200 OK\r\ncontent-length: 0\r\nconnection: close\r\n\r\n".getBytes(StandardCharsets.UTF_8));
			} else if (parts[0].equals("POST")) {
				streamApi(socket, in, headers);
			} else {
				serveFile(socket, parts.length > 1 ? parts[1] : "/");
			}
		} catch (IOException e) {
			// the peer went away
		} finally {
			synchronized (this) {
				if (app == socket) {
					app = null;
				}
			}
			closeQuietly(socket);
		}
	}

	private void streamApi(Socket socket, BufferedReader in, Map<String, String> headers) throws IOException {
		String host = headers.containsKey("host") ? headers.get("host").replaceFirst(":\\d+$", "") : "localhost";
		String baseUrl = "http://" + host + ":" + getPort() + "/";
		String clientId = headers.get("x-telbero-api-cid");
		synchronized (this) {
			if (clientId == null) {
				clientId = "cid" + (++clientIds);
			}
			closeQuietly(app);
			app = socket;
			socket.getOutputStream().write(("HTTP/1.1 200 OK\r\ncontent-type: application/json; charset=utf-8\r\n"
					+ "transfer-encoding: chunked\r\nx-telbero-api: brofist\r\nx-telbero-api-cid: " + clientId
					+ "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			List<String> waiting = new ArrayList<String>(pending);
			pending.clear();
			for (String envelope : waiting) {
				send(envelope);
			}
		}
		// chunks: a hex size line, then the request on one line; the first request ends with a 0 chunk
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.trim().isEmpty() || Integer.parseInt(line.trim(), 16) == 0) {
				continue;
			}
			String body = in.readLine();
			if (body != null) {
				handleRequest(body, baseUrl);
			}
		}
	}

	private void handleRequest(String body, String baseUrl) {
		Map<?, ?> request = (Map<?, ?>) Json.parse(body);
		Object cmds = request.get("cmds");
		if (cmds instanceof List) {
			for (Object cmd : (List<?>) cmds) {
				Map<Object, Object> logged = new LinkedHashMap<Object, Object>((Map<?, ?>) cmd);
				logged.put("vars", request.get("vars"));
				String line = Json.write(logged);
				System.out.println(line);
				Object p = ((Map<?, ?>) cmd).get("p");
				reply(String.valueOf(((Map<?, ?>) cmd).get("c")), p instanceof Map ? (Map<?, ?>) p : new HashMap<String, Object>(), baseUrl);
				received.add(line);
			}
		}
	}

	private void reply(String c, Map<?, ?> p, String baseUrl) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		if (c.equals("getPage")) {
			String src = String.valueOf(p.get("src"));
			String name = find(src);
			if (name == null) {
				System.err.println("no file for page " + src);
				return;
			}
			params.put("pageId", src);
			params.put("content", read(name));
			params.put("baseUrl", baseUrl + name);
			send(envelope("setPage", params));
		} else if (c.equals("dataRequest")) {
			String pageId = String.valueOf(p.get("pageId"));
			String name = find(pageId);
			params.put("status", name == null ? "404" : "200");
			params.put("serial", p.get("serial"));
			params.put("pageId", pageId);
			params.put("body", name == null ? "" : read(name));
			params.put("bodyContentType", name == null ? "text/plain" : contentType(name));
			send(envelope("dataResponse", params));
		} else if (find(c + ".json") != null) {
			send(Json.write(Json.parse(read(c + ".json"))));
		}
	}

	private static String envelope(String c, Map<String, Object> p) {
		Map<String, Object> cmd = new LinkedHashMap<String, Object>();
		cmd.put("c", c);
		cmd.put("p", p);
		List<Object> cmds = new ArrayList<Object>();
		cmds.add(cmd);
		Map<String, Object> envelope = new LinkedHashMap<String, Object>();
		envelope.put("ver", "1.1");
		envelope.put("cmds", cmds);
		return Json.write(envelope);
	}

	private void serveFile(Socket socket, String target) throws IOException {
		String name = URLDecoder.decode(target.replaceFirst("[?#].*", ""), "UTF-8").replaceFirst("^/+", "");
		boolean found = inFolder(name);
		byte[] body = found ? Files.readAllBytes(new File(folder, name).toPath()) : "not found".getBytes(StandardCharsets.UTF_8);
		OutputStream out = socket.getOutputStream();
		out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\ncontent-type: "
				+ (found ? contentType(name) : "text/plain") + "\r\ncontent-length: " + body.length
				+ "\r\nconnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(body);
		out.flush();
	}

	/** The folder's file that a src names, or null. */
	private String find(String src) {
		String name = src.replaceFirst("^sgapi:", "").replaceFirst("[?#].*", "").replaceFirst("^/+", "");
		for (String candidate : new String[] {name, name + ".html", name + ".json"}) {
			if (inFolder(candidate)) {
				return candidate;
			}
		}
		return null;
	}

	private boolean inFolder(String name) {
		try {
			File file = new File(folder, name);
			return !name.isEmpty() && file.isFile()
					&& file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private String read(String name) {
		try {
			return new String(Files.readAllBytes(new File(folder, name).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String contentType(String name) {
		String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		String[] types = {"html", "text/html", "css", "text/css", "js", "application/javascript", "json", "application/json",
				"png", "image/png", "jpg", "image/jpeg", "gif", "image/gif"};
		for (int i = 0; i < types.length; i += 2) {
			if (types[i].equals(extension)) {
				return types[i + 1];
			}
		}
		return "text/plain";
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: java stubs/apiserver/ApiServer.java <port> <folder>");
			System.exit(2);
		}
		ApiServer server = new ApiServer(Integer.parseInt(args[0]), new File(args[1]));
		System.err.println("API server at " + server.getUrl() + ", files from " + args[1]);
		BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = stdin.readLine(); line != null; line = stdin.readLine()) {
			if (!line.trim().isEmpty()) {
				server.send(line.trim());
			}
		}
		server.acceptor.join();
	}

	/** Just enough JSON: objects become LinkedHashMaps, arrays Lists, numbers BigDecimals. */
	static final class Json {
		private final String text;
		private int at;

		private Json(String text) {
			this.text = text;
		}

		static Object parse(String text) {
			return new Json(text).value();
		}

		private Object value() {
			space();
			char ch = text.charAt(at);
			if (ch == '{' || ch == '[') {
				boolean object = ch == '{';
				Map<String, Object> map = new LinkedHashMap<String, Object>();
				List<Object> list = new ArrayList<Object>();
				at++;
				space();
				if (text.charAt(at) != (object ? '}' : ']')) {
					do {
						space();
						if (object) {
							String key = string();
							space();
							expect(':');
							map.put(key, value());
						} else {
							list.add(value());
						}
						space();
					} while (text.charAt(at++) == ',');
					at--;
				}
				expect(object ? '}' : ']');
				return object ? map : list;
			} else if (ch == '"') {
				return string();
			}
			for (Object literal : new Object[] {Boolean.TRUE, Boolean.FALSE, null}) {
				if (text.startsWith(String.valueOf(literal), at)) {
					at += String.valueOf(literal).length();
					return literal;
				}
			}
			int start = at;
			while (at < text.length() && "+-.eE0123456789".indexOf(text.charAt(at)) >= 0) {
				at++;
			}
			return new BigDecimal(text.substring(start, at));
		}

		private String string() {
			expect('"');
			StringBuilder out = new StringBuilder();
			for (char ch = text.charAt(at++); ch != '"'; ch = text.charAt(at++)) {
				if (ch == '\\') {
					ch = text.charAt(at++);
					int escape = "bfnrt".indexOf(ch);
					if (ch == 'u') {
						ch = (char) Integer.parseInt(text.substring(at, at + 4), 16);
						at += 4;
					} else if (escape >= 0) {
						ch = "\b\f\n\r\t".charAt(escape);
					}
				}
				out.append(ch);
			}
			return out.toString();
		}

		private void space() {
			while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
				at++;
			}
		}

		private void expect(char ch) {
			if (text.charAt(at++) != ch) {
				throw new IllegalArgumentException("bad JSON at " + (at - 1) + ": " + text);
			}
		}

		static String write(Object value) {
			StringBuilder out = new StringBuilder();
			write(value, out);
			return out.toString();
		}

		private static void write(Object value, StringBuilder out) {
			if (value instanceof Map || value instanceof List) {
				boolean object = value instanceof Map;
				out.append(object ? '{' : '[');
				String separator = "";
				for (Object item : object ? ((Map<?, ?>) value).entrySet() : (List<?>) value) {
					out.append(separator);
					if (object) {
						quote(String.valueOf(((Map.Entry<?, ?>) item).getKey()), out);
						out.append(':');
						item = ((Map.Entry<?, ?>) item).getValue();
					}
					write(item, out);
					separator = ",";
				}
				out.append(object ? '}' : ']');
			} else if (value instanceof String) {
				quote((String) value, out);
			} else {
				out.append(value);
			}
		}

		private static void quote(String value, StringBuilder out) {
			out.append('"');
			for (char ch : value.toCharArray()) {
				if (ch == '"' || ch == '\\') {
					out.append('\\').append(ch);
				} else if (ch < 0x20 || ch == '\u2028' || ch == '\u2029') {
					out.append(String.format("\\u%04x", (int) ch));
				} else {
					out.append(ch);
				}
			}
			out.append('"');
		}
	}
}
