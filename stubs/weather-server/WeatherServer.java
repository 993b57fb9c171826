/*
 * A stand-in for the weather server the app's clients call at http://weather.example, which can't be had
 * here. JDK only: run it with `java stubs/weather-server/WeatherServer.java [port]` (default 8080, 0 = any
 * free port) and point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT; tests call
 * WeatherServer.start(0). It serves the protocol written in the app's weather.http.HttpRequest, computed
 * from the cities in cities.tsv beside this file (looked up in the working directory, then on the class path):
 *   GET /weather/search?q=TEXT&lang=L&page=N  {"page","nextPage","previousPage","matchedCity","cities"}:
 *       names containing TEXT (any case, in either language), 10 a page, matchedCity = the one named TEXT
 *   GET /weather/locate?lat=D&lng=D           {"city"}: the nearest city within 1000 km
 *   GET /weather/forecast?cityid=ID           {"current":{"type","temp","high","low"},
 *                                              "forecasts":[{"date","type","high","low"},...]} from today
 *   GET /weather/popular?lang=L               {"cities"}: the cities marked popular
 *   GET /weather/guide/continent | country?continentid=N | state?countryid=N   {"items":[{"id","name"}]}
 *   GET /weather/guide/cities?stateid=N[&alphabet=L]   {"letters","cities"}: letters = initials in the state
 * A city is {"id","name","state","country","timeZone"}, its name Chinese for lang zh where the data has one.
 * Lists are in name order. Nothing found, an unknown id or an empty page answers 404; a bad parameter 400.
 * Temperatures are Celsius. Requests may come in proxy form (GET http://weather.example/... HTTP/1.1).
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class WeatherServer {
	static final int PAGE_SIZE = 10;
	static final double MAX_KM = 1000;

	/** A continent (level 1), country (2) or state (3) of the guide. */
	record Region(int id, int level, int parent, String name) {
	}

	record City(String id, String name, String zh, Region state, String country, double lat,
			double lng, boolean popular, String timeZone, String[] now, String[][] days) {
		String name(boolean zhLang) {
			return zhLang && zh != null ? zh : name;
		}
	}

	static final List<City> CITIES = new ArrayList<>();
	static final Map<Integer, Region> REGIONS = new HashMap<>();

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Weather stub with " + CITIES.size() + " cities on 127.0.0.1:"
				+ server.getAddress().getPort());
	}

	/** Starts the server on the loopback address; port 0 takes a free one (see getAddress()). */
	public static HttpServer start(int port) throws IOException {
		load();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", WeatherServer::handle);
		server.start();
		return server;
	}

	static synchronized void load() throws IOException {
		if (!CITIES.isEmpty()) {
			return;
		}
		Map<String, Region> byPath = new HashMap<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(data(), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\t");
				Region continent = region(byPath, 1, 0, f[5], f[5]);
				Region country = region(byPath, 2, continent.id, f[5] + "/" + f[4], f[4]);
				Region state = region(byPath, 3, country.id, f[5] + "/" + f[4] + "/" + f[3], f[3]);
				String[] days = f[11].split("\\|");
				String[][] forecast = new String[days.length][];
				for (int i = 0; i < days.length; i++) {
					forecast[i] = days[i].split(" ");
				}
				CITIES.add(new City(f[0], f[1], f[2].equals("-") ? null : f[2], state, f[4],
						Double.parseDouble(f[6]), Double.parseDouble(f[7]), f[8].equals("1"), f[9],
						f[10].split(" "), forecast));
			}
		}
	}

	static InputStream data() throws IOException {
		for (String path : new String[] { "stubs/weather-server/cities.tsv", "cities.tsv" }) {
			if (new File(path).isFile()) {
				return new FileInputStream(path);
			}
		}
		InputStream in = WeatherServer.class.getResourceAsStream("/cities.tsv");
		if (in == null) {
			throw new FileNotFoundException("cities.tsv");
		}
		return in;
	}

	static Region region(Map<String, Region> byPath, int level, int parent, String path, String name) {
		return byPath.computeIfAbsent(level + path, k -> {
			int base = level == 1 ? 1 : level == 2 ? 100 : 1000;
			Region r = new Region(base + (int) byPath.keySet().stream().filter(p -> p.charAt(0) == k.charAt(0)).count(),
					level, parent, name);
			REGIONS.put(r.id, r);
			return r;
		});
	}

	static void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String body;
		try {
			Map<String, String> q = new HashMap<>();
			String query = ex.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				int eq = pair.indexOf('=');
				q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
			String lang = q.getOrDefault("lang", String.valueOf(ex.getRequestHeaders().getFirst("Accept-Language")));
			body = answer(ex.getRequestURI().getPath(), q, lang.toLowerCase(Locale.ROOT).startsWith("zh"));
		} catch (RuntimeException e) {
			status = 400;
			body = null;
		}
		if (body == null) {
			status = status == 200 ? 404 : status;
			ex.sendResponseHeaders(status, -1);
		} else {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		}
		ex.close();
	}

	/** The JSON answer to a request, or null for 404. */
	static String answer(String path, Map<String, String> q, boolean zh) {
		switch (path) {
		case "/weather/search": {
			String text = q.get("q").trim().toLowerCase(Locale.ROOT);
			int page = Integer.parseInt(q.getOrDefault("page", "1"));
			List<City> found = cities(c -> c.name.toLowerCase(Locale.ROOT).contains(text)
					|| c.zh != null && c.zh.contains(text), zh);
			int from = (page - 1) * PAGE_SIZE;
			if (text.isEmpty() || page < 1 || from >= found.size()) {
				return null;
			}
			StringBuilder sb = new StringBuilder("{\"page\":" + page);
			if (from + PAGE_SIZE < found.size()) {
				sb.append(",\"nextPage\":").append(page + 1);
			}
			if (page > 1) {
				sb.append(",\"previousPage\":").append(page - 1);
			}
			found.stream().filter(c -> c.name.equalsIgnoreCase(text) || text.equals(c.zh)).findFirst()
					.ifPresent(c -> sb.append(",\"matchedCity\":").append(json(c, zh)));
			return sb.append(",\"cities\":").append(array(found.subList(from, Math.min(found.size(), from + PAGE_SIZE)), zh))
					.append('}').toString();
		}
		case "/weather/locate": {
			double lat = Double.parseDouble(q.get("lat")), lng = Double.parseDouble(q.get("lng"));
			City nearest = null;
			double best = MAX_KM;
			for (City c : CITIES) {
				double d = km(lat, lng, c.lat, c.lng);
				if (d <= best) {
					best = d;
					nearest = c;
				}
			}
			return nearest == null ? null : "{\"city\":" + json(nearest, zh) + "}";
		}
		case "/weather/forecast": {
			City c = CITIES.stream().filter(x -> x.id.equals(q.get("cityid"))).findFirst().orElse(null);
			if (c == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder("{\"current\":{\"type\":" + c.now[0] + ",\"temp\":" + c.now[1]
					+ ",\"high\":" + c.now[2] + ",\"low\":" + c.now[3] + "},\"forecasts\":[");
			Calendar day = Calendar.getInstance();
			SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.ENGLISH);
			for (String[] f : c.days) {
				sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"date\":\"")
						.append(weekday.format(day.getTime())).append("\",\"type\":").append(f[0])
						.append(",\"high\":").append(f[1]).append(",\"low\":").append(f[2]).append('}');
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			return sb.append("]}").toString();
		}
		case "/weather/popular":
			return "{\"cities\":" + array(cities(c -> c.popular, zh), zh) + "}";
		case "/weather/guide/continent":
			return items(1, 0);
		case "/weather/guide/country":
			return items(2, Integer.parseInt(q.get("continentid")));
		case "/weather/guide/state":
			return items(3, Integer.parseInt(q.get("countryid")));
		case "/weather/guide/cities": {
			Region state = REGIONS.get(Integer.valueOf(q.get("stateid")));
			if (state == null || state.level != 3) {
				return null;
			}
			String letter = q.get("alphabet");
			List<City> all = cities(c -> c.state == state, zh);
			String letters = all.stream().map(c -> c.name.substring(0, 1).toUpperCase(Locale.ROOT))
					.collect(Collectors.toCollection(TreeSet::new)).stream().collect(Collectors.joining());
			List<City> shown = all.stream().filter(c -> letter == null || c.name.regionMatches(true, 0, letter, 0, 1))
					.collect(Collectors.toList());
			return shown.isEmpty() ? null
					: "{\"letters\":" + str(letters) + ",\"cities\":" + array(shown, zh) + "}";
		}
		default:
			return null;
		}
	}

	static List<City> cities(Predicate<City> filter, boolean zh) {
		return CITIES.stream().filter(filter).sorted(Comparator.comparing((City c) -> c.name(zh)))
				.collect(Collectors.toList());
	}

	/** The regions of a level under a parent (a parent of the level above, or 0 for continents). */
	static String items(int level, int parent) {
		Region p = REGIONS.get(parent);
		if (level > 1 && (p == null || p.level != level - 1)) {
			return null;
		}
		return "{\"items\":[" + REGIONS.values().stream().filter(r -> r.level == level && r.parent == parent)
				.sorted(Comparator.comparing(Region::name)).map(r -> "{\"id\":" + r.id + ",\"name\":" + str(r.name) + "}")
				.collect(Collectors.joining(",")) + "]}";
	}

	static String array(List<City> cities, boolean zh) {
		return cities.stream().map(c -> json(c, zh)).collect(Collectors.joining(",", "[", "]"));
	}

	static String json(City c, boolean zh) {
		return "{\"id\":" + str(c.id) + ",\"name\":" + str(c.name(zh)) + ",\"state\":" + str(c.state.name)
				+ ",\"country\":" + str(c.country) + ",\"timeZone\":" + str(c.timeZone) + "}";
	}

	static String str(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(a));
	}
}
