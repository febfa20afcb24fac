package com.talrarex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the outside servers the app downloads from (Instagram, Keek and the video hosts):
 * a small HTTP server on 127.0.0.1 that serves a folder of media files.
 * <ul>
 * <li>/p/&lt;code&gt;/?__a=1: an Instagram post's JSON, built from &lt;code&gt;.mp4 (a video) or
 * &lt;code&gt;.jpg (a picture) in the folder;</li>
 * <li>/loadKeek/&lt;id&gt;: the file &lt;id&gt;.mp4;</li>
 * <li>/&lt;name&gt;: the file itself.</li>
 * </ul>
 * Anything the folder lacks answers 404. The app's fixed https addresses reach this server
 * through a JVM-wide URL handler for https, installed here; the app's code is not changed.
 */
public class MediaServer {

	/** The JVM setting that points every https address at this machine's server. */
	public static final String HTTPS_TARGET = "stub.https.target";

	private static final Pattern POST = Pattern.compile("/p/([^/]+)/?");

	private final File folder;
	private final HttpServer server;

	public MediaServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty(HTTPS_TARGET, "127.0.0.1:" + server.getAddress().getPort());
		try {
			URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new ToThisMachine() : null);
		} catch (Error alreadySet) {
			// set by an earlier server of this JVM; it reads the setting on every connection
		}
	}

	/** The plain address of a file of the folder. */
	public String url(String name) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		Matcher post = POST.matcher(path);
		if (post.matches() && "__a=1".equals(exchange.getRequestURI().getQuery())) {
			String code = post.group(1);
			boolean video = new File(folder, code + ".mp4").isFile();
			if (video || new File(folder, code + ".jpg").isFile()) {
				String media = url(code + (video ? ".mp4" : ".jpg"));
				body = ("{\"graphql\":{\"shortcode_media\":{\"shortcode\":\"" + code + "\",\"is_video\":" + video
						+ (video ? ",\"video_url\":\"" + media + "\"" : "") + ",\"display_url\":\"" + media
						+ "\"}}}").getBytes(StandardCharsets.UTF_8);
			}
		} else {
			String name = path.startsWith("/loadKeek/") ? path.substring(10) + ".mp4" : path.substring(1);
			File file = new File(folder, name);
			if (!name.isEmpty() && file.isFile() && file.getParentFile().equals(folder))
				body = Files.readAllBytes(file.toPath());
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** Opens an https address as plain http on the server the setting names, same path and query. */
	private static class ToThisMachine extends URLStreamHandler {

		@Override
		protected URLConnection openConnection(URL u) throws IOException {
			// Every https host is sent to this one server as plain http, so the host name is
			// dropped and no TLS takes place.
			return new URL("http://" + System.getProperty(HTTPS_TARGET) + u.getFile()).openConnection();
		}
	}
}
