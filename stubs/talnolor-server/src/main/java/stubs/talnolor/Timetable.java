/*
 * Part of the journey-planner replacement (see TalnolorServer): the timetable read from
 * talnolor-data.json. Lines have routes (stops with minutes after the trip's start) and a service
 * (first and last start, headway, weekdays); the trips of a service day are made from these.
 */
package stubs.talnolor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Timetable {

    static final String FILE = "talnolor-data.json";
    static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    /** A place: a stop (type S), a POI (type P) or an address or coordinate (type A). */
    static final class Place {
        final String type;
        final String id;
        final String name;
        final int x;
        final int y;
        final int index;

        Place(String type, String id, String name, int x, int y, int index) {
            this.type = type;
            this.id = id;
            this.name = name;
            this.x = x;
            this.y = y;
            this.index = index;
        }

        boolean isStop() {
            return "S".equals(type);
        }

        /** The location id the client keeps and sends back. */
        String lid() {
            String kind = isStop() ? "1" : "P".equals(type) ? "4" : "2";
            return "A=" + kind + "@O=" + name + "@X=" + x + "@Y=" + y + (id != null ? "@L=" + id : "") + "@";
        }

        String key() {
            return id != null ? type + id : type + x + "," + y + "," + name;
        }
    }

    static final class Operator {
        String id;
        String name;
        String url;
        /** The fares of a ride with this operator: names, tickets and their prices (cents). */
        String currency;
        int perStop;
        JsonArray fares;
    }

    static final class Product {
        String id;
        String name;
        int cls;
        String icon;
    }

    static final class Line {
        String id;
        String name;
        String shortName;
        Product product;
        Operator operator;
        String color;
        String textColor;
        /** The train's coaches from the front on its first route (reversed on the second); empty: no wagon plan. */
        final List<String> coaches = new ArrayList<>();
        final List<Route> routes = new ArrayList<>();
        final List<Service> service = new ArrayList<>();
    }

    static final class Route {
        Line line;
        int index;
        String direction;
        String platform;
        Place[] stops;
        int[] minutes;
    }

    static final class Service {
        int first;
        int last;
        int every;
        boolean[] weekdays;
    }

    /** One run of a route on a service day; times are minutes after that day's midnight. */
    static final class Trip {
        final Route route;
        final LocalDate day;
        final int start;

        Trip(Route route, LocalDate day, int start) {
            this.route = route;
            this.day = day;
            this.start = start;
        }

        int time(int stopIndex) {
            return start + route.minutes[stopIndex];
        }

        String jid() {
            return "1|" + route.line.id + "|" + route.index + "|" + start + "|" + DAY.format(day);
        }
    }

    static final class Message {
        String id;
        String head;
        String text;
        final List<Place> stops = new ArrayList<>();
        final List<Line> lines = new ArrayList<>();
        LocalDate from;
        LocalDate to;
        int prio;
        int category;

        boolean validOn(LocalDate day) {
            return !day.isBefore(from) && !day.isAfter(to);
        }
    }

    final List<Place> stops = new ArrayList<>();
    final List<Place> pois = new ArrayList<>();
    final Map<String, Place> stopsById = new HashMap<>();
    final List<Operator> operators = new ArrayList<>();
    final List<Product> products = new ArrayList<>();
    final Map<String, Line> lines = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final int sameStopMinutes;
    final int walkMetresPerMinute;
    final int maxWalkMetres;
    final int maxAccessMetres;
    /** Walks between stops: footpaths.get(stop index) holds {other stop index, metres}. */
    final List<List<int[]>> footpaths = new ArrayList<>();

    Timetable(Path file) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("operators")) {
            JsonObject o = e.getAsJsonObject();
            Operator op = new Operator();
            op.id = o.get("id").getAsString();
            op.name = o.get("name").getAsString();
            op.url = o.has("url") ? o.get("url").getAsString() : null;
            op.currency = o.has("currency") ? o.get("currency").getAsString() : null;
            op.perStop = o.has("perStop") ? o.get("perStop").getAsInt() : 0;
            op.fares = o.has("fares") ? o.getAsJsonArray("fares") : new JsonArray();
            operators.add(op);
        }
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject o = e.getAsJsonObject();
            Product p = new Product();
            p.id = o.get("id").getAsString();
            p.name = o.get("name").getAsString();
            p.cls = o.get("cls").getAsInt();
            p.icon = o.get("icon").getAsString();
            products.add(p);
        }
        for (JsonElement e : data.getAsJsonArray("stops")) {
            Place stop = place("S", e.getAsJsonObject(), stops.size());
            stops.add(stop);
            stopsById.put(stop.id, stop);
        }
        for (JsonElement e : data.getAsJsonArray("pois")) {
            pois.add(place("P", e.getAsJsonObject(), -1));
        }
        for (JsonElement e : data.getAsJsonArray("lines")) {
            JsonObject o = e.getAsJsonObject();
            Line line = new Line();
            line.id = o.get("id").getAsString();
            line.name = o.get("name").getAsString();
            line.shortName = o.get("short").getAsString();
            line.product = find(products, o.get("product").getAsString());
            line.operator = findOperator(o.get("operator").getAsString());
            line.color = o.get("color").getAsString();
            line.textColor = o.get("textColor").getAsString();
            if (o.has("coaches")) {
                for (JsonElement c : o.getAsJsonArray("coaches")) {
                    line.coaches.add(c.getAsString());
                }
            }
            JsonArray routes = o.getAsJsonArray("routes");
            for (int r = 0; r < routes.size(); r++) {
                JsonObject ro = routes.get(r).getAsJsonObject();
                Route route = new Route();
                route.line = line;
                route.index = r;
                route.direction = ro.get("dir").getAsString();
                route.platform = ro.has("platform") ? ro.get("platform").getAsString() : null;
                JsonArray rs = ro.getAsJsonArray("stops");
                route.stops = new Place[rs.size()];
                route.minutes = new int[rs.size()];
                for (int i = 0; i < rs.size(); i++) {
                    JsonArray pair = rs.get(i).getAsJsonArray();
                    route.stops[i] = stopsById.get(pair.get(0).getAsString());
                    if (route.stops[i] == null) {
                        throw new IOException("line " + line.id + ": unknown stop " + pair.get(0));
                    }
                    route.minutes[i] = pair.get(1).getAsInt();
                }
                line.routes.add(route);
            }
            for (JsonElement se : o.getAsJsonArray("service")) {
                JsonObject so = se.getAsJsonObject();
                Service s = new Service();
                s.first = minutes(so.get("first").getAsString());
                s.last = minutes(so.get("last").getAsString());
                s.every = so.get("every").getAsInt();
                String days = so.get("days").getAsString();
                s.weekdays = new boolean[7];
                for (int d = 0; d < 7; d++) {
                    s.weekdays[d] = days.charAt(d) == '1';
                }
                line.service.add(s);
            }
            lines.put(line.id, line);
        }
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Message m = new Message();
            m.id = o.get("id").getAsString();
            m.head = o.get("head").getAsString();
            m.text = o.get("text").getAsString();
            for (JsonElement s : o.getAsJsonArray("stops")) {
                m.stops.add(stopsById.get(s.getAsString()));
            }
            for (JsonElement l : o.getAsJsonArray("lines")) {
                m.lines.add(lines.get(l.getAsString()));
            }
            m.from = LocalDate.parse(o.get("from").getAsString(), DAY);
            m.to = LocalDate.parse(o.get("to").getAsString(), DAY);
            m.prio = o.get("prio").getAsInt();
            m.category = o.get("category").getAsInt();
            messages.add(m);
        }
        JsonObject transfer = data.getAsJsonObject("transfer");
        sameStopMinutes = transfer.get("sameStopMinutes").getAsInt();
        walkMetresPerMinute = transfer.get("walkMetresPerMinute").getAsInt();
        maxWalkMetres = transfer.get("maxWalkMetres").getAsInt();
        maxAccessMetres = transfer.get("maxAccessMetres").getAsInt();
        for (Place from : stops) {
            List<int[]> paths = new ArrayList<>();
            for (Place to : stops) {
                int d = distance(from, to);
                if (from != to && d <= maxWalkMetres) {
                    paths.add(new int[] {to.index, d});
                }
            }
            footpaths.add(paths);
        }
    }

    private static Place place(String type, JsonObject o, int index) {
        return new Place(type, o.get("id").getAsString(), o.get("name").getAsString(),
                (int) Math.round(o.get("lon").getAsDouble() * 1e6), (int) Math.round(o.get("lat").getAsDouble() * 1e6), index);
    }

    private static Product find(List<Product> products, String id) throws IOException {
        for (Product p : products) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        throw new IOException("unknown product " + id);
    }

    private Operator findOperator(String id) throws IOException {
        for (Operator o : operators) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        throw new IOException("unknown operator " + id);
    }

    static int minutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Metres between two places (equirectangular, good enough inside a city). */
    static int distance(Place a, Place b) {
        return distance(a.x, a.y, b.x, b.y);
    }

    static int distance(int x1, int y1, int x2, int y2) {
        double lat = Math.toRadians((y1 + y2) / 2e6);
        double dx = Math.toRadians((x2 - x1) / 1e6) * Math.cos(lat);
        double dy = Math.toRadians((y2 - y1) / 1e6);
        return (int) Math.round(Math.sqrt(dx * dx + dy * dy) * 6371000);
    }

    int walkMinutes(int metres) {
        return Math.max(1, (metres + walkMetresPerMinute - 1) / walkMetresPerMinute);
    }

    /** The trips of one service day, in start order per route. */
    List<Trip> trips(LocalDate day) {
        List<Trip> trips = new ArrayList<>();
        int weekday = day.getDayOfWeek().getValue() - 1;
        for (Line line : lines.values()) {
            for (Service s : line.service) {
                if (!s.weekdays[weekday]) {
                    continue;
                }
                for (int start = s.first; start <= s.last; start += s.every) {
                    for (Route route : line.routes) {
                        trips.add(new Trip(route, day, start));
                    }
                }
            }
        }
        return trips;
    }

    boolean runs(Line line, LocalDate day) {
        int weekday = day.getDayOfWeek().getValue() - 1;
        for (Service s : line.service) {
            if (s.weekdays[weekday]) {
                return true;
            }
        }
        return false;
    }

    /** The trip a journey id names, or null when the timetable has no such run. */
    Trip trip(String jid) {
        String[] parts = jid == null ? new String[0] : jid.split("\\|");
        if (parts.length != 5) {
            return null;
        }
        try {
            Line line = lines.get(parts[1]);
            int route = Integer.parseInt(parts[2]);
            int start = Integer.parseInt(parts[3]);
            LocalDate day = LocalDate.parse(parts[4], DAY);
            if (line == null || route < 0 || route >= line.routes.size()) {
                return null;
            }
            for (Trip t : trips(day)) {
                if (t.route == line.routes.get(route) && t.start == start) {
                    return t;
                }
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** Stops whose name contains every word of the query, best (name starts with it) first. */
    List<Place> match(String query, boolean withPois) {
        String q = query.replace("?", "").replace("*", "").trim().toLowerCase(Locale.ROOT);
        List<Place> found = new ArrayList<>();
        if (q.isEmpty()) {
            return found;
        }
        List<Place> all = new ArrayList<>(stops);
        if (withPois) {
            all.addAll(pois);
        }
        String[] words = q.split("[\\s,]+");
        List<Place> first = new ArrayList<>();
        for (Place p : all) {
            String name = p.name.toLowerCase(Locale.ROOT);
            boolean all2 = true;
            for (String w : words) {
                all2 &= name.contains(w);
            }
            if (all2) {
                (name.startsWith(q) ? first : found).add(p);
            }
        }
        first.addAll(found);
        return first;
    }

    /** Places within a radius of a coordinate, nearest first; result holds {place, metres}. */
    List<Object[]> near(int x, int y, int metres, boolean withStops, boolean withPois) {
        List<Object[]> found = new ArrayList<>();
        List<Place> all = new ArrayList<>();
        if (withStops) {
            all.addAll(stops);
        }
        if (withPois) {
            all.addAll(pois);
        }
        for (Place p : all) {
            int d = distance(x, y, p.x, p.y);
            if (d <= metres) {
                found.add(new Object[] {p, d});
            }
        }
        Collections.sort(found, (a, b) -> Integer.compare((Integer) a[1], (Integer) b[1]));
        return found;
    }

    /** The lines that call at a stop, in data order. */
    List<Line> linesAt(Place stop) {
        List<Line> at = new ArrayList<>();
        for (Line line : lines.values()) {
            for (Route route : line.routes) {
                if (indexOf(route, stop) >= 0 && !at.contains(line)) {
                    at.add(line);
                }
            }
        }
        return at;
    }

    /** The product classes of the lines calling at a stop, as one bit mask. */
    int classesAt(Place stop) {
        int classes = 0;
        for (Line line : linesAt(stop)) {
            classes |= line.product.cls;
        }
        return classes;
    }

    static int indexOf(Route route, Place stop) {
        for (int i = 0; i < route.stops.length; i++) {
            if (route.stops[i] == stop) {
                return i;
            }
        }
        return -1;
    }
}
