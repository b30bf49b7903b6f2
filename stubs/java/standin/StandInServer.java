// Stand-in server (stubs/, named in the README) for the outside services the app asks over HTTP:
// the fare page (local_train_calculate_fare1.php), Google Places text search and Google Street
// View. It answers from its own small data files, fares.tsv and places.tsv. Start it with
// StandInServer.start(port) or its main, and point Global.farePage and Global.mapsApi at it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StandInServer {

	/** Upper kilometre bound of each fare slab, and its fare in rupees; longer trips pay LAST_FARE. */
	static final int[][] SLABS = { { 10, 5 }, { 20, 10 }, { 35, 15 }, { 50, 20 }, { 65, 25 }, { 80, 30 }, { 100, 35 } };
	static final int LAST_FARE = 40;
	static final Map<Character, String> LINE_CODES = Map.of('c', "central", 'w', "western", 'h', "harbour",
			'o', "monorail", 'm', "metro_one");

	/** Line name to its branches, each a map of station to kilometre mark. */
	final Map<String, List<Map<String, Integer>>> lines = new LinkedHashMap<String, List<Map<String, Integer>>>();
	/** Query word, name, address, latitude, longitude. */
	final List<String[]> places = new ArrayList<String[]>();
	final HttpServer server;

	StandInServer(int port) throws IOException {
		for (String[] row : read("fares.tsv")) {
			Map<String, Integer> branch = new LinkedHashMap<String, Integer>();
			for (int i = 1; i < row.length; i++) {
				String[] mark = row[i].split("=");
				branch.put(mark[0], Integer.parseInt(mark[1]));
			}
			lines.computeIfAbsent(row[0], k -> new ArrayList<Map<String, Integer>>()).add(branch);
		}
		places.addAll(read("places.tsv"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/local_train_calculate_fare1.php", ex -> answer(ex, "text/html", fare(query(ex)).getBytes(StandardCharsets.UTF_8)));
		server.createContext("/maps/api/place/textsearch/json", ex -> answer(ex, "application/json", places(query(ex)).getBytes(StandardCharsets.UTF_8)));
		// The picture goes out as plain bytes: on the JVM host URL.getContent() turns an image/*
		// answer into an AWT image source, where Android hands the app the stream it reads.
		server.createContext("/maps/api/streetview", ex -> answer(ex, "application/octet-stream", streetView(query(ex))));
		server.start();
	}

	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String farePage() {
		return "http://127.0.0.1:" + port() + "/local_train_calculate_fare1.php";
	}

	public String mapsApi() {
		return "http://127.0.0.1:" + port() + "/maps/api/";
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The distance between st_station and en_station on the line named by route (a line name or a
	 * line code such as c2), or on any line holding both where route names none, as "N KM" and
	 * "Rs. N" rows. Where no such branch holds both, the distance is the shortest way through all
	 * branches, joined at the stations they share. Stations that no branch holds give a table with
	 * no rows.
	 */
	String fare(Map<String, String> query) {
		String from = query.getOrDefault("st_station", "").replace('_', ' ');
		String to = query.getOrDefault("en_station", "").replace('_', ' ');
		String route = query.getOrDefault("route", "").toLowerCase();
		if (!lines.containsKey(route)) {
			route = route.matches("[cwhom][0-9]") ? LINE_CODES.get(route.charAt(0)) : null;
		}
		Integer km = null;
		search:
		for (Map.Entry<String, List<Map<String, Integer>>> line : lines.entrySet()) {
			if (route != null && !route.equals(line.getKey())) {
				continue;
			}
			for (Map<String, Integer> branch : line.getValue()) {
				if (branch.containsKey(from) && branch.containsKey(to)) {
					km = Math.abs(branch.get(from) - branch.get(to));
					break search;
				}
			}
		}
		if (km == null && !from.equals(to)) {
			km = shortest(from, to);
		}
		StringBuilder html = new StringBuilder("<html><body><table>");
		if (km != null) {
			html.append("<tr><td>").append(km).append(" KM</td></tr>");
			html.append("<tr><td>Rs. ").append(fareFor(km)).append("</td></tr>");
		}
		return html.append("</table></body></html>").toString();
	}

	/** The fewest kilometres from one station to another, each hop between neighbours on a branch; null if none. */
	Integer shortest(String from, String to) {
		Map<String, Integer> best = new HashMap<String, Integer>(Map.of(from, 0));
		for (boolean changed = true; changed;) {
			changed = false;
			for (List<Map<String, Integer>> branches : lines.values()) {
				for (Map<String, Integer> branch : branches) {
					String last = null;
					for (String station : branch.keySet()) {
						if (last != null) {
							int hop = Math.abs(branch.get(station) - branch.get(last));
							for (String[] way : new String[][] { { last, station }, { station, last } }) {
								Integer known = best.get(way[0]);
								if (known != null && known + hop < best.getOrDefault(way[1], Integer.MAX_VALUE)) {
									best.put(way[1], known + hop);
									changed = true;
								}
							}
						}
						last = station;
					}
				}
			}
		}
		return best.get(to);
	}

	static int fareFor(int km) {
		for (int[] slab : SLABS) {
			if (km <= slab[0]) {
				return slab[1];
			}
		}
		return LAST_FARE;
	}

	/** Places whose query word is the asked one, within radius metres of location. */
	String places(Map<String, String> query) {
		String word = query.getOrDefault("query", "").trim().toLowerCase();
		String[] location = query.getOrDefault("location", "0,0").split(",");
		double lat = Double.parseDouble(location[0]);
		double lng = Double.parseDouble(location[1]);
		double radius = Double.parseDouble(query.getOrDefault("radius", "50000"));
		StringBuilder results = new StringBuilder();
		for (int i = 0; i < places.size(); i++) {
			String[] place = places.get(i);
			double plat = Double.parseDouble(place[3]);
			double plng = Double.parseDouble(place[4]);
			if (!place[0].equals(word) || metres(lat, lng, plat, plng) > radius) {
				continue;
			}
			results.append(results.length() == 0 ? "" : ",")
					.append("{\"id\":\"place").append(i).append("\",\"icon\":\"").append(mapsApi()).append("icon.png\"")
					.append(",\"name\":").append(quote(place[1])).append(",\"formatted_address\":").append(quote(place[2]))
					.append(",\"reference\":\"ref").append(i).append("\"")
					.append(",\"geometry\":{\"location\":{\"lat\":").append(plat).append(",\"lng\":").append(plng).append("}}}");
		}
		String status = results.length() == 0 ? "ZERO_RESULTS" : "OK";
		return "{\"status\":\"" + status + "\",\"results\":[" + results + "]}";
	}

	/** A plain picture of the asked size (at most 2048 a side). */
	byte[] streetView(Map<String, String> query) throws IOException {
		String[] size = query.getOrDefault("size", "640x320").split("x");
		int width = Math.min(2048, Integer.parseInt(size[0]));
		int height = Math.min(2048, Integer.parseInt(size[1]));
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(96, 125, 139));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static List<String[]> read(String name) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				StandInServer.class.getResourceAsStream(name), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (!line.isEmpty() && !line.startsWith("#")) {
					rows.add(line.split("\t"));
				}
			}
		}
		return rows;
	}

	/** Runs the server on the port given (8080 if none) until the process is stopped. */
	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Fare page: " + server.farePage());
		System.out.println("Maps API: " + server.mapsApi());
	}
}
