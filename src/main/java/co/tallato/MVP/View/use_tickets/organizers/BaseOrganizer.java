package co.tallato.MVP.View.use_tickets.organizers;

import android.util.Log;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeMap;

/**
 * A class for sorting objects in a user-specified way.
 * <p/>
 * Organizes objects into rows and columns.
 */
public abstract class BaseOrganizer<T> {

    private static final String TAG = BaseOrganizer.class.getSimpleName();

    /**
     * Maps each sorting key to its row. TreeMap keeps keys in natural String order, so rows come
     * out sorted by key rather than by insertion.
     */
    private TreeMap<String, ArrayList<T>> mMap;
    /**
     * The same list instance is returned on every call, then cleared and refilled after each
     * change, so a caller holding it sees later updates.
     */
    private ArrayList<ArrayList<T>> mRowedObjs;

    /**
     * The constructor
     */
    public BaseOrganizer() {
        mMap = new TreeMap<>();
        mRowedObjs = new ArrayList<>();
    }

    /**
     * Returns the type T objects in a 2D, row/column layout
     *
     * @return A 2D arraylist of type T objects
     */
    public ArrayList<ArrayList<T>> getRowedObjects() {
        // This is the live list, not a copy, and it changes on any later add or remove.
        return mRowedObjs;
    }

    /*********************
     * Removing objects
     *********************/

    /**
     * Removes an object from the map and updates the row/column layout
     *
     * @param objToRemove The object to be removed
     * @return A 2D arraylist of type T objects
     */
    public ArrayList<ArrayList<T>> remove(T objToRemove) {
        removeObjectFromMap(objToRemove, mMap);
        return convertMapToArray(mMap, mRowedObjs);
    }

    /**
     * Removes a multiple objects from the map and updates the row/column layout
     *
     * @param objToRemove The arraylist of objects to be removed
     * @return A 2D arraylist of type T objects
     */
    public ArrayList<ArrayList<T>> remove(ArrayList<T> objToRemove) {
        for (T o : objToRemove) {
            removeObjectFromMap(o, mMap);
        }
        return convertMapToArray(mMap, mRowedObjs);
    }

    /*********************
     * Adding objects
     *********************/

    /**
     * Adds an object to map and updates the row/column layout
     *
     * @param objToAdd The object to add
     * @return A 2D arraylist of type T objects
     */
    public ArrayList<ArrayList<T>> add(T objToAdd) {
        addObjToMap(objToAdd, mMap);
        return convertMapToArray(mMap, mRowedObjs);
    }

    /**
     * Adds multiple objects to map and updates the row/column layout
     *
     * @param objectsToAdd The objects to add
     * @return A 2D arraylist of type T objects
     */
    public ArrayList<ArrayList<T>> add(ArrayList<T> objectsToAdd) {
        for (T o : objectsToAdd) {
            addObjToMap(o, mMap);
        }
        return convertMapToArray(mMap, mRowedObjs);
    }

    /**
     * Clears all data from the map and the row/column layout
     */
    public void clearData() {
        mMap.clear();
        mRowedObjs.clear();
    }

    /**
     * Adds an object to map, using the subclassing objects's method of calculating a unique sorting key
     *
     * @param objToAdd The object to add to the map
     * @param mapToUse The map to add the object to
     */
    private void addObjToMap(T objToAdd, TreeMap<String, ArrayList<T>> mapToUse) {

        String sortingKey = getSortingKey(objToAdd);

        //Does this key already have an arraylist created for it?
        if (!mapToUse.containsKey(sortingKey)) {
            ArrayList<T> objectsForRow = new ArrayList<>();
            mapToUse.put(sortingKey, objectsForRow);
        }

        // Objects in a row keep insertion order. An equal object added twice is stored twice, not
        // merged.
        mapToUse.get(sortingKey).add(objToAdd);
    }

    /**
     * Removes an object from map, using the subclassing objects's method of calculating a unique sorting key
     *
     * @param objToRemove The object to remove from the map
     * @param mapToUse    The map to remove the object from
     */
    private void removeObjectFromMap(T objToRemove, TreeMap<String, ArrayList<T>> mapToUse) {

        String sortingKey = getSortingKey(objToRemove);

        if (mapToUse.containsKey(sortingKey)) {

            //If there is only one object, simply remove the array from the map
            if (mapToUse.get(sortingKey).size() == 1) {
                mapToUse.remove(sortingKey);

                //If there multiple objects still, remove the desired object from the array
            } else {
                mapToUse.get(sortingKey).remove(objToRemove);
            }

        } else if (!mapToUse.containsKey(sortingKey)) {
            // An unknown key is only logged. The caller still rebuilds the layout afterwards.
            Log.e(TAG, "Tried to remove an object with a sorting key that doesn't exist in the map");
        }

    }

    /**
     * A method the subclassing objects uses to calculate a identifiable sorting key for each object.
     * <p/>
     * This key allows objects be grouped into logical buckets
     *
     * @param objToSort The object to be grouped into the correct row
     * @return A sorting key used to group objects into rows
     */
    protected abstract String getSortingKey(T objToSort);

    /**
     * Takes a TreeMap and converts it to an arraylist
     *
     * @param map The TreeMap
     * @return An arraylist
     */
    private ArrayList<ArrayList<T>> convertMapToArray(TreeMap<String, ArrayList<T>> map,
                                                      ArrayList<ArrayList<T>> rowsOfObjs) {

        // The rows are rebuilt from scratch in key order. Each row is the map's own list, so
        // changing a row also changes the map.
        rowsOfObjs.clear();

        Set<String> keys = map.keySet();

        //Adding TreeMap values to an ArrayList
        for (String key : keys) {
            ArrayList<T> objsForRow = map.get(key);
            rowsOfObjs.add(objsForRow);
        }

        return rowsOfObjs;
    }

    /**
     * Does this organizer already contain the desired object?
     *
     * @param objToFind The object to search for
     * @return Does the organizer contain the desired object?
     */
    public boolean has(T objToFind) {
        ArrayList<T> row = mMap.get(getSortingKey(objToFind));
        return row != null && row.contains(objToFind);
    }

    /**
     * Returns the number of rows of objects in the organizer
     *
     * @return The number of rows of objects in the organizer
     */
    public int size() {
        // This counts rows (distinct keys), not objects. For example, keys A, A and B give 2.
        return this.mMap.size();
    }

}
