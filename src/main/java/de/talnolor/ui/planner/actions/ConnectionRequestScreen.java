/*
 * Builds the journey planner input screen. It inflates a map, scrolling or non-scrolling root
 * layout, adds a normal or compact form, attaches helper listener classes to each input view, and
 * keeps the edited JourneyRequest mirrored in a TripRequestBuilder. Views are refreshed by small
 * runnables posted through postToUi, so refreshing needs a non-null request and the views that
 * onCreateView creates. A search runs a ValidatingSearch on a rebuilt copy of the request in its
 * own thread, while a Timer delays the progress indicator by 300 ms.
 */
package de.talnolor.ui.planner.actions;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Timer;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.SearchMethod;
import de.talnolor.app.permission.LocationPermissions;
import de.talnolor.data.DateTime;
import de.talnolor.data.request.LocationResolveTask;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request2.TripListener;
import de.talnolor.data.request2.TripRequestBuilder;
import de.talnolor.data.request2.ValidatingSearch;
import de.talnolor.datetime.DateTimeField;
import de.talnolor.search.callback.SearchRequestHandler;
import de.talnolor.datetime.output.RequestOutputHolder;
import de.talnolor.datetime.state.RequestOutputState;
import de.talnolor.datetime.picker.DateTimeHolder;
import de.talnolor.datetime.picker.RequestInputState;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.location.HeadingSourceFactory;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.maps.screen.MapScreen;
import de.talnolor.reviews.view.SmartReviewView;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.planner.motion.HideInputsAnimation;
import de.talnolor.ui.planner.motion.ShowInputsAnimation;
import de.talnolor.ui.planner.motion.SlideGestureListener;
import de.talnolor.ui.planner.view.ConnectionQuickInputPanel;
import de.talnolor.ui.screens.ProductSelectionScreen;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.OnlineOfflineSearchButton;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ListenerGestureDetector;
import de.talnolor.utils.TextCodec;
import de.talnolor.utils.ViewUtils;

/**
 * Eingabebildschirm für die Verbindungssuche, optional mit Karte.
 */
public class ConnectionRequestScreen extends BaseDialogFragment implements TripListener, DateTimeHolder, RequestOutputHolder {
    /**
     * This is the request the inputs edit. setRequest replaces it, and refreshInputViews, the
     * date/time setters and copyRequest read it, all without a null check.
     */
    JourneyRequest request; // NOSONAR - intentional

    /**
     * This is the running search task. startConnectionRequest cancels the previous task before
     * replacing it, and cancelRequest cancels it and sets it to null.
     */
    LocationResolveTask connectionRequest; // NOSONAR - intentional

    /**
     * Assigned last in the constructor. CurrentPositionIconRunnable reads it, so no icon refresh
     * may run before construction ends.
     */
    final LocationPermissions locationHolder;

    OnlineOfflineSearchButton searchButton;

    /**
     * Options buttons; which of them are used depends on the app config and the {@link #compactStyle} setting.
     */
    TextView optionsTextButton; // NOSONAR - intentional
    /**
     * The options stub in onCreateView sets at most one of optionsTextButton and
     * optionsToggleButton. optionsComplexButton is looked up separately and is shown only when
     * REQUEST_OPTION_BUTTON_AS_COMPLEX is true.
     */
    CompoundButton optionsToggleButton; // NOSONAR - intentional
    ComplexButton optionsComplexButton; // NOSONAR - intentional

    OptionDescriptionView optionDescriptionView;

    /**
     * Null until onCreateView. setRequest treats a non-null value as the sign that the views exist
     * before refreshing them.
     */
    ViewGroup rootView; // NOSONAR - intentional

    // Buttons
    TextView nowButton; // NOSONAR - intentional
    ImageButton deleteStartButton;
    ImageButton currentPositionButton;
    ImageButton switchDirectionButton;
    TextView startInput;
    TextView targetInput;

    /**
     * Both fields always hold the same DateTimeField, seen through its two interfaces. setRequest
     * sets both to null when the request is null.
     */
    RequestInputState requestHandler;
    RequestOutputState requestHandlerImpl;

