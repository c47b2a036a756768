/*
 * Reads JSON of unknown shape into plain Java values and writes such values back. Arrays become
 * ArrayLists, objects become LinkedTreeMaps, strings become Strings, numbers become Doubles,
 * booleans become Booleans, and null stays null, recursing through any nesting. Writing delegates
 * to whatever adapter gson holds for the value's runtime class. The FACTORY offers this adapter
 * only for the raw type Object.
 */
package de.talnolor.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Adapts values whose type is plain {@code Object}.
 */
public final class ObjectTypeAdapter extends TypeAdapter<Object> {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (type.getRawType() == Object.class) {
                // The unchecked cast holds because T is Object here.
                return (TypeAdapter<T>) new ObjectTypeAdapter(gson);
            }
            return null;
        }
    };

    private final Gson gson;

    private ObjectTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<Object>();
                in.beginArray();
                while (in.hasNext()) {
                    // Each element is read recursively, so nesting depth is bounded only by the
                    // call stack.
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                // LinkedTreeMap keeps keys in the order they were read. A repeated name overwrites
                // the earlier value, so {"a":1,"a":2} yields a→2.0.
                Map<String, Object> map = new LinkedTreeMap<String, Object>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case STRING:
            {
                return in.nextString();
            }

            case NUMBER:
                // Every number becomes a Double, so 3 reads back as 3.0, and integers above 2^53
                // lose precision.
                return in.nextDouble();

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                // The remaining tokens (END_ARRAY, END_OBJECT, NAME, END_DOCUMENT) mean the reader
                // is not positioned at a value.
                throw new IllegalStateException();
        }
    }

    @Override public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        // The adapter is looked up by runtime class, so an Integer held as Object is written by
        // gson's Integer adapter.
        TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) gson.getAdapter(value.getClass());
        // A value whose class is exactly Object yields this adapter again; writing an empty {}
        // stops endless recursion.
        if (typeAdapter instanceof ObjectTypeAdapter) {
            out.beginObject();
            out.endObject();
            return;
        }

        typeAdapter.write(out, value);
    }
}
