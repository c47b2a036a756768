/*
 * Gson type token for IndexedList<TripIdentity>, used by JourneyJson for the "opDays" key.
 */
package de.talnolor.data.json2;

import de.talnolor.data.IndexedList;
import de.talnolor.data.TripIdentity;
import com.google.gson.reflect.TypeToken;

final class OpDaysTypeToken extends TypeToken<IndexedList<TripIdentity>> {
}
