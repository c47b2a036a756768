/*
 * Request screen for a station board. It keeps the current DestinationSearchParams in
 * searchOptions, which the package's helper listeners and tasks read and update. Options are
 * restored from the AbfahrtRequest record store in the constructor and stored again in markPaused.
 * The request either goes through background validation, which ends in RequestResultListener, or
 * opens the board directly for the current location. UI refreshes go through tasks posted to the
 * UI thread, and the option buttons and panels shown depend on many AppConfig flags.
 */
package de.talnolor.ui.stationtable.screens;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.BaseAppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.DateTime;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.Location2;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request.search.DestinationRequestListener;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.data.request.search.DestinationValidationRequest;
import de.talnolor.datetime.DateTimeField;
import de.talnolor.search.callback.StationSelectHandler;
import de.talnolor.datetime.picker.RequestInputState;
import de.talnolor.datetime.state.RequestOutputState;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.main.RecentStations;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.overlay2.MapOverlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.screens.LocationSearchScreen;
import de.talnolor.ui.stationtable.view.StationTableQuickInputPanel;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.OnlineOfflineSearchButton;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.TextCodec;

public class StationTableRequestScreen extends BaseDialogFragment implements DestinationRequestListener {

    /**
     * Current options, shared with the package helpers. getSearchOptions returns copies of it, and
     * setSearchOptions or ResetOptionsClickListener replace it.
     */
    DestinationSearchParams searchOptions;
    /**
     * resultState and inputState are the same DateTimeField, rebuilt whenever the options change;
     * both are null while searchOptions is null.
     */
    RequestOutputState resultState;
    TextView stationInput;
    /**
     * optionsToggle and optionsButton can be the same ToggleButton, or only one of them can be
     * set, depending on the option button config.
     */
    CompoundButton optionsToggle;
    ComplexButton optionsComplexButton;
    OptionDescriptionView optionsDescription;
    RequestInputState inputState;

    private ViewGroup rootView;
    private ImageButton nearbyButton;
    private TextView optionsButton;
    private TextView nowButton;
    private OnlineOfflineSearchButton searchButton;
    private StationTableQuickInputPanel historyPanel;
    private Location2 mapStation;
    private MapOverlay mapOverlay;

    private boolean compactStyle;

    /**
     * Field initializers run after super(talnolorContext) returns, so the handler sees the context
     * field as the superclass set it.
     */
    StationSelectHandler autoComplete = new StationSelectHandler(talnolorContext, this, this);
    RecordStoreMap preferences;

