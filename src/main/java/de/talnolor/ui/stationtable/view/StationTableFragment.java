/*
 * Screen that lists departures or arrivals at one station. It loads them through a SearchService
 * that is created lazily from requestParams and reports back through StationTableRequestListener.
 * View changes go through postToUi as runnables that read this class's package-private fields
 * directly, so loading, results, refreshRequested and the display-mode flags are state shared with
 * those runnables and with the click listeners. isInitial stays true until startRequest runs:
 * refreshIfInitial makes the first load, refreshIfNotBusy reloads in the background from the
 * timer, and loadLater pages. markResumed creates the refresh timer and markPaused cancels it, so
 * the two must come in pairs. prepare and enableProductFilter must run before onCreateView.
 */
package de.talnolor.ui.stationtable.view;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppFeatureConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.SearchMethod;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.DateTime;
import de.talnolor.data.Fare;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.NoteContainer;
import de.talnolor.data.favorite.RelationFavoriteItem;
import de.talnolor.data.favorite.RelationFavoriteList;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.p2w.P2wFetcher;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.data.request.search.HybridSearchService;
import de.talnolor.data.request.search.SearchService;
import de.talnolor.data.request.search.SearchServiceFactory;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.MapPanelCallback;
import de.talnolor.ui.adapter.DataAdapter;
import de.talnolor.ui.adapter.RealtimeTextAdapter;
import de.talnolor.ui.adapter.StopDetailsAdapter;
import de.talnolor.ui.location.view.LocationHeadlineView;
import de.talnolor.ui.stationtable.adapter.StationTableAdapter;
import de.talnolor.ui.stationtable.adapter.StationTableGroupAdapter;
import de.talnolor.ui.stationtable.screens.StationTableCallbacks;
import de.talnolor.ui.stationtable.screens.StationTableScreen;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ErrorMessages;
import de.talnolor.utils.FlightPlanUtils;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.JourneyListUtils;
import de.talnolor.utils.StationTableHelper;

import java.util.Date;
import java.util.Timer;

public class StationTableFragment extends StationTableScreen implements MapPanelCallback, StationTableCallbacks {

    StationTableFilterView filterView;
    ListView stationList;

    /*
     * Data flags
     */
    SearchService request;
    /**
     * The visibility runnables treat null and size 0 alike as an empty table, while
     * ErrorMessageRunnable uses null alone to choose between the empty view and a toast.
     */
    Fare results;
    /**
     * loading is set by startRequest, refreshIfNotBusy and loadLater, and cleared by
     * showEmptyMessage or setLoading. refreshRequested marks a reload that came from the timer, so
     * its errors are only logged.
     */
    boolean loading, refreshRequested;
    /**
     * Countdown mode; it reverses the sort order of both adapters and gates the realtime legend in
     * the note text.
     */
    boolean showExtendedInfo;
    /**
     * True when the grouped adapter, stationAdapterAlt, is attached to the list instead of the
     * chronological stationAdapter.
     */
    boolean showAlternateList;
    /**
     * Set by prepare when flight plan stations exist; it hides the description line and both P2W
     * buttons.
     */
    boolean isPreloaded;
    boolean showDayOfSearch;
    boolean showNotes;
    int selectedProducts;
    private TextView noteView;

    boolean pendingRefresh;
    /**
     * Non-null only between markResumed and markPaused.
     */
    private Timer refreshTimer;

    /**
     * Receives countdown and list-mode changes from OverviewOptionsCallback; null means nobody is
     * told.
     */
    StationTableCallbacks overviewListener;

    private ViewGroup rootView;
    View loadingView;
    TextView emptyView;

    Button laterButton;
    OptionDescriptionView descriptionView;
    StationTableOverviewOptions optionsView;
    LocationHeadlineView headlineView;

    /*
     * Refresh buttons & offline status
     */
    View downloadButton;
    View updateButton;
    View searchOfflineButton;
    private TextView offlineText;
    private CustomListView footerList;

    /**
     * Read by bindHeadline and setupFilter in onCreateView, so enableProductFilter has no effect
     * on an existing view.
     */
    boolean productFilterEnabled = false;
    boolean needsScrollToTop = false;
    /**
     * Set by onTransition and getRequest. Together with productFilterEnabled it decides whether
     * the filter view is hidden while loading or empty.
     */
    boolean inactive = false;