    /**
     * Created only when the map layout is used. Later setupMapScreen calls reuse it after clearing
     * the map.
     */
    MapScreen mapScreen;

    /**
     * Both flags are reset to false at the start of each search.
     */
    boolean searchFinished;
    boolean resultsFinished;

    /**
     * Delays the progress indicator. A new Timer is made for each search, and it is cancelled in
     * markPaused, in setProgressVisible and before the next search.
     */
    private Timer historyTimer;

    /**
     * Only setupHistoryPanel reads this flag, so setHistoryHidden must be called before
     * onCreateView to take effect.
     */
    private boolean historyHidden;

    private boolean instantSearch;
    /**
     * Read once from REQUEST_COMPACT_STYLE. It selects the compact form, the option button
     * variants and the inverse icons.
     */
    boolean compactStyle;

    SearchRequestHandler suggestionHelper;
    RequestActionMenu screenListener;

    /**
     * setRequest, setDateTime and setDeparture each pass the current request on to this builder.
     */
    private TripRequestBuilder requestHolder;

    /**
     * The order matters here: suggestionHelper and requestHolder are created before setRequest,
     * which reads both, and locationHolder is created last.
     */
    public ConnectionRequestScreen(AppContextProvider provider) {
        super(provider);
        screenListener = new RequestActionMenu(this);
        setItemListener(screenListener);
        Context context = getContext();

        suggestionHelper = new SearchRequestHandler(talnolorContext, this, this);

        instantSearch = (AppConfig.getInstance().getBoolean("INSTANT_SEARCH", false));

        compactStyle = AppConfig.getInstance().getBoolean("REQUEST_COMPACT_STYLE", false);

        // requestHolder must exist before setRequest, which updates it. rootView is still null at
        // this point, so refreshInputViews is skipped.
        requestHolder = new TripRequestBuilder();
        setRequest(requestHolder.getRequest());

        // The request here is the builder's initial one. The location service starts only when
        // both endpoints exist and either endpoint has type index 98.
        if ((request.getStartLocation() != null && request.getTarget() != null)
                && (request.getStartLocation().getTypeIndex() == 98 || request.getTarget().getTypeIndex() == 98)) {
            HeadingSourceFactory.getLocationService(context).start();
        }

        locationHolder = new LocationPermissions(getContext());
    }

