/*
 * Shows the map items of the current map area as a list sorted by distance. loadStations starts a
 * LocationLoader whose SearchCallback sorts the result with the "DISTANCE" comparator. The
 * callback then posts a ResultsUpdater to the main thread, which fills the StationAdapter and ends
 * the loading state. A ReloadListener on the map screen's product filter reloads the list on every
 * layer change between onCreateView and onDestroyView, and onResume loads it again. Distances are
 * measured from the midpoint of the filter's corner points, because isUsingCurrentPosition returns
 * false.
 */
package de.talnolor.maps.screen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.talnolor.android.R;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.maps.MapItem;
import de.talnolor.maps.livemap.MapModeSwitcher;
import de.talnolor.maps.overlay2.LocationLoader;
import de.talnolor.utils.GeoUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class MapListFragment extends Fragment {

    /**
     * Keyed by name; SearchCallback looks up "DISTANCE", which initComparators stores from both
     * constructors.
     */
    Map<String, Comparator<MapItem>> comparators = new HashMap<>();
    /**
     * Field initializers run before the constructor body, so this is set by the time
     * initComparators puts it in the map.
     */
    private Comparator<MapItem> distanceComparator = new DistanceComparator(this);
    AppContextProvider app;
    BasicMapScreen mapScreen;
    MapModeSwitcher mapSettings;
    /**
     * Passed to setLoadMore after each successful load.
     */
    final int pageSize = 500;
    ProgressBar progressBar;
    ListView listView;
    StationAdapter adapter;
    /**
     * Corner points of the product filter, read once when the fragment is built or re-attached;
     * midpoint reads only the first two.
     */
    private GeoPoint[] endpoints;
    /**
     * Shared with LoadFailureNotifier, which replaces it; loadStations cancels it before starting
     * a new load.
     */
    Toast toast;
    /**
     * Only the latest loader is kept; starting a load interrupts the previous one first.
     */
    private LocationLoader loader;
    /**
     * Set through setLocation and read only when isUsingCurrentPosition is true.
     */
    private GeoPoint location;
    private TextView distanceView;
    private ReloadListener reloadListener;

    /**
     * For the fragment manager, which recreates the list in its map screen (see onAttach).
     */
    public MapListFragment() {
        super();
        reloadListener = new ReloadListener(this);
        initComparators();
    }

    public MapListFragment(AppContextProvider app, @NonNull BasicMapScreen mapScreen, @NonNull MapModeSwitcher mapSettings) {
        this.app = app;
        this.mapScreen = mapScreen;
        this.mapSettings = mapSettings;
        // The corners are read once here. Because mapScreen is now set, onAttach skips its branch
        // for a fragment built this way.
        this.endpoints = mapScreen.getProductFilter().getCorners();
        reloadListener = new ReloadListener(this);
        initComparators();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A recreated list takes what it was built from from its map screen, the retained parent,
        // with the activity it is attached to as its app.
        if (mapScreen == null) {
            // The casts require the activity to implement AppContextProvider and the parent
            // fragment to be a BasicMapScreen; otherwise a ClassCastException is thrown.
            app = (AppContextProvider) context;
            mapScreen = (BasicMapScreen) getParentFragment();
            mapSettings = mapScreen.mapDataHelper;
            endpoints = mapScreen.getProductFilter().getCorners();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.haf_map_list_fragment, container, false);

        distanceView = root.findViewById(R.id.text_distance_descr);
        // Must come after distanceView is found, since updateDescription writes into it; it also
        // needs app, which the constructor or onAttach sets.
        updateDescription();
        progressBar = root.findViewById(R.id.progress_load_more_marker);
        listView = root.findViewById(R.id.list_map_station);

        // Clicks are only wired when the map offers mode options.
        if (mapSettings.hasModeOptions()) {
            listView.setOnItemClickListener(new StationClickListener(this));
        }


        adapter = new StationAdapter(this, app);
        listView.setAdapter(adapter);
        // Registered here and removed in onDestroyView, so layer changes reload the list only
        // while the view exists.
        mapScreen.getProductFilter().addListener(reloadListener);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh load and interrupts any loader that is still running.
        loadStations();
    }

    @Override
    public void onDestroyView() {
        mapScreen.getProductFilter().removeListener(reloadListener);
        super.onDestroyView();

    }


    private void initComparators() {
        comparators.put("DISTANCE", distanceComparator);
    }

    /**
     * Compute the distance from the reference point (current position or the center of the
     * visible area) to the given station.
     */
    int distanceTo(Location2 station) {
        if (isUsingCurrentPosition()) {
            return GeoUtils.getDistance(station.getCoordinates(), location);
        } else {
            // With corners (50.0, 8.0) and (52.0, 10.0), the reference point is (51.0, 9.0).
            GeoPoint mid = midpoint(endpoints);
            return GeoUtils.getDistance(station.getCoordinates(), mid);
        }
    }

    private boolean isUsingCurrentPosition() {
        return false;
    }

    /**
     * Load all locations of the current view, and fill the list.
     */
    final void loadStations() {
        // The change is posted to the main thread, so this works whether the caller is the UI or a
        // loader callback.
        setLoading(true);

        if (toast != null) {
            toast.cancel();
        }
        if (loader != null) {
            // The old loader is interrupted before it is replaced by the new one.
            loader.interrupt();
        }
        loader = new LocationLoader(
                app.getContext(),
                new SearchCallback(this),
                mapScreen.setupToolbar(),
                mapScreen.getProductFilter(),
                endpoints,
                true
        );
        loader.start();
    }

    void setLoading(boolean loading) {
        // Posting to the main looper lets loader threads call this; the views change on a later
        // main-thread pass, not during the call.
        new Handler(Looper.getMainLooper()).post(new LoadingRunnable(this, loading));

    }

    void setLoadMore(int pageSize) {
    }

    public void setLocation(@Nullable GeoPoint location) {
        this.location = location;
    }

    /**
     * Picks the current-position or the center wording and formats it into the shared prefix
     * string; while isUsingCurrentPosition returns false, this always shows the center wording.
     */
    private void updateDescription() {
        Context ctx = app.getContext();
        String text;
        if (isUsingCurrentPosition()) {
            String param = ctx.getString(R.string.haf_tablemapview_distance_descr_currentpos);
            text = ctx.getString(R.string.haf_tablemapview_distance_descr_prefix, param);
        } else {
            String param = ctx.getString(R.string.haf_tablemapview_distance_descr_center);
            text = ctx.getString(R.string.haf_tablemapview_distance_descr_prefix, param);
        }
        distanceView.setText(text);

    }

    private static GeoPoint midpoint(GeoPoint[] endpoints) {
        // A plain average of the first two corners' latitude and longitude; any further corners
        // are ignored.
        double latitude = (endpoints[0].getLatitude() + endpoints[1].getLatitude()) / 2d;
        double longitude = (endpoints[0].getLongitude() + endpoints[1].getLongitude()) / 2d;
        return new GeoPoint(latitude, longitude);
    }

}
