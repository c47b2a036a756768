/*
 * Resolves placeholders in URL templates to server hosts and paths. A lazily created singleton
 * builds a table of named values from the stored online configuration "ONLINECONFIG", or from the
 * app's BASE_* settings when that store has no entry or overriding is switched off. Full URLs are
 * split into NAME-HOST and NAME-PATH. resolveUrl rebuilds the table on every call and substitutes
 * "<NAME>" and "__NAME__" tokens, and reset empties the stored configuration so the base settings
 * apply again.
 */
package de.talnolor.main;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.app.AppFeatureConfig;
import de.talnolor.cache.RecordStoreMap;

import java.util.Enumeration;
import java.util.Hashtable;

public class ServerUrlConfig {
    private static ServerUrlConfig instance = null;
    /**
     * Replaced as a whole by loadUrls. Keys are NAME-HOST/NAME-PATH pairs or single names such as
     * WALLET.
     */
    private Hashtable urlTable = null;
    private Context context;

    private ServerUrlConfig(Context ctx) {
        context = ctx;
        loadUrls();
    }

    /**
     * Gets the single instance of ServerUrlConfig
     *
     * @param ctx The context
     * @return the single instance
     */
    public synchronized static ServerUrlConfig getInstance(@NonNull Context ctx) {
        // The first caller's context is kept, and later contexts are ignored.
        if (instance == null) {
            instance = new ServerUrlConfig(ctx);
        }
        return instance;
    }

    /**
     * puts path and host info found in the key-value-table for a given full url
     *
     * @param table   a Hashtable
     * @param urlName name of the url
     * @param urlLink the url-address to be splited
     */
    private void putHostAndPath(Hashtable<String, String> table, String urlName, String urlLink) {
        String host, path;
        int slashPos = urlLink.indexOf('/', 10);
        if (slashPos == -1) {
            host = urlLink;
            path = "";
        }
        else {
            host = urlLink.substring(0, slashPos);
            path = urlLink.substring(slashPos, urlLink.length());
        }
        table.put(urlName + "-HOST", host);
        table.put(urlName + "-PATH", path);
    }

