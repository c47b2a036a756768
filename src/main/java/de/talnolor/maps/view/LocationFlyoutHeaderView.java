/*
 * Shows a location's name, icon, distance and direction arrow in a flyout header and keeps them
 * current from the device position. setLocation stores the target. When the view becomes visible
 * with a target, startTracking starts the location service, registers this view as a session
 * listener and starts the tracker. Each fix reaches applyLocationData through onLocation, which
 * stores it, refreshes the texts and points the tracker from the fix to the target. Detaching or
 * hiding stops tracking.
 */
package de.talnolor.maps.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.location.GpsPosition;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.location.LocationEvent;
import de.talnolor.location.LocationListener;
import de.talnolor.location.LocationService;
import de.talnolor.location.LocationTracker;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.ui.view.ArrowView;
import de.talnolor.utils.AppUtils;

public class LocationFlyoutHeaderView extends LinearLayout implements LocationListener {

    TextView nameView;
    ImageView iconView;
    TextView distanceView;
    ArrowView arrowView;

    GeoPoint locationDetails;

    private LocationTracker trackerDetails;
    private LocationService loc;
    /**
     * Guards startTracking so repeated visibility events do not start the service or add the
     * session twice.
     */
    private boolean started = false;
    Location2 location;

    public LocationFlyoutHeaderView(Context context) {
        super(context);
        init();
    }

    public LocationFlyoutHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocationFlyoutHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.haf_flyout_min_top_height));
        inflateViews();
        // No tracker is created in the layout editor preview.
        if(!isInEditMode()) {
            trackerDetails = new LocationTracker(getContext(), new FlyoutPositionListener(this));
        }
    }

    private void inflateViews() {
        LayoutInflater.from(getContext())
                .inflate(de.talnolor.android.R.layout.haf_flyout_mobilitymap_location_header, this, true);

        nameView = (TextView) findViewById(R.id.text_map_flyout_mobilitymap_loc_name);
        iconView = (ImageView) findViewById(R.id.image_map_flyout_mobilitymap_loc_icon);
        distanceView = (TextView) findViewById(R.id.text_map_flyout_mobilitymap_loc_distance);
        arrowView = (ArrowView) findViewById(R.id.arrow_item);

        if(arrowView != null) {
            arrowView.setArrowVisible(true);
        }
    }

    private void requestLocation() {
        // Posted with runOnMainThread, since view changes belong on the main thread. updateViews
        // and postDistance do the same.
        AppUtils.runOnMainThread(new LocationHeaderUpdater(this));
    }

    final void updateViews() {
        AppUtils.runOnMainThread(new HeaderTextUpdater(this));
    }

    void postDistance(float distance) {
        AppUtils.runOnMainThread(new OrientationUpdater(this, distance));
    }

    private void startTracking() {
        if(!started) {
            started = true;

            if (loc == null) {
                loc = HeadingSourceFactory.getLocationService(getContext());
            }
            loc.start();
            // Applies the last known position at once, so the header is filled before the first
            // new fix arrives.
            if (loc.getLocation() != null) {
                applyLocationData(loc.getLocation().getGeoPoint());
            }
            // The session delivers later fixes to onLocation.
            loc.addSession(30000L, this);
            trackerDetails.startListening();
        }
    }

    /**
     * Synchronized so that a fix from onLocation and the initial one from startTracking cannot
     * interleave the field write with the tracker update.
     */
    private synchronized void applyLocationData(GeoPoint location) {
        locationDetails = location;
        updateViews();
        // Without a target, the tracker is cleared rather than pointed at an old location.
        if (this.location != null) {
            trackerDetails.setTarget(location, this.location.getCoordinates());
        } else {
            trackerDetails.clearTarget();
        }
    }

    private void stopTracking() {
        started = false;
        trackerDetails.stopListening();
        if (loc != null) {
            loc.removeSession(this);
        }
    }

    public void setLocation(Location2 location) {
        this.location = location;
        // Tracking is not started here; it starts on the next change to VISIBLE.
        requestLocation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTracking();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback also reports visibility changes of ancestors. Anything other than visible
        // with a target stops tracking.
        if(visibility == VISIBLE && location != null) {
            this.startTracking();
        } else {
            this.stopTracking();
        }
    }

    @Override
    public void onError(LocationEvent event) {

    }

    @Override
    public void onTimeout() {

    }

    @Override
    public void onLocation(GpsPosition position) {
        applyLocationData(position.getGeoPoint());
    }

    @Override
    public void onStop() {

    }
}
