/*
 * Orders map items by their distance from the list fragment's reference point, nearest first,
 * recomputing both distances through the fragment on every comparison.
 */
package de.talnolor.maps.screen;

import de.talnolor.maps.MapItem;

import java.util.Comparator;

class DistanceComparator implements Comparator<MapItem> {

    final MapListFragment fragment;

    DistanceComparator(MapListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(MapItem item1, MapItem item2) {
        return compareDistance(item1, item2);
    }

    public int compareDistance(MapItem item1, MapItem item2) {
        int dist1 = fragment.distanceTo(item1.getLocation());
        int dist2 = fragment.distanceTo(item2.getLocation());
        // Distances 300 and 1200 give 300 - 1200 = -900, so item1 sorts ahead of item2.
        return dist1 - dist2;
    }
}
