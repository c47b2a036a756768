package de.talnolor.data.json2;

import de.talnolor.data.TypedValue2;
import de.talnolor.gson.reflect.TypeToken;

final class StringItemListTypeToken extends TypeToken<TypedValue2<String>> {
}
