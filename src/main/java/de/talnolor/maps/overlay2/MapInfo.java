package de.talnolor.maps.overlay2;

import android.content.Context;

import de.talnolor.android.R;

import org.json.JSONObject;

/**
 * Wrapper object around unstructured map infos, whose metadata is given
 * as a JSON string.
 * <p>
 * MapInfo delivers the name and a localized version of the description (if available).
 */
public class MapInfo {

    private JSONObject json;
    private Context context;
    private String fallbackName;

    /**
     * Generates a new MapInfo object for the provided JSON data.
     *
     * @param context An android context for localization purposes
     * @param jsonData a String that is expected to be JSON data
     */
    public MapInfo(Context context, String jsonData) {
        // Input that is not valid JSON is kept as the map name, and an empty object stands in for
        // the metadata.
        this.context = context;
        try {
            this.json = new JSONObject(jsonData);
        } catch (Exception e) {
            fallbackName = jsonData;
            this.json = new JSONObject();
        }
    }


    /**
     * Retrieves the map name.
     *
     * @return The map name
     */
    public String getName() {
        // optString yields "" for a missing name, so both missing and empty names fall back. For
        // valid JSON the fallback is null.
        String name = json.optString("name");
        return "".equals(name) ? fallbackName : name;
    }

    /**
     * Retrieves the localized map description.
     *
     * @return the map description, probably localized
     */
    public String getDescription() {
        // The description is an object keyed by language; the key comes from the language
        // resource. A missing language yields "", a missing object yields null.
        JSONObject description = json.optJSONObject("description");
        if (description != null) {
            return description.optString(context.getString(R.string.haf_config_language_key));
        }
        return null;
    }

}
