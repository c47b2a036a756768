/*
 * Stands in for the journey-planner server that de.talnolor asks (HCI on URL_HCI_SERVER, and the
 * files, links and logs on URL_TALNOLOR_SERVER), which can't be had. The HCI answers are computed
 * from the timetable in talnolor-data.json (location match, nearby stops, station board, trip
 * search with earlier/later pages, reconstruction, journey details and positions, line details,
 * server info, service messages, push subscriptions); the network drawn as map tiles and as the
 * network map's tile package; the network-map list, RSS channels and feeds and the info pages are
 * the files in files/.
 *
 * Start: mvn -B test-compile exec:exec@talnolor-server   (listens on 127.0.0.1:8182)
 * Tests: TalnolorServer.start() in-process (waits while another process holds the port); reset()
 * drops subscriptions, links and log lines.
 */
package stubs.talnolor;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class TalnolorServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8182;
    public static final String BASE_URL = "http://" + HOST + ":" + PORT;

    private static HttpServer server;

    private final HciMethods hci;
    private final Subscriptions subscriptions;
    private final NetworkMap networkMap;
    private final Timetable timetable;
    private final Path files;
    /** App links handed out as landing pages: /l/<n> leads to links.get(n - 1). */
    private final List<String> links = new ArrayList<>();
    private final List<String> log = new ArrayList<>();

    private TalnolorServer(Path dir) throws IOException {
        subscriptions = new Subscriptions();
        timetable = new Timetable(dir.resolve(Timetable.FILE));
        hci = new HciMethods(timetable, subscriptions);
        networkMap = new NetworkMap(timetable);
        files = dir.resolve("files");
    }

    public static void main(String[] args) throws IOException {
        if (!start(0)) {
            System.out.println("talnolor-server: " + BASE_URL + " is already in use");
            System.exit(1);
        }
        System.out.println("talnolor-server: listening on " + BASE_URL + " (data " + folder().resolve(Timetable.FILE) + ")");
    }

    /** Set (JVM-wide, whatever the class loader) while a server started by this process listens. */
    private static final String RUNNING = "stubs.talnolor.running";

    /**
     * Starts the server unless this JVM runs it already (started by another class loader of the
     * same test JVM). A port held by another process (another test run) is waited for, up to
     * -Dtalnolor.server.wait seconds (default 1200: a whole suite of another run), so a test never talks to a server that
     * another run resets or stops. Returns true when this call started it.
     */
    public static synchronized boolean start() throws IOException {
        return start(Long.getLong("talnolor.server.wait", 1200) * 1000);
    }

    private static synchronized boolean start(long waitMillis) throws IOException {
        if (server != null) {
            return false;
        }
        synchronized (System.class) {
            if (System.getProperty(RUNNING) != null) {
                return false;
            }
            System.setProperty("java.awt.headless", "true");
            TalnolorServer handler = new TalnolorServer(folder());
            long end = System.currentTimeMillis() + waitMillis;
            HttpServer created;
            while (true) {
                try {
                    created = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
                    break;
                } catch (BindException inUse) {
                    if (waitMillis == 0) {
                        return false;
                    } else if (System.currentTimeMillis() >= end) {
                        throw new IOException(BASE_URL + " is still held by another process");
                    }
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return false;
                    }
                }
            }
            start(created, handler);
            System.setProperty(RUNNING, "true");
            return true;
        }
    }

    private static void start(HttpServer created, TalnolorServer handler) {
        created.createContext("/", exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException | IOException e) {
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        created.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "talnolor-server");
            thread.setDaemon(true);
            return thread;
        }));
        created.start();
        server = created;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            System.clearProperty(RUNNING);
        }
    }

    /** Drops the running server's subscriptions, links and log lines (through HTTP, from any class loader). */
    public static void reset() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + "/test/reset").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        int status = connection.getResponseCode();
        connection.disconnect();
        if (status != 200) {
            throw new IOException("/test/reset answered " + status);
        }
    }

    /** The folder with the data file and files/: -Dtalnolor.server.dir, else stubs/talnolor-server. */
    static Path folder() {
        return Paths.get(System.getProperty("talnolor.server.dir", "stubs/talnolor-server")).toAbsolutePath();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        if (path.equals("/hci") || path.startsWith("/hci/")) {
            JsonObject answer;
            try {
                answer = hci.answer(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (RuntimeException unreadable) {
                answer = new JsonObject();
                answer.addProperty("err", "PARSE");
                answer.add("svcResL", new com.google.gson.JsonArray());
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.matches("/tiles/\\d+/\\d+/\\d+\\.png")) {
            String[] zxy = path.substring("/tiles/".length(), path.length() - ".png".length()).split("/");
            send(exchange, 200, "image/png", networkMap.tile(Integer.parseInt(zxy[0]), Integer.parseInt(zxy[1]),
                    Integer.parseInt(zxy[2])));
        } else if (path.equals("/rss/service.xml")) {
            send(exchange, 200, "application/rss+xml; charset=utf-8", serviceFeed().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/wagonplan")) {
            String page = wagonPlanPage(parameters(query));
            send(exchange, page != null ? 200 : 404, "text/html; charset=utf-8",
                    (page != null ? page : "unknown train").getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/info/traffic.html")) {
            send(exchange, 200, "text/html; charset=utf-8", trafficPage().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/networkmaps/network.zip")) {
            send(exchange, 200, "application/zip", networkMap.zip());
        } else if (path.equals("/link") && method.equals("POST")) {
            // an app link in the body; the answer is the address of a landing page leading to it
            String link = new String(body, StandardCharsets.UTF_8).trim();
            if (link.isEmpty()) {
                send(exchange, 400, "text/plain; charset=utf-8", "no link".getBytes(StandardCharsets.UTF_8));
                return;
            }
            int n;
            synchronized (links) {
                links.add(link);
                n = links.size();
            }
            send(exchange, 200, "text/plain; charset=utf-8", (BASE_URL + "/l/" + n).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/l/")) {
            String link = null;
            synchronized (links) {
                try {
                    int n = Integer.parseInt(path.substring(3));
                    link = n >= 1 && n <= links.size() ? links.get(n - 1) : null;
                } catch (NumberFormatException ignored) {
                    // no such page
                }
            }
            if (link == null) {
                send(exchange, 404, "text/plain; charset=utf-8", "unknown link".getBytes(StandardCharsets.UTF_8));
            } else {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Journey</title>"
                        + "<meta http-equiv=\"refresh\" content=\"0; url=" + escape(link) + "\"></head><body>"
                        + "<p><a href=\"" + escape(link) + "\">Open in the app</a></p></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        } else if (path.equals("/log")) {
            synchronized (log) {
                log.add(query == null ? "" : URLDecoder.decode(query, "UTF-8"));
            }
            send(exchange, 200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/test/log")) {
            StringBuilder lines = new StringBuilder();
            synchronized (log) {
                for (String line : log) {
                    lines.append(line).append('\n');
                }
            }
            send(exchange, 200, "text/plain; charset=utf-8", lines.toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/test/reset") && method.equals("POST")) {
            subscriptions.clear();
            synchronized (links) {
                links.clear();
            }
            synchronized (log) {
                log.clear();
            }
            send(exchange, 200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
        } else {
            Path file = files.resolve(path.substring(1)).normalize();
            if (!file.startsWith(files) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, contentType(file), Files.readAllBytes(file));
            }
        }
    }

    /** The service messages valid today as an RSS feed, each valid from its first to its last day. */
    private String serviceFeed() {
        DateTimeFormatter http = DateTimeFormatter.RFC_1123_DATE_TIME;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\">\n<channel>\n"
                + "<title>Service changes</title>\n<link>" + BASE_URL + "/info/info.html</link>\n"
                + "<description>Elevator outages, diversions and other changes to the service</description>\n");
        for (Timetable.Message m : timetable.messages) {
            if (!m.validOn(LocalDate.now())) {
                continue;
            }
            StringBuilder lines = new StringBuilder();
            for (Timetable.Line line : m.lines) {
                lines.append(lines.length() == 0 ? "" : ", ").append(line.name);
            }
            xml.append("<item>\n<title>").append(escape(m.head)).append("</title>\n<description>").append(escape(m.text))
                    .append("</description>\n<link>").append(BASE_URL).append("/info/info.html</link>\n<guid>").append(m.id)
                    .append("</guid>\n<category>").append(escape(lines.toString())).append("</category>\n<pubDate>")
                    .append(http.format(m.from.atStartOfDay(ZoneOffset.UTC))).append("</pubDate>\n<validity start=\"")
                    .append(m.from).append("\" end=\"").append(m.to).append("\"/>\n</item>\n");
        }
        return xml.append("</channel>\n</rss>\n").toString();
    }

    /** The traffic situation page: the service messages valid today with their lines, stops and last day. */
    private String trafficPage() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html lang=\"en\">\n<head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Traffic situation</title></head>\n"
                + "<body>\n<h1>Traffic situation</h1>\n");
        int count = 0;
        for (Timetable.Message m : timetable.messages) {
            if (!m.validOn(LocalDate.now())) {
                continue;
            }
            StringBuilder where = new StringBuilder();
            for (Timetable.Line line : m.lines) {
                where.append(where.length() == 0 ? "" : ", ").append(escape(line.name));
            }
            for (Timetable.Place stop : m.stops) {
                where.append(where.length() == 0 ? "" : ", ").append(escape(stop.name));
            }
            html.append("<h2 id=\"").append(escape(m.id)).append("\">").append(escape(m.head)).append("</h2>\n<p>")
                    .append(escape(m.text)).append("</p>\n<p>").append(where).append(" &middot; until ").append(m.to)
                    .append("</p>\n");
            count++;
        }
        if (count == 0) {
            html.append("<p>The service runs as planned.</p>\n");
        }
        return html.append("</body>\n</html>\n").toString();
    }

    private static Map<String, String> parameters(String query) throws IOException {
        Map<String, String> parameters = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                parameters.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return parameters;
    }

    /**
     * The wagon plan of a run (jid) at a stop: its coaches in the order they stand along the platform, with the
     * platform sector of each; view=small shows the coaches alone. Null when the run or stop is unknown.
     */
    private String wagonPlanPage(Map<String, String> parameters) {
        Timetable.Trip trip = timetable.trip(parameters.get("jid"));
        Timetable.Place stop = timetable.stopsById.get(parameters.get("stop"));
        if (trip == null || stop == null || Timetable.indexOf(trip.route, stop) < 0) {
            return null;
        }
        List<String> coaches = new ArrayList<>(trip.route.line.coaches);
        if (trip.route.index % 2 == 1) {
            Collections.reverse(coaches);
        }
        boolean small = "small".equals(parameters.get("view"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html lang=\"en\">\n<head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Wagon plan</title>"
                + "<style>.coach{display:inline-block;border:2px solid #333;margin:2px;padding:4px;text-align:center}</style>"
                + "</head>\n<body>\n");
        if (!small) {
            html.append("<h1>").append(escape(trip.route.line.name)).append(" to ").append(escape(trip.route.direction))
                    .append("</h1>\n<p>").append(escape(stop.name))
                    .append(trip.route.platform != null ? ", platform " + escape(trip.route.platform) : "").append("</p>\n");
        }
        html.append("<p>&larr; Direction of travel</p>\n<div id=\"train\">");
        for (int k = 0; k < coaches.size(); k++) {
            html.append("<div class=\"coach\">").append((char) ('A' + k));
            if (!small) {
                html.append("<br>").append(escape(coaches.get(k)));
            }
            html.append("</div>");
        }
        return html.append("</div>\n</body>\n</html>\n").toString();
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (name.endsWith(".xml") || name.endsWith(".rss")) {
            return "application/rss+xml; charset=utf-8";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".zip")) {
            return "application/zip";
        }
        return "application/octet-stream";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
