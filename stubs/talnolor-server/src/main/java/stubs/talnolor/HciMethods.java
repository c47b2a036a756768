/*
 * Part of the journey-planner replacement (see TalnolorServer): answers the HCI service frames
 * (the JSON that de.talnolor.hci.model maps) from the timetable. Every frame gets a result frame
 * with the same method and id; a frame that can't be answered gets its service error and text.
 */
package stubs.talnolor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubs.talnolor.Planner.Journey;
import stubs.talnolor.Planner.Leg;
import stubs.talnolor.Timetable.Line;
import stubs.talnolor.Timetable.Message;
import stubs.talnolor.Timetable.Operator;
import stubs.talnolor.Timetable.Place;
import stubs.talnolor.Timetable.Trip;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads each frame of a request's svcReqL and sends it by its meth name to a method that builds
 * that frame's res object. A RuntimeException thrown while answering one frame becomes a PARAMETER
 * error on that frame alone, so the frames after it are still answered. Most of these methods
 * start a fresh Common, which gathers the result's locations, products, operators, icons and
 * messages into lists, adding each one only once by its key, so the rest of the result can refer
 * to them by index. Trip searches go through a Planner and can be split at a via stop. Each
 * connection carries a ctxRecon string, and parseRecon turns that string back into a Journey for
 * Reconstruction, for journey filters and for subscription events. The constructor stores this
 * instance in the Subscriptions' methods field, and the subscription frames are handed to that
 * object. Times are kept as minutes after the midnight of a base date and written out as
 * [DD]HHMMSS.
 */
final class HciMethods {

    /** A frame that is answered with a service error. */
    static final class ServiceError extends Exception {
        final String code;

