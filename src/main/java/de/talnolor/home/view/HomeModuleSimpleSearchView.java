package de.talnolor.home.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.permission.LocationPermissions;
import de.talnolor.data.DateTime;
import de.talnolor.data.Location2;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.home.screen.HomeFragment;
import de.talnolor.location.GpsPosition;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.search.callback.SearchRequestHandler;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;
import de.talnolor.ui.screens.LocationSearchScreen;
import de.talnolor.ui.view.OnlineOfflineSearchButton;
import de.talnolor.ui.view.ViewToggleListener;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.LocationUtils;
import de.talnolor.utils.ViewUtils;

/**
 * View to handle a simple and static search field.
 */
public class HomeModuleSimpleSearchView extends HomeModuleView implements View.OnClickListener,
        FragmentShower, PositionResultCallback, ViewToggleListener {

    /**
     * minimum distance of a new position to refresh the location.
     */
    private static int refreshDeviationMeters = AppConfig.getInstance().getInt("HOME_MODUL_SIMPLESEARCH_LOCATION_REFRESH_DEVIATION", 0);

    /**
     * Talnolor App Context
     */
    private AppContextProvider appContext;


    /**
     * Input view for start.
     */
    TextView startInput;
    /**
     * Input view for target
     */
    private TextView targetInput;

    /**
     * button view for updating / opening current position.
     */
    ImageButton currentPositionButton;

    /**
     * checks the location permission
     */
    LocationPermissions locationProvider;
    /**
     * last known position
     */
    GpsPosition lastLocation;

    /**
     * Lookups of start, target and position button are used without null checks, so the layout
     * must contain them; only the search button is optional.
     */
    public HomeModuleSimpleSearchView(Context context) {
        super(context);
        init();
    }

    public HomeModuleSimpleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeModuleSimpleSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        locationProvider = new LocationPermissions(getContext());

        inflateLayout(R.layout.haf_view_home_module_simple_search);
        startInput = contentView.findViewById(R.id.input_start);
        targetInput = contentView.findViewById(R.id.input_target);
        currentPositionButton = contentView.findViewById(R.id.button_current_position);
        OnlineOfflineSearchButton searchButton = contentView.findViewById(R.id.button_search);

        startInput.setOnClickListener(this);
        targetInput.setOnClickListener(this);
        currentPositionButton.setOnClickListener(this);

        if (searchButton != null)
            searchButton.setOnSearchListener(this);
    }


    /**
     * Uses appContext, so it must only run after setup.
     */
    private void refreshLocation() {
        appContext.getTalnolorApp().runOnUiThread(new SimpleSearchIconUpdater(this));
    }


    public void setup(AppContextProvider appContext, HomeFragment homeData) {
        this.appContext = appContext;
        refreshLocation();
    }


    /**
     * Click listener for view.
     *
     * @param v the clicked view
     */
    @Override
    public void onClick(View v) {
        // Compared by identity against the three views registered in init.
        if (v == startInput) {
            startSearch(false);
        } else if (v == targetInput) {
            startSearch(true);
        } else if (v == currentPositionButton) {
            searchAtCurrentPosition();
        }
    }

    /**
     * Opens the planner with a location search for the start or, if target is true, for the target.
     */
    private void startSearch(boolean target) {
        JourneyRequest request = new JourneyRequest(null, null, null);
        // With START_HERE on and a known position, the target search starts from the last
        // position, named with the current start field text.
        if (target && AppConfig.getInstance().getBoolean("HOME_MODUL_SIMPLESEARCH_START_HERE", false) && lastLocation != null) {
            Location2 startLocation = new Location2(startInput.getText().toString(), lastLocation.getLongitude(), lastLocation.getLatitude());
            startLocation.setTypeIndex(2);
            request.setStartLocation(startLocation);
        }

        ConnectionRequestScreen plannerScreen = new ConnectionRequestScreen(appContext);
        // The planner and the location search get opposite codes of the 100/200 pair, so both
        // calls must change together.
        plannerScreen.setRequest(request, target ? 100 : 200);

        SearchRequestHandler searchHandler = new SearchRequestHandler(appContext, plannerScreen, plannerScreen);
        LocationSearchScreen searchScreen = new LocationSearchScreen(appContext, plannerScreen,
                searchHandler, target ? 200 : 100);

        searchScreen.setSubmitOnEnter(true);
        if (target) {
            searchScreen.setHintResource(R.string.haf_hint_target);
            searchScreen.setHint(getContext().getString(R.string.haf_hint_target));
        } else {

            searchScreen.setLocalResults(AppConfig.getInstance().getBoolean("REQUEST_START_CURRENT_POS", true));
            searchScreen.setStationResults(AppConfig.getInstance().getBoolean("REQUEST_START_CURRENT_TRIP", false));

            searchScreen.setHintResource(R.string.haf_hint_start);
            searchScreen.setHint(getContext().getString(R.string.haf_hint_start));
        }


        // open the planner and the location search above it
        if (!AppUtils.testEnabled) {
            // The planner is opened first because the search screen below is shown with the
            // planner as its second argument.
            appContext.getTalnolorApp().openScreen(plannerScreen, null, "connection", 9);
        } else {
            appContext.getTalnolorApp().showScreen(plannerScreen, null, "connection", 7);
        }

        appContext.getTalnolorApp().showScreen(searchScreen, plannerScreen, "connection", 7);

    }

    private void searchAtCurrentPosition() {
        JourneyRequest request = new JourneyRequest(null, null, null);

        // Without permission the planner still opens, with no start location, after the snackbar
        // is shown.
        if (locationProvider.isGranted()) {
            request.setStartLocation(LocationUtils.createCurrentPositionLocation(appContext.getContext()));
            HeadingSourceFactory.getLocationService(appContext.getContext()).start();
        } else {
            showPermissionSnackbar();
        }


        ConnectionRequestScreen plannerScreen = new ConnectionRequestScreen(appContext);
        plannerScreen.setRequest(request, 200);

        appContext.getTalnolorApp().showScreen(plannerScreen, null, "connection", 9);
    }

    /**
     * Listener for the search button. Opens the planner with an empty request.
     */
    @Override
    public void onViewToggled(View view, boolean online) {
        ConnectionRequestScreen plannerScreen = new ConnectionRequestScreen(appContext);
        plannerScreen.setRequest(new JourneyRequest(null, null, null));

        appContext.getTalnolorApp().showScreen(plannerScreen, null, "connection", 9);
    }


    /**
     * show snackbar when location is not allowed / activated in the app settings
     */
    private void showPermissionSnackbar() {
        ViewUtils.makeSnackbarFromResource(contentView, R.string.haf_permission_location_snackbar, 0)
                .setAction(R.string.haf_permission_location_snackbar_action, new SimpleSearchClickListener(this))
                .show();
    }


    /**
     * Listener to update the position on shown.
     *
     * @param fragmentManager the application fragmentmanager
     */
    @Override
    public void show(FragmentManager fragmentManager) {
        // on shown: reload location.
        refreshLocation();
    }

