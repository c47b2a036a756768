/*
 * Part of the ticketing server replacement (see TallatoServer): one pass a rider bought, with its
 * uses per event, its first use and expiration, and where it is stored (the cloud, or locked to
 * one device app installation). Rendered as Pass(JSONObject) in co.tallato.sdk reads it.
 */
package stubs.tallato;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class PassRecord {

    /** One use of the pass for one event: from time_used until the event's duration rule ends. */
    static final class Use {
        final String uuid = UUID.randomUUID().toString();
        final long timeUsed;
        final long expiration;
        final String lat;
        final String lon;

        Use(long timeUsed, long expiration, String lat, String lon) {
            this.timeUsed = timeUsed;
            this.expiration = expiration;
            this.lat = lat;
            this.lon = lon;
        }
    }

    /** The pass's share of one product event. */
    static final class EventUse {
        final String uuid = UUID.randomUUID().toString();
        final String eventUuid;
        final String durationRule;
        final int weight;
        Long durationExpiration;
        final List<Use> uses = new ArrayList<>();

        EventUse(String eventUuid, String durationRule, int weight) {
            this.eventUuid = eventUuid;
            this.durationRule = durationRule;
            this.weight = weight;
        }
    }

    final String uuid = UUID.randomUUID().toString();
    final String serial;
    final String userUuid;
    final String orderUuid;
    final JsonObject product;
    final int allowedUses;
    final long created;
    int usesCount;
    Long firstUse;
    Long expiration;
    long modified;
    Store.Installation lockedTo;
    final List<EventUse> events = new ArrayList<>();

    PassRecord(String serial, String userUuid, String orderUuid, JsonObject product, long now) {
        this.serial = serial;
        this.userUuid = userUuid;
        this.orderUuid = orderUuid;
        this.product = product;
        this.allowedUses = product.get("allowed_uses").getAsInt();
        this.created = now;
        this.modified = now;
        for (com.google.gson.JsonElement e : product.getAsJsonArray("events")) {
            JsonObject spec = e.getAsJsonObject();
            events.add(new EventUse(Catalog.str(spec, "event_uuid"), Catalog.str(spec, "duration_rule"),
                    spec.get("weight").getAsInt()));
        }
    }

    String productUuid() {
        return Catalog.str(product, "uuid");
    }

    String labelName() {
        return Catalog.str(product, "label_name");
    }

    /** As Pass.getStatus computes it: a running use first, then expiry, then the use count. */
    String status(long now) {
        for (EventUse e : events) {
            if (e.durationExpiration != null && e.durationExpiration > now) return "USING";
        }
        if (expiration != null && now > expiration) return "EXPIRED";
        if (allowedUses > 0 && allowedUses - usesCount < 1) return "USES_GONE";
        return "USABLE";
    }

    EventUse event(String eventUuid) {
        EventUse chosen = null;
        for (EventUse e : events) {
            if (eventUuid != null && e.eventUuid.equals(eventUuid)) return e;
            if (chosen == null || e.weight > chosen.weight) chosen = e;
        }
        return eventUuid == null || eventUuid.isEmpty() ? chosen : null;
    }

    /**
     * Records a use at the given time for the event (its highest-weight event when none is named).
     * A pass whose use is still running is not counted again. The first use starts the
     * expiration rule's window.
     */
    void use(Catalog catalog, String eventUuid, long time, String lat, String lon) throws ApiError {
        EventUse event = event(eventUuid);
        if (event == null) {
            throw new ApiError(400, 50126, "The pass is not valid for this event.");
        }
        String status = status(time);
        if (status.equals("USING")) {
            return;
        }
        if (status.equals("EXPIRED")) {
            throw new ApiError(409, 50113, "A pass was expired.");
        }
        if (status.equals("USES_GONE")) {
            throw new ApiError(409, 50114, "There were not any remaining uses available for a pass.");
        }
        if (firstUse == null) {
            firstUse = time;
            String rule = Catalog.str(product, "expiration_rule");
            if (!rule.isEmpty()) expiration = catalog.windowEnd(rule, time);
        }
        long end = catalog.windowEnd(event.durationRule, time);
        if (expiration != null && end > expiration) end = expiration;
        event.durationExpiration = end;
        event.uses.add(new Use(time, end, lat, lon));
        usesCount++;
        modified = System.currentTimeMillis();
    }

    /** The pass as Pass(JSONObject) reads it. */
    JsonObject json(Catalog catalog, Store.User customer, long now) {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", uuid);
        o.addProperty("token", "passes/" + uuid);
        o.addProperty("serial", serial);
        o.addProperty("status", status(now));
        o.addProperty("type", Catalog.str(product, "type_name"));
        o.addProperty("locked_to_device", lockedTo == null ? "" : lockedTo.osi);
        o.addProperty("locked_to_device_model", lockedTo == null ? "" : lockedTo.deviceModel);
        o.addProperty("locked_to_device_nickname", lockedTo == null ? "" : lockedTo.nickname());
        o.addProperty("locked_to_device_expiration_time", "");
        o.addProperty("locked_to_device_app_installation_uuid", lockedTo == null ? "" : lockedTo.uuid);
        o.addProperty("locked_for_status_using", false);
        o.addProperty("label_id", product.get("label_id").getAsInt());
        o.addProperty("label_short_name", Catalog.str(product, "label_short_name"));
        o.addProperty("label_name", labelName());
        o.addProperty("parent_label_id", String.valueOf(product.get("parent_label_id").getAsInt()));
        o.addProperty("parent_label_short_name", Catalog.str(product, "parent_label_short_name"));
        o.addProperty("parent_label_name", Catalog.str(product, "parent_label_name"));
        o.addProperty("uses_count", usesCount);
        o.addProperty("allowed_uses", allowedUses);
        o.addProperty("first_use", firstUse == null ? "" : Store.iso(firstUse));
        o.addProperty("expiration", expiration == null ? "" : Store.iso(expiration));
        o.addProperty("time_modified", Store.iso(modified));
        o.add("expiration_rule", catalog.ruleJson(Catalog.str(product, "expiration_rule")));
        o.addProperty("product_uuid", productUuid());
        o.addProperty("product_label_name", labelName());
        o.add("product_enablers", new JsonArray());
        o.add("product_activation_restrictions", new JsonArray());
        o.add("activation_restrictions", new JsonArray());
        JsonArray attributes = new JsonArray();
        JsonObject order = new JsonObject();
        order.addProperty("key", "order_uuid");
        order.addProperty("value", orderUuid);
        attributes.add(order);
        o.add("attributes", attributes);
        o.addProperty("inventory_item_status", "ISSUED");
        o.add("issuer", catalogCustomer(catalog));
        o.add("customer", customer.customerJson());
        JsonArray passEvents = new JsonArray();
        for (EventUse e : events) {
            JsonObject pe = new JsonObject();
            pe.addProperty("uuid", e.uuid);
            pe.add("attributes", new JsonArray());
            pe.add("expiration_rule", new JsonObject());
            pe.addProperty("expiration", expiration == null ? "" : Store.iso(expiration));
            pe.add("duration_rule", catalog.ruleJson(e.durationRule));
            pe.addProperty("weight", e.weight);
            pe.addProperty("duration_expiration", e.durationExpiration == null ? "" : Store.iso(e.durationExpiration));
            JsonObject event = catalog.eventJson(catalog.events.get(e.eventUuid), now);
            JsonArray uses = new JsonArray();
            for (Use use : e.uses) {
                JsonObject u = new JsonObject();
                u.addProperty("uuid", use.uuid);
                u.addProperty("time_used", Store.iso(use.timeUsed));
                u.addProperty("expiration", Store.iso(use.expiration));
                u.addProperty("lat", use.lat);
                u.addProperty("lon", use.lon);
                uses.add(u);
            }
            event.add("pass_uses", uses);
            pe.add("event", event);
            passEvents.add(pe);
        }
        o.add("pass_events", passEvents);
        o.addProperty("encrypted_payload", payload());
        o.add("translated_label_names", Catalog.translatedNames(labelName(), Catalog.str(product, "parent_label_name_fr")));
        o.add("product_requires_photo_status", new JsonArray());
        return o;
    }

    private static JsonObject catalogCustomer(Catalog catalog) {
        JsonObject issuer = new JsonObject();
        issuer.addProperty("user_uuid", Catalog.str(catalog.organization, "uuid"));
        issuer.addProperty("full_name", Catalog.str(catalog.organization, "full_name"));
        issuer.addProperty("email", Catalog.str(catalog.organization, "email"));
        issuer.addProperty("phone", Catalog.str(catalog.organization, "phone"));
        return issuer;
    }

    /** The barcode payload: the pass's serial, uuid and use count, signed by the agency. */
    String payload() {
        String content = serial + "|" + uuid + "|" + usesCount;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(Store.SIGNING_KEY, "HmacSHA256"));
            byte[] signature = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString((content + "|").getBytes(StandardCharsets.UTF_8))
                    + Base64.getEncoder().encodeToString(signature);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
