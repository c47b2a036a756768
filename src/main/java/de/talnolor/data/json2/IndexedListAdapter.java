/*
 * Converts IndexedList values to and from Gson JSON arrays, one array entry per item in list
 * order. Each item goes through the Gson context with the element type given at construction.
 * Reading always yields an ObjectList built over an ArrayList, and writing accepts any
 * IndexedList.
 */
package de.talnolor.data.json2;

import de.talnolor.data.IndexedList;
import de.talnolor.data.model.ObjectList;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Used for both deserialising and serialising IndexedList objects.
 */
class IndexedListAdapter implements JsonDeserializer, JsonSerializer {
    /**
     * Passed to the context for every item in both directions; the type arguments of deserialize
     * and serialize are not used.
     */
    private Type elementType;

    public IndexedListAdapter(Type elementType) {
        this.elementType = elementType;
    }

    @Override
    public Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // The input must be a JSON array: Gson's getAsJsonArray throws IllegalStateException for
        // any other element.
        JsonArray array = jsonElement.getAsJsonArray();
        List list = new ArrayList();
        for (int i=0; i<array.size(); i++){
            list.add(jsonDeserializationContext.deserialize(array.get(i), elementType));
        }
        return new ObjectList(list);

    }

    @Override
    public JsonElement serialize(Object o, Type type, JsonSerializationContext jsonSerializationContext) {

        // Anything that is not an IndexedList, null included, ends in the IllegalArgumentException
        // below.
        if (o instanceof IndexedList) {
            IndexedList elementList = (IndexedList)o;
            JsonArray array = new JsonArray();
            for (int i=0; i< elementList.size(); i++) {
                array.add(jsonSerializationContext.serialize(elementList.getItem(i), elementType));
            }
            return array;
        }

        throw new IllegalArgumentException("Error while serializing JourneyProperty.");
    }
}
