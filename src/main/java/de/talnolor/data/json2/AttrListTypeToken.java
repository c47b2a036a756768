/*
 * Gson type token for IndexedList<Attribute>, under which JsonCodec registers the attribute
 * IndexedListAdapter.
 */
package de.talnolor.data.json2;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import com.google.gson.reflect.TypeToken;

final class AttrListTypeToken extends TypeToken<IndexedList<Attribute>> {

}