    /*
     * Request & data
     */
    BaseDialogFragment mainScreen;
    /**
     * Parent screen for the journey details opened by ItemClickListener.
     */
    BaseDialogFragment actionScreen;
    DestinationSearchParams requestParams;
    boolean isInitial;
    /**
     * Compared with the clock by RefreshTimerTask to decide when an auto refresh is due.
     */
    long lastRefreshTime;
    /**
     * The product filter bar needs both its own config flag and the result filter flag; if either
     * is false, the options overlay serves as the filter.
     */
    boolean hasProductFilter;

    private StationTableActionMenu stationFilter;

    StationTableAdapter stationAdapter;
    StationTableGroupAdapter stationAdapterAlt;
    DataAdapter<NoteContainer> headerAdapter;
    DataAdapter<NoteContainer> headerInfoAdapter;
    DataAdapter<NoteContainer> footerAdapter;

    public StationTableFragment(@NonNull AppContextProvider contextProvider,
                                @Nullable BaseDialogFragment mainScreen, @Nullable BaseDialogFragment parentScreen,
                                @NonNull DestinationSearchParams params) {
        super(contextProvider);

        // validate params up front
        AppConfig config = AppConfig.getInstance();
        // Rejects tables whose direction is switched off in AppConfig, before any field or adapter
        // is set up.
        if (params.isDeparture() && !config.showsDepartureTab()) {
            throw new IllegalArgumentException("Departure tables not allowed in this configuration.");
        } else if (!params.isDeparture() && !config.showsArrivalTab()) {
            throw new IllegalArgumentException("Arrival tables not allowed in this configuration.");
        }

        // properties
        this.mainScreen = mainScreen;
        // Without a parent screen, this fragment serves as its own action screen.
        this.actionScreen = parentScreen != null ? parentScreen : this;
        this.requestParams = params;
        this.isInitial = true;
        this.lastRefreshTime = 0;

        boolean resultFilter = config.getBoolean("ENABLE_STATION_TABLE_RESULT_FILTER", true);
        this.hasProductFilter = config.getBoolean("STATION_TABLE_SHOW_PRODUCT_FILTER_BAR", false)
                && resultFilter;

        stationFilter = new StationTableActionMenu(this, resultFilter);
        setItemListener(stationFilter);

        // creating adapters
        stationAdapter = new StationTableAdapter(talnolorContext, new StationTableController(this));
        stationAdapterAlt = new StationTableGroupAdapter(talnolorContext, new StationTableController(this));
        MessageMapping map;
        // With message tags, three adapters are built from mapped containers. Otherwise only the
        // header and footer get realtime adapters, and headerInfoAdapter stays null.
        if (AppConfig.getInstance().usesTagsOnMessages()) {
            map = MessageMapping.getInstance(talnolorContext.getContext());
            headerAdapter = new StopDetailsAdapter<>(getContext(),
                    map.getContainer("StationBoardHeader"), null);
            headerInfoAdapter = new StopDetailsAdapter<>(getContext(),
                    map.getContainer("StationBoardHeaderInfo"), null);
            footerAdapter = new StopDetailsAdapter<>(getContext(),
                    map.getContainer("StationBoardFooter"), null);
        } else {
            headerAdapter = new RealtimeTextAdapter<>(getContext(), null);
            footerAdapter = new RealtimeTextAdapter<>(getContext(), null);
        }

        // Runs last, so the stored modes override the defaults before onCreateView reads them.
        loadDisplayModes();

    }

    /**
     * Switches to a preloaded, chronological, fully expanded table when flight plan stations
     * exist. It throws if the view already exists, because onCreateView reads showAlternateList
     * and the options item it removes.
     */
    public void prepare() {
        if (FlightPlanUtils.hasFlightPlanStations()) {
            if (getView() != null) {
                throw new IllegalStateException(
                        "Rufe diese Methode noch vor onCreateView() auf!");
            }

            isPreloaded = true;
            showAlternateList = false;
            removeItem(stationFilter.optionsItem);
            stationAdapter.enableExpandAll();
        }
    }

