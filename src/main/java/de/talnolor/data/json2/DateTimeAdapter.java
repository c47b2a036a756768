/*
 * Converts DateTime to and from a single JSON string: serialize joins the formatted date and the
 * formatted time with a literal "T", and deserialize hands the whole string to DateTime.parseDate.
 */
package de.talnolor.data.json2;

import de.talnolor.data.DateTime;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Used for both deserialising and serialising DateTime objects.
 */
class DateTimeAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement elem, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // Anything other than a JSON primitive, such as an object or array, is rejected with an
        // unchecked exception before parsing is attempted.
        if (!(elem instanceof JsonPrimitive)) {
            throw new RuntimeException("Invalid JSON format for MyCalendar");
        }
        return DateTime.parseDate(elem.getAsString());
    }

    @Override
    public JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
        // Any argument that is not a DateTime, null included, skips this branch and reaches the
        // IllegalArgumentException below.
        if (o instanceof DateTime) {
            DateTime p = (DateTime)o;
            return new JsonPrimitive(p.formatDate()+"T"+p.formatTime(true));
        }

        throw new IllegalArgumentException("Error while serializing MyCalendar.");
    }
}
