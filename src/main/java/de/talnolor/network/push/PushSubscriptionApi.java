/*
 * Static calls to the push server. Each builds a JSON request, appends its text directly after "?"
 * to a URL under the configured push server scope, sends it through the given HttpRequester and
 * parses the UTF-8 reply as JSON. Subscriptions, connection bundles and line feeds each have save,
 * delete and show calls, and changeStatus pauses or resumes. Except in saveChannels, a resultCode
 * other than "OK" raises CodedException -2 carrying the reply text. saveChannels instead returns
 * false on failure and fills the caller's migration table.
 */
package de.talnolor.network.push;

import android.content.Context;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.CodedException;
import de.talnolor.app.NetworkException;
import de.talnolor.data.TextMap;
import de.talnolor.data.json.JsonEventHistory;
import de.talnolor.data.json.JsonSubscription;
import de.talnolor.data.json.LineFeedList;
import de.talnolor.framework.Localization;
import de.talnolor.hci.model.HCIRequest;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.UrlBuilder;
import de.talnolor.net.hci.HciClient;
import de.talnolor.net.hci.HciRequestFactory;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.TextCodec;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PushSubscriptionApi {

    /**
     * Kompletten URL bauen (Server + Service + Method)
     * @throws CodedException
     *
     */
    private static UrlBuilder buildUrl(String method) throws CodedException {
        // The configured value holds server and scope separated by the first slash.
        String url = AppFeatureConfig.getInstance().getPushServerUrl();

        // Without a slash the value cannot be split, so CodedException -5 is raised.
        if (url.indexOf("/") < 0)
            throw new CodedException(-5, null);

        // For "srv/push", server is "srv" and scope "push" gains a trailing slash, so method
        // "subscriptions/save" gives the path "push/subscriptions/save". A scope already ending in
        // "/" is kept as is.
        String server = url.substring(0, url.indexOf("/"));
        String scope = url.substring(url.indexOf("/") + 1);
        if (!scope.endsWith("/")) {
            scope += "/";
        }

        return new UrlBuilder(server, scope + method);
    }

    // Subscription speichern
    public static String saveSubscription(Context ctx, HttpRequester http, String userId, String registrationId,
            JsonSubscription subscription) throws CodedException, JSONException {
        // The stored template must contain subscription.notification.channels.PUSH_ANDROID. A
        // missing key makes get throw JSONException.
        JSONObject obj = (JSONObject) new JSONTokener(subscription.getJsonText()).nextValue();
        JSONObject mainRec = (JSONObject) obj.get("subscription");

        mainRec.put("userId", userId);

        JSONObject subRec = (JSONObject) mainRec.get("notification");
        // Sprache eintragen
        subRec.put("language", Localization.getString("CNF_LANG_KEY2"));

        // Den Android Kanal mit RegId und Package einstellen
        JSONObject andoidRec = (JSONObject) ((JSONObject) subRec.get("channels")).get("PUSH_ANDROID");
        andoidRec.put("registrationId", registrationId);
        andoidRec.put("packageName", ctx.getPackageName());
        // The filled text is written back before sending, so the caller's subscription keeps these
        // values even if the request then fails.
        subscription.setJsonText(obj.toString());

        UrlBuilder finalUrl = buildUrl("subscriptions/save");
        String url = finalUrl.build() + "?" + subscription.getJsonText();
        byte[] zw = http.send(url, new Hashtable<String, String>());
        JSONObject jo = new JSONObject(TextCodec.decodeUtf8(zw));
        // getString throws JSONException when resultCode is missing. Any value other than "OK"
        // becomes CodedException -2 with the reply text.
        if (!jo.getString("resultCode").equals("OK"))
            throw new CodedException(-2, jo.toString());
        // Returns the subscriptionId from the reply.
        return jo.getString("subscriptionId");
    }

    // Subscription loeschen
    public static String deleteSubscription(Context ctx, HttpRequester http, String userId, String subscriptionId)
            throws CodedException, JSONException {
        JSONObject reqData = new JSONObject();
        // Concatenating with "" turns a null id into the text "null" rather than dropping the key.
        reqData.put("subscriptionId", subscriptionId + "");
        reqData.put("userId", userId);

        UrlBuilder finalUrl = buildUrl("subscriptions/delete");
        String url = finalUrl.build() + "?" + reqData.toString();
        byte[] zw = http.send(url, new Hashtable<String, String>());
        JSONObject jo = new JSONObject(TextCodec.decodeUtf8(zw));
        if (!jo.getString("resultCode").equals("OK"))
            throw new CodedException(-2, jo.toString());
        return jo.getString("subscriptionId");
    }

    // Subscription anzeigen
    public static JsonEventHistory showSubscription(Context ctx, HttpRequester http, String userId,
            String subscriptionId) throws CodedException, JSONException {
        JSONObject reqData = new JSONObject();
        // An empty id leaves subscriptionId out of the request. A null id throws
        // NullPointerException here.
        if (subscriptionId.length() != 0)
            reqData.put("subscriptionId", subscriptionId);
        reqData.put("userId", userId);

        UrlBuilder finalUrl = buildUrl("subscriptions/show");
        String url = finalUrl.build() + "?" + reqData.toString();
        byte[] zw = http.send(url, new Hashtable<String, String>());
        JSONObject jo = new JSONObject(TextCodec.decodeUtf8(zw));
        if (!jo.getString("resultCode").equals("OK"))
            throw new CodedException(-2, jo.toString());
        // The reply is wrapped with argument 2, where showCBundle passes 3 to the same class.
        return new JsonEventHistory(ctx, jo, 2);
    }

    // Connectionbundle speichern
    public static String saveCBundle(Context ctx, HttpRequester http, String userId, String registrationId,
            JsonSubscription subscription) throws CodedException, JSONException {
        // Fills the template the same way as saveSubscription, then adds a trip search taken from
        // the subscription's route.
        JSONObject obj = (JSONObject) new JSONTokener(subscription.getJsonText()).nextValue();
        JSONObject mainRec = (JSONObject) obj.get("subscription");

        mainRec.put("userId", userId);

        JSONObject subRec = (JSONObject) mainRec.get("notification");

        // Sprache eintragen
        subRec.put("language", Localization.getString("CNF_LANG_KEY2"));

        JSONObject andoidRec = (JSONObject) ((JSONObject) subRec.get("channels")).get("PUSH_ANDROID");
        andoidRec.put("registrationId", registrationId);
        andoidRec.put("packageName", ctx.getPackageName());

        // Template mit HCI befuellen
        HCIRequest req = HciRequestFactory.getInstance(ctx).createTripRequest(subscription.getRoute(),
                subscription.getRoute().getDateTime());
        // The trip request for the route's date and time is turned into request JSON. Its svcReqL
        // array lists the method entries.
        String hciResponse = new HciClient(ctx).toJson(req);
        JSONObject hciObject = (JSONObject) new JSONTokener(hciResponse).nextValue();
        JSONArray meths = hciObject.getJSONArray("svcReqL");

        JSONObject tripSearchRequest = null;
        // Takes the req of the first entry whose meth is "TripSearch". optString returns "" when
        // meth is absent, so such entries are skipped.
        for (int i = 0; i < meths.length(); i++) {
            JSONObject item = meths.getJSONObject(i);
            if ("TripSearch".equals(item.optString("meth"))) {
                tripSearchRequest = item.getJSONObject("req");
                break;
            }
        }

        // Without a TripSearch entry there is nothing to store, so CodedException -2 is raised
        // with no reply text.
        if (tripSearchRequest == null)
            throw new CodedException(-2, null);

        // The template must already contain subscription.connection, otherwise getJSONObject
        // throws.
        JSONObject connection = mainRec.getJSONObject("connection");
        connection.put("tripSearch", tripSearchRequest);

        // HCI-Version und ggf. Extension uebernehmen
        JSONObject tripSearchHci = new JSONObject();
        // The bundle also keeps the request's ver and, when present, ext. optString with a null
        // default returns null only when ext is absent.
        tripSearchHci.put("ver", hciObject.getString("ver"));
        if (hciObject.optString("ext",null) != null)
            tripSearchHci.put("ext", hciObject.getString("ext"));
        connection.put("tripSearchHCI", tripSearchHci);

        // tripSearch Request Eintrag in "subscription.connection" anlegen
        connection.put("tripSearch", tripSearchRequest);

        // The filled text is written back to the caller's subscription before sending, as in
        // saveSubscription.
        subscription.setJsonText(obj.toString());

        UrlBuilder finalUrl = buildUrl("cbundles/save");
        String url = finalUrl.build() + "?" + subscription.getJsonText();
        byte[] zw = http.send(url, new Hashtable<String, String>());

        JSONObject jo = new JSONObject(TextCodec.decodeUtf8(zw));
        if (!jo.getString("resultCode").equals("OK"))
            throw new CodedException(-2, jo.toString());
        return jo.getString("subscriptionId");
    }

    // Connectionbundle loeschen
    public static String deleteCBundle(Context ctx, HttpRequester http, String userId, String subscriptionId)
            throws CodedException, JSONException {
        JSONObject reqData = new JSONObject();
        reqData.put("subscriptionId", subscriptionId + "");
        reqData.put("userId", userId);
        // Builds the same request shape as deleteSubscription, sent to the cbundles path.
        UrlBuilder finalUrl = buildUrl("cbundles/delete");
        String url = finalUrl.build() + "?" + reqData.toString();
        byte[] zw = http.send(url, new Hashtable<String, String>());
        JSONObject jo = new JSONObject(TextCodec.decodeUtf8(zw));
        if (!jo.getString("resultCode").equals("OK"))
            throw new CodedException(-2, jo.toString());

        return jo.getString("subscriptionId");
    }

    // Connectionbundle anzeigen
    public static JsonEventHistory showCBundle(Context ctx, HttpRequester http, String userId, String subscriptionId)
            throws CodedException, JSONException {
        JSONObject reqData = new JSONObject();
        if (subscriptionId.length() != 0)
            reqData.put("subscriptionId", subscriptionId);
        reqData.put("userId", userId);
        // An empty id omits subscriptionId, as in showSubscription.
        UrlBuilder finalUrl = buildUrl("cbundles/show");
        String url = finalUrl.build() + "?" + reqData.toString();
        byte[] zw = http.send(url, new Hashtable<String, String>());
        JSONObject jo = new JSONObject(TextCodec.decodeUtf8(zw));
        if (!jo.getString("resultCode").equals("OK"))
            throw new CodedException(-2, jo.toString());
        return new JsonEventHistory(ctx, jo, 3);
    }

    // Den oder die Kommunikationskanaele anlegen
    public static boolean saveChannels(Context ctx, HttpRequester http, String userId, String regIdFcm,
            Hashtable<String, String> migrations) {
        try {

            JSONObject androidChannel = new JSONObject();
            androidChannel.put("registrationId", regIdFcm);
            androidChannel.put("packageName", ctx.getPackageName());

            JSONObject channels = new JSONObject();
            // Only the PUSH_ANDROID channel is registered, nested under notifications.channels.
            channels.put("PUSH_ANDROID", androidChannel);

            JSONObject subscription = new JSONObject();
            subscription.put("channels", channels);

            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("notifications", subscription);

            UrlBuilder finalUrl = buildUrl("channels/save");

            String url = finalUrl.build() + "?" + data.toString();
            byte[] zw;
            try {
                // A NetworkException while sending ends the call with false instead of
                // propagating.
                zw = http.send(url, new Hashtable<String, String>());
            } catch (NetworkException ne) {
                return false;
            }

            try {
                // resultCode is not checked here. Success only needs the reply to parse and any
                // migrations array to be well formed.
                JSONObject jo = new JSONObject(TextCodec.decodeUtf8(zw));
                JSONArray migrationList = jo.optJSONArray("migrations");
                if (migrationList != null) {
                    // Each record adds oldId to newId to the caller's table. For example,
                    // {"oldId":"a","newId":"b"} puts a to b. A record missing either key returns
                    // false after the earlier records were already stored.
                    for (int i = 0; i < migrationList.length(); i++) {
                        JSONObject migrationRecord = migrationList.getJSONObject(i);
                        migrations.put(migrationRecord.getString("oldId"), migrationRecord.getString("newId"));
                    }
                }
            } catch (JSONException e) {
                return false;
            }
            return true;

        } catch (JSONException je) {
            // JSON building errors and a CodedException from buildUrl also end in false.
            return false;
        } catch (CodedException ce) {
            return false;
        }
    }

    // Linefeed-Subscription speichern
    public static String saveLinefeed(Context ctx, HttpRequester http, String userId, String registrationId,
            String nodeId, String profile, String subscriptionId) throws CodedException, JSONException {
        // das Template holen, darin ist es gespeichert...
        String json = AppUtils.loadRawProperties(ctx, "haf_json").get("LINEFEED");
        // The template comes from the LINEFEED entry of the raw haf_json properties. It must
        // contain lineFeed.notification.channels.PUSH_ANDROID.
        JSONObject obj = new JSONObject(json);
        // ... und fuellen mit eigenen Werten
        JSONObject lf = obj.getJSONObject("lineFeed");
        // With a null subscriptionId, the template's own value, if any, is kept.
        if (subscriptionId != null)
            lf.put("subscriptionId", subscriptionId);
        lf.put("userId", userId);

        JSONObject lfNotification = lf.getJSONObject("notification");

        JSONObject andoidRec = lfNotification.getJSONObject("channels").getJSONObject("PUSH_ANDROID");
        andoidRec.put("registrationId", registrationId);
        andoidRec.put("packageName", ctx.getPackageName());

        // nodeId is set even when null. With org.json, putting null removes the key.
        lf.put("nodeId", nodeId);

        // optionalen Filter setzen
        if (profile != null)
            lf.put("filter", profile);

        UrlBuilder finalUrl = buildUrl("linefeeds/save");

        String url = finalUrl.build() + "?" + obj.toString();

        // The reply is checked for "OK", and its subscriptionId is returned.
        return requestSubscriptionId(ctx, http, url);
    }

    // Linefeed loeschen
    public static String deleteLinefeed(Context ctx, HttpRequester http, String userId, String subscriptionId)
            throws CodedException, JSONException {
        JSONObject obj = new JSONObject();
        // Unlike deleteSubscription, the id is put as is, so a null id drops the key.
        obj.put("subscriptionId", subscriptionId);
        obj.put("userId", userId);

        UrlBuilder finalUrl = buildUrl("linefeeds/delete");

        String url = finalUrl.build() + "?" + obj.toString();
        return requestSubscriptionId(ctx, http, url);

    }

    // Status aendern (pausieren oder fortsetzen)
    public static JSONObject changeStatus(Context ctx, HttpRequester http, String userId, String subscriptionId,
            boolean suspend, boolean onlyWeek) throws CodedException, JSONException {

        JSONObject zw = new JSONObject();
        zw.put("userId", userId);
        if (subscriptionId.length() != 0)
            zw.put("subscriptionId", subscriptionId);
        // suspend true and onlyWeek true gives SUSPEND_CURRENT_PERIOD. suspend true and onlyWeek
        // false gives SUSPEND. suspend false gives RESUME, whatever onlyWeek is.
        String command = suspend ? "SUSPEND" : "RESUME";
        if (suspend && onlyWeek)
            command = "SUSPEND_CURRENT_PERIOD";

        zw.put("command", command);

        UrlBuilder finalUrl = buildUrl("subscriptions/status/change");

        String url = finalUrl.build() + "?" + zw.toString();

        // Returns the whole checked reply rather than a single field.
        return requestJson(ctx, http, url);

    }

    // Linefeed anzeigen

    public static TextMap showLinefeed(Context ctx, HttpRequester http, String userId, String subscriptionId)
            throws CodedException, JSONException {

        JSONObject reqData = new JSONObject();
        // An empty id omits subscriptionId. A null id throws NullPointerException.
        if (subscriptionId.length() != 0)
            reqData.put("subscriptionId", subscriptionId);
        reqData.put("userId", userId);
        UrlBuilder finalUrl = buildUrl("linefeeds/show");
        String url = finalUrl.build() + "?" + reqData.toString();
        // The checked reply is wrapped in a LineFeedList and returned as a TextMap.
        return new LineFeedList(requestJson(ctx, http, url));
    }

    // ------- private Methoden

    private static String requestSubscriptionId(Context ctx, HttpRequester http, String url)
            throws CodedException, JSONException {
        // Shared send and check for the line feed calls. A non-OK resultCode raises CodedException
        // -2 with the reply text.
        byte[] zw = http.send(url, new Hashtable<String, String>());
        JSONObject jo = new JSONObject(TextCodec.decodeUtf8(zw));
        if (!jo.getString("resultCode").equals("OK"))
            throw new CodedException(-2, jo.toString());
        return jo.getString("subscriptionId");
    }

    /**
     * Same send and check as requestSubscriptionId, but returns the entire reply object.
     */
    private static JSONObject requestJson(Context ctx, HttpRequester http, String url)
            throws CodedException, JSONException {
        byte[] zw = http.send(url, new Hashtable<String, String>());
        JSONObject jo = new JSONObject(TextCodec.decodeUtf8(zw));
        if (!jo.getString("resultCode").equals("OK"))
            throw new CodedException(-2, jo.toString());

        return jo;
    }

}
