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

    /**
     * For a list of operation days (TripIdentity items): their texts, one a line; "" when empty.
     */
    default String getOperationDaysText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            if (i > 0) {
                text.append("\n");
            }
            text.append(getItem(i).getValue());
        }
        return text.toString();
    }
}