// ------------------------------------------- handle location --------------------------------------------------------

    /**
     * Result from the location fetcher. - refresh the view.
     *
     * @param gpsPosition    the fetched position
     * @param fetchStatus    status of the resolver to handle in different ways
     * @param fromPermission whether the result follows a permission request
     */
    @Override
    public void onResult(GpsPosition gpsPosition, FetchStatus fetchStatus, boolean fromPermission) {

        // With START_HERE off, results are ignored and lastLocation stays null, so startSearch
        // never presets a start.
        if (AppConfig.getInstance().getBoolean("HOME_MODUL_SIMPLESEARCH_START_HERE", false)) {

            // only refresh if position was found.
            if (fetchStatus == FetchStatus.FOUND) {

                boolean deviation = true;
                if (lastLocation != null) {
                    int meters = GeoUtils.getDistance(lastLocation.getGeoPoint(), gpsPosition.getGeoPoint());
                    // Each fix is compared with the previous fix, not with the last refresh: with
                    // a threshold of 50, steps of 30 m never trigger a refresh. With the default
                    // 0, any non-negative distance does.
                    deviation = meters >= refreshDeviationMeters;
                }

                // Replaced on every found fix, even when no refresh follows.
                lastLocation = gpsPosition;


                // A result that follows a permission grant forces a refresh even without movement.
                if (fromPermission || deviation) {
                    // set time of this refresh
                    lastUpdate = new DateTime();
                    new Thread(new SimpleSearchLocationResolver(this)).start();
                }

            }
        }

    }

}
