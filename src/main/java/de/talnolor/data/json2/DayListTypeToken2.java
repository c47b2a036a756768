/*
 * Gson type token for IndexedList<TripIdentity>, under which JsonCodec registers an
 * IndexedListAdapter.
 */
package de.talnolor.data.json2;

import de.talnolor.data.IndexedList;
import de.talnolor.data.TripIdentity;
import com.google.gson.reflect.TypeToken;

final class DayListTypeToken2 extends TypeToken<IndexedList<TripIdentity>> {

}
