package de.talnolor.data;

/**
 * Items come wrapped in TypedValue2, each carrying its own TimeRange.
 */
public interface IndexedList<T>
{
    /**
     * the number of items in here
     *
     * @return the number of items
     */
    public int size();

    /**
     * retrieve the item at given index
     *
     * @param index of the item to get
     * @return the item at index
     */
    public TypedValue2<T> getItem(int index);

    public String getKey();
}
