/*
 * Part of the ticketing server replacement (see TallatoServer): the agency's data read from
 * tallato-data.json (client, organization, riders, card types, time rules, events, products,
 * venues, home tiles, notifications, visual pass templates) and its rendering into the JSON
 * objects that co.tallato.sdk parses (Product, ProductEvent, Event, V3, V3template, TimeBasedRule).
 */
package stubs.tallato;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Loaded once from one JSON file and then only read. Items with a uuid are kept in
 * insertion-ordered maps, so lookups by uuid and iteration both follow the file's order. The *Json
 * methods build new objects or deep copies, so a caller that edits a result does not change the
 * loaded data.
 */
final class Catalog {

    static final String FILE = "tallato-data.json";
    /**
     * Sets the day boundaries for visual validation. Time rule windows use each rule's own
     * at_timezone instead.
     */
    static final TimeZone AGENCY_ZONE = TimeZone.getTimeZone("America/Toronto");

    final JsonObject client;
    final JsonObject organization;
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> cardTypes = new ArrayList<>();
    final Map<String, JsonObject> rules = new LinkedHashMap<>();
    final Map<String, JsonObject> events = new LinkedHashMap<>();
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final List<JsonObject> venues = new ArrayList<>();
    final List<JsonObject> tiles = new ArrayList<>();
    final List<JsonObject> notifications = new ArrayList<>();
    final Map<String, JsonObject> templates = new LinkedHashMap<>();
    final String terms;