    public void setHistoryHidden() {
        this.historyHidden = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean showMap;
        // The expanding map is never shown while AppUtils.testEnabled is set, whatever the config
        // says.
        if (!AppUtils.testEnabled && AppConfig.getInstance().isRequestExpandingMap()) {
            showMap = true;
        } else {
            showMap = false;
        }
        // The root is the map layout when showMap is true. Otherwise it is the scrolling layout
        // when isScrollingLayout reports a short display, and the non-scrolling layout in all
        // other cases.
        rootView = (ViewGroup) inflater.inflate(showMap ? R.layout.haf_request_screen_root_map : isScrollingLayout(getContext().getResources()) ? R.layout.haf_root_layout_scrolling : R.layout.haf_root_layout_non_scrolling, container, false);

        ViewGroup v = rootView.findViewById(R.id.container);

        // The form goes into R.id.container, which setupMapScreen later hands to the map
        // animations and gesture listener.
        inflater.inflate(compactStyle ? R.layout.haf_screen_connection_request_compact : R.layout.haf_screen_connection_request, v, true);

        startInput = rootView.findViewById(R.id.input_start);
        targetInput = rootView.findViewById(R.id.input_target);
        currentPositionButton = rootView.findViewById(R.id.button_current_position);
        switchDirectionButton = rootView.findViewById(R.id.button_switch_direction);
        deleteStartButton = rootView.findViewById(R.id.button_delete_start);
        nowButton = rootView.findViewById(R.id.button_now);
        optionsComplexButton = rootView.findViewById(R.id.button_options_complex);
        View optionsComplexSeperator = rootView.findViewById(R.id.divider_options_complex);

        ViewStub optionsViewStub = rootView.findViewById(R.id.button_options);

        // Some layouts have no options stub; in that case optionsTextButton and
        // optionsToggleButton stay null.
        if (optionsViewStub != null) {
            // The icon and toggle variants both assign optionsToggleButton; only the plain variant
            // assigns optionsTextButton.
            if (AppConfig.getInstance().usesRequestOptionButtonAsIcon()) {
                optionsViewStub.setLayoutResource(compactStyle ? R.layout.haf_view_imagebutton_options_inverse : R.layout.haf_view_imagebutton_options);
                View view = optionsViewStub.inflate();
                optionsToggleButton = (CompoundButton) view;
            } else if (AppConfig.getInstance().usesRequestOptionButtonAsToggle()) {
                optionsViewStub.setLayoutResource(compactStyle ? R.layout.haf_view_togglebutton_options_compact : R.layout.haf_view_togglebutton_options);
                View view = optionsViewStub.inflate();
                optionsToggleButton = view.findViewById(R.id.button_options);
            } else {
                optionsViewStub.setLayoutResource(compactStyle ? R.layout.haf_view_button_options_compact : R.layout.haf_view_button_options);
                View view = optionsViewStub.inflate();
                optionsTextButton = (TextView) view;
            }
        }

        searchButton = rootView.findViewById(R.id.button_search);
        optionDescriptionView = rootView.findViewById(R.id.options_description);

        // In complex mode the complex button and its divider are shown and the other option views
        // are hidden. Each view is null-checked because the layouts differ.
        if (AppConfig.getInstance().getBoolean("REQUEST_OPTION_BUTTON_AS_COMPLEX", false)) {
            if (optionsComplexSeperator != null) {
                optionsComplexSeperator.setVisibility(View.VISIBLE);
            }
            if (optionsComplexButton != null) {
                optionsComplexButton.setVisibility(View.VISIBLE);
            }
            if (optionsTextButton != null) {
                optionsTextButton.setVisibility(View.GONE);
            }
            if (optionsToggleButton != null) {
                optionsToggleButton.setVisibility(View.GONE);
            }
            if (optionDescriptionView != null) {
                optionDescriptionView.setVisibility(View.GONE);
            }
        } else {
            ViewUtils.setVisible(optionsTextButton, AppConfig.getInstance().getBoolean("REQUEST_OPTIONS_IN_SCREEN", false));
            if (AppConfig.getInstance().enablesRequestOptionsReset()) {
                optionDescriptionView.setResetButtonVisibility(View.GONE);
            }
        }

        // The current-position button is made invisible, keeping its space, in offline search mode
        // or when REQUEST_START_CURRENT_POS is false.
        if (currentPositionButton != null && (AppConfig.getInstance().getSearchMethod() == SearchMethod.OFFLINE || !AppConfig.getInstance().getBoolean("REQUEST_START_CURRENT_POS", true))) {
            currentPositionButton.setVisibility(View.INVISIBLE);
        }

        // This must run after all the lookups above, because it attaches listeners to those
        // fields. searchButton must exist in every layout, since it is used directly.
        bindClickListeners();

        // Replaces the DateTimeField made by setRequest with a new one each time the view is
        // created.
        if (request != null) {
            DateTimeField ph = new DateTimeField(talnolorContext, this, this, this, compactStyle);
            requestHandler = ph;
            requestHandlerImpl = ph;
        }

        setupHistoryPanel();

        if (showMap) {
            setupMapScreen();
        }

        setupSmartReview();

        return rootView;
    }

    /**
     * @param resources The current resources to get the display metrics
     * @return true if the screen should show a layout that uses a scroll view, false otherwise
     */
    public static boolean isScrollingLayout(Resources resources) {
        // displayWidth holds heightPixels, so the display height is compared. For example, a
        // height of 1100 px against a 1280 px threshold gives true, which selects the scrolling
        // layout.
        int displayWidth = resources.getDisplayMetrics().heightPixels;
        int requiredWidth = resources.getDimensionPixelSize(R.dimen.haf_connection_request_scrolling_height_threshold);
        return displayWidth < requiredWidth;
    }

