/*
 * Gson type token for TypedValue2<TripIdentity>, paired in JsonCodec with an ItemPropertyAdapter.
 */
package de.talnolor.data.json2;

import de.talnolor.data.TripIdentity;
import de.talnolor.data.TypedValue2;
import com.google.gson.reflect.TypeToken;

final class DayItemListTypeToken extends TypeToken<TypedValue2<TripIdentity>> {
}
