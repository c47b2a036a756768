/*
 * Converts TimeZone fields for Gson, writing them with TimeZone.getID and reading them back with
 * TimeZone.getTimeZone.
 */
package co.tallato.sdk.Serializers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.TimeZone;

/**
 * Writes a TimeZone as its id (such as "America/Toronto") and reads one back.
 */
public class TimezoneSerializer implements JsonSerializer<TimeZone>, JsonDeserializer<TimeZone> {

    @Override
    public JsonElement serialize(TimeZone src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src.getID());
    }

    @Override
    public TimeZone deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // TimeZone.getTimeZone does not fail on an unknown id; it returns GMT, so a misspelled id
        // such as "Amerca/Toronto" reads back as GMT with no error.
        return TimeZone.getTimeZone(json.getAsString());
    }
}
