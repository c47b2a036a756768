/*
 * Wraps one connection section as a Gson JsonObject. The copying constructor writes every value of
 * another SectionDetail under fixed keys, and each getter decodes its key again on every call, so
 * stops, the attribute list and notes come back as new objects each time. The other constructor
 * wraps a given object without checking it, so a missing numeric or boolean key surfaces as a
 * NullPointerException in its getter. getJson hands out the live object, so changes made through
 * it show in later getter calls.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Attribute;
import de.talnolor.data.ConnectionMap;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Note;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Stop2;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.talnolor.net.TaskFactory;

import java.lang.reflect.Type;

public class JsonConSection implements SectionDetail {
    /**
     * The same Gson encodes the change rating, the attribute list and the notes in the constructor
     * and decodes them in the getters, so both directions use one configuration.
     */
    protected final com.google.gson.Gson gson = JsonCodec.getGson();
    protected final JsonObject json;

    protected JsonConSection(SectionDetail journey) {
        json = new JsonObject();
        json.add("depSt", new StopJson(journey.getDeparture()).getJson());
        json.add("arrSt", new StopJson(journey.getArrival()).getJson());
        json.addProperty("dist", journey.getDistance());
        json.addProperty("dur", journey.getDuration());
        json.addProperty("iconId", journey.getIconName());
        json.add("chgRating", gson.toJsonTree(journey.getChangeRating(), TalnolorDataTypes.ChangeRating.class));
        json.addProperty("prefRote", journey.isPreferredRoute());
        json.addProperty("chgDur", journey.getChangeDuration());
        json.addProperty("fgColor", journey.getForegroundColor());
        json.addProperty("bgColor", journey.getBackgroundColor());
        // getAttributes reads this key back with AttrsDeserializeToken, so the serialize and
        // deserialize tokens have to describe the same list type.
        Type attrType = new AttrsSerializeToken(this).getType();
        json.add("attr", gson.toJsonTree(journey.getAttributes(), attrType));
        // The array is added before it is filled; the adds below still land in json because the
        // same JsonArray object is held there. A section with zero notes yields an empty array, so
        // getNoteCount returns 0.
        JsonArray arr = new JsonArray();
        json.add("msg", arr);
        for (int i=0; i<journey.getNoteCount(); i++) {
            arr.add(gson.toJsonTree(journey.getNote(i), Note.class));
        }
    }

    /**
     * No copy is made: the caller's object becomes this section's state.
     */
    protected JsonConSection(JsonObject json) {
        this.json = json;
    }

    public JsonElement getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    @Override
    public Stop2 getDeparture() {
        return new StopJson(json.getAsJsonObject("depSt"));
    }

    @Override
    public Stop2 getArrival() {
        return new StopJson(json.getAsJsonObject("arrSt"));
    }

    @Override
    public int getDistance() {
        return json.getAsJsonPrimitive("dist").getAsInt();
    }

    @Override
    public int getDuration() {
        return json.getAsJsonPrimitive("dur").getAsInt();
    }

    @Override
    public String getIconName() {
        // Only iconId may be absent or JSON null, and either gives null; the other keys are read
        // without such a check.
        return json.has("iconId") && !json.get("iconId").isJsonNull() ? JsonUtil.getString(json, "iconId") : null;
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return gson.fromJson(json.get("chgRating"), TalnolorDataTypes.ChangeRating.class);
    }

    @Override
    public boolean isWalk() {
        return false;
    }

    @Override
    public IndexedList<Attribute> getAttributes() {
        Type attrType = new AttrsDeserializeToken(this).getType();
        return gson.fromJson(json.get("attr"), attrType);
    }

    @Override
    public boolean isPreferredRoute() {
        // The key is "prefRote", exactly as the constructor writes it.
        return json.getAsJsonPrimitive("prefRote").getAsBoolean();
    }

    @Override
    public int getChangeDuration() {
        return json.getAsJsonPrimitive("chgDur").getAsInt();
    }

    @Override
    public int getForegroundColor() {
        return json.getAsJsonPrimitive("fgColor").getAsInt();
    }

    @Override
    public int getBackgroundColor() {
        return json.getAsJsonPrimitive("bgColor").getAsInt();
    }

    /**
     * No altitude is stored in the JSON, so all four altitude getters report -1.
     */
    @Override
    public int getPositiveAltitude() { return -1; }

    @Override
    public int getNegativeAltitude() {
        return -1;
    }

    @Override
    public int getMinimumAltitude() { return -1; }

    @Override
    public int getMaximumAltitude() {
        return -1;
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
    public void onConnectionMap(ConnectionMap cmap) {

    }

    @Override
    public void onResult(TaskFactory taskFactory, ConnectionUpdateListener listener) {
        // Nothing is loaded and taskFactory is not touched; a non-null listener is notified at
        // once.
        if (listener != null) {
            listener.notifyUpdate();
        }
    }

    @Override
    public int getNoteCount() {
        return json.getAsJsonArray("msg").size();
    }

    /**
     * Decodes element i on each call; an i outside 0 to getNoteCount()-1 makes JsonArray.get throw
     * IndexOutOfBoundsException.
     */
    @Override
    public Note getNote(int i) {
        return gson.fromJson(json.getAsJsonArray("msg").get(i), Note.class);
    }
}
