/*
 * Converts Note objects to and from a flat JSON object, building them on input through
 * NoticeBuilder. deserialize sets the optional string members only when they are present, but
 * reads "prio", "global" and "color" unconditionally. Nested locations and the message group are
 * handed back to the Gson context, so whatever adapters the same Gson instance has for Location2
 * and MessageGroup decide their layout. serialize writes the same member names that deserialize
 * reads.
 */
package de.talnolor.data.json2;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Location2;
import de.talnolor.data.Note;
import de.talnolor.data.model.NoticeBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class MessageAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement elem, Type type, JsonDeserializationContext jsonDeserializationContext) {
        JsonObject obj = elem.getAsJsonObject();

        NoticeBuilder nb = new NoticeBuilder();
        // Each optional string is checked first because getAsJsonPrimitive returns null for a
        // missing key; "type" feeds setLabel, "head" setShortText, "lead" setLongText, "text"
        // setUrl and "id" setCode.
        if (obj.getAsJsonPrimitive("type") != null) {
            nb.setLabel(obj.getAsJsonPrimitive("type").getAsString());
        }

        if (obj.getAsJsonPrimitive("head") != null) {
            nb.setShortText(obj.getAsJsonPrimitive("head").getAsString());
        }
        if (obj.getAsJsonPrimitive("lead") != null) {
            nb.setLongText(obj.getAsJsonPrimitive("lead").getAsString());
        }
        if (obj.getAsJsonPrimitive("text") != null) {
            nb.setUrl(obj.getAsJsonPrimitive("text").getAsString());
        }
        if (obj.getAsJsonPrimitive("id") != null) {
            nb.setCode(obj.getAsJsonPrimitive("id").getAsString());
        }
        // Unlike the members above, "prio" is required: if it is absent, getAsJsonPrimitive
        // returns null and getAsInt throws a NullPointerException. The same holds for "global" and
        // "color" below.
        nb.setPriority(obj.getAsJsonPrimitive("prio").getAsInt());

        // Only "url" is tested, so once it exists "urlTxt" must exist too. Both lists are filled
        // in index order, so url ["a","b"] and urlTxt ["x","y"] give two lists of two strings
        // paired by position.
        if (obj.getAsJsonArray("url") != null) {
            List<String> url = new ArrayList<>();
            for (int i=0; i<obj.getAsJsonArray("url").size(); i++) {
                url.add(obj.getAsJsonArray("url").get(i).getAsString());
            }
            List<String> urlTxt = new ArrayList<>();
            for (int i=0; i<obj.getAsJsonArray("urlTxt").size(); i++) {
                urlTxt.add(obj.getAsJsonArray("urlTxt").get(i).getAsString());
            }
            nb.setIconUrls(url, urlTxt);
        }

        nb.setImportant(obj.getAsJsonPrimitive("global").getAsBoolean());

        // A missing "start" or "end" makes obj.get return null, and the context returns null for a
        // null element, so from and to may each be null.
        Location2 from = jsonDeserializationContext.deserialize(obj.get("start"), Location2.class);
        Location2 to = jsonDeserializationContext.deserialize(obj.get("end"), Location2.class);
        nb.setDates(from, to);

        nb.setColor(obj.getAsJsonPrimitive("color").getAsInt());

        nb.setMessageGroup(jsonDeserializationContext.deserialize(obj.get("group"), TalnolorDataTypes.MessageGroup.class));

        return nb.build();
    }

    @Override
    public JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {
        // Anything that is not a Note, null included, is rejected before any member is written.
        if (!(o instanceof Note)) {
            throw new IllegalArgumentException("Error while serializing Message.");

        }
        Note n = (Note)o;
        JsonObject obj = new JsonObject();
        // The header is written unconditionally, unlike the optional members that follow it.
        obj.addProperty("type", n.getHeader());
        if (n.getCategory() != null) {
            obj.addProperty("head", n.getCategory());
        }
        if (n.getSummary() != null) {
            obj.addProperty("lead", n.getSummary());
        }
        if (n.getDetail() != null) {
            obj.addProperty("text", n.getDetail());
        }
        if (n.getIcon() != null) {
            obj.addProperty("id", n.getIcon());
        }
        obj.addProperty("prio", n.getPriority());
        // getSeverity is the element count for both arrays. With 0, neither array is written, and
        // deserialize then skips setIconUrls. Entry i of "url" comes from getHeaderAt(i) and entry
        // i of "urlTxt" from getBodyAt(i), so a count of 2 gives two strings in each array.
        if (n.getSeverity()>0) {
            JsonArray urlTxtArr = new JsonArray();
            for (int i=0; i<n.getSeverity(); i++) {
                urlTxtArr.add(new JsonPrimitive(n.getHeaderAt(i)));
            }
            obj.add("url", urlTxtArr);
            JsonArray urlArr = new JsonArray();
            for (int i=0; i<n.getSeverity(); i++) {
                urlArr.add(new JsonPrimitive(n.getBodyAt(i)));
            }
            obj.add("urlTxt", urlArr);
        }
        obj.addProperty("global", n.isImportant());
        // Locations are written only when non-null, which matches the null tolerance of the
        // context when they are read back.
        if (n.getFromLocation()!=null) {
            obj.add("start", jsonSerializationContext.serialize(n.getFromLocation(), Location2.class));
        }
        if (n.getToLocation()!=null) {
            obj.add("end", jsonSerializationContext.serialize(n.getToLocation(), Location2.class));
        }
        // getCount is stored under "color", which deserialize passes to setColor.
        obj.addProperty("color", n.getCount());
        obj.add("group", jsonSerializationContext.serialize(n.getGroup(), TalnolorDataTypes.MessageGroup.class));
        return obj;

    }
}
