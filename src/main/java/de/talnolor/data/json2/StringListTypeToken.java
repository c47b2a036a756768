package de.talnolor.data.json2;

import de.talnolor.data.IndexedList;
import de.talnolor.gson.reflect.TypeToken;

final class StringListTypeToken extends TypeToken<IndexedList<String>> {

}
