/*
 * Converts one value together with its time restriction to and from a JSON object holding "item"
 * and "restriction". The element type given at construction decides how Gson's context converts
 * "item", so JsonCodec creates one instance per element class, while "restriction" always goes
 * through the TimeRange adapter. Reading yields a Wrapped; writing accepts only a TypedValue2.
 */
package de.talnolor.data.json2;

import de.talnolor.data.TimeRange;
import de.talnolor.data.TypedValue2;
import de.talnolor.data.model.Wrapped;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

class ItemPropertyAdapter implements JsonDeserializer, JsonSerializer {
    /**
     * Type passed to the context for "item" in both directions, for example String.class for
     * TypedValue2<String>.
     */
    private Type elementType;

    public ItemPropertyAdapter(Type elementType) {
        this.elementType = elementType;
    }

    @Override
    public Object deserialize(JsonElement anElement, Type aType, JsonDeserializationContext aContext) {

        JsonObject jsonObject = anElement.getAsJsonObject();
        Object item = aContext.deserialize(jsonObject.get("item"), elementType);
        TimeRange validity = aContext.deserialize(jsonObject.get("restriction"), TimeRange.class);
        return new Wrapped<>(item, validity);
    }

    @Override
    public JsonElement serialize(Object aSrc, Type aType, JsonSerializationContext aContext) {
        if (!(aSrc instanceof TypedValue2)) {
            throw new IllegalArgumentException("Error while serializing JourneyProperty.");
        }
        TypedValue2 wrapper = (TypedValue2) aSrc;

        JsonObject json = new JsonObject();
        json.add("restriction", aContext.serialize(wrapper.getMeta(), TimeRange.class));
        json.add("item", aContext.serialize(wrapper.getValue(), elementType));
        return json;
    }

}
