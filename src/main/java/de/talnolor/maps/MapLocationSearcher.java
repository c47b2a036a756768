package de.talnolor.maps;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import de.talnolor.android.R;
import de.talnolor.data.GeoPoint;
import de.talnolor.maps.screen.BasicMapScreen;

/**
 * Class that finds a location associated with a map action.
 */
public class MapLocationSearcher {

    /**
     * Returns the location found.
     */
    MapLocationListener listener;

    /**
     * Distance in pixels around the touched point in which locations are searched.
     */
    int snapDistance;

    /**
     * The fragment that created this object.
     */
    BasicMapScreen screen;

    /**
     * The task that is calculating the location.
     */
    private LocationSearchTask task;

    /**
     * Constructs a new MapLocationSearcher.
     *
     * @param screen The screen that invokes the location action.
     */
    public MapLocationSearcher(@NonNull BasicMapScreen screen) {
        this.screen = screen;

        // calculate snap distance from DP
        Resources res = screen.getContext().getResources();
        // Converts the dp dimension to whole pixels for the current density, so the snap area has
        // the same physical size on every screen.
        this.snapDistance = res.getDimensionPixelSize(R.dimen.haf_request_map_location_snap_distance);
    }

    /**
     * Finds a location. This method must be called from the ui thread.
     */
    public synchronized void search(GeoPoint point) {
        // Only one search runs at a time. The previous task is cancelled first, so it no longer
        // reports its final result.
        this.cancel();
        this.task = new LocationSearchTask(this, point);
        this.task.execute();
    }

    /**
     * Cancels the location search.
     */
    public synchronized void cancel() {
        // cancel the running task without interrupting it
        if (this.task != null)
            this.task.cancel(false);

        // end
        this.task = null;
    }

    /**
     * Sets a new listener instance
     */
    public void setListener(@Nullable MapLocationListener listener) {
        // Null is allowed; the task then skips all notifications.
        this.listener = listener;
    }
}