    /**
     * loads urls into a hashtable
     */
    private void loadUrls() {
        // True when OVERRIDE_ONLINECONFIG is absent, or when getBoolean with default true yields
        // true for it.
        boolean overrideAll = !AppFeatureConfig.getInstance().hasKey(
                "OVERRIDE_ONLINECONFIG")
                || AppFeatureConfig.getInstance().getBoolean(
                "OVERRIDE_ONLINECONFIG", true);

        Hashtable<String, String> table = new Hashtable<>();
        RecordStoreMap store = RecordStoreMap.open(context, "ONLINECONFIG");
        String baseUrl;

        // The built-in override values are empty; stored online config values
        // are only used if overriding is allowed, otherwise the base config applies.
        if (overrideAll && !"".equals("")) {
            putHostAndPath(table, "QUERY", "");
        }
        else if (overrideAll && store.containsKey("QUERY-HOST")) {
            // Stored values are kept already split into HOST and PATH and are copied unchanged.
            table.put("QUERY-HOST", store.getString("QUERY-HOST"));
            table.put("QUERY-PATH", store.getString("QUERY-PATH"));
        }
        else {
            // Fallback to the base URL from the app config, split here. If it is unset, the names
            // are missing from the table, and their placeholders stay in resolved strings.
            baseUrl = AppFeatureConfig.getInstance().getStringValue("BASE_QUERY");
            if (baseUrl != null) {
                putHostAndPath(table, "QUERY", baseUrl);
            }
        }

        if (overrideAll && !"".equals("")) {
            putHostAndPath(table, "QUERYSECURE", "");
        }
        else if (overrideAll && store.containsKey("QUERYSECURE-HOST")) {
            table.put("QUERYSECURE-HOST", store.getString("QUERYSECURE-HOST"));
            table.put("QUERYSECURE-PATH", store.getString("QUERYSECURE-PATH"));
        }
        else {
            baseUrl = AppFeatureConfig.getInstance().getStringValue("BASE_QUERYSECURE");
            if (baseUrl != null) {
                putHostAndPath(table, "QUERYSECURE", baseUrl);
            }
        }

        if (overrideAll && !"".equals("")) {
            putHostAndPath(table, "QUERYP2W", "");
        }
        else if (overrideAll && store.containsKey("QUERYP2W-HOST")) {
            table.put("QUERYP2W-HOST", store.getString("QUERYP2W-HOST"));
            table.put("QUERYP2W-PATH", store.getString("QUERYP2W-PATH"));
        }
        else {
            baseUrl = AppFeatureConfig.getInstance().getStringValue("BASE_QUERYP2W");
            if (baseUrl != null) {
                putHostAndPath(table, "QUERYP2W", baseUrl);
            }
        }

        if (overrideAll && !"".equals("")) {
            putHostAndPath(table, "DEEPLINKMOBIL", "");
        }
        else if (overrideAll && store.containsKey("DEEPLINKMOBIL-HOST")) {
            table.put("DEEPLINKMOBIL-HOST", store.getString("DEEPLINKMOBIL-HOST"));
            table.put("DEEPLINKMOBIL-PATH", store.getString("DEEPLINKMOBIL-PATH"));
        }
        else {
            baseUrl = AppFeatureConfig.getInstance().getStringValue("BASE_DEEPLINKMOBIL");
            if (baseUrl != null) {
                putHostAndPath(table, "DEEPLINKMOBIL", baseUrl);
            }
        }

        if (overrideAll && !"".equals("")) {
            table.put("WALLET", "");
        }
        else if (overrideAll && store.containsKey("WALLET")) {
            // WALLET, and likewise ESUITE, MVVTEASER and the other single names below, are stored
            // and used whole, without a HOST/PATH split.
            table.put("WALLET", store.getString("WALLET"));
        }
        else {
            // The BASE_*_ENABLE value is placed under the plain name.
            baseUrl = AppFeatureConfig.getInstance().getStringValue("BASE_WALLET_ENABLE");
            if (baseUrl != null) {
                table.put("WALLET", baseUrl);
            }
        }

        if (overrideAll && !"".equals("")) {
            putHostAndPath(table, "ESUITEPUSH", "");
        }
        else if (overrideAll && store.containsKey("ESUITEPUSH-HOST")) {
            table.put("ESUITEPUSH-HOST", store.getString("ESUITEPUSH-HOST"));
            table.put("ESUITEPUSH-PATH", store.getString("ESUITEPUSH-PATH"));
        }
        else {
            baseUrl = AppFeatureConfig.getInstance().getStringValue("BASE_ESUITEPUSH");
            if (baseUrl != null) {
                putHostAndPath(table, "ESUITEPUSH", baseUrl);
            }
        }

        if (overrideAll && !"".equals("")) {
            table.put("ESUITE", "");
        }
        else if (overrideAll && store.containsKey("ESUITE")) {
            table.put("ESUITE", store.getString("ESUITE"));
        }
        else {
            baseUrl = AppFeatureConfig.getInstance().getStringValue("BASE_ESUITE_ENABLE");
            if (baseUrl != null) {
                table.put("ESUITE", baseUrl);
            }
        }

        if (overrideAll && !"".equals("")) {
            table.put("MVVTEASER", "");
        }
        else if (overrideAll && store.containsKey("MVVTEASER")) {
            table.put("MVVTEASER", store.getString("MVVTEASER"));
        }
        else {
            baseUrl = AppFeatureConfig.getInstance().getStringValue(
                    "BASE_MVVTEASER_ENABLE");
            if (baseUrl != null) {
                table.put("MVVTEASER", baseUrl);
            }
        }

        if (overrideAll && !"".equals("")) {
            table.put("TRACKING", "");
        }
        else if (overrideAll && store.containsKey("TRACKING")) {
            table.put("TRACKING", store.getString("TRACKING"));
        }
        else {
            baseUrl = AppFeatureConfig.getInstance().getStringValue("BASE_TRACKING");
            if (baseUrl != null) {
                table.put("TRACKING", baseUrl);
            }
        }

        if (overrideAll && !"".equals("")) {
            table.put("LAGEPLAN", "");
        }
        else if (overrideAll && store.containsKey("LAGEPLAN")) {
            table.put("LAGEPLAN", store.getString("LAGEPLAN"));
        }
        else {
            baseUrl = AppFeatureConfig.getInstance().getStringValue("BASE_LAGEPLAN");
            if (baseUrl != null) {
                table.put("LAGEPLAN", baseUrl);
            }
        }

        if (overrideAll && !"".equals("")) {
            table.put("BHFPLAENEKONFIG", "");
        }
        else if (overrideAll && store.containsKey("BHFPLAENEKONFIG")) {
            table.put("BHFPLAENEKONFIG", store.getString("BHFPLAENEKONFIG"));
        }
        else {
            baseUrl = AppFeatureConfig.getInstance().getStringValue(
                    "BASE_BHFPLAENEKONFIG");
            if (baseUrl != null) {
                table.put("BHFPLAENEKONFIG", baseUrl);
            }
        }

        if (overrideAll && !"".equals("")) {
            table.put("BIKECAR", "");
        }
        else if (overrideAll && store.containsKey("BIKECAR")) {
            table.put("BIKECAR", store.getString("BIKECAR"));
        }
        else {
            baseUrl = AppFeatureConfig.getInstance().getStringValue("BASE_BIKECAR");
            if (baseUrl != null) {
                table.put("BIKECAR", baseUrl);
            }
        }

        if (overrideAll && !"".equals("")) {
            table.put("GISHOST", "");
        }
        else if (overrideAll && store.containsKey("GISHOST")) {
            table.put("GISHOST", store.getString("GISHOST"));
        }
        else {
            // GISHOST and HAITI are read through getString with an explicit null default instead
            // of getStringValue.
            String gisHost = AppFeatureConfig.getInstance().getString("BASE_GISHOST", null);
            if (gisHost != null) {
                table.put("GISHOST", gisHost);
            }
        }

        if (overrideAll && !"".equals("")) {
            table.put("HAITI", "");
        }
        else if (overrideAll && store.containsKey("HAITI")) {
            table.put("HAITI", store.getString("HAITI"));
        }
        else {
            String haitiHost = AppFeatureConfig.getInstance().getString("BASE_HAITI", null);
            if (haitiHost != null) {
                table.put("HAITI", haitiHost);
            }
        }

        // Assigned only after the build finishes, so readers never see a half-filled table.
        urlTable = table;
    } // loadUrls

