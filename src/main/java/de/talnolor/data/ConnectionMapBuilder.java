package de.talnolor.data;

import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ConnectionMapBuilder {

    /**
     * Created only on the first non-null key, so a map built without keys has a null indexMap.
     */
    private Map<Vector<GeoPoint>, Integer> indexMap;
    private Vector<Pair<String, String>> labelPairs;
    private String title, subtitle;

    public ConnectionMapBuilder() {
        labelPairs = new Vector<>();
    }

    /**
     * Adds a new Section to the indexMap using keys and indexes
     *
     * @param key List of GeoPoints
     * @return builder itselfs for successive appending
     */
    public ConnectionMapBuilder addKey(List<GeoPoint> key) {
        if (key != null) {
            if (indexMap == null)
                indexMap = new HashMap<>();

            // Copying into a Vector keeps later changes to the caller's list out of the key.
            // Adding equal points again resets their index to null.
            indexMap.put(new Vector<>(key), null);
        }
        return this;
    }

    public ConnectionMapBuilder addKeyWithIndex(List<GeoPoint> key, Integer index) {
        if (key != null) {
            if (indexMap == null)
                indexMap = new HashMap<>();

            indexMap.put(new Vector<>(key), index);
        }
        return this;
    }

    public ConnectionMapBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConnectionMapBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    /**
     * Adds a new label to this object for showing infos at a stop. (One line for each pair)
     *
     * @param label   leftSideText (can be:station / time / arrival / departure)
     * @param content rightSideText
     * @return builder itself for successive appending
     */
    public ConnectionMapBuilder addLabelPair(final String label, final String content) {
        // A pair with a null or empty side is dropped without notice.
        if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(content)) {
            labelPairs.add(new Pair<>(label, content));
        }
        return this;
    }

    /**
     * Returns a new Datastructure ConnectionMap that can be used for showing this data in a map
     */
    public ConnectionMap build() {
        ConnectionMap map = new ConnectionMap();
        // The map and label vector are shared with the result, so later builder calls also change
        // maps already built.
        map.indexMap = indexMap;
        map.title = title;
        map.subtitle = subtitle;
        map.labelPairs = labelPairs;
        return map;
    }
}
