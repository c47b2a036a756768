package de.talnolor.utils;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;

import java.util.Comparator;

public class DistanceComparator implements Comparator {
    private final GeoPoint origin;

    public DistanceComparator(GeoPoint origin) {
        this.origin = origin;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByDistance(((Location2) lhs), (Location2) rhs);
    }

    /**
     * Vergleicht zwei Haltestellen miteinander, in dem die Entfernung der Haltestellen vom Ausgangspunkt gemessen
     * und entsprechend miteinander verglichen wird
     */
    public int compareByDistance(Location2 haltepunkt1, Location2 haltepunkt2) {
        // Negative when haltepunkt1 is nearer to origin. Distances stay below about 20,040 km, so
        // the int subtraction cannot overflow.
        return Math.abs(GeoUtils.getDistance(origin, haltepunkt1.getCoordinates()))
                - Math.abs(GeoUtils.getDistance(origin, haltepunkt2.getCoordinates()));
    }
}
