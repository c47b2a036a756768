/*
 * Delegates both directions to ApiUtility's conversion helpers, so the date format is defined
 * there and not in this adapter.
 */
package co.tallato.sdk.Serializers;

import co.tallato.sdk.Api.ApiUtility;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Calendar;

/**
 * Writes a Calendar as an API date string (UTC, yyyy-MM-dd'T'HH:mm:ss.SSSZ) and reads one back.
 */
public class CalendarSerializer implements JsonSerializer<Calendar>, JsonDeserializer<Calendar> {

    @Override
    public JsonElement serialize(Calendar src, Type typeOfSrc, JsonSerializationContext context) {
        String s = ApiUtility.getSFromCalendar(src);
        // If ApiUtility returns null for the calendar, JSON null is written instead, because
        // Gson's JsonPrimitive does not accept a null string.
        return s == null ? JsonNull.INSTANCE : new JsonPrimitive(s);
    }

    @Override
    public Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // JSON null reads back as a null Calendar. Any other element is read with getAsString,
        // which throws for a JSON object or array.
        return json.isJsonNull() ? null : ApiUtility.getCalendarFromApiString(json.getAsString());
    }
}
