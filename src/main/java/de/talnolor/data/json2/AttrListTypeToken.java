package de.talnolor.data.json2;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.gson.reflect.TypeToken;

final class AttrListTypeToken extends TypeToken<IndexedList<Attribute>> {

}
