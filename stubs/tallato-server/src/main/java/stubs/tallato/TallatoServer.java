/*
 * Stands in for the agency's ticketing REST server (the API that co.tallato.sdk calls through
 * TallatoSDK's api_url), its account pages with the OAuth sign-in (account_url), the billing
 * gateway behind payments (declines until a test's own call sets it to accept) and the GTFS feed
 * host of co.tallato.gtfs. None of these can be had, so this small program keeps its own state:
 * riders, tokens, device installations, cards, addresses, orders, passes, pass uses and photos.
 *
 * Start: mvn -B test-compile exec:exec@tallato-server   (listens on 127.0.0.1:8181)
 * Tests: TallatoServer.start() in-process (waits while another process holds the port);
 * reset() goes back to the data file; setPaymentsAccepted(true) lets payments through.
 */
package stubs.tallato;

import com.google.gson.JsonElement;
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
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class TallatoServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 8181;
    public static final String BASE_URL = "http://" + HOST + ":" + PORT;

    private static HttpServer server;

    private TallatoServer() {
    }

    public static void main(String[] args) throws IOException {
        if (!start(0)) {
            System.out.println("tallato-server: " + BASE_URL + " is already in use");
            System.exit(1);
        }
        System.out.println("tallato-server: listening on " + BASE_URL + " (data " + folder().resolve(Catalog.FILE) + ")");
    }

    /**
     * For tests: starts the server in this JVM unless it already runs here (started by another
     * class loader: it tells its process id). While another process holds the port (a standalone
     * server, another test run), waits for it up to two minutes. Returns true when this call
     * started it.
     */
    public static boolean start() throws IOException {
        return start(120_000);
    }

    private static synchronized boolean start(long waitMillis) throws IOException {
        if (server != null) {
            return false;
        }
        System.setProperty("java.awt.headless", "true");
        Path dir = folder();
        Store store = new Store(new Catalog(dir));
        HttpServer created;
        long deadline = System.currentTimeMillis() + waitMillis;
        while (true) {
            try {
                created = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
                break;
            } catch (BindException inUse) {
                if (runsInThisProcess()) {
                    return false;
                }
                if (System.currentTimeMillis() >= deadline) {
                    if (waitMillis == 0) return false;
                    throw new IOException(BASE_URL + " stays in use by another process", inUse);
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        created.createContext("/", new Router(store, dir)::handle);
        created.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "tallato-server");
            thread.setDaemon(true);
            return thread;
        }));
        created.start();
        server = created;
        return true;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The billing stand-in declines every payment until this is called with true. It goes through
     * the running server, whichever class loader started it.
     */
    public static void setPaymentsAccepted(boolean accepted) throws IOException {
        post("/test/billing?accept=" + accepted);
    }

    /** Puts the running server back to its data file: no tokens, orders, passes or cards; payments declined. */
    public static void reset() throws IOException {
        post("/test/reset");
    }

    /** Whether the server on the port is one that this process runs (GET /test/process answers its pid). */
    private static boolean runsInThisProcess() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + "/test/process").openConnection();
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            String pid = new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8).trim();
            connection.disconnect();
            return pid.equals(String.valueOf(ProcessHandle.current().pid()));
        } catch (IOException notOurs) {
            return false;
        }
    }

    private static void post(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        int status = connection.getResponseCode();
        connection.disconnect();
        if (status != 200) {
            throw new IOException(path + " answered " + status);
        }
    }

    /** The folder with the data file and the GTFS feed: -Dtallato.server.dir, else stubs/tallato-server. */
    static Path folder() {
        return Paths.get(System.getProperty("tallato.server.dir", "stubs/tallato-server")).toAbsolutePath();
    }

    /** One request: method, path, decoded query, and the body as JSON or as form fields. */
    static final class Req {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form;
        final JsonObject body;

        Req(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            this.path = exchange.getRequestURI().getRawPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (text.startsWith("{")) {
                this.body = unwrap(JsonParser.parseString(text)).getAsJsonObject();
                this.form = new LinkedHashMap<>();
            } else {
                this.body = new JsonObject();
                this.form = type.contains("json") ? new LinkedHashMap<>() : parseForm(text);
            }
        }

        /** A value from the JSON body, else from the query; null when absent or JSON null. */
        String param(String name) {
            JsonElement value = body.get(name);
            if (value != null && !value.isJsonNull()) {
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            return query.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /**
     * Bodies that a Gson converter made from org.json objects arrive as {"nameValuePairs": {...}}
     * and arrays as {"values": [...]} (with the underscore naming policy: name_value_pairs); this
     * takes the plain JSON back out of them.
     */
    static JsonElement unwrap(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.size() == 1) {
                for (String wrapper : new String[] {"nameValuePairs", "name_value_pairs", "values"}) {
                    JsonElement inner = object.get(wrapper);
                    if (inner != null && (inner.isJsonObject() || inner.isJsonArray())) {
                        return unwrap(inner);
                    }
                }
            }
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                copy.add(entry.getKey(), unwrap(entry.getValue()));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            com.google.gson.JsonArray copy = new com.google.gson.JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(unwrap(item));
            }
            return copy;
        }
        return element;
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(decode(key), decode(value));
        }
        return values;
    }

    static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | IOException malformed) {
            return text;
        }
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

    static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }
}
