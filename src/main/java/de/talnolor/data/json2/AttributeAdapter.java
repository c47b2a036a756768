/*
 * Converts an Attribute to a JSON object with "text", "id" and "prio" keys, and reads such an
 * object back as a LinkInfo; JsonCodec registers it for Attribute.class. The two directions use
 * different classes, so reading yields a LinkInfo rather than an instance of the class that was
 * written.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Attribute;
import de.talnolor.data.model.LinkInfo;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class AttributeAdapter implements JsonDeserializer, JsonSerializer {
    @Override
    public Object deserialize(JsonElement anElement, Type aType, JsonDeserializationContext aContext) {
        JsonObject jsonObject = anElement.getAsJsonObject();
        // All three keys are required: getAsJsonPrimitive yields null for a missing key, so the
        // following getAs call fails.
        String text = jsonObject.getAsJsonPrimitive("text").getAsString();
        String id = jsonObject.getAsJsonPrimitive("id").getAsString();
        int priority = jsonObject.getAsJsonPrimitive("prio").getAsInt();
        return new LinkInfo(id, text, priority);
    }

    @Override
    public JsonElement serialize(Object aSrc, Type aType, JsonSerializationContext aContext) {
        if (!(aSrc instanceof Attribute)) {
            throw new IllegalArgumentException("Error while serializing Attribute.");
        }
        Attribute attribute = (Attribute) aSrc;
        JsonObject json = new JsonObject();
        // The URL goes under "text" and the title under "id"; deserialize passes "id" before
        // "text" to the LinkInfo constructor.
        json.addProperty("text", attribute.getUrl());
        json.addProperty("id", attribute.getTitle());
        json.addProperty("prio", attribute.getIndex());
        return json;
    }
}
