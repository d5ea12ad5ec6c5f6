/*
 * Stand-in for the app's web backend, which can't be had: a small server on this machine's
 * ports 80 (http) and 443 (https) that answers every host name of stubs/hosts. It does the work
 * of each api.php method on its own state (see Api), serves the media that the data file names
 * and the pictures that users upload, and keeps the SMS that the real backend would send in an
 * outbox (GET /outbox?mobile_no=...) instead of sending them. Like a backend that takes its users'
 * data over TLS only, it refuses api.php and upload1.php on plain http. A test can make one api.php
 * method fail, as a server in trouble does, by naming it in the system property backend.fail.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class Backend {
	/** The folder of this stand-in: its data file and media. */
	static final Path HOME = Paths.get(System.getProperty("backend.home", "stubs/backend"));

	private final Api api;

	private Backend(Api api) {
		this.api = api;
	}

	/**
	 * Starts the stand-in once per JVM. The flag is a system property because each Robolectric
	 * sandbox loads this class anew.
	 */
	public static synchronized void start() throws Exception {
		if (System.getProperty("backend.started") != null) {
			return;
		}
		Backend backend = new Backend(new Api(Files.readAllLines(HOME.resolve("data.txt"), StandardCharsets.UTF_8)));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		for (HttpServer server : new HttpServer[] { http, https }) {
			server.createContext("/", backend::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			server.start();
		}
		System.setProperty("backend.started", "true");
	}

	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private void handle(HttpExchange exchange) {
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			String path = exchange.getRequestURI().getPath();
			String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
			Map<String, String> params = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			if (contentType.startsWith("multipart/form-data")) {
				parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params, files);
			} else {
				parseForm(new String(body, StandardCharsets.ISO_8859_1), params);
			}
			boolean apiCall = path.endsWith("/api.php") || path.endsWith("/upload1.php");
			if (apiCall && !(exchange instanceof HttpsExchange)) {
				send(exchange, 403, "text/html", "<html>https only</html>".getBytes(StandardCharsets.UTF_8));
			} else if (apiCall && String.valueOf(params.get("method")).equals(System.getProperty("backend.fail"))) {
				send(exchange, 500, "text/html", "<html>Internal Server Error</html>".getBytes(StandardCharsets.UTF_8));
			} else if (path.endsWith("/api.php")) {
				send(exchange, 200, "application/json; charset=utf-8", api.call(params));
			} else if (path.endsWith("/upload1.php")) {
				send(exchange, 200, "application/json; charset=utf-8", api.upload(params, files.get("uploaded_file")));
			} else if (path.equals("/team.php")) {
				send(exchange, 200, "application/json; charset=utf-8", api.postTeamMessage(params));
			} else if (path.equals("/outbox")) {
				send(exchange, 200, "application/json; charset=utf-8", api.outbox(params.get("mobile_no")));
			} else {
				byte[] media = api.media(path.substring(1));
				if (media == null) {
					send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(exchange, 200, mediaType(path), media);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static String mediaType(String path) {
		if (path.endsWith(".png")) {
			return "image/png";
		}
		if (path.endsWith(".wav")) {
			return "audio/wav";
		}
		return path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void parseForm(String form, Map<String, String> params) throws Exception {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "ISO-8859-1");
			params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "ISO-8859-1"));
		}
	}

	/** Splits a multipart/form-data body into its text fields and its files. */
	static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			content.write(body, headersEnd + 4, next - 2 - (headersEnd + 4));
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				if (headers.contains("filename=")) {
					files.put(name.group(1), content.toByteArray());
				} else {
					params.put(name.group(1), new String(content.toByteArray(), StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
