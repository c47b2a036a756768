/*
 * Writes a Bounds as a JSON object of four integer counters and two nested icons, and reads such
 * an object back into a RangeInfo. The counters keep the names jCnt, jOnt, jCncl and pOnt in both
 * directions. Icons are written with the Gson instance from JsonCodec.getGson and read with
 * JsonUtil.getIcon, so those two helpers must agree on the icon layout.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Bounds;
import de.talnolor.data.NameInfo;
import de.talnolor.data.model.RangeInfo;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class StatisticsAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement elem, Type type, JsonDeserializationContext jsonDeserializationContext) {
        RangeInfo rangeInfo = new RangeInfo();
        JsonObject obj = elem.getAsJsonObject();
        // The counters go to the setters in this order: jCnt to MinX, jOnt to MinY, jCncl to MaxX
        // and pOnt to MaxY. Each counter must be present, or getAsInt is called on a null result
        // and throws.
        rangeInfo.setMinX(obj.getAsJsonPrimitive("jCnt").getAsInt());
        rangeInfo.setMinY(obj.getAsJsonPrimitive("jOnt").getAsInt());
        rangeInfo.setMaxX(obj.getAsJsonPrimitive("jCncl").getAsInt());
        rangeInfo.setMaxY(obj.getAsJsonPrimitive("pOnt").getAsInt());
        rangeInfo.setStartRef(JsonUtil.getIcon(obj, "himIcon"));
        rangeInfo.setEndRef(JsonUtil.getIcon(obj, "rtIcon"));
        return rangeInfo;
    }

    @Override
    public JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
        if (!(o instanceof Bounds)) {
            throw new IllegalArgumentException("Error while serializing ProductStatistics.");
        }
        Bounds bounds = (Bounds)o;

        JsonObject obj = new JsonObject();
        obj.addProperty("jCnt",  bounds.getJourneyCount());
        obj.addProperty("jOnt",  bounds.getJourneysOnTime());
        obj.addProperty("jCncl", bounds.getJourneysCancelled());
        obj.addProperty("pOnt",  bounds.getPartsOnTime());

        // Icons are serialized through the shared Gson from JsonCodec.getGson with NameInfo as the
        // declared type, not through the context passed to this method.
        obj.add("himIcon", JsonCodec.getGson().toJsonTree(bounds.getHimIcon(), NameInfo.class));
        obj.add("rtIcon",  JsonCodec.getGson().toJsonTree(bounds.getRtIcon(), NameInfo.class));
        return obj;
    }
}
