/*
 * Reads and writes optional JSON properties so that absent keys stand for null strings, false
 * booleans, or a default int given by the caller.
 */
package de.talnolor.data.json2;

import de.talnolor.data.NameInfo;
import com.google.gson.JsonObject;

public class JsonUtil {

    /**
     * A null value leaves the key absent, which getString reads back as null.
     */
    static void setString(JsonObject json, String aName, String aValue) {
        if (aValue != null) {
            json.addProperty(aName, aValue);
        }
    }

    /**
     * False removes the key rather than storing false, so only true values appear in the JSON.
     */
    static void setBoolean(JsonObject json, String aName, boolean aValue) {
        if (aValue) {
            json.addProperty(aName, true);
        } else {
            json.remove(aName);
        }
    }

    static boolean getBoolean(JsonObject aJson, String aName) {
        return aJson.get(aName) != null && aJson.getAsJsonPrimitive(aName).getAsBoolean();
    }

    static String getString(JsonObject aJson, String aName) {
        return aJson.get(aName) != null ? aJson.getAsJsonPrimitive(aName).getAsString() : null;
    }

    static int getInt(JsonObject aJson, String aName, int aDefault) {
        return aJson.get(aName) != null ? aJson.getAsJsonPrimitive(aName).getAsInt() : aDefault;
    }

    /**
     * Goes through the NameInfo adapter of the shared Gson, and returns null when the key is
     * absent.
     */
    static NameInfo getIcon(JsonObject aJson, String aName) {
        return aJson.get(aName) != null ? JsonCodec.getGson().fromJson(aJson.getAsJsonObject(aName), NameInfo.class) : null;
    }
}
