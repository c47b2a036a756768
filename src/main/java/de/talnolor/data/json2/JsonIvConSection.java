/*
 * Adds individual-transport data to the JsonConSection form and tags it with 'class' = 'IVCS'.
 * Only the GIS type and the cancelled flag are stored; segments, trip and the deleted and replaced
 * flags are not kept, so those methods return null or false.
 */
package de.talnolor.data.json2;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.RouteData;
import de.talnolor.data.Segment;
import de.talnolor.data.StopItem;
import com.google.gson.JsonObject;

import java.util.Vector;

public class JsonIvConSection extends JsonConSection implements StopItem {

    public JsonIvConSection(JsonObject json) {
        super(json);
        // The tag check lets JsonConnection.getSection catch the IllegalArgumentException and move
        // on.
        if (!"IVCS".equals(json.getAsJsonPrimitive("class").getAsString())) {
            throw new IllegalArgumentException("JsonIVConSection: invalid 'class' value");
        }
    }

    public JsonIvConSection(StopItem item) {
        super(item);
        json.addProperty("class", "IVCS");
        json.add("gisType", gson.toJsonTree(item.getGisType(), TalnolorDataTypes.IVGisType.class));
        // isCancelled reads this 'hidden' key back.
        json.addProperty("hidden", item.isCancelled());
    }

    @Override
    public Vector<Segment> getSegments() {
        return null;
    }

    @Override
    public void setSegments(Vector<Segment> vSegs) {
        // nothing
    }

    @Override
    public TalnolorDataTypes.IVGisType getGisType() {
        return gson.fromJson(json.get("gisType"), TalnolorDataTypes.IVGisType.class);
    }

    @Override
    public boolean isCancelled() {
        return json.getAsJsonPrimitive("hidden").getAsBoolean();
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean isReplaced() {
        return false;
    }

    @Override
    public RouteData getTrip() {
        return null;
    }

    @Override
    public boolean hasSegments() {
        return false;
    }

}
