package de.talnolor.data.json2;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import com.google.gson.reflect.TypeToken;

/**
 * Needed for (de) serialising IndexedList<Attribute> objects.
 */
class AttrsDeserializeToken extends TypeToken< IndexedList<Attribute> >
{
    final JourneyJson2 journey;

    AttrsDeserializeToken(JourneyJson2 journey){
        this.journey = journey;
    }
}