    /**
     * The lookup order matters: optionsView must be found before setupFilter may use it as
     * filterView, and applyOptions pushes selectedProducts into that filterView. The list and the
     * later button must exist before setupListeners attaches to them.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // get root view and content views
        rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_stationtable_result, container, false);

        loadingView = rootView.findViewById(R.id.list_empty_loading);
        emptyView = (TextView) rootView.findViewById(R.id.list_empty);

        // descriptions and overlay
        descriptionView = (OptionDescriptionView) rootView.findViewById(R.id.options_description);
        optionsView = (StationTableOverviewOptions) rootView.findViewById(R.id.opts_overlay);

        bindHeadline(container);
        setupFilter(rootView);
        applyOptions();
        optionsView.applySettings(AppConfig.getInstance());

        offlineText = (TextView) rootView.findViewById(R.id.text_offline);
        searchOfflineButton = rootView.findViewById(R.id.button_search_offline);

        setupListView(inflater, rootView, showAlternateList);
        postVisibilityUpdate();

        setupListeners();
        return rootView;
    }

    /**
     * With the product filter, the headline sits in this fragment's own layout; otherwise it is
     * looked up from the container's root view, in the surrounding screen.
     */
    private void bindHeadline(ViewGroup parent) {
        // headline depends on filter
        if (productFilterEnabled) {
            headlineView = (LocationHeadlineView) rootView.findViewById(R.id.location_head);
        } else {
            View rootView = parent.getRootView();
            headlineView = (LocationHeadlineView) rootView.findViewById(R.id.location_head);
        }
        if (headlineView != null) {
            headlineView.setMessageAdapters(headerAdapter, headerInfoAdapter);
        }
    }

    /**
     * When the bar is configured but productFilterEnabled is false, filterView keeps whatever
     * setFilterView set, possibly null.
     */
    private void setupFilter(final ViewGroup root) {
        // without the product filter bar the options view acts as filter
        if (!hasProductFilter) {
            filterView = optionsView;
        } else if (productFilterEnabled) {
            ProductFilterBar filterBar = (ProductFilterBar) root.findViewById(R.id.check_products_filter);
            if (filterBar != null) {
                filterView = new StationTableProductFilterController(this, filterBar);
            }
        }
    }

