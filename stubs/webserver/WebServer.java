/*
 * STAND-IN for the vendor's web server, for the program's camera profile submission and version check.
 * Start: java stubs/webserver/WebServer.java [port] [folder]   (defaults 8765 and stubs/webserver), on 127.0.0.1.
 *   POST /submitcam                 form fields msg and check (as CameraSubmitter sends): stored as <folder>/profiles/profile-<time>-<n>.txt
 *   GET  /versioncheck?version=<v>  answers the line of <folder>/versions.txt ("<version> <answer>", read on each request)
 *                                  whose version matches: VALID, DEPRECATED<info> or EXPIRED<info>; UNKNOWN otherwise.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WebServer {

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/webserver");
		Path profiles = Files.createDirectories(folder.resolve("profiles"));
		AtomicInteger count = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/submitcam", ex -> {
			Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			if (!"POST".equals(ex.getRequestMethod()) || form.get("msg") == null) {
				answer(ex, 400, "ERROR");
				return;
			}
			Path f = profiles.resolve("profile-" + System.currentTimeMillis() + "-" + count.incrementAndGet() + ".txt");
			Files.writeString(f, "check: " + form.get("check") + "\n" + form.get("msg"));
			System.out.println("stored " + f);
			answer(ex, 200, "OK");
		});
		server.createContext("/versioncheck", ex -> {
			String version = parse(ex.getRequestURI().getRawQuery()).get("version");
			String reply = "UNKNOWN";
			Path list = folder.resolve("versions.txt");
			for (String line : Files.exists(list) ? Files.readAllLines(list) : java.util.List.<String>of()) {
				String[] parts = line.trim().split("\\s+", 2);
				if (parts.length == 2 && parts[0].equals(version)) {
					reply = parts[1];
				}
			}
			answer(ex, 200, reply);
		});
		server.start();
		System.out.println("WebServer stand-in on http://127.0.0.1:" + port + "/ folder " + folder.toAbsolutePath());
	}

	private static Map<String, String> parse(String query) {
		Map<String, String> map = new HashMap<>();
		for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
			int i = pair.indexOf('=');
			map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static void answer(HttpExchange ex, int status, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
