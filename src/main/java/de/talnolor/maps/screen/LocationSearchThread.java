/*
 * Resolves a map point to an address name off the main thread, wraps it as an address location and
 * posts a StationFlyoutRunnable to the main looper to select it. The useNearest and useExact flags
 * are not read here; they travel with the thread so the posted runnable can choose how the
 * location is selected.
 */
package de.talnolor.maps.screen;

import android.os.Handler;
import android.os.Looper;

import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.utils.GeoUtils;

class LocationSearchThread extends Thread {

    final BasicMapScreen screen;
    private GeoPoint point;
    /**
     * Read by StationFlyoutRunnable; with either flag set, it asks the selection holder for the
     * toggled marker instead of calling showLocation.
     */
    boolean useNearest;
    boolean useExact;

    LocationSearchThread(BasicMapScreen screen, GeoPoint locationPoint) {
        this(screen, locationPoint, false, false);
    }

    LocationSearchThread(BasicMapScreen screen, GeoPoint locationPoint, boolean useNearest) {
        this(screen, locationPoint, useNearest, false);
    }

    LocationSearchThread(BasicMapScreen screen, GeoPoint point, boolean useNearest, boolean useExact) {
        super();
        this.screen = screen;
        this.point = point;
        this.useNearest = useNearest;
        this.useExact = useExact;
    }

    @Override
    public void run() {
        super.run();
        // The lookup runs on this thread, and only its result is handed to the main looper.
        String name = GeoUtils.getAddressString(screen.talnolorContext.getContext(), point);
        // Location2 takes longitude before latitude here, both in E6 form.
        Location2 location = new Location2(name, point.getLongitudeE6(), point.getLatitudeE6());
        // type 2: address
        location.setTypeIndex(2);
        Handler main = new Handler(Looper.getMainLooper());
        // Selecting the location and showing the flyout touch map views, so they run on the main
        // looper.
        main.post(new StationFlyoutRunnable(this, location));
    }

}
