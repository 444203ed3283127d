/*
 * Stand-in for the weather service's hourly10day API, which can't be reached from here. Run it
 * with the JDK alone:  java stubs/WeatherService.java <port> <data folder>
 *
 * GET .../<key>/hourly10day/q/<query>.json answers {"hourly_forecast":[...]} for 240 hours from
 * the current hour, with only the members the app reads. Each hour's time (hour, 0-based yday,
 * epoch) comes from the clock; its weather from <data folder>/<decoded query>.csv, one line an
 * hour: condition;icon;temp °C;dewpoint °C;wind km/h;wind dir;humidity;qpf mm (qpf may be empty),
 * taken in turn and from the top again when the file runs out. A query with no data file, and any
 * other path, get 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherService {

    /**
     * Any key segment matches and none is checked here, unlike the real service, which checks its
     * key.
     */
    private static final Pattern HOURLY = Pattern.compile(".*/[^/]+/hourly10day/q/([^/]+)\\.json");
    private static final int HOURS = 240;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        System.out.println("Weather service stand-in on http://127.0.0.1:" + port + "/api, data in " + data);
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        String json = null;
        Matcher m = HOURLY.matcher(exchange.getRequestURI().getRawPath());
        if (m.matches()) {
            Path file = data.resolve(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) + ".csv");
            if (Files.isRegularFile(file)) {
                json = hourly(Files.readAllLines(file, StandardCharsets.UTF_8));
            }
        }
        byte[] body = json == null ? "Not found".getBytes(StandardCharsets.UTF_8) : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", json == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(json == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String hourly(List<String> lines) {
        List<String[]> weather = new ArrayList<>();
        for (String line : lines) {
            if (!line.isBlank()) {
                weather.add(line.split(";", -1));
            }
        }
        // Hours count from this machine's clock and time zone whatever place is asked, unlike the
        // real service, which gives each place its local time.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        StringBuilder json = new StringBuilder("{\"hourly_forecast\":[");
        for (int k = 0; k < HOURS && !weather.isEmpty(); k++) {
            String[] w = weather.get(k % weather.size());
            json.append(k > 0 ? "," : "")
                    .append("{\"FCTTIME\":{\"hour\":\"").append(c.get(Calendar.HOUR_OF_DAY))
                    .append("\",\"yday\":\"").append(c.get(Calendar.DAY_OF_YEAR) - 1)
                    .append("\",\"epoch\":\"").append(c.getTimeInMillis() / 1000)
                    .append("\"},\"condition\":").append(quote(w[0]))
                    .append(",\"icon\":").append(quote(w[1]))
                    .append(",\"temp\":{\"metric\":").append(quote(w[2]))
                    .append("},\"dewpoint\":{\"metric\":").append(quote(w[3]))
                    .append("},\"wspd\":{\"metric\":").append(quote(w[4]))
                    .append("},\"wdir\":{\"dir\":").append(quote(w[5]))
                    .append("},\"humidity\":").append(quote(w[6]))
                    .append(w.length > 7 && !w[7].isEmpty() ? ",\"qpf\":{\"metric\":" + quote(w[7]) + "}" : "")
                    .append("}");
            c.add(Calendar.HOUR_OF_DAY, 1);
        }
        return json.append("]}").toString();
    }

    private static String quote(String s) {
        return "\"" + s.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
