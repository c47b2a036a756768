/*
 * Gson type token for TypedValue2<String>, paired in JsonCodec with an ItemPropertyAdapter for
 * String.
 */
package de.talnolor.data.json2;

import de.talnolor.data.TypedValue2;
import com.google.gson.reflect.TypeToken;

final class StringItemListTypeToken extends TypeToken<TypedValue2<String>> {
}
