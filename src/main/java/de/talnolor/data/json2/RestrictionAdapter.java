/*
 * Maps a TimeRange to a JSON object with integer "first" and "last" bounds and a nested "opDays"
 * member, and rebuilds it as an ImmutableTimeRange. The nested period goes through the Gson
 * context as TripIdentity in both directions, so the adapter that Gson instance has for
 * TripIdentity decides its layout.
 */
package de.talnolor.data.json2;

import de.talnolor.data.TimeRange;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.model.ImmutableTimeRange;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class RestrictionAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement object, Type type, JsonDeserializationContext jsonDeserializationContext) {
        JsonObject obj = object.getAsJsonObject();
        // Both bounds are required: a missing member makes obj.get return null, and getAsInt then
        // throws a NullPointerException.
        int first = obj.get("first").getAsInt();
        int last = obj.get("last").getAsInt();
        TripIdentity opDays = jsonDeserializationContext.deserialize(obj.get("opDays"), TripIdentity.class);
        ImmutableTimeRange bounds = new de.talnolor.data.model.ImmutableTimeRange(
                first, last, opDays
        );
        return bounds;
    }

    @Override
    public JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
        // Only the TimeRange interface is needed on output, so any implementation serializes, but
        // input always comes back as an ImmutableTimeRange.
        if (!(o instanceof TimeRange)) {
            throw new IllegalArgumentException("Error while serializing Restriction.");
        }
        TimeRange bounds = (TimeRange)o;

        JsonObject obj = new JsonObject();
        obj.addProperty("first", bounds.getMinValue());
        obj.addProperty("last", bounds.getMaxValue());
        obj.add("opDays", jsonSerializationContext.serialize(bounds.getPeriod(), TripIdentity.class));
        return obj;
    }
}
