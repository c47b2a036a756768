/*
 * Part of the ticketing server replacement (see TallatoServer): routes each request to the REST
 * endpoints below (those of co.tallato.sdk.API, Api.UpeApi and the sdk request classes), to the
 * account pages, to the GTFS feed and images, or to the test-only billing switch.
 */
package stubs.tallato;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class Router {

    private final Store store;
    private final AccountPages account;
    private final Downloads downloads;

    Router(Store store, Path folder) {
        this.store = store;
        this.account = new AccountPages(store);
        this.downloads = new Downloads(store, folder);
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            TallatoServer.Req req = new TallatoServer.Req(exchange);
            synchronized (store) {
                if (req.path.startsWith("/account/")) {
                    account.handle(req);
                } else if (downloads.serves(req.path)) {
                    downloads.handle(req);
                } else if (req.path.startsWith("/test/")) {
                    test(req);
                } else {
                    api(req);
                }
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            try {
                TallatoServer.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                exchange.close();
            }
        }
    }

    /** Test-only: the billing stand-in's answer, going back to the data file, the server's process id. */
    private void test(TallatoServer.Req req) throws IOException {
        if (req.path.equals("/test/billing") && req.method.equals("POST")) {
            store.paymentsAccepted = Boolean.parseBoolean(req.query.get("accept"));
        } else if (req.path.equals("/test/reset") && req.method.equals("POST")) {
            store.reset();
        } else if (req.path.equals("/test/process") && req.method.equals("GET")) {
            TallatoServer.send(req.exchange, 200, "text/plain",
                    String.valueOf(ProcessHandle.current().pid()).getBytes(StandardCharsets.UTF_8));
            return;
        } else {
            TallatoServer.send(req.exchange, 404, "text/plain", new byte[0]);
            return;
        }
        TallatoServer.send(req.exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- REST

    private static final Pattern SEGMENTS = Pattern.compile("/");

    private void api(TallatoServer.Req req) throws IOException {
        String[] p = SEGMENTS.split(req.path.replaceAll("/+$", "").substring(Math.min(1, req.path.length())));
        JsonObject envelope = new JsonObject();
        int status = 200;
        try {
            envelope.add("data", route(req, p, envelope));
            envelope.add("errors", new JsonArray());
        } catch (ApiError error) {
            status = error.status;
            JsonObject e = new JsonObject();
            e.addProperty("code", error.code);
            e.addProperty("message", error.getMessage());
            JsonArray errors = new JsonArray();
            errors.add(e);
            envelope.add("data", new JsonObject());
            envelope.add("errors", errors);
        }
        if (req.path.startsWith("/paypal_accounts/")) {
            envelope.add("error", envelope.get("errors"));
        }
        envelope.addProperty("server_time", Store.iso(System.currentTimeMillis()));
        if (Boolean.getBoolean("tallato.server.log")) {
            System.err.println("tallato-server: " + req.method + " " + req.exchange.getRequestURI() + " -> " + status
                    + (status == 200 ? "" : " " + envelope.get("errors")));
        }
        TallatoServer.send(req.exchange, status, "application/json; charset=utf-8",
                envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement route(TallatoServer.Req req, String[] p, JsonObject envelope) throws ApiError {
        String m = req.method;
        String first = p.length > 0 ? p[0] : "";
        long now = System.currentTimeMillis();
        switch (first) {
            case "products":
                if (m.equals("GET") && p.length == 1) return products(req, null, null);
                break;
            case "venues":
                if (!m.equals("GET")) break;
                if (p.length == 1) {
                    store.checkClient(req.param("client_id"), req.param("oauth_token"));
                    JsonObject data = new JsonObject();
                    JsonArray venues = new JsonArray();
                    for (JsonObject venue : store.catalog.venues) venues.add(venue.deepCopy());
                    data.add("venues", venues);
                    return data;
                }
                if (p.length == 3 && p[2].equals("products")) return products(req, p[1], null);
                if (p.length == 5 && p[2].equals("destination_venues") && p[4].equals("products")) {
                    return products(req, p[1], p[3]);
                }
                break;
            case "events":
                if (m.equals("GET") && p.length == 1) return events(req, now);
                break;
            case "tiles":
                if (m.equals("GET") && p.length == 1) return tiles(req, now);
                break;
            case "notifications":
                if (m.equals("GET") && p.length == 1) return notifications(req, now);
                break;
            case "passes":
                return passes(req, p, now);
            case "pass_use_batches":
                if (m.equals("POST") && p.length == 1) {
                    Store.Token token = store.token(req.param("oauth_token"));
                    JsonArray rejected = new JsonArray();
                    JsonArray uses = req.body.has("pass_uses") && req.body.get("pass_uses").isJsonArray()
                            ? req.body.getAsJsonArray("pass_uses") : new JsonArray();
                    JsonObject data = passesData(token, store.useBatch(token, uses, rejected), new ArrayList<>(), now);
                    data.add("rejected_pass_uses", rejected);
                    return data;
                }
                break;
            case "users":
                if (m.equals("GET") && p.length == 2 && p[1].equals("self")) {
                    Store.Token token = store.token(req.param("oauth_token"));
                    JsonObject data = new JsonObject();
                    data.add("user", token.user.json());
                    data.add("device_app_installation", token.installation.json());
                    return data;
                }
                break;
            case "device_app_installations":
                return installations(req, p);
            case "payment_methods":
                if (m.equals("GET") && p.length == 1) {
                    Store.Token token = store.token(req.param("oauth_token"));
                    JsonObject data = new JsonObject();
                    JsonArray cards = new JsonArray();
                    for (Store.Card card : store.cards(token)) cards.add(card.json());
                    data.add("cards", cards);
                    JsonArray payPal = new JsonArray();
                    for (Store.PayPalAccount account : store.payPalAccounts(token)) payPal.add(account.json());
                    data.add("braintree_paypal_payment_methods", payPal);
                    return data;
                }
                break;
            case "cards":
                if (m.equals("POST") && p.length == 1) {
                    Store.Token token = store.token(req.param("oauth_token"));
                    JsonObject data = new JsonObject();
                    data.add("card", store.addCard(token, req.body).json());
                    return data;
                }
                if (m.equals("DELETE") && p.length == 2) {
                    Store.Token token = store.token(req.param("oauth_token"));
                    store.cards.remove(store.card(token, p[1]).uuid);
                    return success();
                }
                break;
            case "accepted_card_types":
                if (m.equals("GET") && p.length == 1) {
                    store.checkClient(req.param("client_id"), req.param("oauth_token"));
                    JsonArray types = new JsonArray();
                    for (JsonObject type : store.catalog.cardTypes) types.add(Catalog.str(type, "name"));
                    JsonObject data = new JsonObject();
                    data.add("accepted_card_types", types);
                    return data;
                }
                break;
            case "addresses":
                return addresses(req, p);
            case "orders":
                return orders(req, p, now);
            case "paypal_client_token":
                if (m.equals("GET") && p.length == 1) {
                    Store.Token token = store.token(req.param("oauth_token"));
                    JsonObject data = new JsonObject();
                    data.addProperty("braintree_client_token", store.braintreeClientToken(token));
                    return data;
                }
                break;
            case "paypal_accounts":
                if (m.equals("POST") && p.length == 1) {
                    Store.Token token = store.token(req.param("oauth_token"));
                    JsonObject data = new JsonObject();
                    data.add("braintree_paypal_payment_method",
                            store.addPayPalAccount(token, req.param("braintree_payment_method_nonce")).json());
                    return data;
                }
                if (m.equals("DELETE") && p.length == 2) {
                    Store.Token token = store.token(req.param("oauth_token"));
                    store.deletePayPalAccount(token, p[1]);
                    JsonObject data = success();
                    data.addProperty("token", p[1]);
                    return data;
                }
                break;
            case "user_photos":
                if (p.length == 1) {
                    Store.Token token = store.token(req.param("oauth_token"));
                    JsonObject photo;
                    if (m.equals("POST")) {
                        photo = store.uploadPhoto(token, req.param("data"));
                    } else if (m.equals("GET")) {
                        photo = store.photos.get(token.user.uuid);
                        if (photo == null) throw ApiError.notFound("The user photo");
                    } else {
                        break;
                    }
                    JsonObject data = new JsonObject();
                    data.add("user_photo", photo.deepCopy());
                    return data;
                }
                break;
            case "visual_pass_templates":
                if (m.equals("GET") && p.length == 2) {
                    store.token(req.param("oauth_token"));
                    JsonObject template = store.catalog.templateJson(p[1]);
                    if (template == null) throw ApiError.notFound("The visual pass template");
                    JsonObject data = new JsonObject();
                    data.add("visual_pass_template", template);
                    return data;
                }
                break;
            case "api":
                if (m.equals("POST") && req.path.equals("/api/v2/tickets.json")) {
                    JsonObject ticket = req.body.has("ticket") ? req.body.getAsJsonObject("ticket") : new JsonObject();
                    envelope.add("ticket", store.addSupportTicket(ticket));
                    return new JsonObject();
                }
                break;
            default:
                if (first.matches("v[0-9.]+") && p.length == 2 && p[1].equals("events") && m.equals("GET")) {
                    return events(req, now);
                }
        }
        throw new ApiError(404, 50404, "No such endpoint: " + m + " " + req.path);
    }

    private static JsonObject success() {
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        return data;
    }

    /**
     * Products for sale, filtered as the request asks: by route_id, type, attr_&lt;key&gt; (the
     * product's allowed_attributes), event_uuid (primary_event=true: the product's main event),
     * or the origin and destination venues in the path.
     */
    private JsonObject products(TallatoServer.Req req, String origin, String destination) throws ApiError {
        store.checkClient(req.param("client_id"), req.param("oauth_token"));
        JsonArray products = new JsonArray();
        for (JsonObject product : store.catalog.products.values()) {
            if (matches(req, product, origin, destination)) products.add(store.catalog.productJson(product));
        }
        JsonObject data = new JsonObject();
        data.add("products", products);
        return data;
    }

    private static boolean matches(TallatoServer.Req req, JsonObject product, String origin, String destination) {
        if (origin != null && destination == null) {
            if (!Catalog.allowed(product, "origin_id").contains(origin) && !Catalog.allowed(product, "destination_id").contains(origin)) return false;
        }
        if (origin != null && destination != null) {
            if (!Catalog.allowed(product, "origin_id").contains(origin) || !Catalog.allowed(product, "destination_id").contains(destination)) return false;
        }
        for (Map.Entry<String, String> q : req.query.entrySet()) {
            String key = q.getKey();
            String value = q.getValue();
            if (key.equals("route_id") && !Catalog.allowed(product, "route_id").contains(value)) return false;
            if (key.startsWith("attr_") && !Catalog.allowed(product, key.substring(5)).contains(value)) return false;
            if (key.equals("type") && !Catalog.str(product, "type_name").equalsIgnoreCase(value)) return false;
        }
        String event = req.query.get("event_uuid");
        if (event != null) {
            boolean primaryOnly = !"false".equals(req.query.get("primary_event")) && req.query.containsKey("primary_event");
            boolean found = false;
            for (JsonElement e : product.getAsJsonArray("events")) {
                found |= Catalog.str(e.getAsJsonObject(), "event_uuid").equals(event);
            }
            if (!found) return false;
            if (primaryOnly && !Catalog.str(Catalog.primaryEvent(product), "event_uuid").equals(event)) return false;
        }
        return true;
    }

    /** Events that have not ended. */
    private JsonObject events(TallatoServer.Req req, long now) throws ApiError {
        store.checkClient(req.param("client_id"), req.param("oauth_token"));
        JsonArray events = new JsonArray();
        for (JsonObject event : store.catalog.events.values()) {
            Long end = Store.parseIso(Catalog.str(event, "end_date"));
            if (end == null || end > now) events.add(store.catalog.eventJson(event, now));
        }
        JsonObject data = new JsonObject();
        data.add("events", events);
        return data;
    }

    /** The home tiles of the data file, and for a signed-in rider one of their usable passes. */
    private JsonObject tiles(TallatoServer.Req req, long now) throws ApiError {
        store.checkClient(req.param("client_id"), req.param("oauth_token"));
        JsonArray tiles = new JsonArray();
        for (JsonObject tile : store.catalog.tiles) {
            JsonObject copy = tile.deepCopy();
            JsonObject data = copy.getAsJsonObject("tile_data");
            if (data.has("offer_serve")) {
                JsonObject offer = data.getAsJsonObject("offer_serve");
                offer.addProperty("thumbnail_image", Catalog.absolute(Catalog.str(offer, "thumbnail_image")));
                offer.addProperty("link", Catalog.absolute(Catalog.str(offer, "link")));
            }
            tiles.add(copy);
        }
        String oauth = req.param("oauth_token");
        if (oauth != null && store.tokens.containsKey(oauth)) {
            Store.Token token = store.tokens.get(oauth);
            PassRecord latest = null;
            for (PassRecord pass : store.passes(token, false)) {
                if (pass.status(now).equals("USABLE") && (latest == null || pass.created >= latest.created)) latest = pass;
            }
            if (latest != null) {
                JsonObject tile = new JsonObject();
                tile.addProperty("tile_type", "available_pass");
                tile.addProperty("online_only", false);
                JsonObject data = new JsonObject();
                data.add("pass", latest.json(store.catalog, token.user, now));
                tile.add("tile_data", data);
                tiles.add(tile);
            }
        }
        JsonObject data = new JsonObject();
        data.add("tiles", tiles);
        return data;
    }

    /** Notifications running now: the agency's, and a signed-in rider's own. */
    private JsonObject notifications(TallatoServer.Req req, long now) throws ApiError {
        store.checkClient(req.param("client_id"), req.param("oauth_token"));
        String oauth = req.param("oauth_token");
        Store.Token token = oauth == null ? null : store.tokens.get(oauth);
        JsonArray notifications = new JsonArray();
        for (JsonObject n : store.catalog.notifications) {
            Long start = Store.parseIso(Catalog.str(n, "start_date"));
            Long end = Store.parseIso(Catalog.str(n, "end_date"));
            if ((start != null && start > now) || (end != null && end < now)) continue;
            String owner = Catalog.str(n, "user_uuid");
            if (!owner.isEmpty() && (token == null || !token.user.uuid.equals(owner))) continue;
            JsonObject copy = n.deepCopy();
            copy.addProperty("link", TallatoServer.BASE_URL + "/notices/" + Catalog.str(n, "id"));
            copy.addProperty("time_modified", Catalog.str(n, "time_created"));
            copy.addProperty("client_id", store.catalog.clientId());
            notifications.add(copy);
        }
        JsonObject data = new JsonObject();
        data.add("notifications", notifications);
        return data;
    }

    private JsonElement passes(TallatoServer.Req req, String[] p, long now) throws ApiError {
        Store.Token token = store.token(req.param("oauth_token"));
        String m = req.method;
        if (m.equals("GET") && p.length == 1) {
            return passesData(token, store.passes(token, false), store.passes(token, true), now);
        }
        if (m.equals("POST") && p.length == 3 && p[2].equals("uses")) {
            List<String> uuids = new ArrayList<>();
            if (p[1].equals("multi")) {
                JsonElement list = req.body.get("pass_uuids");
                if (list != null && list.isJsonArray()) for (JsonElement e : list.getAsJsonArray()) uuids.add(e.getAsString());
            } else {
                uuids.add(p[1]);
            }
            List<PassRecord> used = store.usePasses(token, uuids, req.param("lat"), req.param("lon"));
            return passesData(token, used, new ArrayList<>(), now);
        }
        if (m.equals("PUT") && p.length == 4 && p[2].equals("locations")) {
            store.transfer(token, p[1], p[3]);
            return passesData(token, store.passes(token, false), store.passes(token, true), now);
        }
        throw new ApiError(404, 50404, "No such endpoint: " + m + " " + req.path);
    }

    /** data.passes and data.locked_passes, and the moving images of their visual validation. */
    private JsonObject passesData(Store.Token token, List<PassRecord> passes, List<PassRecord> locked, long now) {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        for (PassRecord pass : passes) list.add(pass.json(store.catalog, token.user, now));
        JsonArray lockedList = new JsonArray();
        for (PassRecord pass : locked) lockedList.add(pass.json(store.catalog, token.user, now));
        data.add("passes", list);
        data.add("locked_passes", lockedList);
        data.add("animation_images", downloads.animationImages(list, now));
        return data;
    }

    private JsonElement installations(TallatoServer.Req req, String[] p) throws ApiError {
        if (req.method.equals("POST") && p.length == 1) {
            String clientId = req.param("client_id");
            store.checkClient(clientId, null);
            JsonObject data = new JsonObject();
            data.add("device_app_installation", store.installation(clientId, values(req.body)).json());
            return data;
        }
        if (req.method.equals("PUT") && p.length == 2 && p[1].equals("self")) {
            Store.Token token = store.anyVersion(req.param("oauth_token"));
            token.installation.update(values(req.body));
            JsonObject data = new JsonObject();
            data.add("device_app_installation", token.installation.json());
            return data;
        }
        throw new ApiError(404, 50404, "No such endpoint: " + req.method + " " + req.path);
    }

    private static Map<String, String> values(JsonObject body) {
        Map<String, String> values = new java.util.LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive()) values.put(e.getKey(), e.getValue().getAsString());
        }
        return values;
    }

    private JsonElement addresses(TallatoServer.Req req, String[] p) throws ApiError {
        Store.Token token = store.token(req.param("oauth_token"));
        JsonObject data = new JsonObject();
        if (req.method.equals("GET") && p.length == 1) {
            JsonArray list = new JsonArray();
            for (JsonObject address : store.addresses.values()) {
                if (Catalog.str(address, "user_uuid").equals(token.user.uuid)) list.add(address.deepCopy());
            }
            data.add("addresses", list);
            return data;
        }
        if (req.method.equals("POST") && p.length == 1) {
            data.add("address", store.saveAddress(token, null, req.body).deepCopy());
            return data;
        }
        if (req.method.equals("PUT") && p.length == 2) {
            data.add("address", store.saveAddress(token, p[1], req.body).deepCopy());
            return data;
        }
        if (req.method.equals("DELETE") && p.length == 2) {
            store.deleteAddress(token, p[1]);
            return success();
        }
        throw new ApiError(404, 50404, "No such endpoint: " + req.method + " " + req.path);
    }

    private JsonElement orders(TallatoServer.Req req, String[] p, long now) throws ApiError {
        Store.Token token = store.token(req.param("oauth_token"));
        String ip = req.exchange.getRemoteAddress().getAddress().getHostAddress();
        String agent = req.header("User-Agent");
        if (req.method.equals("POST") && p.length == 1) {
            return orderData(token, store.placeOrder(token, req.body, ip, agent), now);
        }
        if (req.method.equals("POST") && p.length == 3 && p[2].equals("reorders")) {
            return orderData(token, store.reorder(token, p[1], req.param("trace_number"), ip, agent), now);
        }
        if (req.method.equals("GET") && p.length == 2) {
            JsonObject data = new JsonObject();
            data.add("order", store.receiptJson(store.order(token, p[1])));
            return data;
        }
        if (req.method.equals("GET") && p.length == 1) {
            List<Store.Order> all = store.orders(token, req.query.get("sort_by"), req.query.get("order"));
            int perPage = Store.intOf(req.query.get("per_page"), 0);
            int page = Store.intOf(req.query.get("page"), 0);
            if (perPage <= 0 || page <= 0) {
                perPage = Math.max(all.size(), 1);
                page = 1;
            }
            int from = Math.min((page - 1) * perPage, all.size());
            int to = Math.min(from + perPage, all.size());
            JsonArray orders = new JsonArray();
            for (Store.Order order : all.subList(from, to)) orders.add(store.receiptJson(order));
            JsonObject data = new JsonObject();
            data.add("orders", orders);
            data.add("groups", new JsonArray());
            int pageCount = (all.size() + perPage - 1) / perPage;
            data.addProperty("page_count", pageCount);
            data.addProperty("total_count", all.size());
            JsonObject pagination = new JsonObject();
            pagination.addProperty("page", page);
            pagination.addProperty("per_page", perPage);
            pagination.addProperty("next", page < pageCount ? TallatoServer.BASE_URL + "/orders?per_page=" + perPage + "&page=" + (page + 1) : "");
            data.add("pagination", pagination);
            return data;
        }
        throw new ApiError(404, 50404, "No such endpoint: " + req.method + " " + req.path);
    }

    /** A placed order: its receipt, and its passes as ProcessOrderRequest saves them. */
    private JsonObject orderData(Store.Token token, Store.Order order, long now) {
        JsonObject data = passesData(token, order.passes, new ArrayList<>(), now);
        data.add("order", store.receiptJson(order));
        return data;
    }
}
