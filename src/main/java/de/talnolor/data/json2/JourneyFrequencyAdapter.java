/*
 * Converts a JourneyFrequency to JSON holding two waiting times and a "journeys" array, and builds
 * a Timetable from such JSON. Each journey goes through the context as Connection3, so
 * JourneyAdapter handles it in both directions. The array is written only when there are journeys,
 * and reading treats a missing array as no journeys.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Connection3;
import de.talnolor.data.JourneyFrequency;
import de.talnolor.data.model.Timetable;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes JourneyFrequency as {shortWT, longWT, journeys} and reads it back as a Timetable.
 */
class JourneyFrequencyAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public Object deserialize(JsonElement anElement, Type aType, JsonDeserializationContext aContext) {
        JsonObject jsonObject = anElement.getAsJsonObject();

        // Both waiting times are required; a missing key makes getAsJsonPrimitive return null and
        // getAsInt fail.
        int shortWaitingTime = jsonObject.getAsJsonPrimitive("shortWT").getAsInt();
        int longWaitingTime = jsonObject.getAsJsonPrimitive("longWT").getAsInt();

        JsonArray connectionArray = jsonObject.getAsJsonArray("journeys");
        List<Connection3> connections = new ArrayList<Connection3>();
        // A frequency written with a null or empty connection list has no "journeys" key, so it
        // reads back as an empty list of size 0; a null list is not restored.
        if (connectionArray != null) {
            for (int ii = 0; ii < connectionArray.size(); ++ii) {
                connections.add(aContext.deserialize(connectionArray.get(ii), Connection3.class));
            }
        }

        return new Timetable(shortWaitingTime, longWaitingTime, connections);
    }

    @Override
    public JsonElement serialize(Object aSrc, Type aType, JsonSerializationContext aContext) {
        if (!(aSrc instanceof JourneyFrequency)) {
            throw new IllegalArgumentException("Error while serializing JourneyFrequency.");
        }

        JourneyFrequency frequency = (JourneyFrequency) aSrc;
        JsonObject json = new JsonObject();
        // The waiting times are stored under these keys, and Timetable receives them
        // back as its first two arguments in the same order.
        json.addProperty("shortWT", frequency.getShortWaitingTime());
        json.addProperty("longWT", frequency.getLongWaitingTime());

        List<Connection3> journeys = frequency.getConnections();
        if (journeys != null && journeys.size() > 0) {
            JsonArray journeysJson = new JsonArray();
            // The array is attached before it is filled; JsonArray is mutable, so items added
            // afterwards still appear in json.
            json.add("journeys", journeysJson);
            for (int ii = 0; ii < journeys.size(); ++ii) {
                journeysJson.add(aContext.serialize(journeys.get(ii), Connection3.class));
            }
        }

        return json;
    }
}
