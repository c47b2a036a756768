/*
 * Converts a TripIdentity to a JSON object with "from" and "to" DateTime members plus "bits" and
 * "desc" strings, and builds a DatePeriod from such an object. Both dates go through the Gson
 * context as DateTime, so their text form comes from whatever adapter the same Gson instance has
 * for DateTime.
 */
package de.talnolor.data.json2;

import de.talnolor.data.DateTime;
import de.talnolor.data.TripIdentity;
import de.talnolor.data.model.DatePeriod;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class ValidityAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement elem, Type type, JsonDeserializationContext jsonDeserializationContext) {
        JsonObject object = elem.getAsJsonObject();

        DateTime from = jsonDeserializationContext.deserialize(object.get("from"), DateTime.class);
        DateTime to = jsonDeserializationContext.deserialize(object.get("to"), DateTime.class);
        // "bits" and "desc" are required: a missing one leaves getAsJsonPrimitive returning null,
        // and getAsString then throws a NullPointerException.
        String bits = object.getAsJsonPrimitive("bits").getAsString();
        String desc = object.getAsJsonPrimitive("desc").getAsString();
        return new DatePeriod(from, to, bits, desc);
    }

    @Override
    public JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
        if (o instanceof TripIdentity) {
            TripIdentity p = (TripIdentity)o;
            JsonObject jp = new JsonObject();
            jp.add("from", jsonSerializationContext.serialize(p.getStartTime(), DateTime.class));
            jp.add("to", jsonSerializationContext.serialize(p.getEndTime(), DateTime.class));
            // getId fills "bits" and toString fills "desc"; deserialize passes these as the third
            // and fourth DatePeriod arguments.
            jp.addProperty("bits", p.getId());
            jp.addProperty("desc", p.toString());
            return jp;
        }

        // Any input that is not a TripIdentity, null included, ends here; the message names
        // MyCalendar.
        throw new IllegalArgumentException("Error while serializing MyCalendar.");
    }
}