        ServiceError(String code, String text) {
            super(text);
            this.code = code;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");
    /** Days the timetable period reaches back and ahead of today. */
    private static final int PERIOD_BEFORE = 7;
    private static final int PERIOD_AFTER = 56;

    private final Timetable timetable;
    private final Planner planner;
    private final Subscriptions subscriptions;

    HciMethods(Timetable timetable, Subscriptions subscriptions) {
        this.timetable = timetable;
        this.planner = new Planner(timetable);
        this.subscriptions = subscriptions;
        subscriptions.methods = this;
    }

    Timetable timetable() {
        return timetable;
    }

    /** Answers a whole request: {ver, lang, svcReqL} gives {ver, lang, err, svcResL}. */
    JsonObject answer(JsonObject request) {
        JsonObject result = new JsonObject();
        result.add("ver", request.has("ver") ? request.get("ver") : new JsonPrimitive("1.16"));
        result.add("lang", request.has("lang") ? request.get("lang") : new JsonPrimitive("eng"));
        result.addProperty("err", "OK");
        JsonArray frames = new JsonArray();
        JsonArray svcReqL = request.has("svcReqL") ? request.getAsJsonArray("svcReqL") : new JsonArray();
        for (JsonElement e : svcReqL) {
            JsonObject frame = e.getAsJsonObject();
            String meth = str(frame, "meth");
            JsonObject out = new JsonObject();
            out.addProperty("meth", meth);
            if (frame.has("id")) {
                out.add("id", frame.get("id"));
            }
            JsonObject req = frame.has("req") ? frame.getAsJsonObject("req") : new JsonObject();
            try {
                out.add("res", method(meth, req));
                out.addProperty("err", "OK");
            } catch (ServiceError error) {
                out.addProperty("err", error.code);
                out.addProperty("errTxt", error.getMessage());
            } catch (RuntimeException bad) {
                out.addProperty("err", "PARAMETER");
                out.addProperty("errTxt", "Request not understood: " + bad);
            }
            frames.add(out);
        }
        result.add("svcResL", frames);
        return result;
    }

    private JsonObject method(String meth, JsonObject req) throws ServiceError {
        switch (meth == null ? "" : meth) {
            case "LocMatch":
                return locMatch(req);
            case "LocGeoPos":
                return locGeoPos(req);
            case "LocDetails":
                return locDetails(req);
            case "OneFieldSearch":
                return oneFieldSearch(req);
            case "StationBoard":
                return stationBoard(req);
            case "TripSearch":
                return tripSearch(req, false);
            case "SearchOnTrip":
                return tripSearch(req, true);
            case "Reconstruction":
                return reconstruction(req);
            case "JourneyDetails":
                return journeyDetails(req);
            case "JourneyGeoPos":
                return journeyGeoPos(req);
            case "JourneyMatch":
                return journeyMatch(req);
            case "LineDetails":
                return lineDetails(req);
            case "ServerInfo":
                return serverInfo(req);
            case "HimSearch":
            case "HimGeoPos":
            case "HimDetails":
                return him(meth, req);
            case "SubscriptionUserCreate":
            case "SubscriptionCreate":
            case "SubscriptionUpdate":
            case "SubscriptionDelete":
            case "SubscriptionSearch":
            case "SubscriptionDetails":
                return subscriptions.answer(meth, req);
            default:
                throw new ServiceError("METHOD", "Method not supported: " + meth);
        }
    }

    // ---------------------------------------------------------------- locations

    private JsonObject locMatch(JsonObject req) throws ServiceError {
        JsonObject input = obj(req, "input");
        JsonObject loc = input == null ? null : obj(input, "loc");
        if (loc == null) {
            throw new ServiceError("PARAMETER", "No location given");
        }
        int max = input.has("maxLoc") ? input.get("maxLoc").getAsInt() : 25;
        String type = loc.has("type") ? str(loc, "type") : "ALL";
        String name = loc.has("name") ? str(loc, "name") : "";
        List<Place> found = new ArrayList<>();
        for (Place p : timetable.match(name, !"S".equals(type))) {
            if ("P".equals(type) && p.isStop()) {
                continue;
            }
            found.add(p);
        }
        Common common = new Common();
        JsonArray locL = new JsonArray();
        for (int i = 0; i < found.size() && i < max; i++) {
            locL.add(common.location(found.get(i)));
        }
        JsonObject match = new JsonObject();
        match.add("locL", locL);
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("match", match);
        return res;
    }

    private JsonObject locGeoPos(JsonObject req) throws ServiceError {
        JsonObject ring = obj(req, "ring");
        JsonObject rect = obj(req, "rect");
        int[] centre = centre(ring, rect);
        if (centre == null) {
            throw new ServiceError("PARAMETER", "Neither ring nor rectangle given");
        }
        int radius = ring == null ? Integer.MAX_VALUE : ring.has("maxDist") ? ring.get("maxDist").getAsInt() : 1000;
        if (radius <= 0) {
            // no limit: the largest radius, as a rectangle's
            radius = Integer.MAX_VALUE;
        }
        boolean stops = !req.has("getStops") || req.get("getStops").getAsBoolean();
        boolean pois = req.has("getPOIs") && req.get("getPOIs").getAsBoolean();
        int max = req.has("maxLoc") ? req.get("maxLoc").getAsInt() : 50;
        int classes = -1;
        for (JsonElement f : arr(req, "locFltrL")) {
            if ("PROD".equals(str(f.getAsJsonObject(), "type")) && "INC".equals(str(f.getAsJsonObject(), "mode"))) {
                classes = Integer.parseInt(str(f.getAsJsonObject(), "value"));
            }
        }
        Common common = new Common();
        JsonArray locL = new JsonArray();
        for (Object[] near : timetable.near(centre[0], centre[1], radius, stops, pois)) {
            Place p = (Place) near[0];
            if (rect != null && !inside(rect, p.x, p.y)) {
                continue;
            }
            if (classes != -1 && p.isStop() && (timetable.classesAt(p) & classes) == 0) {
                continue;
            }
            if (locL.size() >= max) {
                break;
            }
            JsonObject l = common.location(p);
            l.addProperty("dist", (Integer) near[1]);
            locL.add(l);
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("locL", locL);
        return res;
    }

    private JsonObject locDetails(JsonObject req) throws ServiceError {
        Common common = new Common();
        JsonArray locL = new JsonArray();
        for (JsonElement e : arr(req, "locL")) {
            locL.add(common.location(place(e.getAsJsonObject())));
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("locL", locL);
        return res;
    }

    private JsonObject oneFieldSearch(JsonObject req) {
        String input = str(req, "input");
        Common common = new Common();
        JsonArray reqL = new JsonArray();
        String[] parts = (input == null ? "" : input).split("(?i)\\s+to\\s+", 2);
        List<Place> from = timetable.match(parts[0], true);
        if (!from.isEmpty()) {
            JsonObject one = new JsonObject();
            JsonArray dep = new JsonArray();
            dep.add(common.loc(from.get(0)));
            one.add("depLocRefL", dep);
            if (parts.length == 2) {
                List<Place> to = timetable.match(parts[1], true);
                if (!to.isEmpty()) {
                    JsonArray arr = new JsonArray();
                    arr.add(common.loc(to.get(0)));
                    one.add("arrLocRefL", arr);
                }
            }
            one.addProperty("type", one.has("arrLocRefL") ? "CON" : "STB");
            reqL.add(one);
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("reqL", reqL);
        return res;
    }

    /** The place an HCI location names: by its id, its number, its coordinate or its exact name. */
    Place place(JsonObject loc) throws ServiceError {
        String lid = str(loc, "lid");
        String name = str(loc, "name");
        Map<String, String> parts = new HashMap<>();
        if (lid != null) {
            for (String part : lid.split("@")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    parts.put(part.substring(0, eq), part.substring(eq + 1));
                }
            }
        }
        String id = parts.containsKey("L") ? parts.get("L") : str(loc, "extId");
        if (id != null) {
            Place stop = timetable.stopsById.get(id);
            if (stop != null) {
                return stop;
            }
            for (Place poi : timetable.pois) {
                if (poi.id.equals(id)) {
                    return poi;
                }
            }
            throw new ServiceError("LOCATION", "Unknown stop: " + (name != null ? name : id));
        }
        if (parts.containsKey("X") && parts.containsKey("Y")) {
            return new Place("A", null, parts.containsKey("O") ? parts.get("O") : name, Integer.parseInt(parts.get("X")),
                    Integer.parseInt(parts.get("Y")), -1);
        }
        JsonObject crd = obj(loc, "crd");
        if (crd != null && crd.has("x") && crd.has("y")) {
            return new Place("A", null, name != null ? name : "", crd.get("x").getAsInt(), crd.get("y").getAsInt(), -1);
        }
        if (name != null) {
            for (Place p : timetable.match(name, true)) {
                if (p.name.equalsIgnoreCase(name.replace("?", "").trim())) {
                    return p;
                }
            }
        }
        throw new ServiceError("LOCATION", "Unknown stop: " + (name != null ? name : lid));
    }

    // ---------------------------------------------------------------- station board

    private JsonObject stationBoard(JsonObject req) throws ServiceError {
        JsonObject stbLoc = obj(req, "stbLoc");
        if (stbLoc == null) {
            throw new ServiceError("PARAMETER", "No station given");
        }
        Place stop = place(stbLoc);
        if (!stop.isStop()) {
            throw new ServiceError("LOCATION", "Not a stop: " + stop.name);
        }
        Place dir = obj(req, "dirLoc") != null ? place(obj(req, "dirLoc")) : null;
        boolean arrivals = "ARR".equals(str(req, "type"));
        LocalDateTime when = dateTime(str(req, "date"), str(req, "time"));
        LocalDate base = when.toLocalDate();
        int from = when.getHour() * 60 + when.getMinute();
        int dur = req.has("dur") && req.get("dur").getAsInt() > 0 ? req.get("dur").getAsInt() : 120;
        int max = req.has("maxJny") ? req.get("maxJny").getAsInt() : 40;
        int classes = classes(req);
        boolean passlist = req.has("getPasslist") && req.get("getPasslist").getAsBoolean();

        List<Object[]> calls = new ArrayList<>();
        for (int d = -1; d <= 1; d++) {
            for (Trip trip : timetable.trips(base.plusDays(d))) {
                if (classes != -1 && (trip.route.line.product.cls & classes) == 0) {
                    continue;
                }
                int i = Timetable.indexOf(trip.route, stop);
                if (i < 0 || (arrivals ? i == 0 : i == trip.route.stops.length - 1)) {
                    continue;
                }
                if (dir != null) {
                    int j = Timetable.indexOf(trip.route, dir);
                    if (j < 0 || (arrivals ? j >= i : j <= i)) {
                        continue;
                    }
                }
                int t = d * 1440 + trip.time(i);
                if (t >= from && t <= from + dur) {
                    calls.add(new Object[] {trip, i, t});
                }
            }
        }
        calls.sort(Comparator.comparingInt((Object[] c) -> (Integer) c[2]));
        Common common = new Common();
        JsonArray jnyL = new JsonArray();
        for (int k = 0; k < calls.size() && k < max; k++) {
            Trip trip = (Trip) calls.get(k)[0];
            int i = (Integer) calls.get(k)[1];
            JsonObject jny = journey(common, trip, trip.day, passlist ? 0 : -1, passlist ? trip.route.stops.length - 1 : -1);
            jny.add("stbStop", stop(common, trip, i, 0, arrivals, !arrivals));
            if (arrivals) {
                jny.addProperty("dirTxt", trip.route.stops[0].name);
            }
            jnyL.add(jny);
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.addProperty("type", arrivals ? "ARR" : "DEP");
        res.addProperty("sD", Timetable.DAY.format(base));
        res.addProperty("sT", TIME.format(when));
        res.add("jnyL", jnyL);
        period(res);
        return res;
    }

    // ---------------------------------------------------------------- trip search

    private JsonObject tripSearch(JsonObject req, boolean onTrip) throws ServiceError {
        Place from;
        LocalDateTime when;
        if (onTrip && obj(req, "locData") != null) {
            JsonObject locData = obj(req, "locData");
            from = place(obj(locData, "loc"));
            when = dateTime(str(locData, "date"), str(locData, "time"));
        } else {
            from = place(first(req, "depLocL"));
            when = dateTime(str(req, "outDate"), str(req, "outTime"));
        }
        Place to = place(first(req, "arrLocL"));
        Place via = null;
        int viaMinutes = 0;
        if (req.has("viaLocL") && arr(req, "viaLocL").size() > 0) {
            JsonObject v = arr(req, "viaLocL").get(0).getAsJsonObject();
            via = place(obj(v, "loc"));
            viaMinutes = v.has("min") ? v.get("min").getAsInt() : 0;
        }
        boolean forward = !req.has("outFrwd") || req.get("outFrwd").getAsBoolean();
        Planner.Options options = new Planner.Options();
        options.classes = classes(req);
        for (JsonElement e : arr(req, "jnyFltrL")) {
            // a line filter: the lines' short names, comma-separated, to ride only (INC) or not (EXC)
            if ("LINE".equals(str(e.getAsJsonObject(), "type")) && str(e.getAsJsonObject(), "value") != null) {
                options.lines = Arrays.asList(str(e.getAsJsonObject(), "value").trim().split("\\s*,\\s*"));
                options.linesIncluded = !"EXC".equals(str(e.getAsJsonObject(), "mode"));
            }
        }
        options.maxChanges = req.has("maxChg") ? req.get("maxChg").getAsInt() : -1;
        int after = req.has("numF") ? req.get("numF").getAsInt() : 4;
        int before = req.has("numB") ? req.get("numB").getAsInt() : 0;

        String ctx = str(req, "ctxScr");
        List<Journey> journeys = new ArrayList<>();
        if (ctx != null) {
            // a page before or after the connections shown: "F$date$minute" or "B$date$minute"
            String[] c = ctx.split("\\$");
            if (c.length != 3) {
                throw new ServiceError("CONTEXT", "Invalid scroll context");
            }
            LocalDate base = LocalDate.parse(c[1], Timetable.DAY);
            int minute = Integer.parseInt(c[2]);
            int count = Math.max(after, 3);
            journeys = "F".equals(c[0]) ? search(from, via, viaMinutes, to, base, minute, count, true, options)
                    : search(from, via, viaMinutes, to, base, minute, count, false, options);
        } else {
            LocalDate base = when.toLocalDate();
            int minute = when.getHour() * 60 + when.getMinute();
            if (forward) {
                if (before > 0) {
                    List<Journey> first = search(from, via, viaMinutes, to, base, minute, 1, true, options);
                    if (!first.isEmpty()) {
                        journeys.addAll(search(from, via, viaMinutes, to, base, first.get(0).arr() - 1, before, false,
                                options));
                    }
                }
                for (Journey j : search(from, via, viaMinutes, to, base, minute, after, true, options)) {
                    if (!contains(journeys, j)) {
                        journeys.add(j);
                    }
                }
            } else {
                journeys.addAll(search(from, via, viaMinutes, to, base, minute, Math.max(after, 1), false, options));
            }
        }
        if (journeys.isEmpty()) {
            throw new ServiceError("H890", "No connections found between " + from.name + " and " + to.name + ".");
        }
        boolean passlist = req.has("getPasslist") && req.get("getPasslist").getAsBoolean();
        boolean polyline = req.has("getPolyline") && req.get("getPolyline").getAsBoolean();
        boolean tariff = req.has("getTariff") && req.get("getTariff").getAsBoolean();
        Common common = new Common();
        JsonArray outConL = new JsonArray();
        for (int i = 0; i < journeys.size(); i++) {
            outConL.add(connection(common, journeys.get(i), i, passlist, polyline, tariff));
        }
        Journey first = journeys.get(0);
        Journey last = journeys.get(journeys.size() - 1);
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("outConL", outConL);
        res.addProperty("outCtxScrB", "B$" + Timetable.DAY.format(first.base) + "$" + (first.arr() - 1));
        res.addProperty("outCtxScrF", "F$" + Timetable.DAY.format(last.base) + "$" + (last.dep() + 1));
        period(res);
        return res;
    }

    private static boolean contains(List<Journey> list, Journey j) {
        for (Journey k : list) {
            if (k.key().equals(j.key())) {
                return true;
            }
        }
        return false;
    }

    /** A search, through a via stop when one is given (staying there at least viaMinutes). */
    private List<Journey> search(Place from, Place via, int viaMinutes, Place to, LocalDate base, int minute, int count,
            boolean forward, Planner.Options options) {
        if (via == null) {
            return forward ? planner.departAfter(from, to, base, minute, count, options)
                    : planner.arriveBefore(from, to, base, minute, count, options);
        }
        List<Journey> result = new ArrayList<>();
        List<Journey> firstParts = forward ? planner.departAfter(from, via, base, minute, count, options)
                : planner.arriveBefore(via, to, base, minute, count, options);
        for (Journey part : firstParts) {
            List<Journey> rest = forward
                    ? planner.departAfter(via, to, base, part.arr() + viaMinutes, 1, options)
                    : planner.arriveBefore(from, via, base, part.dep() - viaMinutes, 1, options);
            if (!rest.isEmpty()) {
                Journey joined = new Journey(base);
                joined.legs.addAll(forward ? part.legs : rest.get(0).legs);
                joined.legs.addAll(forward ? rest.get(0).legs : part.legs);
                if (!contains(result, joined)) {
                    result.add(joined);
                }
            }
        }
        result.sort(Comparator.comparingInt(Journey::dep));
        return result;
    }

    private JsonObject reconstruction(JsonObject req) throws ServiceError {
        String ctx = str(req, "ctxRecon");
        if (ctx == null && req.has("outReconL") && arr(req, "outReconL").size() > 0) {
            ctx = str(arr(req, "outReconL").get(0).getAsJsonObject(), "ctx");
        }
        Journey journey = parseRecon(ctx);
        boolean passlist = req.has("getPasslist") && req.get("getPasslist").getAsBoolean();
        boolean polyline = req.has("getPolyline") && req.get("getPolyline").getAsBoolean();
        boolean tariff = req.has("getTariff") && req.get("getTariff").getAsBoolean();
        Common common = new Common();
        JsonArray outConL = new JsonArray();
        outConL.add(connection(common, journey, 0, passlist, polyline, tariff));
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("outConL", outConL);
        period(res);
        return res;
    }

    // ---------------------------------------------------------------- journeys

    private JsonObject journeyDetails(JsonObject req) throws ServiceError {
        Trip trip = timetable.trip(str(req, "jid"));
        if (trip == null) {
            throw new ServiceError("PARAMETER", "Unknown journey: " + str(req, "jid"));
        }
        boolean polyline = req.has("getPolyline") && req.get("getPolyline").getAsBoolean();
        Common common = new Common();
        JsonObject jny = journey(common, trip, trip.day, 0, trip.route.stops.length - 1);
        if (polyline) {
            jny.add("poly", polyline(trip.route.stops, 0, trip.route.stops.length - 1));
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("journey", jny);
        period(res);
        return res;
    }

    /** Journeys on their way at a time inside a rectangle or ring, with their path ahead. */
    private JsonObject journeyGeoPos(JsonObject req) throws ServiceError {
        JsonObject rect = obj(req, "rect");
        JsonObject ring = obj(req, "ring");
        LocalDateTime when = dateTime(str(req, "date"), str(req, "time"));
        LocalDate base = when.toLocalDate();
        double now = when.getHour() * 60 + when.getMinute() + when.getSecond() / 60.0;
        int perSize = req.has("perSize") ? req.get("perSize").getAsInt() : 30000;
        int perStep = req.has("perStep") ? Math.max(1000, req.get("perStep").getAsInt()) : 5000;
        int max = req.has("maxJny") ? req.get("maxJny").getAsInt() : 256;
        int classes = classes(req);
        boolean onlyRealtime = req.has("onlyRT") && req.get("onlyRT").getAsBoolean();
        List<String> jids = new ArrayList<>();
        Place station = null;
        for (JsonElement e : arr(req, "jnyFltrL")) {
            JsonObject f = e.getAsJsonObject();
            String value = str(f, "value");
            if ("JID".equals(str(f, "type")) && value != null) {
                jids.add(value);
            } else if ("CTX_RECON".equals(str(f, "type")) && value != null) {
                for (Leg leg : parseRecon(value).legs) {
                    if (!leg.isWalk()) {
                        jids.add(leg.trip.jid());
                    }
                }
            } else if ("STATIONS".equals(str(f, "type")) && value != null) {
                JsonObject loc = new JsonObject();
                loc.addProperty(value.contains("=") ? "lid" : "extId", value);
                station = place(loc);
            }
        }
        boolean byJourney = req.has("jnyFltrL") && !jids.isEmpty();
        // the search's centre, which each journey's distance is measured from: the ring's or the rectangle's
        int[] centre = centre(ring, rect);
        Common common = new Common();
        JsonArray jnyL = new JsonArray();
        // the timetable has no realtime reports, so a request for reported journeys only finds none
        for (int d = -1; d <= 0 && jnyL.size() < max && !onlyRealtime; d++) {
            for (Trip trip : timetable.trips(base.plusDays(d))) {
                if (jnyL.size() >= max) {
                    break;
                }
                if (classes != -1 && (trip.route.line.product.cls & classes) == 0) {
                    continue;
                }
                if ((byJourney && !jids.contains(trip.jid())) || (station != null && Timetable.indexOf(trip.route, station) < 0)) {
                    continue;
                }
                double t = now - d * 1440;
                int last = trip.route.stops.length - 1;
                if (t < trip.time(0) || t > trip.time(last)) {
                    continue;
                }
                int[] pos = position(trip, t);
                if (rect != null && !inside(rect, pos[0], pos[1])) {
                    continue;
                }
                int dist = centre == null ? 0 : Timetable.distance(centre[0], centre[1], pos[0], pos[1]);
                if (ring != null && dist > (ring.has("maxDist") ? ring.get("maxDist").getAsInt() : 5000)) {
                    continue;
                }
                int seg = segment(trip, t);
                // its stops as the live map reads them: first, last passed, next and last stop
                JsonObject jny = journey(common, trip, trip.day, -1, -1);
                JsonArray stopL = new JsonArray();
                stopL.add(stop(common, trip, 0, 0, false, true));
                stopL.add(stop(common, trip, seg, 0, seg > 0, true));
                stopL.add(stop(common, trip, Math.min(seg + 1, last), 0, true, seg + 1 < last));
                stopL.add(stop(common, trip, last, 0, true, false));
                jny.add("stopL", stopL);
                JsonObject crd = new JsonObject();
                crd.addProperty("x", pos[0]);
                crd.addProperty("y", pos[1]);
                jny.add("pos", crd);
                jny.addProperty("dirGeo", pos[2]);
                if (centre != null) {
                    jny.addProperty("dist", dist);
                }
                jny.addProperty("proc", (int) Math.round(100 * (t - trip.time(0)) / Math.max(1, trip.time(last) - trip.time(0))));
                JsonObject ani = new JsonObject();
                JsonArray mSec = new JsonArray();
                JsonArray proc = new JsonArray();
                JsonArray dirGeo = new JsonArray();
                JsonArray fLocX = new JsonArray();
                JsonArray tLocX = new JsonArray();
                List<int[]> points = new ArrayList<>();
                for (int ms = 0; ms <= perSize; ms += perStep) {
                    double tt = Math.min(t + ms / 60000.0, trip.time(last));
                    int[] p = position(trip, tt);
                    int s = segment(trip, tt);
                    points.add(p);
                    mSec.add(ms);
                    proc.add((int) Math.round(100 * (tt - trip.time(s)) / Math.max(1, trip.time(Math.min(s + 1, last)) - trip.time(s))));
                    dirGeo.add(p[2]);
                    fLocX.add(common.loc(trip.route.stops[s]));
                    tLocX.add(common.loc(trip.route.stops[Math.min(s + 1, last)]));
                }
                ani.add("mSec", mSec);
                ani.add("proc", proc);
                ani.add("dirGeo", dirGeo);
                ani.add("fLocX", fLocX);
                ani.add("tLocX", tLocX);
                ani.add("poly", encode(points));
                jny.add("ani", ani);
                jnyL.add(jny);
            }
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.addProperty("date", Timetable.DAY.format(base));
        res.addProperty("time", TIME.format(when));
        res.add("jnyL", jnyL);
        period(res);
        return res;
    }

    /** Journeys whose line name or number contains the input, on the date, from the time on. */
    private JsonObject journeyMatch(JsonObject req) throws ServiceError {
        String input = str(req, "input");
        if (input == null || input.trim().isEmpty()) {
            throw new ServiceError("PARAMETER", "No journey name given");
        }
        String q = input.trim().toLowerCase(Locale.ROOT);
        LocalDate day = str(req, "date") == null ? LocalDate.now() : dateTime(str(req, "date"), null).toLocalDate();
        int from = str(req, "time") == null ? 0 : dateTime(Timetable.DAY.format(day), str(req, "time")).toLocalTime()
                .toSecondOfDay() / 60;
        Common common = new Common();
        JsonArray jnyL = new JsonArray();
        for (Trip trip : timetable.trips(day)) {
            Line line = trip.route.line;
            boolean named = line.name.toLowerCase(Locale.ROOT).contains(q) || line.shortName.toLowerCase(Locale.ROOT).equals(q);
            if (named && trip.time(trip.route.stops.length - 1) >= from && jnyL.size() < 20) {
                jnyL.add(journey(common, trip, trip.day, 0, trip.route.stops.length - 1));
            }
        }
        if (jnyL.size() == 0) {
            throw new ServiceError("H9220", "No journey found for '" + input + "'.");
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("jnyL", jnyL);
        period(res);
        return res;
    }

    private static int segment(Trip trip, double t) {
        int last = trip.route.stops.length - 1;
        for (int i = 0; i < last; i++) {
            if (t < trip.time(i + 1)) {
                return i;
            }
        }
        return Math.max(0, last - 1);
    }

    /** {x, y, direction 0..31 clockwise from north} of a trip at a time, between two stops. */
    private static int[] position(Trip trip, double t) {
        int i = segment(trip, t);
        Place a = trip.route.stops[i];
        Place b = trip.route.stops[Math.min(i + 1, trip.route.stops.length - 1)];
        double span = trip.time(Math.min(i + 1, trip.route.stops.length - 1)) - trip.time(i);
        double f = span <= 0 ? 1 : Math.max(0, Math.min(1, (t - trip.time(i)) / span));
        int x = (int) Math.round(a.x + (b.x - a.x) * f);
        int y = (int) Math.round(a.y + (b.y - a.y) * f);
        double angle = Math.toDegrees(Math.atan2((b.x - a.x) * Math.cos(Math.toRadians(a.y / 1e6)), b.y - a.y));
        int dir = (int) Math.round(((angle + 360) % 360) / 360 * 32) % 32;
        return new int[] {x, y, dir};
    }

    private JsonObject lineDetails(JsonObject req) throws ServiceError {
        String lineId = str(req, "lineId");
        Line line = lineId == null ? null : timetable.lines.get(lineId);
        if (line == null) {
            throw new ServiceError("PARAMETER", "Unknown line: " + lineId);
        }
        Common common = new Common();
        JsonObject l = new JsonObject();
        l.addProperty("lineId", line.id);
        int prodX = common.prod(line);
        l.addProperty("prodX", prodX);
        // the line's current messages, tagged for the line's own info
        JsonArray msgL = new JsonArray();
        for (Message m : timetable.messages) {
            if (m.lines.contains(line) && m.validOn(LocalDate.now())) {
                JsonObject ref = new JsonObject();
                ref.addProperty("himX", common.him(m));
                JsonArray tagL = new JsonArray();
                tagL.add("RES_PROD_FTR_H3");
                ref.add("tagL", tagL);
                msgL.add(ref);
            }
        }
        common.prodL.get(prodX).getAsJsonObject().add("msgL", msgL);
        if (req.has("getJourneys") && req.get("getJourneys").getAsBoolean()) {
            JsonArray jnyL = new JsonArray();
            LocalDateTime now = LocalDateTime.now();
            int minute = now.getHour() * 60 + now.getMinute();
            for (Trip trip : timetable.trips(now.toLocalDate())) {
                if (trip.route.line == line && trip.time(trip.route.stops.length - 1) >= minute && jnyL.size() < 10) {
                    jnyL.add(journey(common, trip, trip.day, 0, trip.route.stops.length - 1));
                }
            }
            l.add("jnyL", jnyL);
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("line", l);
        return res;
    }

    // ---------------------------------------------------------------- server info and messages

    private JsonObject serverInfo(JsonObject req) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject res = new JsonObject();
        res.add("common", new Common().json());
        res.addProperty("sD", Timetable.DAY.format(now));
        res.addProperty("sT", TIME.format(now));
        JsonArray it = new JsonArray();
        it.add("Timetable of " + timetable.lines.size() + " lines and " + timetable.stops.size() + " stops.");
        res.add("it", it);
        JsonArray opL = new JsonArray();
        for (Operator op : timetable.operators) {
            opL.add(operator(op));
        }
        res.add("opL", opL);
        res.addProperty("planrtTS", String.valueOf(now.toLocalDate().atStartOfDay().toEpochSecond(java.time.ZoneOffset.UTC)));
        period(res);
        return res;
    }

    /** HimSearch, HimGeoPos and HimDetails: the messages valid today, by id, rectangle or line. */
    private JsonObject him(String meth, JsonObject req) throws ServiceError {
        Common common = new Common();
        JsonArray msgRefL = new JsonArray();
        JsonObject rect = obj(req, "rect");
        String only = "HimDetails".equals(meth) ? str(req, "input") : null;
        List<String> lines = new ArrayList<>();
        if (req.has("himFltrL")) {
            for (JsonElement f : arr(req, "himFltrL")) {
                JsonObject filter = f.getAsJsonObject();
                if ("HIMID".equals(str(filter, "type"))) {
                    only = str(filter, "value");
                } else if ("LINE".equals(str(filter, "type"))) {
                    lines.add(str(filter, "value"));
                }
            }
        }
        for (Message m : timetable.messages) {
            if (!m.validOn(LocalDate.now()) || (only != null && !only.equals(m.id))) {
                continue;
            }
            if (rect != null) {
                boolean in = false;
                for (Place s : m.stops) {
                    in |= inside(rect, s.x, s.y);
                }
                if (!in) {
                    continue;
                }
            }
            if (!lines.isEmpty()) {
                boolean on = false;
                for (Line l : m.lines) {
                    on |= lines.contains(l.id) || lines.contains(l.shortName);
                }
                if (!on) {
                    continue;
                }
            }
            msgRefL.add(common.him(m));
        }
        if (only != null && msgRefL.size() == 0) {
            throw new ServiceError("PARAMETER", "Unknown message: " + only);
        }
        JsonObject res = new JsonObject();
        res.add("common", common.json());
        res.add("msgRefL", msgRefL);
        return res;
    }

    /**
     * The events of a subscription: the service messages valid today on the lines of the watched
     * connection or journey. The timetable has no realtime reports, so there are no such events.
     */
    JsonObject eventHistory(JsonObject subscription) throws ServiceError {
        List<Line> lines = new ArrayList<>();
        JsonObject con = obj(subscription, "conSubscr");
        if (con != null) {
            for (Leg leg : parseRecon(str(con, "ctxRecon")).legs) {
                if (!leg.isWalk()) {
                    lines.add(leg.trip.route.line);
                }
            }
        }
        JsonObject jny = obj(subscription, "jnySubscr");
        if (jny != null && timetable.trip(str(jny, "jid")) != null) {
            lines.add(timetable.trip(str(jny, "jid")).route.line);
        }
        JsonArray himEvents = new JsonArray();
        for (Message m : timetable.messages) {
            boolean affects = false;
            for (Line line : m.lines) {
                affects |= lines.contains(line);
            }
            if (affects && m.validOn(LocalDate.now())) {
                JsonObject event = new JsonObject();
                event.addProperty("received", m.from + "T00:00:00");
                event.addProperty("date", Timetable.DAY.format(LocalDate.now()));
                event.addProperty("title", m.head);
                event.addProperty("content", m.text);
                himEvents.add(event);
            }
        }
        JsonObject history = new JsonObject();
        history.add("rtEvents", new JsonArray());
        history.add("himEvents", himEvents);
        return history;
    }

    // ---------------------------------------------------------------- connections

    private JsonObject connection(Common common, Journey j, int index, boolean passlist, boolean polyline,
            boolean tariff) {
        LocalDate date = j.base.plusDays(Math.floorDiv(j.dep(), 1440));
        int offset = (int) ChronoUnit.DAYS.between(j.base, date) * 1440;
        JsonObject con = new JsonObject();
        con.addProperty("cid", "C-" + index);
        con.addProperty("date", Timetable.DAY.format(date));
        con.addProperty("dur", duration(j.arr() - j.dep()));
        con.addProperty("chg", j.changes());
        Leg first = j.legs.get(0);
        Leg last = j.legs.get(j.legs.size() - 1);
        JsonObject dep = new JsonObject();
        dep.addProperty("locX", common.loc(first.fromPlace));
        dep.addProperty("dTimeS", time(first.dep - offset));
        if (!first.isWalk() && first.trip.route.platform != null) {
            dep.addProperty("dPlatfS", first.trip.route.platform);
        }
        JsonObject arr = new JsonObject();
        arr.addProperty("locX", common.loc(last.toPlace));
        arr.addProperty("aTimeS", time(last.arr - offset));
        if (!last.isWalk() && last.trip.route.platform != null) {
            arr.addProperty("aPlatfS", last.trip.route.platform);
        }
        con.add("dep", dep);
        con.add("arr", arr);
        JsonArray secL = new JsonArray();
        for (Leg leg : j.legs) {
            JsonObject sec = new JsonObject();
            if (leg.isWalk()) {
                sec.addProperty("type", "WALK");
                JsonObject d = new JsonObject();
                d.addProperty("locX", common.loc(leg.fromPlace));
                d.addProperty("dTimeS", time(leg.dep - offset));
                JsonObject a = new JsonObject();
                a.addProperty("locX", common.loc(leg.toPlace));
                a.addProperty("aTimeS", time(leg.arr - offset));
                sec.add("dep", d);
                sec.add("arr", a);
                JsonObject gis = new JsonObject();
                gis.addProperty("dist", leg.metres);
                gis.addProperty("durS", duration(leg.arr - leg.dep));
                if (polyline) {
                    gis.add("poly", polyline(new Place[] {leg.fromPlace, leg.toPlace}, 0, 1));
                }
                sec.add("gis", gis);
            } else {
                Trip trip = leg.trip;
                int tripOffset = (int) ChronoUnit.DAYS.between(date, trip.day) * 1440;
                sec.addProperty("type", "JNY");
                sec.addProperty("icoX", common.ico(trip.route.line));
                sec.add("dep", stop(common, trip, leg.from, tripOffset, false, true));
                sec.add("arr", stop(common, trip, leg.to, tripOffset, true, false));
                JsonObject jny = journey(common, trip, date, passlist ? leg.from : -1, passlist ? leg.to : -1);
                jny.addProperty("ctxRecon", "T$" + trip.jid() + "$" + leg.from + "$" + leg.to);
                if (polyline) {
                    jny.add("poly", polyline(trip.route.stops, leg.from, leg.to));
                }
                sec.add("jny", jny);
            }
            secL.add(sec);
        }
        con.add("secL", secL);
        con.add("sDays", serviceDays(j));
        if (tariff) {
            tariffs(con, j);
        }
        String recon = recon(j);
        con.addProperty("ctxRecon", recon);
        con.addProperty("cksum", Integer.toHexString(recon.hashCode()));
        return con;
    }

    /** A journey (trip) with its stops from..to (none when from is -1); times relative to date. */
    /**
     * The fares of a connection (trfRes): one fare set per operator ridden with, in the order of
     * the rides, each with the operator's fares and their tickets; a ticket costs its price plus
     * perStop for every stop ridden with that operator after the first. The overview shows the
     * first ticket of each set's first fare (ovwTrfRefL).
     */
    private static void tariffs(JsonObject con, Journey j) {
        List<Operator> operators = new ArrayList<>();
        Map<Operator, Integer> stops = new HashMap<>();
        for (Leg leg : j.legs) {
            if (!leg.isWalk()) {
                Operator op = leg.trip.route.line.operator;
                if (!stops.containsKey(op)) {
                    operators.add(op);
                    stops.put(op, 0);
                }
                stops.put(op, stops.get(op) + leg.to - leg.from);
            }
        }
        JsonArray fareSetL = new JsonArray();
        JsonArray ovwTrfRefL = new JsonArray();
        for (Operator op : operators) {
            JsonArray fareL = new JsonArray();
            for (JsonElement f : op.fares) {
                JsonObject fare = new JsonObject();
                fare.addProperty("name", f.getAsJsonObject().get("name").getAsString());
                JsonArray ticketL = new JsonArray();
                for (JsonElement t : f.getAsJsonObject().getAsJsonArray("tickets")) {
                    JsonObject ticket = new JsonObject();
                    ticket.addProperty("name", t.getAsJsonObject().get("name").getAsString());
                    if (t.getAsJsonObject().has("desc")) {
                        ticket.addProperty("desc", t.getAsJsonObject().get("desc").getAsString());
                    }
                    ticket.addProperty("prc", t.getAsJsonObject().get("price").getAsInt()
                            + op.perStop * Math.max(0, stops.get(op) - 1));
                    ticket.addProperty("cur", op.currency);
                    ticketL.add(ticket);
                }
                fare.add("ticketL", ticketL);
                fareL.add(fare);
            }
            JsonObject fareSet = new JsonObject();
            fareSet.addProperty("name", op.name);
            fareSet.add("fareL", fareL);
            if (fareL.size() > 0) {
                JsonObject ref = new JsonObject();
                ref.addProperty("type", "T");
                ref.addProperty("fareSetX", fareSetL.size());
                ref.addProperty("fareX", 0);
                ref.addProperty("ticketX", 0);
                ovwTrfRefL.add(ref);
            }
            fareSetL.add(fareSet);
        }
        JsonObject trfRes = new JsonObject();
        trfRes.addProperty("statusCode", "OK");
        trfRes.add("fareSetL", fareSetL);
        con.add("trfRes", trfRes);
        con.add("ovwTrfRefL", ovwTrfRefL);
    }

    private JsonObject journey(Common common, Trip trip, LocalDate date, int from, int to) {
        int offset = (int) ChronoUnit.DAYS.between(date, trip.day) * 1440;
        JsonObject jny = new JsonObject();
        jny.addProperty("jid", trip.jid());
        jny.addProperty("date", Timetable.DAY.format(trip.day));
        jny.addProperty("prodX", common.prod(trip.route.line));
        jny.addProperty("dirTxt", trip.route.direction);
        jny.addProperty("status", "P");
        jny.addProperty("isRchbl", true);
        if (from >= 0) {
            JsonArray stopL = new JsonArray();
            for (int i = from; i <= to; i++) {
                stopL.add(stop(common, trip, i, offset, i > from, i < to));
            }
            jny.add("stopL", stopL);
        }
        JsonArray himL = new JsonArray();
        for (Message m : timetable.messages) {
            if (m.lines.contains(trip.route.line) && m.validOn(trip.day)) {
                JsonObject ref = new JsonObject();
                ref.addProperty("himX", common.him(m));
                himL.add(ref);
            }
        }
        if (himL.size() > 0) {
            jny.add("himL", himL);
        }
        JsonArray sDaysL = new JsonArray();
        sDaysL.add(serviceDays(trip.route.line));
        jny.add("sDaysL", sDaysL);
        return jny;
    }

    private JsonObject stop(Common common, Trip trip, int i, int offset, boolean arrival, boolean departure) {
        JsonObject s = new JsonObject();
        s.addProperty("locX", common.loc(trip.route.stops[i]));
        s.addProperty("idx", i);
        if (arrival) {
            s.addProperty("aProdX", common.prod(trip.route.line));
            s.addProperty("aTimeS", time(offset + trip.time(i)));
            if (trip.route.platform != null) {
                s.addProperty("aPlatfS", trip.route.platform);
            }
            if (!trip.route.line.coaches.isEmpty()) {
                s.add("aTrnCmpSX", composition(trip, i));
            }
        }
        if (departure) {
            s.addProperty("dProdX", common.prod(trip.route.line));
            s.addProperty("dTimeS", time(offset + trip.time(i)));
            if (trip.route.platform != null) {
                s.addProperty("dPlatfS", trip.route.platform);
            }
            if (!trip.route.line.coaches.isEmpty()) {
                s.add("dTrnCmpSX", composition(trip, i));
            }
        }
        return s;
    }

    /** The train's composition at a stop: the address of its wagon plan, ending so a parameter can follow. */
    private static JsonObject composition(Trip trip, int i) {
        JsonObject c = new JsonObject();
        try {
            c.addProperty("url", TalnolorServer.BASE_URL + "/wagonplan?jid=" + URLEncoder.encode(trip.jid(), "UTF-8")
                    + "&stop=" + trip.route.stops[i].id + "&");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return c;
    }

    /** The days of the timetable period on which all the connection's lines run. */
    private JsonObject serviceDays(Journey j) {
        List<Line> lines = new ArrayList<>();
        for (Leg l : j.legs) {
            if (!l.isWalk()) {
                lines.add(l.trip.route.line);
            }
        }
        return serviceDays(lines.toArray(new Line[0]));
    }

    private JsonObject serviceDays(Line... lines) {
        LocalDate begin = LocalDate.now().minusDays(PERIOD_BEFORE);
        int days = PERIOD_BEFORE + PERIOD_AFTER + 1;
        StringBuilder bits = new StringBuilder();
        boolean every = true;
        for (int d = 0; d < (days + 3) / 4 * 4; d++) {
            boolean runs = d < days;
            for (Line line : lines) {
                runs &= timetable.runs(line, begin.plusDays(d));
            }
            every &= runs || d >= days;
            bits.append(runs ? '1' : '0');
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bits.length(); i += 4) {
            hex.append(Integer.toHexString(Integer.parseInt(bits.substring(i, i + 4), 2)).toUpperCase(Locale.ROOT));
        }
        JsonObject s = new JsonObject();
        s.addProperty("sDaysR", every ? "daily" : "not every day");
        s.addProperty("sDaysB", hex.toString());
        return s;
    }

    private static void period(JsonObject res) {
        res.addProperty("fpB", Timetable.DAY.format(LocalDate.now().minusDays(PERIOD_BEFORE)));
        res.addProperty("fpE", Timetable.DAY.format(LocalDate.now().plusDays(PERIOD_AFTER)));
    }

    // ---------------------------------------------------------------- reconstruction contexts

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmm");

    /**
     * One part per leg, joined by '§', each "$"-separated: kind (T ride, W walk), from and to as
     * location ids, departure and arrival as yyyyMMddHHmm, then the ride's journey id and stop
     * indexes or the walk's metres.
     */
    private static String recon(Journey j) {
        StringBuilder b = new StringBuilder();
        for (Leg l : j.legs) {
            if (b.length() > 0) {
                b.append('§');
            }
            b.append(l.isWalk() ? "W" : "T").append('$').append(l.fromPlace.lid()).append('$').append(l.toPlace.lid())
                    .append('$').append(stamp(j.base, l.dep)).append('$').append(stamp(j.base, l.arr)).append('$');
            if (l.isWalk()) {
                b.append(l.metres).append('$');
            } else {
                b.append(l.trip.jid()).append('$').append(l.from).append('$').append(l.to).append('$');
            }
        }
        return b.toString();
    }

    private static String stamp(LocalDate base, int minutes) {
        return STAMP.format(base.atStartOfDay().plusMinutes(minutes));
    }

    Journey parseRecon(String ctx) throws ServiceError {
        if (ctx == null || ctx.isEmpty()) {
            throw new ServiceError("PARAMETER", "No reconstruction context");
        }
        Journey j = null;
        for (String part : ctx.split("§")) {
            String[] f = part.split("\\$");
            if (f.length < 6) {
                throw new ServiceError("PARAMETER", "Bad reconstruction context");
            }
            LocalDateTime dep;
            try {
                dep = LocalDateTime.parse(f[3], STAMP);
            } catch (RuntimeException e) {
                throw new ServiceError("PARAMETER", "Bad reconstruction context");
            }
            if (j == null) {
                j = new Journey(dep.toLocalDate());
            }
            Leg leg = new Leg();
            if ("T".equals(f[0]) && f.length >= 8) {
                leg.trip = timetable.trip(f[5]);
                if (leg.trip == null) {
                    throw new ServiceError("H890", "Connection can't be rebuilt: the journey " + f[5] + " no longer runs.");
                }
                try {
                    leg.from = Integer.parseInt(f[6]);
                    leg.to = Integer.parseInt(f[7]);
                } catch (NumberFormatException e) {
                    throw new ServiceError("PARAMETER", "Bad reconstruction context");
                }
                if (leg.from < 0 || leg.to >= leg.trip.route.stops.length || leg.from >= leg.to) {
                    throw new ServiceError("H890", "Connection can't be rebuilt: bad stops of " + f[5]);
                }
            } else if ("W".equals(f[0])) {
                leg.fromPlace = placeOf(f[1]);
                leg.toPlace = placeOf(f[2]);
                try {
                    leg.metres = Integer.parseInt(f[5]);
                } catch (NumberFormatException e) {
                    throw new ServiceError("PARAMETER", "Bad reconstruction context");
                }
                leg.dep = (int) ChronoUnit.MINUTES.between(j.base.atStartOfDay(), dep);
            } else {
                throw new ServiceError("PARAMETER", "Bad reconstruction context");
            }
            j.legs.add(leg);
        }
        planner.timeLegs(j);
        return j;
    }

    private Place placeOf(String lid) throws ServiceError {
        JsonObject loc = new JsonObject();
        loc.addProperty("lid", lid);
        try {
            return place(loc);
        } catch (ServiceError unknown) {
            throw new ServiceError("H890", "Connection can't be rebuilt: " + unknown.getMessage());
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject polyline(Place[] stops, int from, int to) {
        List<int[]> points = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            points.add(new int[] {stops[i].x, stops[i].y});
        }
        return encode(points);
    }

    /** A polyline of {x, y} points in micro-degrees, as delta-encoded text (latitude first). */
    private static JsonObject encode(List<int[]> points) {
        StringBuilder b = new StringBuilder();
        int lastY = 0;
        int lastX = 0;
        for (int[] p : points) {
            int y = (int) Math.round(p[1] / 10.0);
            int x = (int) Math.round(p[0] / 10.0);
            encodeValue(b, y - lastY);
            encodeValue(b, x - lastX);
            lastY = y;
            lastX = x;
        }
        JsonObject poly = new JsonObject();
        poly.addProperty("crdEncYX", b.toString());
        poly.addProperty("dim", 2);
        poly.addProperty("delta", true);
        return poly;
    }

    private static void encodeValue(StringBuilder b, int value) {
        int v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            b.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        b.append((char) (v + 63));
    }

    /** The product classes a PROD filter lets through (bit i of the text is class 2^i), -1 for all. */
    private static int classes(JsonObject req) {
        if (!req.has("jnyFltrL")) {
            return -1;
        }
        for (JsonElement e : req.getAsJsonArray("jnyFltrL")) {
            JsonObject f = e.getAsJsonObject();
            if ("PROD".equals(str(f, "type")) && str(f, "value") != null) {
                String bits = str(f, "value");
                int mask = 0;
                for (int i = 0; i < bits.length() && i < 31; i++) {
                    if (bits.charAt(i) == '1') {
                        mask |= 1 << i;
                    }
                }
                return mask;
            }
        }
        return -1;
    }

    private static boolean inside(JsonObject rect, int x, int y) {
        JsonObject ll = rect.getAsJsonObject("llCrd");
        JsonObject ur = rect.getAsJsonObject("urCrd");
        return x >= ll.get("x").getAsInt() && x <= ur.get("x").getAsInt() && y >= ll.get("y").getAsInt()
                && y <= ur.get("y").getAsInt();
    }

    private static LocalDateTime dateTime(String date, String time) throws ServiceError {
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        try {
            LocalDate day = date == null ? now.toLocalDate() : LocalDate.parse(date, Timetable.DAY);
            if (time == null) {
                return date == null ? now : day.atTime(now.toLocalTime());
            }
            int t = Integer.parseInt(time);
            return day.atStartOfDay().plusDays(t / 1000000).plusHours(t / 10000 % 100).plusMinutes(t / 100 % 100)
                    .plusSeconds(t % 100);
        } catch (RuntimeException e) {
            throw new ServiceError("DATE_TIME", "Bad date or time: " + date + " " + time);
        }
    }

    /** Minutes after a day's midnight as [DD]HHMMSS. */
    static String time(int minutes) {
        int days = Math.floorDiv(minutes, 1440);
        int m = minutes - days * 1440;
        String hhmmss = String.format(Locale.ROOT, "%02d%02d00", m / 60, m % 60);
        return days > 0 ? String.format(Locale.ROOT, "%02d", days) + hhmmss : hhmmss;
    }

    private static String duration(int minutes) {
        return time(minutes);
    }

    private static JsonObject first(JsonObject req, String name) throws ServiceError {
        if (!req.has(name) || arr(req, name).size() == 0) {
            throw new ServiceError("PARAMETER", "Missing " + name);
        }
        return arr(req, name).get(0).getAsJsonObject();
    }

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsString() : null;
    }

    /** The centre of a search's ring or rectangle (x, y), or null without either. */
    private static int[] centre(JsonObject ring, JsonObject rect) {
        if (ring != null) {
            JsonObject c = obj(ring, "cCrd");
            return new int[] {c.get("x").getAsInt(), c.get("y").getAsInt()};
        }
        if (rect != null) {
            JsonObject ll = obj(rect, "llCrd");
            JsonObject ur = obj(rect, "urCrd");
            return new int[] {(ll.get("x").getAsInt() + ur.get("x").getAsInt()) / 2, (ll.get("y").getAsInt() + ur.get("y").getAsInt()) / 2};
        }
        return null;
    }

    static JsonObject obj(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonObject() ? o.getAsJsonObject(name) : null;
    }

    static JsonArray arr(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static JsonObject operator(Operator op) {
        JsonObject o = new JsonObject();
        o.addProperty("name", op.name);
        o.addProperty("id", op.id);
        if (op.url != null) {
            o.addProperty("url", op.url);
        }
        return o;
    }

    /**
     * The shared lists of a result (locations, products, operators, icons, messages) that the rest
     * of it points into by index.
     */
    private final class Common {
        final JsonArray locL = new JsonArray();
        final JsonArray prodL = new JsonArray();
        final JsonArray opL = new JsonArray();
        final JsonArray icoL = new JsonArray();
        final JsonArray himL = new JsonArray();
        final Map<String, Integer> locs = new HashMap<>();
        final Map<String, Integer> prods = new HashMap<>();
        final Map<String, Integer> ops = new HashMap<>();
        final Map<String, Integer> icos = new HashMap<>();
        final Map<String, Integer> hims = new HashMap<>();

        JsonObject json() {
            JsonObject c = new JsonObject();
            c.add("locL", locL);
            c.add("prodL", prodL);
            c.add("opL", opL);
            c.add("icoL", icoL);
            c.add("himL", himL);
            c.add("remL", new JsonArray());
            return c;
        }

        /** A full location entry (not added to locL). */
        JsonObject location(Place p) {
            JsonObject l = new JsonObject();
            l.addProperty("lid", p.lid());
            l.addProperty("type", p.type);
            l.addProperty("name", p.name == null ? "" : p.name);
            if (p.id != null) {
                l.addProperty("extId", p.id);
            }
            l.addProperty("state", "F");
            JsonObject crd = new JsonObject();
            crd.addProperty("x", p.x);
            crd.addProperty("y", p.y);
            l.add("crd", crd);
            if (p.isStop()) {
                JsonArray pRefL = new JsonArray();
                for (Line line : timetable.linesAt(p)) {
                    pRefL.add(prod(line));
                }
                l.addProperty("pCls", timetable.classesAt(p));
                l.add("pRefL", pRefL);
            }
            return l;
        }

        int loc(Place p) {
            Integer i = locs.get(p.key());
            if (i == null) {
                i = locL.size();
                locs.put(p.key(), i);
                locL.add(location(p));
            }
            return i;
        }

        int prod(Line line) {
            Integer i = prods.get(line.id);
            if (i == null) {
                JsonObject p = new JsonObject();
                p.addProperty("name", line.name);
                p.addProperty("nameS", line.shortName);
                p.addProperty("number", line.shortName);
                p.addProperty("pid", "L::" + line.id);
                p.addProperty("cls", line.product.cls);
                p.addProperty("icoX", ico(line));
                p.addProperty("oprX", op(line.operator));
                JsonObject ctx = new JsonObject();
                ctx.addProperty("catOut", line.product.name);
                ctx.addProperty("num", line.shortName);
                ctx.addProperty("line", line.shortName);
                ctx.addProperty("lineId", line.id);
                p.add("prodCtx", ctx);
                JsonArray himIdL = new JsonArray();
                for (Message m : timetable.messages) {
                    if (m.lines.contains(line) && m.validOn(LocalDate.now())) {
                        himIdL.add(m.id);
                    }
                }
                if (himIdL.size() > 0) {
                    p.add("himIdL", himIdL);
                }
                i = prodL.size();
                prods.put(line.id, i);
                prodL.add(p);
            }
            return i;
        }

        int op(Operator operator) {
            Integer i = ops.get(operator.id);
            if (i == null) {
                i = opL.size();
                ops.put(operator.id, i);
                opL.add(operator(operator));
            }
            return i;
        }

        int ico(Line line) {
            Integer i = icos.get(line.id);
            if (i == null) {
                JsonObject ico = new JsonObject();
                ico.addProperty("res", line.product.icon);
                ico.addProperty("txt", line.shortName);
                ico.addProperty("txtS", line.shortName);
                ico.add("fg", color(line.textColor));
                ico.add("bg", color(line.color));
                i = icoL.size();
                icos.put(line.id, i);
                icoL.add(ico);
            }
            return i;
        }

        int him(Message m) {
            Integer i = hims.get(m.id);
            if (i == null) {
                JsonObject h = new JsonObject();
                h.addProperty("hid", m.id);
                h.addProperty("act", true);
                h.addProperty("head", m.head);
                h.addProperty("text", m.text);
                h.addProperty("prio", m.prio);
                h.addProperty("cat", m.category);
                h.addProperty("sDate", Timetable.DAY.format(m.from));
                h.addProperty("sTime", "000000");
                h.addProperty("eDate", Timetable.DAY.format(m.to));
                h.addProperty("eTime", "235900");
                if (!m.stops.isEmpty()) {
                    h.addProperty("fLocX", loc(m.stops.get(0)));
                    h.addProperty("tLocX", loc(m.stops.get(m.stops.size() - 1)));
                }
                JsonArray affProdRefL = new JsonArray();
                for (Line line : m.lines) {
                    affProdRefL.add(prod(line));
                }
                h.add("affProdRefL", affProdRefL);
                i = himL.size();
                hims.put(m.id, i);
                himL.add(h);
            }
            return i;
        }

        private JsonObject color(String hex) {
            int rgb = Integer.parseInt(hex.substring(1), 16);
            JsonObject c = new JsonObject();
            c.addProperty("r", (rgb >> 16) & 0xff);
            c.addProperty("g", (rgb >> 8) & 0xff);
            c.addProperty("b", rgb & 0xff);
            c.addProperty("a", 255);
            return c;
        }
    }
}
