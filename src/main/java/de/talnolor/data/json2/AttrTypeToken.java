/*
 * Gson type token for IndexedList<Attribute> that also keeps the JourneyJson passed to its
 * constructor.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import com.google.gson.reflect.TypeToken;

class AttrTypeToken extends TypeToken<IndexedList<Attribute>> {

    final JourneyJson owner;

    AttrTypeToken(JourneyJson aOwner) {
        owner = aOwner;
    }
}
