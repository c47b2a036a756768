/*
 * Gson type token for IndexedList<Attribute>, which StopJson uses for its "attr" remarks.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import com.google.gson.reflect.TypeToken;

final class AttributeListTypeToken extends TypeToken<IndexedList<Attribute>> {

}
