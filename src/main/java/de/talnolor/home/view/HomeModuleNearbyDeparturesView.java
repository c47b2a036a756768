/*
 * Nearby departures home module built on the pager view, with an optional product filter bar.
 * setAppManager creates a HomeFragmentPagerAdapter. Location results decide whether to reload, and
 * each reload runs NearbyDeparturesLoader on its own thread. Results and errors reach the views
 * through showDepartures, which hands a NearbyDeparturesUpdater to the UI thread, so background
 * threads can call it. When shown, the filter bar reports selection changes to a
 * NearbyDeparturesIntListener.
 */
package de.talnolor.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.DateTime;
import de.talnolor.home.pager.HomeFragmentPagerAdapter;
import de.talnolor.location.GpsPosition;
import de.talnolor.ui.view.ProductAndFavoriteFilterBar;
import de.talnolor.utils.GeoUtils;

public class HomeModuleNearbyDeparturesView extends HomeModulePagerView implements LocationResultCallback, RefreshListener {

    /** This option controls whether the product filter is active. */
    static boolean showFilter = AppConfig.getInstance().getBoolean("HOME_MODUL_NEARBY_DEPARTURES_SHOW_FILTER", false);

    /** Distance the user has to move to trigger a refresh with new nearby departures. */
    private static int locationRefreshDeviation = AppConfig.getInstance().getInt(
            "HOME_MODUL_NEARBY_DEPARTURES_LOCATION_REFRESH_DEVIATION", 0);

    /** Minimum time before the data is refreshed */
    private static final int timeRefreshDelay = AppConfig.getInstance().getInt(
            "HOME_MODUL_NEARBY_DEPARTURES_TIME_REFRESH_DELAY", 0);


    /**
     * updateDepartures passes this as the message when the adapter has no filtered results.
     */
    String pendingText = "";

    /**
     * Created in setAppManager. onRefresh and updateDepartures use it without a null check, so
     * they need that call first.
     */
    HomeFragmentPagerAdapter adapter;
    AppContextProvider appManager;

    /** Last known user position */
    GpsPosition lastLocation;

    /** Shows error messages. */
    TextView errorText;

    /** Filter bar for favorites and product classes. */
    ProductAndFavoriteFilterBar filterBar;



    public HomeModuleNearbyDeparturesView(Context context) {
        super(context);
        initView(context);
    }

    public HomeModuleNearbyDeparturesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeModuleNearbyDeparturesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        initLayout(R.layout.haf_view_home_module_nearby_departures,
                R.id.home_module_nearby_departures_pager,
                R.id.home_module_nearby_departures_page_indicator);
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.home_module_nearby_departures_content);
        errorText = (TextView) findViewById(R.id.home_module_error_text);
        filterBar = (ProductAndFavoriteFilterBar) findViewById(R.id.home_module_nearby_departures_filter);
        init();

        if (contentLayout != null) {
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            int filterBarHeight;
            if( filterBar!=null && showFilter ) {
                // A zero-size UNSPECIFIED spec lets the bar report its natural height before the
                // first layout pass; getMeasuredHeight then returns it.
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                filterBar.measure(unspecified, unspecified);
                filterBarHeight = filterBar.getMeasuredHeight();
            } else
                filterBarHeight = 0;
            // Height is the pager page limit plus the filter bar's measured height when the filter
            // is enabled.
            layoutParams.height = filterBarHeight + HomeFragmentPagerAdapter.getPageLimit(context);
            contentLayout.setLayoutParams(layoutParams);
        }
    }


    private void init() {
        if ( filterBar != null ) {
            if ( showFilter ) {
                filterBar.setAvailableProducts(Integer.MAX_VALUE, R.array.haf_prodgroups_nearby_departures);
                filterBar.setSelectionChangedListener(new NearbyDeparturesIntListener(this));
            } else {
                 // With the filter off, the bar is removed from layout and its height is left out
                 // of the content height.
                 filterBar.setVisibility(GONE);
            }
        }
    }


    public void setAppManager(AppContextProvider appManager) {
        this.appManager = appManager;
        adapter = new HomeFragmentPagerAdapter(appManager, appManager.getTalnolorApp().getSupportFragmentManager());
        setAdapter(adapter);
    }


    final void updateDepartures() {
        // Both branches report success. Without filtered results the pager is kept and pendingText
        // is the message; otherwise the pager is reset and the message is empty.
        if ( !adapter.hasFilteredResults() )
            showDepartures(false, false, true, pendingText);
        else
            showDepartures(false, true, true, "");
    }


    final void showDepartures(boolean pendingResults, boolean resetPager, boolean success, String errMsg) {
        // The updater receives success before resetPager, the reverse of this method's parameter
        // order.
        appManager.getTalnolorApp().runOnUiThread(new NearbyDeparturesUpdater(this, pendingResults, success, resetPager, errMsg));
    }

    @Override
    public void onResult(GpsPosition location, FetchStatus result, boolean allowNetwork) {

        if ( result == FetchStatus.FOUND ) {
            boolean locationChanged;

            // Example: with a deviation of 500 and a move of 120, locationChanged is false, so
            // departures reload only if allowNetwork is set. With the default deviation of 0,
            // every FOUND result counts as a change.
            if ( lastLocation == null ) {
                locationChanged = true;
            } else {
                double distance = GeoUtils.getDistance(lastLocation.getGeoPoint(), location.getGeoPoint());
                locationChanged = distance >= locationRefreshDeviation;
            }

            // The position is stored even when no reload follows, so the next distance is measured
            // from here and small moves never add up to a reload.
            lastLocation = location;

            if ( allowNetwork || locationChanged ) {
                lastUpdate = new DateTime();
                loadDepartures();
            }

        } else {
            String errMsg;
            // TIMEOUT gets the not-found message; any other non-FOUND status gets the GPS-off
            // hint.
            if ( result == FetchStatus.TIMEOUT ) {
                errMsg = appManager.getContext().getResources().getString(R.string.haf_gps_not_found);
            } else {
                errMsg = appManager.getContext().getResources().getString(R.string.haf_gps_off_hint);
            }
            showDepartures(false, false, false, errMsg);
        }
    }

    private void loadDepartures() {
        NearbyDeparturesSearchCallback callback = new NearbyDeparturesSearchCallback(this);
        NearbyDeparturesLoader loader = new NearbyDeparturesLoader(this, callback);
        Thread tLoad = new Thread(loader);
        tLoad.start();
    }

    @Override
    public void onRefresh() {
        // Skipped unless isRefreshDue accepts timeRefreshDelay; the location is not queried again
        // here.
        if (isRefreshDue(timeRefreshDelay)) {
            adapter.refresh();
        }
    }


    void applyFilter(int filter) {
        if (adapter != null) {
            adapter.setFilter(filter);
        }

        updateDepartures();
    }
}
