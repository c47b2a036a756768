/*
 * Stores a journey section of a connection: the JsonConSection data plus a nested JsonJourney
 * under 'journey', the section's stops, the journeys from getConnectionAt under 'parTr', and
 * per-section lists such as trip identities and product names. Reading from JSON requires the
 * 'class' tag 'JourneyCS', checked before the nested journey is wrapped. Most product getters
 * delegate to that journey, while the stop, list, date and reservation getters read this section's
 * own keys.
 */
package de.talnolor.data.json2;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Bounds;
import de.talnolor.data.Connection3;
import de.talnolor.data.JourneyFrequency;
import de.talnolor.data.Descriptor;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Named;
import de.talnolor.data.DateTime;
import de.talnolor.data.Section;
import de.talnolor.data.Stop2;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.net.TaskFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonJourneyConSection extends JsonConSection implements EditableConnection {

    /**
     * Gson Type objects from the token classes, used both to write and to read the 'names',
     * 'numbers' and 'dirs' lists and the 'opDays' list, so the getters decode with the same
     * generic type that was used to encode.
     */
    private static final Type stringListType = new StringResultTypeToken().getType();
    private static final Type dayListType = new DayListTypeToken().getType();

    /**
     * Wraps the object stored under 'journey'; in the copying constructor it is the same object
     * that is added there, so both views share state.
     */
    private final JsonJourney journey;

    public JsonJourneyConSection(JsonObject json) {
        super(json);
        // The exception is thrown before anything else is read, which lets
        // JsonConnection.getSection move on to the IVCS wrapper.
        if (!"JourneyCS".equals(json.getAsJsonPrimitive("class").getAsString())) {
            throw new IllegalArgumentException("JsonJourneyConSection: invalid 'class' value");
        }
        this.journey = new JsonJourney(json.getAsJsonObject("journey"));
    }

    public JsonJourneyConSection(EditableConnection section) {
        super(section);
        json.addProperty("name", section.getName());
        json.addProperty("class", "JourneyCS");
        journey = new JsonJourney(section);
        json.add("journey", journey.getJson());
        JsonArray jsStops = new JsonArray();
        for (int i = 0; i < section.getStopCount(); ++i) {
            jsStops.add(new StopJson(section.getStop(i)).getJson());
        }
        json.add("stops", jsStops);
        JsonArray jsParTr = new JsonArray();
        // Every index below getSectionCount is converted, and getConnectionAt rebuilds each entry
        // from 'parTr' by the same position.
        for (int i = 0; i < section.getSectionCount(); ++i) {
            jsParTr.add(new JsonJourney(section.getConnectionAt(i)).getJson());
        }
        json.add("parTr", jsParTr);
        json.add("depDate", gson.toJsonTree(section.getDate(), DateTime.class));
        json.add("opDays", gson.toJsonTree(section.getTripIdentities(), dayListType));
        json.add("names", gson.toJsonTree(section.getProductNames(), stringListType));
        json.add("numbers", gson.toJsonTree(section.getProductNumbers(), stringListType));
        json.add("dirs", gson.toJsonTree(section.getDirections(), stringListType));
        // Only the reservation name is stored, or JSON null when there is none; getTransfers
        // rebuilds an object from that name.
        json.addProperty("reservation", section.getTransfers() != null ? section.getTransfers().getName() : null);

        // prints an empty line for this one train category
        if ("NahreisezugASDF".equals(getOp()))
            System.out.println();
    }

    @Override
    public int getSectionCount() {
        return json.getAsJsonArray("parTr").size();
    }

    @Override
    public Connection3 getConnectionAt(int n) {
        return new JsonJourney(json.getAsJsonArray("parTr").get(n).getAsJsonObject());
    }

    @Override
    public boolean isBlocked() {
        // Fixed to true; not stored in the JSON.
        return true;
    }

    @Override
    public void setTransfers(Named transfers) {
        // Overwrites the stored name, so a later getTransfers builds its object from the new one.
        json.addProperty("reservation", transfers.getName());
    }

    @Override
    public Named getTransfers() {
        // A missing key and an explicit JSON null both give null. Otherwise the class is looked up
        // by name and its String constructor is called through reflection; any exception on the
        // way, for example when the class is not on the classpath, also results in null.
        if (json.has("reservation") && !(json.get("reservation") instanceof JsonNull)) {
            try {
                return (Named) Class.forName("de.talnolor.data.db.DbReservation").getConstructor(String.class).newInstance(json.get("reservation").getAsString());
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public String getCat() {
        // Product details come from the nested journey, not from this section's own keys.
        return journey.getCat();
    }

    @Override
    public String getNr() {
        return journey.getNr();
    }

    @Override
    public String getName() {
        return json.getAsJsonPrimitive("name").getAsString();
    }

    @Override
    public String getId() {
        // No id or line id is stored for this section; both getters return null.
        return null;
    }

    @Override
    public String getDisplayName() {
        return journey.getDisplayName();
    }

    @Override
    public String getItxt() {
        return journey.getItxt();
    }

    @Override
    public String getItxtS() {
        return journey.getItxtS();
    }

    @Override
    public String getLineId() {
        return null;
    }

    @Override
    public String getLineName() {
        return journey.getLineName();
    }

    @Override
    public String getLine() {
        return journey.getLine();
    }

    @Override
    public String getAdmin() {
        return journey.getAdmin();
    }

    @Override
    public String getOp() {
        return journey.getOp();
    }

    @Override
    public int getProductClass() {
        return journey.getProductClass();
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return journey.getProblemState();
    }

    @Override
    public String getDirection() {
        return journey.getDirection();
    }

    @Override
    public String getDepartureText() {
        return journey.getDepartureText();
    }

    @Override
    public Descriptor getTimes() {
        return journey.getTimes();
    }

    @Override
    public JourneyFrequency getStops() {
        return journey.getStops();
    }

    @Override
    public List<String> getNotes() {
        // Unlike the other product getters, this is not delegated; it returns a new empty list.
        return new ArrayList<>();
    }

    @Override
    public boolean isFavorite() {
        return journey.isFavorite();
    }

    @Override
    public boolean isDetailed() {
        return journey.isDetailed();
    }

    @Override
    public void loadDetails(TaskFactory taskFactory, ConnectionUpdateListener cb) {
        journey.loadDetails(taskFactory, cb);
    }

    @Override
    public Section getRoute() {
        return journey.getRoute();
    }

    @Override
    public DateTime getDate() {
        // Read from this section's own 'depDate', which is written from section.getDate(), not
        // from the journey.
        return gson.fromJson(json.get("depDate"), DateTime.class);
    }

    @Override
    public int getStopCount() {
        return json.getAsJsonArray("stops").size();
    }

    @Override
    public Stop2 getStop(int n) {
        return new StopJson(json.getAsJsonArray("stops").get(n).getAsJsonObject());
    }

    @Override
    public IndexedList<TripIdentity> getTripIdentities() {
        return gson.fromJson(json.get("opDays"), dayListType);
    }

    @Override
    public IndexedList<String> getProductNames() {
        return gson.fromJson(json.get("names"), stringListType);
    }

    @Override
    public IndexedList<String> getProductNumbers() {
        return gson.fromJson(json.get("numbers"), stringListType);
    }

    @Override
    public IndexedList<String> getDirections() {
        return gson.fromJson(json.get("dirs"), stringListType);
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isSubscribable() {
        return false;
    }

    @Override
    public Bounds getStats() {
        return journey.getStats();
    }

}
