/*
 * Extends the ProductJson form with journey fields and implements Connection3 over the same
 * JsonObject. The copying constructor writes the line, problem state, two direction texts and a
 * handle string, plus frequency and full stop list when these are present; the other constructor
 * wraps existing JSON. Frequency and stop list are optional keys, so their getters and isDetailed
 * test for presence first.
 */
package de.talnolor.data.json2;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Connection3;
import de.talnolor.data.JourneyFrequency;
import de.talnolor.data.Descriptor;
import de.talnolor.data.Section;
import de.talnolor.data.listeners.ConnectionUpdateListener;
import de.talnolor.data.model.JourneyHandle;
import de.talnolor.net.TaskFactory;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class JsonJourney extends ProductJson implements Connection3 {

    public JsonJourney(JsonObject json) {
        super(json);
    }

    public JsonJourney(Connection3 product) {
        super(product);
        JsonUtil.setString(json, "lineRC", product.getLine());
        json.add("problemState", gson.toJsonTree(product.getProblemState(), TalnolorDataTypes.ProblemState.class));
        // getDirection is stored under 'org' and getDepartureText under 'dest'; the getters read
        // these same keys.
        JsonUtil.setString(json, "org", product.getDirection());
        JsonUtil.setString(json, "dest", product.getDepartureText());

        // Only the describe() string is kept, and getTimes rebuilds a JourneyHandle from it. A null
        // value is written as JSON null, which getTimes reads back as null.
        json.addProperty("handle", product.getTimes() != null ? product.getTimes().describe() : null);

        // 'freq' is written only for a non-null value, so getStops returns null when the key is
        // absent.
        if (product.getStops() != null) {
            json.add("freq", gson.toJsonTree(product.getStops(), JourneyFrequency.class));
        }

        if (product.getRoute() != null) {
            json.add("allstops", new JourneyJson(product.getRoute()).getJson());
        }
    }

    @Override
    public JsonElement getJson() {
        return json;
    }

    @Override
    public String getLine() {
        return JsonUtil.getString(json, "lineRC");
    }

    @Override
    public TalnolorDataTypes.ProblemState getProblemState() {
        return gson.fromJson(json.get("problemState"), TalnolorDataTypes.ProblemState.class);
    }

    @Override
    public String getDirection() {
        return JsonUtil.getString(json, "org");
    }

    @Override
    public String getDepartureText() {
        return JsonUtil.getString(json, "dest");
    }

    @Override
    public boolean isSubscribable() {
        return false;
    }

    @Override
    public Descriptor getTimes() {
        JsonElement handle = json.get("handle");
        if (handle != null && handle.isJsonPrimitive()) {
            return new JourneyHandle(handle.getAsString());
        }
        return null;
    }

    @Override
    public JourneyFrequency getStops() {
        return json.get("freq") != null ? gson.fromJson(json.get("freq"), JourneyFrequency.class) : null;
    }

    @Override
    public List<String> getNotes() {
        // Returns a new empty list on each call; notes are not stored.
        return new ArrayList<>();
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public boolean isDetailed() {
        // True exactly when the constructor found a route to store under 'allstops'. loadDetails
        // fetches nothing, so details come only from that key.
        return json.get("allstops") != null;
    }

    @Override
    public void loadDetails(TaskFactory taskFactory, ConnectionUpdateListener listener) {
    }

    @Override
    public Section getRoute() {
        return json.get("allstops") != null ? new JourneyJson(json.get("allstops").getAsJsonObject()) : null;
    }

}
