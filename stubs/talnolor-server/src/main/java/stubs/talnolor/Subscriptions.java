/*
 * Part of the journey-planner replacement (see TalnolorServer): the push subscriptions the HCI
 * Subscription* methods create, change, list and delete, kept in memory per user.
 */
package stubs.talnolor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.talnolor.HciMethods.ServiceError;

import java.util.LinkedHashMap;
import java.util.Map;

final class Subscriptions {

    /** The parts of a subscription request that say what is watched. */
    private static final String[] KINDS = {"conSubscr", "jnySubscr", "intvlSubscr", "rssSubscr", "statSubscr"};

    private static final class User {
        JsonArray channels = new JsonArray();
        final Map<Integer, JsonObject> subscriptions = new LinkedHashMap<>();
    }

    HciMethods methods;
    private final Map<String, User> users = new LinkedHashMap<>();
    private int nextId = 1;

    synchronized void clear() {
        users.clear();
        nextId = 1;
    }

    synchronized JsonObject answer(String meth, JsonObject req) throws ServiceError {
        String userId = HciMethods.str(req, "userId");
        if (userId == null || userId.isEmpty()) {
            throw new ServiceError("PARAMETER", "No user id");
        }
        JsonObject res = new JsonObject();
        switch (meth) {
            case "SubscriptionUserCreate": {
                User user = users.computeIfAbsent(userId, k -> new User());
                user.channels = HciMethods.arr(req, "channels");
                return res;
            }
            case "SubscriptionCreate": {
                User user = users.computeIfAbsent(userId, k -> new User());
                JsonObject stored = checked(req);
                int id = nextId++;
                user.subscriptions.put(id, stored);
                res.add("result", ok());
                res.addProperty("subscrId", id);
                return res;
            }
            case "SubscriptionUpdate": {
                int id = id(req);
                User user = owner(userId, id);
                JsonObject stored = checked(req);
                if (req.has("status")) {
                    stored.add("status", req.get("status"));
                }
                user.subscriptions.put(id, stored);
                res.add("result", ok());
                res.addProperty("subscrId", id);
                return res;
            }
            case "SubscriptionDelete": {
                int id = id(req);
                owner(userId, id).subscriptions.remove(id);
                res.add("result", ok());
                res.addProperty("userId", userId);
                res.addProperty("subscrId", id);
                return res;
            }
            case "SubscriptionSearch": {
                User user = users.get(userId);
                JsonArray conL = new JsonArray();
                JsonArray jnyL = new JsonArray();
                JsonArray intvlL = new JsonArray();
                JsonArray rssL = new JsonArray();
                JsonArray statL = new JsonArray();
                if (user != null) {
                    for (Map.Entry<Integer, JsonObject> e : user.subscriptions.entrySet()) {
                        JsonObject s = e.getValue();
                        JsonObject entry = new JsonObject();
                        entry.addProperty("subscrId", e.getKey());
                        entry.add("status", s.get("status"));
                        entry.add("channels", s.get("channels"));
                        if (s.has("language")) {
                            entry.add("language", s.get("language"));
                        }
                        if (s.has("conSubscr")) {
                            entry.add("ctxRecon", s.getAsJsonObject("conSubscr").get("ctxRecon"));
                            conL.add(entry);
                        } else if (s.has("jnySubscr")) {
                            JsonObject jny = s.getAsJsonObject("jnySubscr");
                            for (String f : new String[] {"jid", "dDate", "dTime", "dLoc", "aTime", "aLoc"}) {
                                if (jny.has(f)) {
                                    entry.add(f, jny.get(f));
                                }
                            }
                            entry.addProperty("eventCount", 0);
                            jnyL.add(entry);
                        } else if (s.has("intvlSubscr")) {
                            intvlL.add(entry);
                        } else if (s.has("rssSubscr")) {
                            rssL.add(entry);
                        } else {
                            statL.add(entry);
                        }
                    }
                }
                res.add("result", ok());
                res.addProperty("userId", userId);
                res.add("conSubscrL", conL);
                res.add("jnySubscrL", jnyL);
                res.add("intvlSubscrL", intvlL);
                res.add("rssSubscrL", rssL);
                res.add("statSubscrL", statL);
                return res;
            }
            case "SubscriptionDetails": {
                int id = id(req);
                JsonObject s = owner(userId, id).subscriptions.get(id);
                res.add("result", ok());
                res.addProperty("userId", userId);
                res.addProperty("subscrId", id);
                for (Map.Entry<String, JsonElement> e : s.entrySet()) {
                    res.add(e.getKey(), e.getValue());
                }
                res.add("eventHistory", methods.eventHistory(s));
                return res;
            }
            default:
                throw new ServiceError("METHOD", "Method not supported: " + meth);
        }
    }

    /** The stored form of a create or update: what it watches, its channels, language and status. */
    private JsonObject checked(JsonObject req) throws ServiceError {
        JsonObject stored = new JsonObject();
        int kinds = 0;
        for (String kind : KINDS) {
            JsonObject part = HciMethods.obj(req, kind);
            if (part != null) {
                kinds++;
                stored.add(kind, part);
            }
        }
        if (kinds != 1) {
            throw new ServiceError("PARAMETER", "A subscription watches exactly one connection, journey or interval");
        }
        JsonObject con = HciMethods.obj(req, "conSubscr");
        if (con != null) {
            methods.parseRecon(HciMethods.str(con, "ctxRecon"));
        }
        JsonObject jny = HciMethods.obj(req, "jnySubscr");
        if (jny != null && methods.timetable().trip(HciMethods.str(jny, "jid")) == null) {
            throw new ServiceError("PARAMETER", "Unknown journey: " + HciMethods.str(jny, "jid"));
        }
        stored.add("channels", HciMethods.arr(req, "channels"));
        if (req.has("language")) {
            stored.add("language", req.get("language"));
        }
        stored.addProperty("status", "ACTIVE");
        return stored;
    }

    private static int id(JsonObject req) throws ServiceError {
        if (!req.has("subscrId")) {
            throw new ServiceError("PARAMETER", "No subscription id");
        }
        return req.get("subscrId").getAsInt();
    }

    private User owner(String userId, int id) throws ServiceError {
        User user = users.get(userId);
        if (user == null || !user.subscriptions.containsKey(id)) {
            throw new ServiceError("PARAMETER", "No subscription " + id + " for user " + userId);
        }
        return user;
    }

    private static JsonObject ok() {
        JsonObject result = new JsonObject();
        result.addProperty("resultCode", "OK");
        return result;
    }
}