    /**
     * resolves the url with format "&lt;QUERY-HOST>" and "&lt;QUERY-PATH>" (or
     * QUERYSECURE-HOST) from given url-table
     *
     * @param in The input
     * @return String: The output
     */
    public synchronized String resolveUrl(String in) {
        // Rebuilds the table on each call, so values saved to the store since the last call take
        // effect.
        loadUrls();
        Enumeration e = urlTable.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            String urlValue = (String) urlTable.get(key);
            String x = "<" + key + ">";
            String y = "__" + key + "__";
            // Only the first occurrence of each token is replaced. A template that uses the same
            // token twice keeps the second one.
            int pos = in.indexOf(x);
            if (pos >= 0) {
                in = replacePlaceholder(in, x, urlValue, pos);
            }
            pos = in.indexOf(y);
            if (pos >= 0) {
                in = replacePlaceholder(in, y, urlValue, pos);
            }
        }
        // If the result contains more than one scheme separator, drop everything up to the first one
        if (in.indexOf("://") != in.lastIndexOf("://"))
            in = in.substring(in.indexOf("://") + 3);
        return in;
    }

    /**
     * replaces a given tag with a given value in a given string. manipulates the
     * created string to avoid double slashes
     *
     * @param in  The input
     * @param tag The tag
     * @param val The value
     * @param pos The position
     * @return String: The output
     */
    private String replacePlaceholder(String in, String tag, String val, int pos) {
        // Drops a leading '/' from val when the character before the token is '/'. The next check
        // drops a trailing '/' when the character after the token is '/'. For example, "a/<X>/b"
        // with val "/p/" gives "a/p/b".
        if ((val.length() > 0) && (val.charAt(0) == '/') && (pos > 0) && (in.charAt(pos - 1) == '/')) {
            val = val.substring(1);
        }
        if ((val.length() > 0) && (val.charAt(val.length() - 1) == '/')
                && (tag.length() + pos < in.length())
                && (in.charAt(tag.length() + pos) == '/')) {
            val = val.substring(0, val.length() - 1);
        }
        // Rebuilds the string as the text before pos, the value, then the text after the token.
        return (in.substring(0, pos) + val + in.substring(tag.length() + pos));
    }

    /**
     * Resets the configuration
     */
    public synchronized void reset() {
        // Clearing the store and rebuilding makes the base settings apply to every name again.
        RecordStoreMap store = RecordStoreMap.open(context, "ONLINECONFIG");
        store.clear();
        loadUrls();
    }
} // class ServerUrlConfig
