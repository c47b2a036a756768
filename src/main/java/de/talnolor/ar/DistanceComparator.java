package de.talnolor.ar;

import java.util.Comparator;

/**
 * Nearest station first; a location keeps its distance in metres in its flags.
 */
class DistanceComparator implements Comparator<StationItem> {
    final ARActivity activity;

    DistanceComparator(ARActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(StationItem a, StationItem b) {
        return Integer.compare(a.getLocation().getFlags(), b.getLocation().getFlags());
    }
}