    private void setupHistoryPanel() {
        // Inflate the history panel if it is enabled in the config
        if (AppConfig.getInstance().getBoolean("REQUEST_WITH_FAVORITES", false) && !this.historyHidden) {
            // Both the stub and the inflated panel may be missing from a layout, so each is
            // null-checked.
            ViewStub stub = rootView.findViewById(R.id.viewstub_history);
            if (stub != null) {
                stub.inflate();

                ConnectionQuickInputPanel quickHistoryView = (ConnectionQuickInputPanel) rootView.findViewById(R.id.tabhost_history);
                if (quickHistoryView != null) {
                    quickHistoryView.setup(talnolorContext, getChildFragmentManager(), suggestionHelper);
                }
            }
        }
    }

    /**
     * Display a map below the current request screen
     *
     */
    private void setupMapScreen() {
        // Returns early before onCreateView has run, or in layouts without a map container.
        if (rootView == null || rootView.findViewById(R.id.container_map) == null) {
            return;
        }

        View mainContainer = rootView.findViewById(R.id.container);

        // The first call creates the map and its flyout listener. Later calls reuse the map,
        // clearing it and restoring its layout.
        if (mapScreen == null) {
            mapScreen = new MapScreen(talnolorContext, this);
            mapScreen.setFlyoutPosition(new MapPositionListener(this), 100, 200, 300);
        } else {
            mapScreen.clearMap();
            mapScreen.restoreLayout();
        }

        // The animations and the touch listener are added on every call, each bound to the current
        // mainContainer.
        mapScreen.addAnimations(new HideInputsAnimation(mainContainer, mapScreen),
                new ShowInputsAnimation(mainContainer, mapScreen));
        mapScreen.addTouchListener(new ListenerGestureDetector(getContext(), new SlideGestureListener(mainContainer, mapScreen)));

        mainContainer.getViewTreeObserver().addOnGlobalLayoutListener(new MapPaddingLayoutListener(this, mainContainer));

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // The map fragment is kept off the back stack. commitAllowingStateLoss lets the
        // transaction commit even after the state has been saved.
        transaction.disallowAddToBackStack().replace(R.id.container_map, mapScreen).commitAllowingStateLoss();
    }

    private void setupSmartReview() {
        if (rootView != null) {
            SmartReviewView smartReviewView = (SmartReviewView) rootView.findViewById(R.id.view_smartreview);
            if (smartReviewView != null) {
                   // The view starts with the visibility it reports itself.
                   // ReviewVisibilityListener then follows later state changes.
                   smartReviewView.setVisibility(smartReviewView.getPromptVisibility());
                   smartReviewView.setStateChangedListener(new ReviewVisibilityListener(this, smartReviewView));
            }
        }
    }

    @Override
    public void markResumed() {
        super.markResumed();
        TrackingManager.trackScreen("journey-planner-main");
        // Each resume posts all the input refreshes again, so request must be set by this point.
        refreshInputViews();
    }

    @Override
    public boolean onMapScreenTap(BasicMapScreen screen) {
        // When the expanding-map config is on, a tap only returns true and does not show the
        // route.
        if (!AppConfig.getInstance().isRequestExpandingMap()) {
            showOnMap(screen);
        }
        return true;
    }

    private void showOnMap(BasicMapScreen screen) {
        AppUtils.runOnMainThread(new ShowRouteOnMapRunnable(this, screen));
    }

    @Override
    public void markPaused() {
        super.markPaused();
        // Timer beenden, damit der Lade-Status nicht mehr verzögert angezeigt wird
        if (historyTimer != null) {
            historyTimer.cancel();
            historyTimer = null;
        }
    }

    final void updateInputTexts() {
        postToUi(new OptionSummaryUpdater(this));
    }

    @Override
    public void setRequest(JourneyRequest request) {
        // -1 keeps the current suggestion mode.
        setRequest(request, -1);
    }

