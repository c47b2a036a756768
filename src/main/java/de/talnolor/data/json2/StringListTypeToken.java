/*
 * Gson type token for IndexedList<String>, under which JsonCodec registers the string
 * IndexedListAdapter.
 */
package de.talnolor.data.json2;

import de.talnolor.data.IndexedList;
import com.google.gson.reflect.TypeToken;

final class StringListTypeToken extends TypeToken<IndexedList<String>> {

}