    /**
     * Every key read here must be present. A missing "terms" or a missing array gives null and
     * then a NullPointerException. Items sharing a uuid keep only the last one in their map, while
     * the lists keep duplicates.
     */
    Catalog(Path folder) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(folder.resolve(FILE)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        client = data.getAsJsonObject("client");
        organization = data.getAsJsonObject("organization");
        terms = data.get("terms").getAsString();
        for (JsonElement e : data.getAsJsonArray("users")) users.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("card_types")) cardTypes.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("time_rules")) rules.put(uuid(e), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("events")) events.put(uuid(e), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("products")) products.put(uuid(e), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("venues")) venues.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("tiles")) tiles.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("notifications")) notifications.add(e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("visual_pass_templates")) templates.put(uuid(e), e.getAsJsonObject());
    }

    private static String uuid(JsonElement e) {
        return e.getAsJsonObject().get("uuid").getAsString();
    }

    String clientId() {
        return client.get("client_id").getAsString();
    }

    // ---------------------------------------------------------------- products

    /** A product as GetProductsRequest and Product(JSONObject) read it. */
    JsonObject productJson(JsonObject p) {
        // Every product gets the same fixed values for vouchers, validation, subscriptions,
        // physical counterpart and photo requirements. Only names, prices, labels, events and
        // allowed attributes come from the data.
        JsonObject o = new JsonObject();
        o.addProperty("uuid", str(p, "uuid"));
        o.addProperty("alert_message", str(p, "alert_message"));
        o.addProperty("organization_full_name", str(organization, "full_name"));
        o.addProperty("organization_uuid", str(organization, "uuid"));
        o.addProperty("sale_price", p.get("sale_price").getAsInt());
        o.addProperty("vouchers_enabled", false);
        o.addProperty("label_name", str(p, "label_name"));
        o.addProperty("label_id", p.get("label_id").getAsInt());
        o.addProperty("parent_label_name", str(p, "parent_label_name"));
        o.addProperty("parent_label_id", p.get("parent_label_id").getAsInt());
        o.addProperty("type_name", str(p, "type_name"));
        o.addProperty("sub_type_name", str(p, "sub_type_name"));
        JsonArray productEvents = new JsonArray();
        JsonArray specs = p.getAsJsonArray("events");
        for (int i = 0; i < specs.size(); i++) {
            JsonObject spec = specs.get(i).getAsJsonObject();
            // An unknown event or rule uuid yields null here. str() then turns each of its fields
            // into "", so a bad reference produces empty strings rather than an error.
            JsonObject event = events.get(str(spec, "event_uuid"));
            JsonObject rule = rules.get(str(spec, "duration_rule"));
            JsonObject pe = new JsonObject();
            // The id is built from the label and the event's position: label_id 12 with its third
            // event (i = 2) gives 1202. Two products sharing a label_id get the same ids.
            pe.addProperty("id", p.get("label_id").getAsInt() * 100 + i);
            pe.addProperty("allowed_uses", p.get("allowed_uses").getAsInt());
            pe.addProperty("event_uuid", str(event, "uuid"));
            pe.addProperty("event_name", str(event, "name"));
            pe.addProperty("venue", str(event, "venue_name"));
            pe.addProperty("duration_rule_name", str(rule, "name"));
            pe.addProperty("duration_uuid", str(rule, "uuid"));
            // The event's start_date stands in for both the creation and the modification time.
            pe.addProperty("time_created", str(event, "start_date"));
            pe.addProperty("time_modified", str(event, "start_date"));
            pe.addProperty("weight", spec.get("weight").getAsInt());
            productEvents.add(pe);
        }
        o.add("product_events", productEvents);
        o.addProperty("validation_disabled", false);
        o.addProperty("subscription_allowed", false);
        o.addProperty("subscription_execution_message", "");
        o.addProperty("subscription_notification_message", "");
        o.add("allowed_attributes", p.getAsJsonArray("allowed_attributes").deepCopy());
        o.addProperty("physical_counterpart_uuid", "");
        JsonObject parent = new JsonObject();
        parent.addProperty("id", p.get("parent_label_id").getAsInt());
        parent.addProperty("name", str(p, "parent_label_name"));
        // The French name comes from parent_label_name_fr and is "" when that key is missing.
        parent.add("translated_names", translatedNames(str(p, "parent_label_name"), str(p, "parent_label_name_fr")));
        JsonArray parents = new JsonArray();
        parents.add(parent);
        o.add("parent_labels", parents);
        o.add("requires_photo_status", new JsonArray());
        o.addProperty("requires_user_photo", false);
        return o;
    }

    /**
     * Always two entries, English first and then French, either of which may be "".
     */
    static JsonArray translatedNames(String english, String french) {
        JsonArray names = new JsonArray();
        JsonObject en = new JsonObject();
        en.addProperty("language", "en");
        en.addProperty("name", english);
        names.add(en);
        JsonObject fr = new JsonObject();
        fr.addProperty("language", "fr");
        fr.addProperty("name", french);
        names.add(fr);
        return names;
    }

    /** The values a product allows for an attribute (allowed_attributes), empty when none. */
    static List<String> allowed(JsonObject product, String key) {
        // Every attribute whose key matches adds its values, so two entries with the same key are
        // concatenated in file order.
        List<String> values = new ArrayList<>();
        for (JsonElement e : product.getAsJsonArray("allowed_attributes")) {
            JsonObject attribute = e.getAsJsonObject();
            if (str(attribute, "key").equals(key)) {
                for (JsonElement v : attribute.getAsJsonArray("values")) values.add(v.getAsString());
            }
        }
        return values;
    }

    /** The product's event with the highest weight: the one its passes are used for by default. */
    static JsonObject primaryEvent(JsonObject product) {
        // The comparison is strict, so ties keep the earliest spec: weights 2, 5, 5 pick the
        // second. An empty events array gives null.
        JsonObject best = null;
        for (JsonElement e : product.getAsJsonArray("events")) {
            JsonObject spec = e.getAsJsonObject();
            if (best == null || spec.get("weight").getAsInt() > best.get("weight").getAsInt()) best = spec;
        }
        return best;
    }

    // ---------------------------------------------------------------- rules

    /** A time rule as TimeBasedRule(JSONObject) reads it; {} for none. */
    JsonObject ruleJson(String uuid) {
        // Both a null uuid and an unknown one give an empty object, not null.
        JsonObject rule = uuid == null ? null : rules.get(uuid);
        return rule == null ? new JsonObject() : rule.deepCopy();
    }

    /**
     * The end of a rule's window that starts at the given time, as TimeBasedRule.getWindowEnd
     * computes it: add after_value of after_unit (1 year .. 7 second) in the rule's zone, then pin
     * the at_ fields below that unit.
     */
    long windowEnd(String ruleUuid, long start) {
        // ruleUuid must name a loaded rule. For an unknown one, rule is null and num() throws when
        // it calls has().
        JsonObject rule = rules.get(ruleUuid);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(str(rule, "at_timezone")));
        c.setTimeInMillis(start);
        int unit = num(rule, "after_unit");
        int value = num(rule, "after_value");
        // Index 0 is only a placeholder so that after_unit 1..7 indexes directly. Adding to
        // WEEK_OF_MONTH adds whole weeks. A unit outside 1..7 adds nothing.
        int[] fields = {-1, Calendar.YEAR, Calendar.MONTH, Calendar.WEEK_OF_MONTH, Calendar.DATE,
                Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
        if (unit >= 1 && unit <= 7) c.add(fields[unit], value);
        // Each at_ field is pinned only when it lies below the unit that was added, and -1 or a
        // missing key leaves it alone. For example, unit 4 (day), value 1, at_hour 3, at_minute 0,
        // at_second 0, started at 14:20 gives 03:00:00 the next day. Milliseconds are never reset.
        if (unit < 7 && num(rule, "at_second") != -1) c.set(Calendar.SECOND, num(rule, "at_second"));
        if (unit < 6 && num(rule, "at_minute") != -1) c.set(Calendar.MINUTE, num(rule, "at_minute"));
        if (unit < 5 && num(rule, "at_hour") != -1) c.set(Calendar.HOUR_OF_DAY, num(rule, "at_hour"));
        if (unit < 4 && num(rule, "at_day") != -1) c.set(Calendar.DAY_OF_MONTH, num(rule, "at_day"));
        // at_month is 1-based in the data, while Calendar months start at 0.
        if (unit < 2 && num(rule, "at_month") != -1) c.set(Calendar.MONTH, num(rule, "at_month") - 1);
        if (unit < 1 && num(rule, "at_year") != -1) c.set(Calendar.YEAR, num(rule, "at_year"));
        return c.getTimeInMillis();
    }

    /**
     * A missing key reads as -1, the same as an explicit -1, which windowEnd treats as not set.
     */
    private static int num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsInt() : -1;
    }

    // ---------------------------------------------------------------- events and visual validation

    /** An event as Event(JSONObject) reads it, with the visual validation (v3) of today and tomorrow. */
    JsonObject eventJson(JsonObject e, long now) {
        // Listed keys that are missing become "". v3_enabled must be present, or get() returns
        // null and the call throws.
        JsonObject o = new JsonObject();
        for (String key : new String[] {"uuid", "name", "short_name", "type", "description", "start_date", "end_date", "venue_name"}) {
            o.addProperty(key, str(e, key));
        }
        o.addProperty("image_url", absolute(str(e, "image_url")));
        o.addProperty("venue_url", absolute(str(e, "venue_url")));
        o.addProperty("organization_full_name", str(organization, "full_name"));
        o.addProperty("v3_enabled", e.get("v3_enabled").getAsBoolean());
        JsonArray v3 = new JsonArray();
        JsonArray templates = new JsonArray();
        // Always two v3 entries, for today and tomorrow. A template entry is added for each day
        // only when the event names a visual_pass_template, and it shares that day's window.
        for (int day = 0; day < 2; day++) {
            V3Day v = v3Day(e, now, day);
            JsonObject entry = new JsonObject();
            entry.addProperty("uuid", v.uuid);
            entry.addProperty("time_start", Store.iso(v.start));
            entry.addProperty("time_end", Store.iso(v.end));
            JsonArray images = new JsonArray();
            images.add(v.imageUuid);
            entry.add("animation_images", images);
            JsonArray directions = new JsonArray();
            directions.add(v.direction);
            entry.add("animation_directions", directions);
            entry.add("colors", v.colors.deepCopy());
            v3.add(entry);
            if (e.has("visual_pass_template")) {
                JsonObject template = new JsonObject();
                template.addProperty("uuid", str(e, "visual_pass_template"));
                template.addProperty("time_start", Store.iso(v.start));
                template.addProperty("time_end", Store.iso(v.end));
                templates.add(template);
            }
        }
        o.add("v3", v3);
        o.add("v3_templates", templates);
        return o;
    }

    /** One service day of an event's visual validation: colours, moving image and its direction change daily. */
    static final class V3Day {
        String uuid;
        String imageUuid;
        long start;
        long end;
        int direction;
        JsonArray colors;
    }

    /**
     * Starts at midnight in the agency zone, moved by dayOffset days. The end is the next
     * midnight, so the window is 23 or 25 hours long on a daylight-saving change.
     */
    V3Day v3Day(JsonObject event, long now, int dayOffset) {
        Calendar c = Calendar.getInstance(AGENCY_ZONE);
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, dayOffset);
        V3Day v = new V3Day();
        v.start = c.getTimeInMillis();
        c.add(Calendar.DATE, 1);
        v.end = c.getTimeInMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        day.setTimeZone(AGENCY_ZONE);
        String date = day.format(new Date(v.start));
        // The yyyyMMdd text read as a number drives the daily changes. With palettes.size() 3 and
        // the number % 3 == 1, the second palette is chosen. If the number % 8 == 3, the direction
        // is 4, and directions always fall in 1..8.
        long dayNumber = Long.parseLong(date);
        JsonArray palettes = event.getAsJsonArray("v3_colors");
        // v3_colors must be a non-empty array of arrays, since a size of 0 makes the modulo throw
        // ArithmeticException.
        v.colors = palettes.get((int) (dayNumber % palettes.size())).getAsJsonArray();
        v.direction = (int) (dayNumber % 8) + 1;
        // nameUUIDFromBytes gives name-based MD5 UUIDs, so the same event and date always produce
        // the same ids, across calls and restarts. v3DayByImage relies on this.
        v.uuid = UUID.nameUUIDFromBytes(("v3:" + str(event, "uuid") + ":" + date).getBytes(StandardCharsets.UTF_8)).toString();
        v.imageUuid = UUID.nameUUIDFromBytes(("v3-image:" + str(event, "uuid") + ":" + date).getBytes(StandardCharsets.UTF_8)).toString();
        return v;
    }

    /** The visual validation day whose moving image has this uuid, among today and tomorrow; null if none. */
    V3Day v3DayByImage(String imageUuid, long now) {
        // Recomputes two days for every event and returns the first match in file order. An image
        // from yesterday or earlier gives null.
        for (JsonObject event : events.values()) {
            for (int day = 0; day < 2; day++) {
                V3Day v = v3Day(event, now, day);
                if (v.imageUuid.equals(imageUuid)) return v;
            }
        }
        return null;
    }

    /** A visual pass template in the envelope VisualPassTemplate(JSONObject) unwraps itself. */
    JsonObject templateJson(String uuid) {
        // An unknown uuid gives null here, unlike ruleJson, which gives {}.
        JsonObject t = templates.get(uuid);
        return t == null ? null : t.deepCopy();
    }

    // ---------------------------------------------------------------- helpers

    static String str(JsonObject o, String key) {
        // A null object, a missing key or a JSON null all give "". A nested object or array has no
        // string value, and getAsString throws for it.
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Paths in the data file ('/images/x.png') are served by the replacement itself. */
    static String absolute(String url) {
        // Only a leading "/" is rewritten: "/images/x.png" becomes BASE_URL + "/images/x.png".
        // Full URLs and "" pass through unchanged.
        return url.startsWith("/") ? TallatoServer.BASE_URL + url : url;
    }
}
