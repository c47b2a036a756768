/*
 * Maps Location2 to a JSON object with two string members, "name" taken from getName and "data"
 * taken from Location2.serialize, and rebuilds it by passing both strings back to
 * Location2.deserialize. Both methods must use the same member names for a value to survive a
 * round trip.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Location2;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Used for both deserialising and serialising Location objects.
 */
class LocationAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // getAsJsonObject throws IllegalStateException for a non-object element, and a missing
        // "name" or "data" member makes getAsJsonPrimitive return null, so getAsString then throws
        // a NullPointerException.
        JsonObject object = jsonElement.getAsJsonObject();

        return Location2.deserialize(
                object.getAsJsonPrimitive("name").getAsString(),
                 object.getAsJsonPrimitive("data").getAsString()
        );

    }

    @Override
    public JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
        // Other types fall through to the exception below.
        if (o instanceof Location2) {
            Location2 p = (Location2)o;
            JsonObject jp = new JsonObject();
            jp.addProperty("name", p.getName());
            jp.addProperty("data", p.serialize());
            return jp;
        }

        throw new IllegalArgumentException("Error while serializing Location.");
    }

}
