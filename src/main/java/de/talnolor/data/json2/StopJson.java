/*
 * Presents a stop held in a Gson JsonObject through the Stop2 interface, either by copying a Stop2
 * into a new object or by wrapping an existing one. The location and remarks go through the shared
 * Gson adapters, notes are stored one by one in "msg", and optional strings and flags are written
 * only when set. The getters read the keys back on every call, using the JsonUtil defaults for the
 * optional ones.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;
import de.talnolor.data.Stop2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * Adapter class representing Gson data from a Stop.
 *
 */
public class StopJson implements Stop2 {
    /**
     * IndexedList<Attribute> type; it equals the AttrListTypeToken type that JsonCodec registers,
     * so remarks use the attribute IndexedListAdapter.
     */
    private static final Type DEP_TYPE = new AttributeListTypeToken().getType();
    private final Gson gson = JsonCodec.getGson();
    private final JsonObject json;

    /**
     * Uses stop object's data to build an underlying Json representation.
     *
     * @param aStop the stop instance
     */
    public StopJson(Stop2 aStop) {
        json = new JsonObject();

        final JsonElement jsonElement = gson.toJsonTree(aStop.getLocation(), Location2.class);
        json.add("loc", jsonElement);

        // Null platforms or URLs leave their keys out and read back as null.
        JsonUtil.setString(json, "depPl", aStop.getDeparturePlatform());
        JsonUtil.setString(json, "arrPl", aStop.getArrivalPlatform());
        // A false flag is left out rather than stored, and getBoolean reads the absent key as
        // false, so every flag round-trips.
        JsonUtil.setBoolean(json, "depPlCh", aStop.isDeparturePlatformChanged());
        JsonUtil.setBoolean(json, "arrPlCh", aStop.isArrivalPlatformChanged());

        // The four times are always written; their getters read them without a default, so any
        // wrapped object must hold them.
        json.addProperty("arrTime", aStop.getScheduledArrivalTime());
        json.addProperty("depTime", aStop.getScheduledDepartureTime());
        json.addProperty("arrRT", aStop.getArrivalTime());
        json.addProperty("depRT", aStop.getDepartureTime());

        JsonUtil.setBoolean(json, "arrApprDel", aStop.isArrivalDelayApprox());
        JsonUtil.setBoolean(json, "depApprDel", aStop.isDepartureDelayApprox());

        final JsonElement attrJson = gson.toJsonTree(aStop.getRemarks(), DEP_TYPE);
        json.add("attr", attrJson);

        JsonUtil.setBoolean(json, "depCancel", aStop.isDepartureCancelled());
        JsonUtil.setBoolean(json, "arrCancel", aStop.isArrivalCancelled());

        JsonUtil.setBoolean(json, "addStop", aStop.isAdditional());

        JsonUtil.setString(json, "arrTrainURL", aStop.getArrivalTrainUrl());
        JsonUtil.setString(json, "depTrainURL", aStop.getDepartureTrainUrl());

        // "msg" is added even when empty, because getNoteCount and getNote read it without a null
        // check. Objects passed to the JsonObject constructor need it too.
        final JsonArray msgJson = new JsonArray();
        json.add("msg", msgJson);
        for (int ii = 0; ii < aStop.getNoteCount(); ++ii) {
            msgJson.add(gson.toJsonTree(aStop.getNote(ii), Note.class));
        }
    }

    /**
     * Wraps the given object without copying; JourneyJson.getStop passes array elements here, so
     * the stop shares its data with the journey.
     */
    public StopJson(JsonObject aStop) {
        this.json = aStop;
    }

    public JsonElement getJson() {
        return json;
    }

    @Override
    public String toString() {
        // Returns the compact JSON text of the wrapped object.
        return json.toString();
    }

    @Override
    public Location2 getLocation() {
        // Converted on each call by the Location2 adapter that JsonCodec registers.
        return gson.fromJson(json.get("loc"), Location2.class);
    }

    @Override
    public String getDeparturePlatform() {
        return JsonUtil.getString(json, "depPl");
    }

    @Override
    public String getArrivalPlatform() {
        return JsonUtil.getString(json, "arrPl");
    }

    @Override
    public boolean isArrivalPlatformChanged() {
        return JsonUtil.getBoolean(json, "arrPlCh");
    }

    @Override
    public boolean isDeparturePlatformChanged() {
        return JsonUtil.getBoolean(json, "depPlCh");
    }

    @Override
    public int getScheduledArrivalTime() {
        // Throws if "arrTime" is absent, since getAsJsonPrimitive returns null for a missing key.
        return json.getAsJsonPrimitive("arrTime").getAsInt();
    }

    @Override
    public int getScheduledDepartureTime() {
        return json.getAsJsonPrimitive("depTime").getAsInt();
    }

    @Override
    public int getArrivalTime() {
        return json.getAsJsonPrimitive("arrRT").getAsInt();
    }

    @Override
    public int getDepartureTime() {
        return json.getAsJsonPrimitive("depRT").getAsInt();
    }

    @Override
    public boolean isArrivalDelayApprox() {
        return JsonUtil.getBoolean(json, "arrApprDel");
    }

    @Override
    public boolean isDepartureDelayApprox() {
        return JsonUtil.getBoolean(json, "depApprDel");
    }

    @Override
    public IndexedList<Attribute> getRemarks() {
        // Converted afresh on each call, so changing the returned list does not alter the JSON.
        return gson.fromJson(json.get("attr"), DEP_TYPE);
    }

    @Override
    public boolean isDepartureCancelled() {
        return JsonUtil.getBoolean(json, "depCancel");
    }

    @Override
    public boolean isArrivalCancelled() {
        return JsonUtil.getBoolean(json, "arrCancel");
    }

    @Override
    public boolean isAdditional() {
        return JsonUtil.getBoolean(json, "addStop");
    }

    @Override
    public String getArrivalTrainUrl() {
        return JsonUtil.getString(json, "arrTrainURL");
    }

    @Override
    public String getDepartureTrainUrl() {
        return JsonUtil.getString(json, "depTrainURL");
    }

    @Override
    public int getNoteCount() {
        return json.getAsJsonArray("msg").size();
    }

    @Override
    public Note getNote(int idx) {
        // idx must be in the range 0 to getNoteCount() - 1.
        return gson.fromJson(json.getAsJsonArray("msg").get(idx), Note.class);
    }

}
