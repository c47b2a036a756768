/*
 * Keeps a filtered copy of an attribute list for list adapters: the constructor copies each entry
 * of the source list that appears in the allowed list, or every entry when that list is null, and
 * getCount reports the copy's size.
 */
package de.talnolor.ui.adapter;

import de.talnolor.data.Attribute;
import de.talnolor.data.IndexedList;
import de.talnolor.data.TypedValue2;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractStopListAdapter extends CustomListAdapter {

    protected List<TypedValue2<Attribute>> items = new ArrayList<TypedValue2<Attribute>>();

    public AbstractStopListAdapter(IndexedList<Attribute> list,
                                   List<TypedValue2<Attribute>> allowedItems) {
        super();
        for (int i = 0; i < list.size(); i++) {
            TypedValue2<Attribute> item = list.getItem(i);
            if (allowedItems == null || allowedItems.contains(item)) {
                items.add(item);
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
