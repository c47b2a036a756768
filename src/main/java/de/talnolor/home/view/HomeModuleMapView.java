/*
 * Map home module that hosts a BasicMapScreen fragment and follows the user's position. show
 * records the fragment manager. While mapScreen is null it starts a MapScreenDelayedOpener on a
 * separate thread; once the screen exists it calls showMap directly. Location results with status
 * FOUND zoom the map to that point and are remembered in lastLocation.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.GeoPoint;
import de.talnolor.location.GpsPosition;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.screen.BasicMapScreen;

/**
 * implementation of the MAP home module
 */
public class HomeModuleMapView extends HomeModuleView implements FragmentShower, LocationResultCallback {

    BasicMapScreen mapScreen;
    private FragmentManager fragmentManager;

    AppContextProvider appManager;

    /**
     * Null until the first FOUND result; other statuses leave it unchanged.
     */
    GeoPoint lastLocation = null;


    public HomeModuleMapView(Context context) {
        super(context);
        init();
    }

    public HomeModuleMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeModuleMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflateLayout(R.layout.haf_view_home_module_map);
    }

    public void setAppManager(AppContextProvider appManager) {
        this.appManager = appManager;
    }


    @Override
    public void show(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;

        if (mapScreen == null) {
            // start a new thread outside of the UI thread
            MapScreenDelayedOpener loader = new MapScreenDelayedOpener(this);
            Thread tLoad = new Thread(loader);
            tLoad.start();
        } else {
            showMap();
        }
    }

    final void showMap() {
        // Skips the transaction when the manager is destroyed or the module has no content view,
        // since committing on a destroyed fragment manager throws.
        if (mapScreen != null && fragmentManager != null && !fragmentManager.isDestroyed() && contentView != null) {
            // The replace is executed at once so the map is attached before loadDataInBackground
            // runs.
            fragmentManager.beginTransaction().disallowAddToBackStack().replace(R.id.home_module_map_fragment, mapScreen)
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();

            loadDataInBackground();
        }
    }

    @Override
    public void onResult(GpsPosition location, FetchStatus result, boolean displayHint) {
        if (result == FetchStatus.FOUND) {
            // zoom to position
            if (mapScreen != null && contentView != null) {
                // The camera gets a single position, so it targets the user's location alone.
                CameraOptions options = new CameraOptions().setPositions(new GeoPoint[]{location.getGeoPoint()});
                mapScreen.zoomToPositions(options);
            }
            // remember current position
            lastLocation = new GeoPoint(location.getLatitude(), location.getLongitude());
        }
    }


}
