/*
 * Presents journey data held in a Gson JsonObject through the Section interface. One constructor
 * copies a Section key by key into a new object, converting the date, attributes, trip identities,
 * name lists and notes with the shared Gson from JsonCodec, and each stop with StopJson; the other
 * constructor wraps an existing object. Getters that return data convert their key afresh on every
 * call, except getStop, whose StopJson wraps the stored stop object itself.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Attribute;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.DateTime;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Note;
import de.talnolor.data.Section;
import de.talnolor.data.Stop2;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.talnolor.net.TaskFactory;

import java.lang.reflect.Type;

/**
 * Adapter class representing Gson data from a Journey.
 */
public class JourneyJson implements Section {

    /**
     * IndexedList<String> type shared by the "names", "numbers" and "dirs" keys; it equals the
     * StringListTypeToken type, so the registered IndexedListAdapter handles it.
     */
    private static final Type ATTR_TYPE = new NameListTypeToken().getType();
    /**
     * Equals the DayListTypeToken2 type that JsonCodec registers, so trip identities use the
     * TripIdentity IndexedListAdapter.
     */
    private static final Type OP_DAYS_TYPE = new OpDaysTypeToken().getType();
    private final Gson gson = JsonCodec.getGson();
    private final JsonObject json;

    /**
     * Uses journey object's data to build an underlying Json representation.
     *
     * @param aConnection a journey
     */
    public JourneyJson(Section aConnection) {
        // A new tree is built, so later changes to aConnection do not show up in this object.
        json = new JsonObject();

        JsonElement jsonElement = gson.toJsonTree(aConnection.getDate(), DateTime.class);
        json.add("depDate", jsonElement);

        JsonArray stopsJson = new JsonArray();
        // Stops are written in index order, so getStop(i) on the copy returns the stop at the same
        // position as on the source.
        for (int ii = 0; ii < aConnection.getStopCount(); ++ii) {
            final StopJson stopJson = new StopJson(aConnection.getStop(ii));
            stopsJson.add(stopJson.getJson());
        }
        json.add("stops", stopsJson);

        // Resolves to IndexedList<Attribute>, the same type that getAttributes reads back through
        // JourneyAttrTypeToken.
        Type attrType = new AttrTypeToken(this).getType();

        jsonElement = gson.toJsonTree(aConnection.getAttributes(), attrType);
        json.add("attr", jsonElement);

        jsonElement = gson.toJsonTree(aConnection.getTripIdentities(), OP_DAYS_TYPE);
        json.add("opDays", jsonElement);

        jsonElement = gson.toJsonTree(aConnection.getProductNames(), ATTR_TYPE);
        json.add("names", jsonElement);

        jsonElement = gson.toJsonTree(aConnection.getProductNumbers(), ATTR_TYPE);
        json.add("numbers", jsonElement);

        jsonElement = gson.toJsonTree(aConnection.getDirections(), ATTR_TYPE);
        json.add("dirs", jsonElement);

        // "msg" is always added, even when empty, because getNoteCount and getNote read it without a null
        // check.
        JsonArray messages = new JsonArray();
        json.add("msg", messages);
        for (int ii = 0; ii < aConnection.getNoteCount(); ++ii) {
            messages.add(gson.toJsonTree(aConnection.getNote(ii), Note.class));
        }
    }

    /**
     * Wraps the given object without copying it. It must hold "stops" and "msg" arrays for
     * getStopCount and getNoteCount to work.
     */
    public JourneyJson(JsonObject jsonObject) {
        this.json = jsonObject;
    }

    public JsonElement getJson() {
        return this.json;
    }

    @Override
    public DateTime getDate() {
        // Converted by the DateTime adapter that JsonCodec registers.
        return gson.fromJson(json.get("depDate"), DateTime.class);
    }

    @Override
    public int getStopCount() {
        return json.getAsJsonArray("stops").size();
    }

    @Override
    public Stop2 getStop(int i) {
        // The StopJson wraps the array element itself, so it shares data with this object; an
        // index outside 0 to getStopCount() - 1 throws.
        return new StopJson(json.getAsJsonArray("stops").get(i).getAsJsonObject());
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        // A new token is created on each call; its type equals that of AttrListTypeToken, which
        // selects the attribute IndexedListAdapter.
        final Type attrType = new JourneyAttrTypeToken(this).getType();
        return gson.fromJson(json.get("attr"), attrType);
    }

    @Override
    public IndexedList<TripIdentity> getTripIdentities() {
        return gson.fromJson(json.get("opDays"), OP_DAYS_TYPE);
    }

    @Override
    public IndexedList<String> getProductNames() {
        return gson.fromJson(json.get("names"), ATTR_TYPE);
    }

    @Override
    public IndexedList<String> getProductNumbers() {
        return gson.fromJson(json.get("numbers"), ATTR_TYPE);
    }

    @Override
    public IndexedList<String> getDirections() {
        return gson.fromJson(json.get("dirs"), ATTR_TYPE);
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public ConnectionMap getConnectionMap() {
        return null;
    }

    @Override
    public void onConnectionMap(ConnectionMap aMap) {

    }

    @Override
    public void onResult(TaskFactory aFactory, ConnectionUpdateListener aListener) {

    }

    @Override
    public int getNoteCount() {
        return json.getAsJsonArray("msg").size();
    }

    @Override
    public Note getNote(int idx) {
        return gson.fromJson(json.getAsJsonArray("msg").get(idx), Note.class);
    }

}
