/*
 * Indexed list of TypedValue2 items; plain values added through addItem(T) are wrapped in a
 * Wrapped with no time range. Items keep insertion order, and getItem, removeItem and getFirstItem
 * rely on ArrayList indexing.
 */
package de.talnolor.data.model;

import de.talnolor.data.IndexedList;
import de.talnolor.data.TypedValue2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ObjectList<T> implements IndexedList<T>, Serializable {

    private List<TypedValue2<T>> items;

    public ObjectList(Collection<TypedValue2<T>> items) {
        // Copies the given collection into a new list, so later changes to that collection do not
        // affect this list.
        this.items = new ArrayList<TypedValue2<T>>(items);
    }

    public ObjectList() {
        this.items = new ArrayList<TypedValue2<T>>(32);
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public TypedValue2<T> getItem(int n) {
        return this.items.get(n);
    }

    /**
     * The value of the first item, null for an empty list.
     */
    public T getFirstItem() {
        return size() == 0 ? null : getItem(0).getValue();
    }

    @Override
    public String getKey() {
        String key = null;
        if (this.items.size() > 0) {
            // The key is the text of the first item's value, or null for an empty list.
            key = this.items.get(0).getValue().toString();
        }
        return key;
    }

    public void addItem(TypedValue2<T> value) {
        this.items.add(value);
    }

    public void addItem(T value) {
        this.addItem(new Wrapped<T>(value));
    }

    public void removeItem(int index) {
        this.items.remove(index);
    }
}
