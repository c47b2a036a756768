/*
 * Stores a transit connection as a Gson JsonObject and implements Connection over it. One
 * constructor copies each value of another Connection into the object under short keys, turning
 * stops, sections and notes into nested JSON; the other wraps an existing JsonObject as it is.
 * Every getter reads its key on each call, so nothing is cached and the JSON is the only state.
 * Sections are written by toJsonSection and read back by getSection, which picks the wrapper class
 * from the stored 'class' tag.
 */
package de.talnolor.data.json2;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes.ChangeRating;
import de.talnolor.data.TalnolorDataTypes.ConnectionChecksumType;
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType;
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType;
import de.talnolor.data.TalnolorDataTypes.ProblemState;
import de.talnolor.data.TalnolorDataTypes.ReservationState;
import de.talnolor.data.TalnolorDataTypes.SubscriptionState;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.SotInfo;
import de.talnolor.data.Stop2;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.ConnectionDetails;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.DateTime;
import de.talnolor.data.Note;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.StopItem;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class JsonConnection implements Connection {

    private final Gson gson;

    private final JsonObject json;

    public JsonConnection(Connection connection) {
        this.gson = JsonCodec.getGson();
        this.json = new JsonObject();
        json.add("depSt", new StopJson(connection.getDeparture()).getJson());
        json.add("arrSt", new StopJson(connection.getArrival()).getJson());
        // Dates, validity, enum states and notes are converted with gson.toJsonTree and an
        // explicit class, and the matching getters call gson.fromJson with that same class, so
        // each value goes out and comes back through one Gson mapping.
        json.add("depDate", gson.toJsonTree(connection.getDate(), DateTime.class));
        json.addProperty("dur", connection.getDuration());
        json.addProperty("useableTime", connection.getUsableTime());
        json.addProperty("dist", connection.getDistance());
        json.addProperty("trCnt", connection.getChangeCount());
        json.add("opDays", gson.toJsonTree(connection.getValidity(), TripIdentity.class));
        json.addProperty("ecoValue", connection.getEcoValue());
        json.addProperty("id", connection.getId());
        json.add("gisType", gson.toJsonTree(connection.getGisType(), TalnolorDataTypes.ConnectionGisType.class));
        json.addProperty("impAttrAvail", connection.hasImportantAttributes());
        json.addProperty("recKey", connection.getReconstructionKey());
        json.addProperty("badElIdx", connection.getProblemSectionIndex());
        json.add("problemState", gson.toJsonTree(connection.getProblemState(), TalnolorDataTypes.ProblemState.class));
        json.add("altState", gson.toJsonTree(connection.getAlternatives(), TalnolorDataTypes.Alternatives.class));
        json.add("chgRating", gson.toJsonTree(connection.getChangeRating(), TalnolorDataTypes.ChangeRating.class));
        json.addProperty("hint", connection.getHint());
        json.addProperty("sotAllowed", connection.isSotAllowed());
        json.addProperty("isPrefRoute", connection.isPreferredRoute());
        // Both checksum keys go through JsonUtil.setString; the getters fall back to computing a
        // checksum when JsonUtil.getString gives null for them.
        JsonUtil.setString(json, "checksum", connection.getChecksum());
        JsonUtil.setString(json, "checksumAnyDay", connection.getChecksumAnyDay());
        json.add("error", gson.toJsonTree(connection.getErrorType(), TalnolorDataTypes.ConnectionErrorType.class));
        json.add("reservationState", gson.toJsonTree(connection.getReservationState(), TalnolorDataTypes.ReservationState.class));

        // sections
        JsonArray jsCs = new JsonArray();
        // The array is attached before it is filled; JsonObject.add keeps the reference, so the
        // sections appended below end up in the stored JSON. The same holds for the message array.
        json.add("cs", jsCs);
        for (int i = 0; i < connection.getSectionCount(); ++i) {
            // Each section is converted according to its runtime type; getSection later rebuilds
            // it from the 'class' tag that the chosen wrapper writes.
            jsCs.add(toJsonSection(connection.getSection(i)).getJson());
        }

        // messages
        JsonArray jsMsg = new JsonArray();
        json.add("msg", jsMsg);
        for (int i = 0; i < connection.getNoteCount(); ++i) {
            jsMsg.add(gson.toJsonTree(connection.getNote(i), Note.class));
        }
    }

    /**
     * Wraps the given object without copying, so changes made through either reference are shared.
     * Keys are not checked here; a getter that uses getAsJsonPrimitive on an absent key throws
     * NullPointerException when called.
     */
    public JsonConnection(JsonObject json) {
        this.gson = JsonCodec.getGson();
        this.json = json;
    }

    private JsonConSection toJsonSection(SectionDetail section) {
        // EditableConnection is tested first, so a section that also implements StopItem is stored
        // in the 'JourneyCS' form; any other section falls back to the plain JsonConSection form.
        if (section instanceof EditableConnection) {
            return new JsonJourneyConSection((EditableConnection) section);
        } else if (section instanceof StopItem) {
            return new JsonIvConSection((StopItem) section);
        } else {
            return new JsonConSection(section);
        }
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
    public DateTime getDate() {
        return gson.fromJson(json.get("depDate"), DateTime.class);
    }

    @Override
    public int getDuration() {
        return json.getAsJsonPrimitive("dur").getAsInt();
    }

    @Override
    public int getUsableTime() {
        // Read through JsonUtil.getInt with -1 as the fallback, unlike the other int getters,
        // which read the primitive directly.
        return JsonUtil.getInt(json, "useableTime", -1);
    }

    @Override
    public int getDistance() {
        return json.getAsJsonPrimitive("dist").getAsInt();
    }

    @Override
    public int getChangeCount() {
        return json.getAsJsonPrimitive("trCnt").getAsInt();
    }

    @Override
    public int getSectionCount() {
        return json.getAsJsonArray("cs").size();
    }

    @Override
    public SectionDetail getSection(int n) {
        // Tries each wrapper in turn. Both constructors throw IllegalArgumentException when the
        // 'class' tag does not match, so a 'JourneyCS' section becomes a JsonJourneyConSection, an
        // 'IVCS' section a JsonIvConSection, and any other tag gives null. The tag must be
        // present, because both constructors read it with getAsJsonPrimitive.
        JsonObject section = json.getAsJsonArray("cs").get(n).getAsJsonObject();
        try {
            return new JsonJourneyConSection(section);
        } catch (IllegalArgumentException e) {
            // Nothing to be done
        }
        try {
            return new JsonIvConSection(section);
        } catch (IllegalArgumentException e) {
            // Nothing to be done
        }
        return null;
    }

    @Override
    public TripIdentity getValidity() {
        return gson.fromJson(json.get("opDays"), TripIdentity.class);
    }

    @Override
    public double getEcoValue() {
        return json.getAsJsonPrimitive("ecoValue").getAsDouble();
    }

    @Override
    public String getId() {
        return json.getAsJsonPrimitive("id").getAsString();
    }

    @Override
    public TalnolorDataTypes.ConnectionGisType getGisType() {
        return gson.fromJson(json.get("gisType"), TalnolorDataTypes.ConnectionGisType.class);
    }

    @Override
    public boolean hasImportantAttributes() {
        return json.getAsJsonPrimitive("impAttrAvail").getAsBoolean();
    }

    @Override
    public String getReconstructionKey() {
        return json.getAsJsonPrimitive("recKey").getAsString();
    }

    @Override
    public int getProblemSectionIndex() {
        return json.getAsJsonPrimitive("badElIdx").getAsInt();
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return gson.fromJson(json.get("problemState"), TalnolorDataTypes.ProblemState.class);
    }

    @Override
    public TalnolorDataTypes.Alternatives getAlternatives() {
        return gson.fromJson(json.get("altState"), TalnolorDataTypes.Alternatives.class);
    }

    @Override
    public TalnolorDataTypes.ChangeRating getChangeRating() {
        return gson.fromJson(json.get("chgRating"), TalnolorDataTypes.ChangeRating.class);
    }

    @Override
    public TalnolorDataTypes.SubscriptionState getSubscriptionState() {
        // Subscription state, attributes and SOT info are not stored in the JSON; these getters
        // return a fixed NO or null.
        return TalnolorDataTypes.SubscriptionState.NO;
    }

    @Override
    public ConnectionDetails getAttributes() {
        return null;
    }

    @Override
    public int getHint() {
        return json.getAsJsonPrimitive("hint").getAsInt();
    }

    @Override
    public boolean isSotAllowed() {
        return json.getAsJsonPrimitive("sotAllowed").getAsBoolean();
    }

    @Override
    public boolean isPreferredRoute() {
        return json.getAsJsonPrimitive("isPrefRoute").getAsBoolean();
    }

    @Override
    public SotInfo getSotInfo() {
        return null;
    }

    @Override
    public TalnolorDataTypes.ReservationState getReservationState() {
        return gson.fromJson(json.get("reservationState"), TalnolorDataTypes.ReservationState.class);
    }

    @Override
    public int getNoteCount() {
        return json.getAsJsonArray("msg").size();
    }

    @Override
    public Note getNote(int n) {
        return gson.fromJson(json.getAsJsonArray("msg").get(n), Note.class);
    }

    @Override
    public String getChecksum() {
        // A stored checksum is returned as it is. When JsonUtil.getString gives null, the checksum
        // is computed from this connection's current data by ConnectionChecksum, with the NORMAL
        // type here and the ANYDAY type in getChecksumAnyDay.
        String result = JsonUtil.getString(json, "checksum");
        return result == null ? ConnectionChecksum.computeChecksum(this, TalnolorDataTypes.ConnectionChecksumType.NORMAL) : result;
    }

    @Override
    public String getChecksumAnyDay() {
        String result = JsonUtil.getString(json, "checksumAnyDay");
        return result == null ? ConnectionChecksum.computeChecksum(this, TalnolorDataTypes.ConnectionChecksumType.ANYDAY) : result;
    }

    @Override
    public TalnolorDataTypes.ConnectionErrorType getErrorType() {
        // Gson.fromJson returns null for a missing 'error' key, and that null maps to OK, so a
        // connection written without an error value reads back as OK.
        TalnolorDataTypes.ConnectionErrorType result = gson.fromJson(json.get("error"), TalnolorDataTypes.ConnectionErrorType.class);
        return result == null ? TalnolorDataTypes.ConnectionErrorType.OK : result;
    }

}
