/*
 * Orders journey requests by how far each start location lies from one fixed GPS position, so a
 * sort with it puts the nearest start first.
 */
package de.talnolor.home.pager;

import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.location.GpsPosition;
import de.talnolor.utils.GeoUtils;

import java.util.Comparator;

class DistanceComparator implements Comparator {

    final HomeModulePagerAdapter adapter;

    final GpsPosition location;

    DistanceComparator(HomeModulePagerAdapter adapter, GpsPosition location) {
        this.adapter = adapter;
        this.location = location;
    }

    @Override
    public int compare(Object geoLocation, Object geoLocationToCompare) {
        // Raw Comparator, so both arguments are cast and anything other than a JourneyRequest
        // throws ClassCastException.
        return compareDistance((JourneyRequest) geoLocation, (JourneyRequest) geoLocationToCompare);
    }

    /**
     * Subtracts the two distances: starts 500 and 1200 away give -700, ranking the first ahead;
     * equal distances give 0.
     */
    public int compareDistance(JourneyRequest one, JourneyRequest two) {
        return GeoUtils.getDistance(one.getStartLocation().getCoordinates(), location.getGeoPoint()) - GeoUtils.getDistance(two.getStartLocation().getCoordinates(), location.getGeoPoint());
    }

}
