/*
 * Stand-in for the app's web services, which can't be had here: a small HTTP server on this
 * machine (the JDK's com.sun.net.httpserver). The app's URLs stay as written; the JVM's standard
 * http.proxyHost / http.proxyPort settings send them here.
 * - GET .../NiceCode/API/V1/GetAnnouncers.php answers the contents of the announcers JSON file
 *   given at the start.
 * - GET .../api/tripplanner/v1/detailedtrip/json plans a public-transport trip from depLat/depLon to
 *   arrLat/arrLon leaving at departureTime (yyyy-MM-dd_HH-mm): walk to a stop, a ride (a tram, a
 *   connection on foot and a bus beyond 2 km), walk to the arrival; times worked out from the
 *   straight-line distance. Status code "-6" when departure and arrival are one point.
 *
 * Start: java stubs/server/stubserver/NiceServices.java [port, default 8089] [announcers JSON file]
 */
package stubserver;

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
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NiceServices {

	public static HttpServer start(int port, Path announcersJson) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/NiceCode/API/V1/GetAnnouncers.php",
				exchange -> answer(exchange, Files.readAllBytes(announcersJson)));
		server.createContext("/api/tripplanner/v1/detailedtrip/json", exchange -> {
			String trip;
			try {
				trip = planTrip(query(exchange.getRequestURI().getRawQuery()));
			} catch (RuntimeException e) {
				exchange.sendResponseHeaders(400, -1);
				exchange.close();
				return;
			}
			answer(exchange, trip.getBytes(StandardCharsets.UTF_8));
		});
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

	static Map<String, String> query(String rawQuery) {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : rawQuery.split("&")) {
			String[] parts = pair.split("=", 2);
			values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
					parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
		}
		return values;
	}

	static final double WALK_KMH = 5, BUS_KMH = 15, TRAM_KMH = 20;
	static final double WALK_TO_STOP_KM = 0.3;
	static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");

	/** The trip planner's JSON answer for the request's parameters. */
	static String planTrip(Map<String, String> request) {
		double depLat = Double.parseDouble(request.get("depLat"));
		double depLon = Double.parseDouble(request.get("depLon"));
		double arrLat = Double.parseDouble(request.get("arrLat"));
		double arrLon = Double.parseDouble(request.get("arrLon"));
		LocalDateTime leaving = LocalDateTime.parse(request.get("departureTime"),
				DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm"));
		if (depLat == arrLat && depLon == arrLon) {
			return "{\"ItineraryObj\":{\"Status\":{\"code\":\"-6\"}}}";
		}
		double km = distanceKm(depLat, depLon, arrLat, arrLon);
		double rideKm = Math.max(km - 2 * WALK_TO_STOP_KM, 0.5);
		String first = stopName(depLat, depLon), last = stopName(arrLat, arrLon);
		List<String> segments = new ArrayList<String>();
		LocalDateTime time = leaving.plusMinutes(minutes(WALK_TO_STOP_KM, WALK_KMH));
		segments.add(walk("WALK", "Marchez jusqu'à l'arrêt " + first, first));
		int interchanges = 0;
		if (km <= 2) {
			time = ride(segments, "BUS", "Bus 5", first, last, time, rideKm, BUS_KMH);
		} else {
			String change = stopName((depLat + arrLat) / 2, (depLon + arrLon) / 2);
			time = ride(segments, "TRAM", "T1", first, change, time, rideKm * 2 / 3, TRAM_KMH);
			segments.add(walk("CONNECTION", "Correspondance", change));
			time = time.plusMinutes(2);
			time = ride(segments, "BUS", "Bus 12", change, last, time, rideKm / 3, BUS_KMH);
			interchanges = 1;
		}
		segments.add(walk("WALK", "Marchez jusqu'à votre destination", "Destination"));
		LocalDateTime arriving = time.plusMinutes(minutes(WALK_TO_STOP_KM, WALK_KMH));
		return "{\"ItineraryObj\":{\"Status\":{\"code\":\"0\"},"
				+ "\"tripDate\":\"" + leaving.toLocalDate() + "\","
				+ "\"travellerDepartureTime\":\"" + leaving.format(HOUR) + "\","
				+ "\"travellerArrivalTime\":\"" + arriving.format(HOUR) + "\","
				+ "\"tripDuration\":\"" + Duration.between(leaving, arriving).toMinutes() + "\","
				+ "\"interchangeNumber\":\"" + interchanges + "\","
				+ "\"tripSegments\":{\"tripSegment\":[" + String.join(",", segments) + "]}}}";
	}

	static String walk(String type, String comment, String toStop) {
		return "{\"type\":\"" + type + "\",\"comment\":\"" + comment + "\",\"arrivalPoint\":{\"name\":\""
				+ toStop + "\"}}";
	}

	/** Adds a ride of km at speed leaving at time; returns its arrival time. */
	static LocalDateTime ride(List<String> segments, String mode, String line, String from, String to,
			LocalDateTime time, double km, double speed) {
		LocalDateTime arrival = time.plusMinutes(minutes(km, speed));
		segments.add("{\"type\":\"TRANSPORT\",\"transportMode\":\"" + mode + "\",\"line\":{\"name\":\"" + line
				+ "\"},\"departurePoint\":{\"name\":\"" + from + "\"},\"arrivalPoint\":{\"name\":\"" + to
				+ "\"},\"directionName\":\"" + to + "\",\"departureTime\":\"" + time.format(HOUR)
				+ "\",\"arrivalTime\":\"" + arrival.format(HOUR) + "\"}");
		return arrival;
	}

	static long minutes(double km, double kmh) {
		return Math.max(1, Math.round(km / kmh * 60));
	}

	static String stopName(double lat, double lon) {
		return String.format(Locale.ROOT, "%.3f, %.3f", lat, lon);
	}

	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		Path announcers = Paths.get(args.length > 1 ? args[1] : "stubs/server/announcers.json");
		start(port, announcers);
		System.out.println("Nice Code stand-in services on 127.0.0.1:" + port + ", announcers from " + announcers);
	}
}
