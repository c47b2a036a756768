package de.talnolor.data.json2;

import de.talnolor.data.TripIdentity;
import de.talnolor.data.TypedValue2;
import de.talnolor.gson.reflect.TypeToken;

final class DayItemListTypeToken extends TypeToken<TypedValue2<TripIdentity>> {
}
