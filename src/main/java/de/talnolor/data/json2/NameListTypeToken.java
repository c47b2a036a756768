/*
 * Gson type token for IndexedList<String>, used by JourneyJson for names, numbers and directions.
 */
package de.talnolor.data.json2;

import de.talnolor.data.IndexedList;
import com.google.gson.reflect.TypeToken;

final class NameListTypeToken extends TypeToken<IndexedList<String>> {

}