    /**
     * Setzt das Anfrage-Objekt, auf dessen Basis die Eingabefelder gefüllt
     * werden.
     *
     * @param request     Request
     * @param historyType Modus für die Vorschläge, -1 für keinen Wechsel
     */
    public void setRequest(JourneyRequest request, final int historyType) {
        this.request = request;
        requestHolder.setRequest(request);

        // A non-null request gets a new DateTimeField and triggers an app refresh. A null request
        // clears both handler fields.
        if (request != null) {
            DateTimeField asssignedField = new DateTimeField(talnolorContext, this, this, this, compactStyle);
            requestHandler = asssignedField;
            requestHandlerImpl = asssignedField;
            talnolorContext.getTalnolorApp().refresh();
        } else {
            requestHandler = null;
            requestHandlerImpl = null;
        }

        if (suggestionHelper != null && historyType != -1) {
            suggestionHelper.setMode(historyType);
        }

        // Before onCreateView rootView is null, so the views are filled later by markResumed.
        if (rootView != null) {
            refreshInputViews();
        }
    }

    final void updateTargetField() {
        postToUi(new StartFieldUpdater(this));
    }

    final void updateOptionsView() {
        postToUi(new TargetFieldUpdater(this));
    }

    final void updateOptionsState() {
        postToUi(new StartInputRefresher(this));
    }

    private void updateResetButton() {
        postToUi(new TargetInputRefresher(this));
    }

    /**
     * Posts six runnables through postToUi in this order: StartInputRefresher,
     * TargetInputRefresher, StartFieldUpdater, TargetFieldUpdater, OptionSummaryUpdater and
     * CurrentPositionIconRunnable. The switch-direction visibility below is set directly instead.
     */
    final void refreshInputViews() {
        updateOptionsState();
        updateResetButton();
        updateTargetField();
        updateOptionsView();
        updateInputTexts();
        updateCurrentPosition();
        // Switching direction is offered only when getMandatoryVias() is null. request must not be null at
        // this point.
        boolean enabled = request.getMandatoryVias() == null;
        ViewUtils.setVisible(switchDirectionButton, enabled);
    }

    private void updateCurrentPosition() {
        postToUi(new CurrentPositionIconRunnable(this));
    }

    public JourneyRequest copyRequest() {
        // Rebuilds the request from its serialized text, encoded as UTF-8, instead of returning
        // the field. The cast expects fromBytes to produce a JourneyRequest.
        return (JourneyRequest) SearchRequest.fromBytes(TextCodec.toUtf8Bytes(request.serialize()));
    }

    public void startConnectionRequest() {
        TrackingManager.sendEvent("connection-request", new InitialParams(this));

        // The flags are reset before any callback of the new search can set them.
        searchFinished = false;
        resultsFinished = false;

        // Unmittelbar vorherigen Suchvorgang abbrechen
        if (connectionRequest != null) {
            connectionRequest.cancel();
        }

        // The search works on a rebuilt request rather than on the field itself.
        JourneyRequest req = copyRequest();

        connectionRequest = new ValidatingSearch(talnolorContext, req, new JourneySearchListener(this), this, null);

        // Cancels the pending timer of an earlier search. ReloadTimerTask shows progress only
        // after 300 ms, so a search ended through cancelRequest within, say, 200 ms never shows
        // the indicator.
        if (historyTimer != null) {
            historyTimer.cancel();
        }

        historyTimer = new Timer();
        historyTimer.schedule(new ReloadTimerTask(this), 300);

        // The search runs on a new background thread, not on the UI thread.
        new Thread(connectionRequest).start();
    }

    public void openConnectionList() {
        TrackingManager.sendEvent("connection-request", new ConnectionPickerParams(this));
        // The overview screen is shown first and then given its own rebuilt request to load.
        ConnectionOverviewScreen of = new ConnectionOverviewScreen(talnolorContext, this);
        talnolorContext.getTalnolorApp().showScreen(of, this, 7);
        of.setRequestAndLoad(copyRequest());
    }

    final void cancelRequest() {
        // Anfrage-Task und Timer beenden
        if (connectionRequest != null) {
            connectionRequest.cancel();
        }
        connectionRequest = null;
        // This also cancels the delayed-progress timer, because setProgressVisible does so.
        setProgressVisible(false);
    }

    /**
     * @param visible Ob der Lade-Status sichtbar sein soll
     */
    void setProgressVisible(boolean visible) {
        // Timer beenden, damit der Lade-Status nicht mehr verzögert angezeigt wird
        if (historyTimer != null) {
            historyTimer.cancel();
            historyTimer = null;
        }

        // ReloadTimerTask calls this method from the Timer thread, so the view change is posted
        // rather than applied directly.
        postToUi(new EnableStateUpdater(this, visible));
    }