    public StationTableRequestScreen(AppContextProvider talnolorContext) {
        super(talnolorContext);
        setItemListener(new StationTableActions(this));

        // The record store must be open before restoreOptions, which reads the saved options,
        // station, time and direction from it.
        preferences = RecordStoreMap.open(getContext(), "AbfahrtRequest");
        restoreOptions();
        compactStyle = AppConfig.getInstance().getBoolean("REQUEST_COMPACT_STYLE", true);

        // For a restored start location with type index 98, the location service is started before
        // any view exists.
        if (searchOptions.getStartLocation() != null && searchOptions.getStartLocation().getTypeIndex() == 98) {
            HeadingSourceFactory.getLocationService(getContext()).start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once and reused. Later calls only detach it from its old parent
        // and refresh the favorites panel.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(
                    isScrollingLayoutRequired(getContext().getResources()) ? R.layout.haf_root_layout_scrolling : R.layout.haf_root_layout_non_scrolling,
                    container,
                    false);
            ViewGroup layout = (ViewGroup) rootView.findViewById(R.id.container);

            // With REQUEST_COMPACT_STYLE (default true), the compact request layout and the
            // compact option button variants are used.
            inflater.inflate(compactStyle ? R.layout.haf_screen_stationtable_request_compact : R.layout.haf_screen_stationtable_request, layout, true);
            stationInput = (TextView) rootView.findViewById(R.id.input_station);
            nearbyButton = (ImageButton) rootView.findViewById(R.id.button_nearby_locations);
            nowButton = (TextView) rootView.findViewById(R.id.button_now);
            optionsComplexButton = (ComplexButton) rootView.findViewById(R.id.button_options_complex);
            View divider = rootView.findViewById(R.id.divider_options_complex);
            ViewStub optionsStub = (ViewStub) rootView.findViewById(R.id.button_options);
            if (optionsStub != null) {
                // Icon mode sets only optionsToggle, toggle mode sets both fields to the same
                // ToggleButton, and the default mode sets only optionsButton.
                if (AppConfig.getInstance().usesRequestOptionButtonAsIcon()) {
                    optionsStub.setLayoutResource(compactStyle ? R.layout.haf_view_imagebutton_options_inverse : R.layout.haf_view_imagebutton_options);
                    optionsToggle = (CompoundButton) optionsStub.inflate();
                }
                else if (AppConfig.getInstance().usesRequestOptionButtonAsToggle()) {
                    optionsStub.setLayoutResource(compactStyle ? R.layout.haf_view_togglebutton_options_compact : R.layout.haf_view_togglebutton_options);
                    View toggle = optionsStub.inflate();
                    optionsToggle = (ToggleButton) toggle.findViewById(R.id.button_options);
                    optionsButton = optionsToggle;
                }
                else {
                    optionsStub.setLayoutResource(compactStyle ? R.layout.haf_view_button_options_compact : R.layout.haf_view_button_options);
                    optionsButton = (TextView) optionsStub.inflate();
                }

                // In direction-only mode, the text button is relabelled as direction. A
                // ToggleButton also needs its on and off texts set, or it shows those texts
                // instead of this one.
                if (optionsButton != null && AppConfig.getInstance().showsAnabDirectionOnly()) {
                    optionsButton.setText(R.string.haf_title_stationlist_direction);
                    if (optionsButton instanceof ToggleButton) {
                        String text = getContext().getResources().getString(R.string.haf_title_stationlist_direction);
                        ((ToggleButton) optionsButton).setTextOff(text);
                        ((ToggleButton) optionsButton).setTextOn(text);
                    }
                }
            }
            searchButton = (OnlineOfflineSearchButton) rootView.findViewById(R.id.button_search);
            optionsDescription = (OptionDescriptionView) rootView.findViewById(R.id.options_description);

            // The description's own reset button is hidden when the reset menu command is enabled,
            // unless direction-only mode is on.
            if (AppConfig.getInstance().enablesRequestOptionsReset() && !AppConfig.getInstance().showsAnabDirectionOnly()) {
                optionsDescription.setResetButtonVisibility(View.GONE);
            }

            // Complex-button mode shows the divider and the complex button and hides every other
            // option control, unless station table request options are disabled.
            if (AppConfig.getInstance().getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false) && !AppConfig.getInstance().disablesStationtableRequestOptions()) {
                if (divider != null) {
                    divider.setVisibility(View.VISIBLE);
                }
                if (optionsComplexButton != null) {
                    optionsComplexButton.setVisibility(View.VISIBLE);
                }
                if (optionsButton != null) {
                    optionsButton.setVisibility(View.GONE);
                }
                if (optionsToggle != null) {
                    optionsToggle.setVisibility(View.GONE);
                }
                if (optionsDescription != null) {
                    optionsDescription.setVisibility(View.GONE);
                }
            }

            else if (optionsButton != null) {
                // A text or toggle button stays visible only when options are enabled and
                // REQUEST_OPTIONS_IN_SCREEN is set; its default false hides it.
                if (!AppConfig.getInstance().disablesStationtableRequestOptions() && AppConfig.getInstance().getBoolean("REQUEST_OPTIONS_IN_SCREEN", false)) {
                    optionsButton.setVisibility(View.VISIBLE);
                }
                else {
                    optionsButton.setVisibility(View.GONE);
                }
            }
            else if (optionsToggle != null && AppConfig.getInstance().disablesStationtableRequestOptions()) {
                optionsToggle.setVisibility(View.GONE);
            }

