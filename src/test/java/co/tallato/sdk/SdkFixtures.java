/*
 * Builds what the tests in this package share. initSdk configures the SDK with a given API
 * address, signs in with a fixed token and installation id, and empties the pass cache. pass
 * builds the JSON for one pass with a single pass event under a 90-minute duration rule. inDays
 * gives an expiry calendar offset from now. initSdk should run before a test touches the cache,
 * and callers sign out afterwards.
 */
package co.tallato.sdk;

import android.app.Application;

import co.tallato.sdk.Api.ApiUtility;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pass JSON as the ticketing API sends it, and an initialized SDK for the tests of this package.
 */
final class SdkFixtures {

    static void initSdk(Application app, String apiUrl) throws Exception {
        // apiUrl is passed both as the API address and as the account address.
        TallatoSDK.setupEnvironment("TTC", "test-client", apiUrl, apiUrl, "tallato://oauth", false);
        TallatoSDK.initInBackground(app);
        // A fixed token signs the SDK in without a login round trip.
        TallatoSDK.SDKUtility.setAuthToken(app, "token-1");
        // This id matches locked_to_device_app_installation_uuid in pass(), so passes built there
        // are locked to this installation.
        TallatoSDK.SDKUtility.saveDeviceAppInstallationUUID("installation-1");
        // The SDK's database managers are process-wide; start each test from an empty pass cache.
        PassCacheDatabaseManager.getInstance(app).deleteDb();
    }

    /**
     * A pass on this device (installation-1) with one 90-minute event; restriction may be null.
     */
    static JSONObject pass(String uuid, Calendar expiration, int usesCount, int allowedUses, JSONObject restriction) throws JSONException {
        // The duration rule is 90 units of TimeBasedRule.MINUTE, evaluated in UTC.
        JSONObject tz = new JSONObject().put("uuid", "rule-90").put("name", "90 minutes")
                .put("after_value", 90).put("after_unit", TimeBasedRule.MINUTE).put("at_timezone", "UTC");
        // Most event fields are empty strings. Only the name, the type TRANSIT, the organization
        // and v3_enabled carry values.
        JSONObject event = new JSONObject().put("uuid", "event-1").put("name", "Subway").put("short_name", "S")
                .put("type", "TRANSIT").put("description", "").put("image_url", "")
                .put("start_date", "").put("end_date", "").put("organization_full_name", "TTC")
                .put("venue_name", "").put("venue_url", "").put("v3_enabled", true);
        // The pass event's uuid is built from the pass uuid, e.g. pe-p1 for p1, so events of
        // different passes stay distinct.
        JSONObject passEvent = new JSONObject().put("uuid", "pe-" + uuid).put("attributes", new JSONArray())
                .put("expiration_rule", new JSONObject()).put("expiration", "").put("duration_rule", tz)
                .put("weight", 1).put("duration_expiration", "").put("event", event);
        // The same object serves as both issuer and customer, so both carry the full name Ann
        // Rider.
        JSONObject customer = new JSONObject().put("user_uuid", "user-1").put("full_name", "Ann Rider");
        // The expiration uses the SDK's own formatter, ApiUtility.getSFromCalendar. The token,
        // serial and payload are derived from the uuid, e.g. passes/p1, S-p1 and payload-p1.
        return new JSONObject().put("uuid", uuid).put("token", "passes/" + uuid).put("serial", "S-" + uuid)
                .put("status", "USABLE").put("type", "PASS").put("locked_to_device", "device-1")
                .put("locked_to_device_model", "").put("locked_to_device_nickname", "")
                .put("locked_to_device_expiration_time", "").put("locked_to_device_app_installation_uuid", "installation-1")
                .put("locked_for_status_using", false).put("label_id", 1).put("label_short_name", "Adult")
                .put("label_name", "Adult Single Ride").put("parent_label_id", "").put("parent_label_short_name", "")
                .put("parent_label_name", "").put("uses_count", usesCount).put("allowed_uses", allowedUses)
                .put("expiration", ApiUtility.getSFromCalendar(expiration)).put("expiration_rule", new JSONObject())
                .put("product_uuid", "product-1").put("product_label_name", "Adult Single Ride")
                .put("product_enablers", new JSONArray()).put("product_activation_restrictions", new JSONArray())
                .put("activation_restrictions", restriction == null ? new JSONArray() : new JSONArray().put(restriction))
                .put("attributes", new JSONArray()).put("inventory_item_status", "ISSUED")
                .put("issuer", customer).put("customer", customer).put("pass_events", new JSONArray().put(passEvent))
                .put("encrypted_payload", "payload-" + uuid).put("translated_label_names", new JSONArray());
    }

    /**
     * Moves by whole days and keeps the current time of day. Negative counts give past dates, e.g.
     * inDays(-1) gives an already expired pass.
     */
    static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return c;
    }
}
