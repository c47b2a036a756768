/*
 * Gson type token for IndexedList<Attribute> that keeps the full generic type readable at runtime
 * and also holds a JsonConSection given at construction.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import com.google.gson.reflect.TypeToken;

/**
 * Needed for (de) serialising IndexedList<Attribute> objects.
 */
class AttrsDeserializeToken extends TypeToken< IndexedList<Attribute> >
{
    final JsonConSection journey;

    AttrsDeserializeToken(JsonConSection journey){
        this.journey = journey;
    }
}
