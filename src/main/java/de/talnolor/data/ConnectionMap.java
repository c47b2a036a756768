/*
 * Holds a connection's polylines as point vectors mapped to optional integer indexes, together
 * with a title, subtitle and label pairs. The package-private fields are filled from outside the
 * class, and nothing here guards against them being null except where noted.
 */
package de.talnolor.data;

import android.util.Pair;

import java.util.Map;
import java.util.Vector;

/**
 * A Map-visualization of a connection, may include more datas than just polylines
 */
public final class ConnectionMap {

    Map<Vector<GeoPoint>, Integer> indexMap;
    Vector<Pair<String, String>> labelPairs;
    String title, subtitle;

    ConnectionMap() {
    }

    /**
     * Throws NullPointerException when indexMap was never set, which happens when a map is built
     * without any key. getAllPoints guards against this case.
     */
    public Vector<Vector<GeoPoint>> getKeys() {
        return new Vector<>(indexMap.keySet());
    }

    /**
     * Returns null for an unknown key, for a key stored with a null index, or when no map exists.
     */
    public Integer getIndex(Vector<GeoPoint> key) {
        return (key != null && indexMap != null) ? indexMap.get(key) : null;
    }

    /**
     * Vector keys compare by content, so equal point lists count once. The point order follows the
     * map's iteration order.
     */
    public Vector<GeoPoint> getAllPoints() {
        Vector<GeoPoint> allPoints = new Vector<>();

        if (indexMap != null) {
            for (Vector<GeoPoint> key : getKeys()) {
                allPoints.addAll(key);
            }
        }

        return allPoints;
    }
}