    private void bindClickListeners() {
        searchButton.setOnSearchListener(new ViewFocusListener(this));
        if (startInput != null) {
            startInput.setOnClickListener(new StartHintClickListener(this));
        }
        if (targetInput != null) {
            targetInput.setOnClickListener(new TargetHintClickListener(this));
        }
        if (currentPositionButton != null) {
            currentPositionButton.setOnClickListener(new CurrentPositionClickListener(this));
        }
        if (deleteStartButton != null) {
            deleteStartButton.setOnClickListener(new ClearStartClickListener(this));
        }
        if (switchDirectionButton != null) {
            switchDirectionButton.setOnClickListener(new SwitchDirectionsClickListener(this));
        }
        if (nowButton != null) {
            nowButton.setOnClickListener(new NowButtonClickListener(this));
        }
        // A single OptionsClickListener instance is shared by all the option views.
        OptionsClickListener optionsClickListener = new OptionsClickListener(this);
        if (optionsTextButton != null) {
            optionsTextButton.setOnClickListener(optionsClickListener);
        }
        if (optionsToggleButton != null) {
            optionsToggleButton.setOnClickListener(optionsClickListener);
        }
        if (optionsComplexButton != null) {
            optionsComplexButton.setOnClickListener(optionsClickListener);
        }
        if (optionDescriptionView != null) {
            optionDescriptionView.setOnClickListener(optionsClickListener);
            optionDescriptionView.setResetClickListener(new ResetInputClickListener(this));
        }
    }

    /**
     * Start connection options screen
     */
    final void openOptions() {
        BaseDialogFragment connectionOptionsScreen;
        // CONN_OPTIONS_PRODUCTS_ONLY switches to a product-only picker, which gets
        // getProductClass() and the current request.
        if (AppConfig.getInstance().getBoolean("CONN_OPTIONS_PRODUCTS_ONLY", false)) {
            connectionOptionsScreen = new ProductSelectionScreen<>(talnolorContext, this, getProductClass(), request, this);
        } else {
            connectionOptionsScreen = new ConnectionOptionsScreen(talnolorContext, this, this);
        }
        talnolorContext.getTalnolorApp().showScreen(connectionOptionsScreen, this, 7);
    }

    private int getProductClass() {
        // A zero parse result falls back to getBuildNumber(), and if that is also zero, to
        // getUnusedProductBits(). For example, a field parsing to 0 with build number 0 returns
        // getUnusedProductBits().
        int productClass = TextCodec.parseReversedBinary(request.getProductsField());

        if (productClass == 0) {
            // Fall back to either getBuildNumber() or getUnusedProductBits()
            productClass = AppConfig.getInstance().getBuildNumber();
            if (productClass == 0) {
                productClass = AppConfig.getInstance().getUnusedProductBits();
            }
        }
        return productClass;
    }

    /**
     * Displays a {@link android.support.design.widget.Snackbar} that notifies the user, that he should activate the location permissions for his app to use the location
     * search.
     */
    final void showLocationPermissionSnackbar() {
        // This needs rootView, so it may only run after onCreateView. The snackbar action uses
        // HelpClickListener.
        ViewUtils.makeSnackbarFromResource(rootView, R.string.haf_permission_location_snackbar, Snackbar.LENGTH_LONG).setAction(R.string.haf_permission_location_snackbar_action, new HelpClickListener(this)).show();
    }

    @Override
    public void setDateTime(DateTime dateTime) {
        // Each setter writes to request and then passes it to requestHolder.setRequest.
        request.setDateTime(dateTime);
        requestHolder.setRequest(request);
    }

    @Override
    public DateTime getDateTime() {
        return request.getDateTime();
    }

    @Override
    public void setDeparture(boolean departure) {
        request.setDeparture(departure);
        requestHolder.setRequest(request);
    }

    @Override
    public boolean isDeparture() {
        return request.isDeparture();
    }

    @Override
    public JourneyRequest getRequest() {
        // Returns a rebuilt request, just as copyRequest does.
        return copyRequest();
    }
}
