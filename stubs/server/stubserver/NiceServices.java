/*
 * Stand-in for the app's web services, which can't be had here: a small HTTP server on this
 * machine (the JDK's com.sun.net.httpserver). The app's URLs stay as written; the JVM's standard
 * http.proxyHost / http.proxyPort settings send them here.
 * - GET .../NiceCode/API/V1/GetAnnouncers.php answers the contents of the announcers JSON file
 *   given at the start.
 *
 * Start: java stubs/server/stubserver/NiceServices.java [port, default 8089] [announcers JSON file]
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class NiceServices {

	public static HttpServer start(int port, Path announcersJson) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/NiceCode/API/V1/GetAnnouncers.php",
				exchange -> answer(exchange, Files.readAllBytes(announcersJson)));
		server.start();
		return server;
	}

	static void answer(HttpExchange exchange, byte[] body) throws IOException {
		if (!exchange.getRequestMethod().equals("GET")) {
			exchange.sendResponseHeaders(405, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path announcers = Paths.get(args.length > 1 ? args[1] : "stubs/server/announcers.json");
		start(port, announcers);
		System.out.println("Nice Code stand-in services on 127.0.0.1:" + port + ", announcers from " + announcers);
	}
}
