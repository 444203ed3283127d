/*
 * start binds one loopback server per JVM and publishes its base URL in api.url. Each later call
 * only clears the request log and body, so tests don't see each other's state. A test sets body,
 * usually from hours, then drives the app. It calls awaitLoad to let the background load and
 * drawing finish, and reads requests to see which paths were fetched.
 */
package com.jalvirex;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The weather service for the tests: an HTTP server on 127.0.0.1 that answers every path with
 * {@link #body} (404 while it is null) and notes the paths asked for. api.url points the app at it.
 */
final class ForecastServer {

    /**
     * Synchronized because the handler thread adds while the test thread reads and clears.
     */
    static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * volatile so that a value set on the test thread is seen by the handler thread.
     */
    static volatile String body;
    private static HttpServer server;

    static synchronized void start() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port; backlog 0 takes the system default.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                requests.add(exchange.getRequestURI().getRawPath());
                // Read once, so the status and the bytes come from the same value even if a test
                // changes body meanwhile.
                String answer = body;
                byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
                // -1 tells HttpServer that no body follows. For 200 the byte count is sent, not
                // the char count: Cyrillic text takes two UTF-8 bytes per letter.
                exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            System.setProperty("api.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/api");
        }
        // Runs on every call, also when the server exists, so each test starts with no requests
        // and 404 answers.
        requests.clear();
        body = null;
    }

    /**
     * Lets the main looper start what is pending (a selection starts a load), waits until the
     * AsyncTasks queued so far have run, then idles the main looper so that onPostExecute draws.
     */
    static void awaitLoad() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the latch counts down only after
        // every task queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        if (!done.await(30, TimeUnit.SECONDS)) {
            throw new AssertionError("the load did not end");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An hourly10day reply of count hours from the hour of start, yday 0-based. Today's first hour
     * blows 18 km/h and every third one too; later days stay under 15 km/h, but for the day
     * strongDay days ahead, which blows 30 km/h from 8:00 to 22:00. Odd hours have no qpf.
     */
    static String hours(Calendar start, int count, int strongDay) {
        String[][] conditions = {{"Clear", "clear"}, {"Cloudy", "cloudy"}, {"Rain", "rain"}, {"Snow", "nt_snow"}};
        String[] dirs = {"SW", "North", "NNE", "West", "SE"};
        // Cloned so that adding hours leaves the caller's Calendar unchanged.
        Calendar c = (Calendar) start.clone();
        StringBuilder json = new StringBuilder("{\"hourly_forecast\":[");
        int day = 0;
        for (int k = 0; k < count; k++) {
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // day counts the midnights crossed; k > 0 keeps a start at 0:00 on day 0.
            if (k > 0 && hour == 0) {
                day++;
            }
            // Starting at 14:00, k=0 gives 18 km/h, k=1 and 2 give 7, and k=3 gives 18 again. On
            // later days 13:00 gives 4+3=7, and 9:00 and 19:00 give the peak of 13. With strongDay
            // 2, 9:00 on day 2 gives 30, while 23:00 falls back to 7.
            int wind = day == 0 ? (k % 3 == 0 ? 18 : 7)
                    : day == strongDay && hour > 7 && hour < 23 ? 30 : 4 + hour % 10;
            String[] condition = conditions[k % 4];
            // Numbers go out as quoted strings, which Gson must parse into the model's int fields;
            // at 3:00, temp is -2 and dewpoint -5.
            json.append(k > 0 ? "," : "")
                    .append("{\"FCTTIME\":{\"hour\":\"").append(hour)
                    .append("\",\"yday\":\"").append(c.get(Calendar.DAY_OF_YEAR) - 1)
                    .append("\",\"epoch\":\"").append(c.getTimeInMillis() / 1000)
                    .append("\"},\"temp\":{\"metric\":\"").append(hour - 5)
                    .append("\"},\"dewpoint\":{\"metric\":\"").append(hour - 8)
                    .append("\"},\"condition\":\"").append(condition[0])
                    .append("\",\"icon\":\"").append(condition[1])
                    .append("\",\"wspd\":{\"metric\":\"").append(wind)
                    .append("\"},\"wdir\":{\"dir\":\"").append(dirs[k % 5])
                    .append("\"},\"humidity\":\"80\"")
                    .append(k % 2 == 0 ? ",\"qpf\":{\"metric\":\"0.5\"}" : "")
                    .append("}");
            // add rolls the day and the year over, so after 31 December yday restarts at 0.
            c.add(Calendar.HOUR_OF_DAY, 1);
        }
        return json.append("]}").toString();
    }
}