            // Listeners need the views found above, and updateRequestStates rebuilds the date/time
            // field now that the views exist.
            setupListeners();
            updateRequestStates();
            setupFavoritesPanel();
        }
        else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            if (historyPanel != null) {
                historyPanel.refresh(getChildFragmentManager());
            }
        }
        return rootView;
    }

    public static boolean isScrollingLayoutRequired(Resources resources) {
        // Uses the scrolling layout when the display is shorter than the threshold dimension. For
        // example, a height of 700 px against a threshold of 800 px gives true.
        return resources.getDisplayMetrics().heightPixels < resources.getDimensionPixelSize(R.dimen.haf_station_table_request_scrolling_height_threshold);
    }

    private void setupFavoritesPanel() {
        // The favorites panel only exists with REQUEST_WITH_FAVORITES. Inflating the stub once is
        // enough because onCreateView builds the tree only once.
        if (AppConfig.getInstance().getBoolean("REQUEST_WITH_FAVORITES", false)) {
            ViewStub favoritesStub = (ViewStub) rootView.findViewById(R.id.viewstub_history);
            if (favoritesStub != null) {
                favoritesStub.inflate();
                historyPanel = (StationTableQuickInputPanel) rootView.findViewById(R.id.tabhost_history);
                if (historyPanel != null) {
                    historyPanel.setup(talnolorContext, getChildFragmentManager(), autoComplete);
                }
            }
        }
    }

    @Override
    public DestinationSearchParams getRequest() {
        return getSearchOptions();
    }

    @Override
    public void markResumed() {
        super.markResumed();
        TrackingManager.trackScreen("stationboard-planner-main");
        // Every resume re-renders the date/time text, the station field and the option summary
        // from the current options.
        refreshAll();
    }

    @Override
    public boolean onMapScreenTap(BasicMapScreen mapView) {
        // Returns true only when a start location exists. It replaces any earlier overlay, so at
        // most one overlay from this screen stays on the map.
        boolean consumed = false;
        if (searchOptions.getStartLocation() != null) {
            if (mapOverlay != null) {
                mapView.removeOverlay(mapOverlay);
            }
            mapStation = searchOptions.getStartLocation();
            mapOverlay = mapView.addLocationOverlay(mapStation);
            if (mapView.getSelection() != null) {
                mapView.deselectLocation(mapView.getSelection());
            }
            mapView.setSelection(mapStation);
            mapView.zoomToPositions(new CameraOptions().setAnimated(true).setPositions(new GeoPoint[] { mapStation.getCoordinates() }));
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onMapScreenShown(BasicMapScreen mapView) {
        // Drops this screen's overlay and selection whenever the map screen is shown again, so the
        // next tap starts from a clean map.
        super.onMapScreenShown(mapView);
        if (mapOverlay != null) {
            mapView.removeOverlay(mapOverlay);
        }
        mapOverlay = null;
        mapView.deselectLocation(mapStation);
        mapStation = null;
    }

    @Override
    public void markPaused() {
        // Station, direction, time and serialized options are each saved on every pause, for
        // restoreOptions to read on the next construction.
        super.markPaused();
        storeStation();
        storeDeparture();
        storeTime();
        persistOptions();
    }

    private void restoreOptions() {
        // With REQUEST_KEEP_OPTIONS, the serialized options under rp take priority. Otherwise, or
        // when nothing is saved, the options are built from the separately stored station, time
        // and direction.
        if (AppConfig.getInstance().getBoolean("REQUEST_KEEP_OPTIONS", false)) {
            String savedOptions = preferences.getString("rp");
            if (savedOptions != null) {
                setSearchOptions(new DestinationSearchParams(TextCodec.toBytes(savedOptions)));
            }
        }
        if (searchOptions == null) {
            setSearchOptions(new DestinationSearchParams(readStoredStation(), readStoredTime(), readStoredDeparture()));
        }
    }

    private void persistOptions() {
        if (AppConfig.getInstance().getBoolean("REQUEST_KEEP_OPTIONS", false)) {
            DestinationSearchParams options = getSearchOptions();
            // Stores a serialized copy under rp, the same key restoreOptions decodes with
            // TextCodec.toBytes.
            preferences.putString("rp", options.serialize());
        }
    }

    @Override
    public void setSearchOptions(DestinationSearchParams parameters) {
        // The adjustments below change the object just assigned, so searchOptions reflects them.
        searchOptions = parameters;
        AppConfig config = AppConfig.getInstance();
        // Moves the direction to a tab the config shows. For example, a departure request while
        // the departure tab is hidden becomes an arrival request.
        if (parameters.isDeparture() && !config.showsDepartureTab()) {
            parameters.setDeparture(false);
        }
        else if (!parameters.isDeparture() && !config.showsArrivalTab()) {
            parameters.setDeparture(true);
        }
        updateRequestStates();
        // During construction rootView is still null, so only the request states are rebuilt and
        // no UI refresh is posted.
        if (rootView != null) {
            refreshAll();
        }
        talnolorContext.getNavigator().refresh();
    }

    private void updateRequestStates() {
        if (searchOptions != null) {
            // The DateTimeField gets searchOptions twice, once as its request and once as its
            // listener argument. Its departure and arrival switches follow the same tab flags as
            // setSearchOptions.
            DateTimeField field = new DateTimeField(talnolorContext, this, searchOptions, searchOptions, compactStyle);
            AppConfig config = AppConfig.getInstance();
            field.setDepartureArrivalEnabled(config.showsDepartureTab(), config.showsArrivalTab());

            inputState = field;
            resultState = field;
        }
        else {
            inputState = null;
            resultState = null;
        }
    }

    private Location2 readStoredStation() {
        Location2 storedStation = null;

        String storedStationName = preferences.getString("station");
        // The stored name only counts if RecentStations still resolves it. A name that doesn't
        // resolve is removed, so it is not looked up again.
        if (storedStationName != null) {
            storedStation = RecentStations.findStation(storedStationName);
        }

        if (storedStation == null) {
            preferences.remove("station");
        }

        return storedStation;
    }

    final void refreshStationInput() {
        if (stationInput != null) {
            postToUi(new StationInputUpdateTask(this));
        }
    }

    private void storeStation() {
        // A station is saved only when its name resolves in RecentStations, the same check
        // readStoredStation uses.
        if (searchOptions.getStartLocation() != null && RecentStations.findStation(searchOptions.getStartLocation().getName()) != null) {
            preferences.putString("station", searchOptions.getStartLocation().getName());
        }
    }

    private DateTime readStoredTime() {
        DateTime time = null;
        // With REQUEST_NOW_SETS_NOW_MODE (default true), the time stays null unless a stored time
        // applies below.
        if (!AppConfig.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            time = new DateTime();
        }
        String timeString = preferences.getString("time");
        // REQUEST_ON_START_SET_CURRENT_SEARCH_TIME ignores any stored time. Note that it and the
        // next flag differ in SEARCH_TIME versus SEARCHTIME.
        if (timeString != null && !AppConfig.getInstance().getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCH_TIME", false)) {
            DateTime storedTime = new DateTime();
            // Keeps the later of the stored time and now. For example, a stored time ten minutes
            // in the past is replaced by the current time, while one in the future is kept.
            if (AppConfig.getInstance().getBoolean("REQUEST_ON_START_SET_CURRENT_SEARCHTIME_IF_PAST", false)) {
                time = new DateTime();
                time.setMillis(Long.parseLong(timeString));
                if (time.toMinutes() > storedTime.toMinutes()) {
                    storedTime = time;
                }
            }
            else {
                storedTime.setMillis(Long.parseLong(timeString));
            }
            time = storedTime;
        }

        return time;
    }

    private void storeTime() {
        // Stores the field's time in milliseconds only when now-mode is off. Otherwise the key is
        // removed, so the next start falls back to now-mode. This relies on inputState being
        // non-null, which holds once searchOptions is set.
        if (inputState.getDateTime() != null && !BaseAppConfig.getInstance().getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            String timeString = String.valueOf(inputState.getDateTime().getMillis());
            preferences.putString("time", timeString);
        }
        else {
            preferences.remove("time");
        }
    }

    final void refreshInputState() {
        if (inputState != null) {
            inputState.updateText();
        }
    }

    private void storeDeparture() {
        // Saved as the text true or false, which readStoredDeparture parses back.
        preferences.putString("departure", "" + searchOptions.isDeparture());
    }

    private void refreshHistory() {
        postToUi(new HistoryRefreshTask(this));
    }

    private boolean readStoredDeparture() {
        // Without a stored value the direction defaults to departure.
        if (preferences.containsKey("departure")) {
            return Boolean.parseBoolean(preferences.getString("departure"));
        }
        return true;
    }

    final void refreshAll() {
        // The input state is updated directly. The history, station field and option summary
        // updates are posted to the UI thread.
        refreshInputState();
        refreshHistory();
        refreshStationInput();
        refreshOptionSummary();
    }

    final void refreshOptionSummary() {
        postToUi(new OptionSummaryUpdater(this));
    }

    private void logRequestStart() {
        TrackingManager.sendEvent("stationboard-request", new TrackingParamProvider(this));
    }

    public void startSearch() {
        logRequestStart();
        // Validation runs on its own thread with a copy of the options, and RequestResultListener
        // receives the result.
        DestinationValidationRequest validator = new DestinationValidationRequest(talnolorContext, getSearchOptions(), new RequestResultListener(this), this, "departure");
        new Thread(validator).start();
    }

    public void startNearbyRequest() {
        logRequestStart();
        // Opens the board directly without validation, and only when a start location is set;
        // otherwise only the tracking event is sent.
        if (getSearchOptions().getStartLocation() != null) {
            StationTableScreen screen = StationTableScreen.createView(talnolorContext, this, getSearchOptions());
            screen.pauseContent();
            talnolorContext.getNavigator().showTaggedScreen(screen, this, "departure", 7);
        }
    }

    private void setupListeners() {
        // Clicks on the options toggle, text button, complex button and description view all share
        // one listener.
        searchButton.setOnSearchListener(new StationFocusListener(this));

        if (stationInput != null) {
            stationInput.setOnClickListener(new StationHintClickListener(this));
        }

        if (nearbyButton != null) {
            nearbyButton.setOnClickListener(new NearbyStationsClickListener(this));
        }

        if (nowButton != null) {
            nowButton.setOnClickListener(new RequestNowClickListener(this));
        }

        OptionsButtonClickListener optionsClickListener = new OptionsButtonClickListener(this);
        if (optionsToggle != null) {
            optionsToggle.setOnClickListener(optionsClickListener);
        }
        if (optionsButton != null) {
            optionsButton.setOnClickListener(optionsClickListener);
        }
        if (optionsComplexButton != null) {
            optionsComplexButton.setOnClickListener(optionsClickListener);
        }
        if (optionsDescription != null) {
            optionsDescription.setOnClickListener(optionsClickListener);
            optionsDescription.setResetClickListener(new ResetOptionsClickListener(this));
        }
    }

    final void showDirectionSearch() {
        // Direction search uses the same autoComplete handler as the station field, with type 1
        // only and local results turned off.
        LocationSearchScreen locationSearchScreen = new LocationSearchScreen(talnolorContext, this, autoComplete, 300)
                .setTypes(new int[] {
                        1
                })
                .setLocalResults(false);

        talnolorContext.getNavigator().showScreen(locationSearchScreen, this, 7);
    }

    final void showOptionsScreen() {
        // This screen acts as both parent and options holder, so saved options come back through
        // setSearchOptions. The summary refresh is posted right after navigation.
        StationTableOptionsScreen optionsScreen = new StationTableOptionsScreen(talnolorContext, this, this);
        talnolorContext.getNavigator().showScreen(optionsScreen, this, 7);
        refreshOptionSummary();
    }

    /**
     * getRequest delegates here, so the options screen, validation and nearby requests each get
     * their own copy.
     */
    public DestinationSearchParams getSearchOptions() {
        // Returns a copy created by serializing and parsing the current options
        return (DestinationSearchParams) SearchRequest.fromBytes(TextCodec.toBytes(searchOptions.serialize()));
    }
}
