/*
 * Bridges Connection3 and JSON through JsonJourney: reading wraps the incoming object in a
 * JsonJourney, and writing builds one from the Connection3 and returns its JSON tree. JsonCodec
 * registers it for Connection3.class, so the journey lists in JourneyFrequencyAdapter pass through
 * it.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Connection3;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class JourneyAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement anElement, Type aType, JsonDeserializationContext aContext) {
        // getAsJsonObject throws IllegalStateException if the element is not a JSON object.
        return new JsonJourney(anElement.getAsJsonObject());
    }

    @Override
    public JsonElement serialize(Object aSrc, Type aType, JsonSerializationContext aContext) {
        if (!(aSrc instanceof Connection3)) {
            throw new IllegalArgumentException("Error while serializing Journey.");
        }
        Connection3 journey = (Connection3) aSrc;
        JsonJourney jsonJourney = new JsonJourney(journey);
        return jsonJourney.getJson();
    }
}