    /**
     * The inflated footer carries the note text, the later button and both P2W buttons, so all of
     * those fields are set here.
     */
    private void setupListView(LayoutInflater inflater, View view, boolean alternate) {
        stationList = (ListView) view.findViewById(R.id.list_station);

        // attach listview header and footer separately with custom adapter
        View footerView = inflater.inflate(R.layout.haf_view_stationtable_overview_footer, null);

        footerList = (CustomListView) footerView.findViewById(R.id.rt_lower_message_list);
        if (footerList != null) {
            footerList.setAdapter(footerAdapter);
        }

        noteView = (TextView) footerView.findViewById(R.id.text_note);
        laterButton = (Button) footerView.findViewById(R.id.button_later);
        downloadButton = footerView.findViewById(R.id.button_download_p2w);
        updateButton = footerView.findViewById(R.id.button_update_p2w);

        stationList.addFooterView(footerView);
        stationList.addHeaderView(inflater.inflate(R.layout.haf_view_stationtable_overview_header, null));

        // assign adapters after header and footer was added
        stationList.setAdapter(alternate ? stationAdapterAlt : stationAdapter);

        // clear divider if result list does not want to display them
        if (!getResources().getBoolean(R.bool.haf_dividers_enabled)) {
            stationList.setDivider(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // assign an empty adapter to the listview
        stationList.setAdapter(new ArrayAdapter<>(talnolorContext.getContext(), 0, new Void[0]));

    }

    /**
     * Each resume clears stationAdapter, posts a full view update and starts a new refresh timer.
     */
    @Override
    public void markResumed() {
        super.markResumed();

        stationAdapter.clear();
        requestViewUpdate();

        // trigger autorefresh
        startAutoRefresh();
        if (headlineView != null) {
            headlineView.resumeTracking();
        }
    }

    /**
     * The config value is in seconds. For example, 60 s gives timeDiff 20000 ms and a 5000 ms
     * period; 0 gives timeDiff 60000 ms and a 15000 ms period.
     */
    private void startAutoRefresh() {
        final long refreshInterval = AppConfig.getInstance().getInt("STATIONTABLE_AUTO_REFRESH_INTERVAL", 0)
                * DateUtils.SECOND_IN_MILLIS;

        // the timer runs every quarter of the refresh interval (at most 20 s), or of a minute if auto refresh is off
        final long timeDiff = refreshInterval > 0 ? Math.min(20 * DateUtils.SECOND_IN_MILLIS, refreshInterval)
                : DateUtils.MINUTE_IN_MILLIS;

        // prepare the timer to poke for refresh, starting at the next full minute
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTimerTask(this, refreshInterval),
                new Date(DateUtils.MINUTE_IN_MILLIS * ((System.currentTimeMillis() + DateUtils.MINUTE_IN_MILLIS)
                        / DateUtils.MINUTE_IN_MILLIS)),
                timeDiff / 4);
    }

    @Override
    public boolean onMapScreenTap(BasicMapScreen screen) {

        // Centers the map on the station's coordinates; returning true marks the tap as handled.
        screen.zoomToPositions(new CameraOptions()
                .setSnapToBounds(true)
                .setPositions(new GeoPoint[]{requestParams.getStartLocation().getCoordinates()}));

        return true;
    }

    @Override
    public void markPaused() {
        super.markPaused();

        // stop the refresh timer
        refreshTimer.cancel();
        refreshTimer = null;

        if (headlineView != null) {
            headlineView.pauseTracking();
        }
    }

    /**
     * Starts from the general note each time and appends lines by reading the current text back.
     * The day-of-search line needs showDayOfSearch and the grouped list; the realtime legend needs
     * showNotes and countdown mode.
     */
    final void updateNoteText() {
        if (noteView != null) {
            noteView.setText(TalnolorTextFormat.buildGeneralNoteHtml(getContext()));

            if (showDayOfSearch && showAlternateList) {
                String dayOfSearch = JourneyListUtils.getDayOfSearchSymbol(getContext()) + getContext().getString(R.string.haf_note_day_of_search);
                noteView.setText(TextUtils.concat(noteView.getText(), "\n" + dayOfSearch));
            }
            if (showNotes && showExtendedInfo) {
                Spanned realTimeLegendText = StationTableHelper.getRealtimeLegendText(getContext());
                noteView.setText(TextUtils.concat(noteView.getText(), "\n", realTimeLegendText));
            }

        }
    }

    /**
     * Nothing is posted before onCreateView has set rootView. The flag is true for timer ticks and
     * false for full updates.
     */
    final void postViewUpdate(boolean flag) {
        if (rootView != null) {
            postToUi(new ViewUpdateRunnable(this, flag));
        }
    }

    private void requestViewUpdate() {
        postViewUpdate(false);
    }

    final void postVisibilityUpdate() {
        postToUi(new VisibilityUpdateRunnable(this));
    }

    /**
     * ORs the product class of every result into one mask; classes 1, 4 and 4 give 5. Without
     * results the filter keeps its previous products.
     */
    final void updateAvailableProducts() {
        Fare res = results;
        int productMask = 0;
        int i = 0;

        // mask all products and give the mask to the filter later
        if (res != null) {
            while (i < res.size()) {
                productMask |= res.get(i).getProductClass();
                ++i;
            }

            if (filterView != null) {
                filterView.setAvailableProducts(productMask);
            }
        }
    }

    final void updateOfflineText() {
        if (offlineText != null) {
            boolean offline = isOfflineHybrid();
            // Hidden while loading. The text is still refreshed whenever the result is offline,
            // and results is then non-null because isOfflineHybrid checked it.
            offlineText.setVisibility((offline & !loading) ? View.VISIBLE : View.GONE);

            if (offline) {
                offlineText.setText(TalnolorTextFormat.formatOfflineHint(getContext(), (results.getTimestamp())));
            }
        }
    }

    private boolean isOfflineHybrid() {
        return AppConfig.getInstance().getSearchMethod() == SearchMethod.HYBRID && results != null
                && results.isOffline();
    }

    final void updateButtons() {
        // only with a P2W server and without offline data
        boolean p2wOrEither = !AppConfig.getInstance().usesOfflineData()
                && AppConfig.getInstance().hasP2wServer() && requestParams.isDefaultSearch();

        if (downloadButton != null) {
            boolean show = !loading && p2wOrEither && getDynamicRequest() != null
                    && !getDynamicRequest().isSecondaryAvailable() && !isPreloaded;
            downloadButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if (updateButton != null) {
            boolean show = !loading && p2wOrEither && getDynamicRequest() != null
                    && getDynamicRequest().isSecondaryActive() && !isPreloaded;
            updateButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Mirrors the current flags and selectedProducts into the options overlay, so a recreated view
     * shows the stored modes.
     */
    private void applyOptions() {
        // transfer settings to options view
        if (showExtendedInfo) {
            optionsView.selectCountdownMode();
        } else {
            optionsView.selectTimeMode();
        }

        if (showAlternateList) {
            optionsView.selectLineMode();
        } else {
            optionsView.selectChronoMode();
        }

        if (filterView != null) {
            filterView.setSelectedProducts(selectedProducts);
        }

        updateMenu();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        // Records a screen view on each time the page becomes visible, named by direction.
        if (visible) {
            if (requestParams.isDeparture()) {
                TrackingManager.trackScreen("stationboard-overview-departures");
            } else {
                TrackingManager.trackScreen("stationboard-overview-arrivals");
            }
        }

    }

    /**
     * Creates the request if needed and, when the hybrid result for false reports DEVICE_OFFLINE
     * and the one for true holds nothing, shows the offline fallback hint. It then loads, calling
     * startRequest first so loading and the visibility update are in place before any result
     * arrives.
     */
    @Override
    public synchronized void setupToolbar() {
        ensureRequest();

        if (getDynamicRequest() != null && getDynamicRequest().fetchResult(false).getStatus() == ErrorCode.DEVICE_OFFLINE) {
            if (getDynamicRequest().fetchResult(true).isNone()) {
                String message = getContext().getResources().getString(R.string.haf_offline_fallback_hint);
                talnolorContext.getTalnolorApp().showMessage(message, false);
            }
        }

        startRequest();
        request.load();
    }

    /**
     * Called from the timer thread. It holds the same lock as the other synchronized request
     * methods, so it cannot interleave with setupToolbar or refreshOrLoad.
     */
    final synchronized void refreshIfNotBusy() {

        // skip before the first request and while loading
        if (isInitial || loading) {
            return;
        }

        Log.d("stationtable", "refreshing station table ...");
        ensureRequest();

        // load from request...
        loading = true;
        // Marks this load as a background reload, so refreshOrLoad restarts it and
        // ErrorMessageRunnable only logs its errors.
        refreshRequested = true;
        request.load();
    }

    /**
     * Clearing isInitial lets timer refreshes run and stops refreshIfInitial from loading again.
     */
    private void startRequest() {
        if (requestParams == null) {
            throw new IllegalStateException("Zuerst die RequestParams setzen mit setRequestParams() !");
        }
        loading = true;
        isInitial = false;

        TrackingManager.sendEvent("StationTableRequest");
        postVisibilityUpdate();

        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    final HybridSearchService getDynamicRequest() {
        return request instanceof HybridSearchService ? (HybridSearchService) request : null;
    }

    /**
     * The listener is added only when the service is created, so repeated calls never register it
     * twice.
     */
    private void ensureRequest() {
        // create the search service on first use
        if (request == null) {
            request = SearchServiceFactory.createService(getContext(), requestParams);
            request.addListener(new StationTableRequestListener(this));
        }
    }

    /**
     * With the offline search method this always reloads in full. Otherwise only a hybrid request
     * is considered: an error in its result for true is shown as a message and nothing loads,
     * while any other result starts a load. Non-hybrid requests do nothing here.
     */
    @Override
    public synchronized void pauseContent() {
        if (AppFeatureConfig.getInstance().getSearchMethod() == SearchMethod.OFFLINE) {

            // always refresh
            setupToolbar();
        } else {
            ensureRequest();

            // request via the dynamic request only
            if (getDynamicRequest() != null) {
                ServiceResult sr = getDynamicRequest().fetchResult(true);

                // show errors of the dynamic request instead of loading
                if (sr.isError()) {
                    String message = ErrorMessages.getFullErrorText(talnolorContext.getContext(), sr);
                    talnolorContext.getTalnolorApp().showMessage(message, false);
                } else {
                    startRequest();
                    request.load();
                }
            }
        }
    }

    /**
     * restore chooses pauseContent over a fresh setupToolbar; both are skipped once a request has
     * started or while one is loading.
     */
    public synchronized void refreshIfInitial(boolean restore) {
        if (requestParams == null) {
            throw new IllegalStateException("Zuerst die RequestParams setzen mit setRequestParams() !");
        }

        // request only if none was made yet and none is loading
        if (isInitial && !(loading)) {
            if (restore) {
                pauseContent();
            } else {
                setupToolbar();
            }
        }
    }

    /**
     * Without results there is no table to extend, so the click does nothing.
     */
    final void loadLater() {

        if (results != null) {
            loading = true;
            // Makes the next non-empty update scroll back to the first row.
            needsScrollToTop = true;
            postVisibilityUpdate();
            request.loadMore();
        }

    }

    private void setupListeners() {
        stationList.setOnItemClickListener(new ItemClickListener(this));

        if (headlineView != null) {
            headlineView.setOnFavoriteClickListener(new FavoriteClickListener(this));
        }

        laterButton.setOnClickListener(new LaterClickListener(this));

        // Both P2W buttons share one listener, which has to tell them apart by the clicked view.
        StationTableSortClickListener p2wListener = new StationTableSortClickListener(this);
        if (downloadButton != null) {
            downloadButton.setOnClickListener(p2wListener);
        }
        if (updateButton != null) {
            updateButton.setOnClickListener(p2wListener);
        }

        if (searchOfflineButton != null) {
            searchOfflineButton.setOnClickListener(new StationTableRefreshClickListener(this));
        }

        if (filterView != null) {
            filterView.setProductSelectionListener(new StationTableProductListener(this));
        }

        optionsView.setCallback(new OverviewOptionsCallback(this));
    }

    /**
     * Runs only when the hybrid request has secondary data active or available. The offline search
     * button is hidden only when the load was started; otherwise it stays as it was.
     */
    final void requestOfflineSearch() {

        if (getDynamicRequest() != null) {
            synchronized (getDynamicRequest()) {

                if (getDynamicRequest().isSecondaryActive() || getDynamicRequest().isSecondaryAvailable()) {
                    getDynamicRequest().fetchResult(true);
                    getDynamicRequest().load();
                } else {
                    return;
                }
            }

            searchOfflineButton.setVisibility(View.GONE);
        }

    }

    /**
     * Prefers the URL stored with a matching station favorite relation and otherwise requests by
     * the current params. Both paths report to a new StationTableDataListener.
     */
    final void startDownload() {
        P2wFetcher fetcher = new P2wFetcher(getContext());

        RelationFavoriteList list = RelationFavoriteList.getStationInstance();
        RelationFavoriteItem rfi = list.findRelation(requestParams);

        // download the stored relation if there is one, else request by params
        if (rfi != null && rfi.getUrlInfo() != null) {
            fetcher.requestDownload(rfi.getUrlInfo(), new StationTableDataListener(this));
        } else {
            fetcher.requestResult(requestParams, new StationTableDataListener(this));
        }

        // disable from the moment the request starts
        updateButton.setEnabled(false);
        downloadButton.setEnabled(false);
    }

    /**
     * Only with grouped departures: the config defaults are overridden by the stored digits. "25"
     * gives extended info true (2) and alternate list false (5); a non-digit character throws
     * inside the try and leaves the defaults.
     */
    private void loadDisplayModes() {
        if (AppConfig.getInstance().usesGroupedDepartures()) {

            showAlternateList = AppConfig.getInstance().groupedDeparturesByDefault();
            showExtendedInfo = AppConfig.getInstance().countdownOnByDefault();

            // load from the stored two-digit mode property
            RecordStoreMap props = RecordStoreMap.open(getContext(), "stboardmodus");
            String modus = props.getString("stboardmodus");

            if (modus != null && modus.length() >= 2) {
                try {
                    int state1 = Integer.parseInt(modus.substring(0, 1));
                    int state2 = Integer.parseInt(modus.substring(1, 2));
                    showExtendedInfo = state1 == 2;
                    showAlternateList = state2 == 4;
                } catch (Exception e) {
                    // keep previous values
                }
            }

        }
    }

    /**
     * Written on every call, grouped departures or not: first digit 2 or 3 for countdown on or
     * off, second 4 or 5 for grouped or chronological. Countdown off with the grouped list gives
     * "34".
     */
    final void saveDisplayModes() {
        RecordStoreMap store = RecordStoreMap.open(getContext(), "stboardmodus");
        store.putString("stboardmodus",
                String.valueOf(showExtendedInfo ? 2 : 3)
                        + String.valueOf(showAlternateList ? 4 : 5));
    }

    /**
     * Clears loading before posting, so the visibility update hides the loading view; the message
     * runnable is posted after it.
     */
    void showEmptyMessage(CharSequence msg) {
        needsScrollToTop = false;
        loading = false;
        postVisibilityUpdate();
        postToUi(new ErrorMessageRunnable(this, msg));
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setAlternateList(boolean alternate) {
        this.showAlternateList = alternate;
    }

    public void setExtendedInfo(boolean extended) {
        this.showExtendedInfo = extended;
    }

    /**
     * While in transition the fragment counts as inactive and posts a full view and visibility
     * refresh.
     */
    @Override
    public void onTransition(boolean inTransition) {
        inactive = inTransition;

        if (inTransition) {
            postViewUpdate(false);
            postVisibilityUpdate();
        }
    }

    @Override
    public void getRequest() {
        inactive = true;
    }

    public void setFilterView(StationTableFilterView filterView) {
        this.filterView = filterView;
    }

    /**
     * Called by VisibilityUpdateRunnable when not loading. The empty branch picks the
     * no-departures or no-arrivals text; the filter view is only toggled with the product filter
     * enabled or while inactive.
     */
    final void updateEmptyState(boolean empty) {

        if (empty) {
            // also show correct message if list is empty
            if (emptyView != null) {
                if (requestParams.isDeparture()) {
                    emptyView.setText(talnolorContext.getContext().getResources()
                            .getString(R.string.haf_no_departures));
                } else {
                    emptyView.setText(talnolorContext.getContext().getResources()
                            .getString(R.string.haf_no_arrivals));
                }
                emptyView.setVisibility(View.VISIBLE);

            }
            if (stationList != null) {
                stationList.setVisibility(View.GONE);

            }
            if (filterView != null
                    && (productFilterEnabled || inactive)) {
                filterView.setFilterVisibility(View.GONE);
            }
        } else {

            // scroll to top where possible
            if (stationList != null && needsScrollToTop
                    && AppUtils.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
                stationList.smoothScrollToPositionFromTop(0, 0, 1);
            }

            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }

            if (stationList != null) {
                stationList.setVisibility(View.VISIBLE);
            }
            if (filterView != null
                    && (productFilterEnabled || inactive)) {
                filterView.setFilterVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * A background reload already called load in refreshIfNotBusy, so here it only restarts the
     * request state. Otherwise, when idle, a base time in the past is moved to now before a full
     * reload; a base time at 10:00 requested at 10:05 becomes 10:05.
     */
    final synchronized void refreshOrLoad() {
        TrackingManager.sendEvent("stationboard-request", new StatisticsParams(this));

        if (refreshRequested) {
            startRequest();
        } else if (!loading) {
            DateTime now = new DateTime();
            DateTime requestTime = requestParams.getBaseTime();

            if (requestTime != null && now.getMillis() > requestTime.getMillis()) {
                requestParams.setBaseTime(now);
            }

            setupToolbar();
        }
    }

    public void updateMenu() {
        // The filter icon state is the inverse of whether the options overlay is open.
        stationFilter.updateFilterIcon(!optionsView.isOptionsOpen());
        talnolorContext.getTalnolorApp().supportInvalidateOptionsMenu();
    }

    public void setOverviewListener(StationTableCallbacks listener) {
        overviewListener = listener;
    }

    /**
     * Drives the options overlay as if the user had clicked countdown or times.
     */
    @Override
    public void setAutoRefresh(boolean isOn) {
        if (isOn) {
            optionsView.clickCountdown();
        } else {
            optionsView.clickTimes();
        }
    }

    @Override
    public void setDepartureMode(boolean isOn) {
        if (isOn) {
            optionsView.clickLine();
        } else {
            optionsView.clickChrono();
        }
    }

    @Override
    public void onProductsChanged(int products) {
        // selectedProducts is not updated here, so the comparison is against the value this
        // fragment already holds.
        if (filterView != null && selectedProducts != products) {
            filterView.setSelectedProducts(products);
        }
    }

    public void enableProductFilter() {
        productFilterEnabled = true;
    }
}
