/*
 * Shows the results of a journey search as a list, with an optional time matrix, realtime message
 * lists, offline and P2W hints, and push subscription controls. The constructor fixes the group
 * mode and picks the adapters, and onCreateView inflates and wires the layout once. setRequest or
 * setRequestAndLoad store the JourneyRequest and start loading. Ungrouped mode drives a single
 * CancelableRequest in currentLoader, while grouped modes run a SearchManager in connectionLoader
 * from which per-group searches are created. Results come back through the shared
 * SearchResultListener, and views are refreshed by posting runnables to the UI thread. markResumed
 * and markPaused start and cancel a 10-second refresh timer.
 */
package de.talnolor.ui.planner.actions;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.ConnectionGroupMode;
import de.talnolor.app.ConnectionSubscriptionInfoMode;
import de.talnolor.app.SearchMethod;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Ticket;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.RelationFavoriteItem;
import de.talnolor.data.favorite.RelationFavoriteList;
import de.talnolor.data.request.ErrorCode;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.data.request2.ConnectionFormatter;
import de.talnolor.data.request2.ConnectionSourceWithRefresh;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request2.SearchManager;
import de.talnolor.data.request2.SearchMode;
import de.talnolor.data.p2w.P2wFetcher;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.overlay2.MapOverlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.notification.alert.AlertFactory;
import de.talnolor.notification.old.PushSubscriptionScreen;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.notification.task.SavePushTask;
import de.talnolor.notification.task.SubscribeTask;
import de.talnolor.notification.task.SyncPushTask;
import de.talnolor.reviews.ReviewManager;
import de.talnolor.sot.SotView;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.adapter.BaseDataAdapter;
import de.talnolor.ui.adapter.ConnectionOverviewAdapter;
import de.talnolor.ui.adapter.DataAdapter;
import de.talnolor.ui.adapter.RealtimeTextAdapter;
import de.talnolor.ui.adapter.StopDetailsAdapter;
import de.talnolor.ui.listener.ItemClickListener;
import de.talnolor.ui.planner.matrix.MatrixConSection;
import de.talnolor.ui.planner.matrix.MatrixConnection;
import de.talnolor.ui.planner.matrix.MatrixView;
import de.talnolor.ui.planner.options.ExpandableConnectionAdapter;
import de.talnolor.ui.view.ConnectionGroupToggleLayout;
import de.talnolor.ui.view.ConnectionOverviewHeaderView;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.GroupToggleAdapter;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ErrorMessages;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.PriceTextFormatter;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.PushTimeFormatter;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;

public class ConnectionOverviewScreen extends BaseDialogFragment implements ConnectionPickListener {

    Button resumeTodayButton;
    Button modifyButton;
    private Switch pauseTodaySwitch;
    Button intervalSetupButton;

    View downloadP2wView;
    View updateP2wView;
    View searchOfflineView;

    private TextView offlineText;

    ProgressBar scrollUpProgress;
    ProgressBar scrollDownProgress;
    TextView noteText;

    ViewGroup sotLegendList;
    OptionDescriptionView optionsDescription;
    MatrixView matrixView;
    private ConnectionGroupToggleLayout groupToggleLayout;

    CustomListView connectionList;
    CustomListView upperMessageList;

    /**
     * Current result list. It is null before the first result and again after
     * loadConnectionsWithFeedback clears it. showSearchError uses null to choose between an inline
     * error and a message.
     */
    ConnectionList connections;

    /**
     * Used only in grouped modes. startNewSearch creates a fresh one for every new request, and
     * per-group searches are created from it.
     */
    SearchManager connectionLoader;
    /**
     * In ungrouped mode initConnectionLoader creates this once. In grouped modes
     * loadConnectionsWithFeedback replaces it with the search for the selected group.
     * getAsyncSource reads it through a type check.
     */
    CancelableRequest currentLoader;

    /**
     * One listener instance moves from loader to loader. loadConnectionsWithFeedback detaches it
     * from the old loader before attaching it to the new one.
     */
    private SearchResultListener loaderListener;

    ConnectionOverviewHeaderView summaryHeader;

    /**
     * Read by updateMatrix to pick the matrix animation, and cleared in onDataLoaded after each
     * load, together with scrollToLast.
     */
    boolean scrollToFirst;

    boolean scrollToLast;

    /**
     * Reset to false in onDataStart. updateScrollButtons shows the first button only while this is
     * false, and the last button only while laterAllowed is false.
     */
    boolean earlierAllowed;

    boolean laterAllowed;

    View sotHintLayout;

    SotView sotHintHelper;

    /**
     * Set by onConnectionPicked and drawn when the map screen is tapped.
     */
    Connection mapConnection;

    /**
     * The route overlay currently on the map. It is removed before a new one is added and whenever
     * the map screen is shown.
     */
    private MapOverlay mapOverlay;

    /**
     * Exists only between markResumed and markPaused.
     */
    private Timer refreshTimer;

    ViewGroup rootView;

    SwipeRefreshLayout swipeRefresh;

    Button nowButton;

    Button earlierButton;

    Button laterButton;

    Button firstButton;
    Button lastButton;

    Button pushMessagesButton;

    Button pushPauseButton;

    /**
     * Current journey request. loadConnections, updateP2wButtons, updateMatrix and the
     * subscription methods dereference it, so it must be set by setRequest or setRequestAndLoad
     * first.
     */
    JourneyRequest request = null;

    /**
     * When true, the next markResumed shows search progress and the matrix loading state once,
     * then clears the flag. showSearchError also clears it.
     */
    boolean searchOnResume = false;

    /**
     * Mirrors the last argument to showSearchProgress. It hides the P2W buttons and gates map taps
     * outside EXPANDABLE_GROUPS.
     */
    boolean searchRunning = false;

    int intervalIndex = 0;

    /**
     * A non-null value turns the screen into the view of one subscribed connection: it forces
     * UNGROUPED mode, a checked adapter, hidden paging buttons and the push controls.
     */
    ConnectionInfo subscription = null;

    BaseDialogFragment parentScreen;
    final ConnectionGroupMode groupMode;

    /**
     * Record store named "ConnectionOverview"; it holds the matrix visibility as "1" or "0".
     */
    private RecordStoreMap prefs;

    boolean matrixEnabled;

    boolean pushEnabled;

    PlannerOptionsMenu screenListener;

    /**
     * Created only in TABBED_GROUPS mode, so it is null in every other mode.
     */
    GroupToggleAdapter tabbedAdapter;

    /**
     * An ExpandableConnectionAdapter in EXPANDABLE_GROUPS, and a ConnectionOverviewAdapter
     * otherwise.
     */
    BaseDataAdapter adapter;

    /**
     * footerAdapter is created only when messages use tags, and stays null otherwise.
     */
    DataAdapter<ConnectionList> headerAdapter;
    DataAdapter<ConnectionList> footerAdapter;


    /**
     * Builds a normal overview with no subscription.
     */
    public ConnectionOverviewScreen(AppContextProvider contextProvider, BaseDialogFragment parentScreen) {
        this(contextProvider, parentScreen, null);
    }

    public ConnectionOverviewScreen(AppContextProvider contextProvider, BaseDialogFragment parentScreen, ConnectionInfo subscription) {
        super(contextProvider);

        this.parentScreen = parentScreen;
        this.subscription = subscription;

        // A subscription always shows one flat list; otherwise the configured grouping applies.
        if (this.subscription != null) {
            groupMode = ConnectionGroupMode.UNGROUPED;
        } else {
            groupMode = AppConfig.getInstance().getConnectionGroupMode();
        }

        prefs = RecordStoreMap.open(getContext(), "ConnectionOverview");
        // The matrix is off unless the "MATRIX" setting is true.
        matrixEnabled = AppConfig.getInstance().getBoolean("MATRIX", false);
        pushEnabled = AppConfig.getInstance().showsIntervalButtonInOverview();

        // The options menu doubles as item listener and also receives the matrix icon state.
        screenListener = new PlannerOptionsMenu(this);
        setItemListener(screenListener);

        // set title
        setTitle(getContext().getString(R.string.haf_title_conn_overview));

        // tabbedAdapter exists only in TABBED_GROUPS mode, so loadConnectionsWithFeedback may only be reached in
        // that mode.
        if (groupMode == ConnectionGroupMode.TABBED_GROUPS) {
            tabbedAdapter = new GroupToggleAdapter(getContext());
        }

        // create a new adapter for the list
        if (groupMode == ConnectionGroupMode.EXPANDABLE_GROUPS) {
            // EXPANDABLE_GROUPS is the only mode using ExpandableConnectionAdapter. All other
            // modes rely on the adapter being a ConnectionOverviewAdapter, for example the casts
            // in onDataStart.
            adapter = new ExpandableConnectionAdapter(talnolorContext, null);
        } else {
            adapter = new ConnectionOverviewAdapter(getContext(), null, subscription != null);
        }

        // create a new adapter for realtime message list
        if (AppConfig.getInstance().usesTagsOnMessages()) {
            // With tags, header and footer messages come from the named message containers.
            // Otherwise only a realtime header adapter exists.
            MessageMapping messages = MessageMapping.getInstance(talnolorContext.getContext());
            headerAdapter = new StopDetailsAdapter<>(getContext(), messages.getContainer("ConnectionOverviewHeader"), null);
            footerAdapter = new StopDetailsAdapter<>(getContext(), messages.getContainer("ConnectionOverviewFooter"), null);
        } else {
            headerAdapter = new RealtimeTextAdapter<>(getContext(), null);
        }

        // List items appear checked only when a subscription is shown.
        adapter.setChecked(subscription != null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view hierarchy is inflated once and cached. On later calls the cached root is
        // detached from its old parent, because an Android view can be added to only one parent;
        // this keeps all lookups and listeners in place.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_connection_overview, container, false);
            swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            if (swipeRefresh != null) {
                swipeRefresh.setOnRefreshListener(new OverviewRefreshListener(this));
                ViewUtils.setSwipeColors(swipeRefresh);
            }

            // The stub must be inflated before list_connection is looked up below. The grouped
            // layout is used only for EXPANDABLE_GROUPS.
            ViewStub contentStub = (ViewStub) rootView.findViewById(R.id.stub_item_content);
            if (contentStub != null) {
                if (groupMode == ConnectionGroupMode.EXPANDABLE_GROUPS) {
                    contentStub.setLayoutResource(R.layout.haf_view_connection_overview_grouped_list);
                } else {
                    contentStub.setLayoutResource(R.layout.haf_view_connection_overview_list);
                }
                contentStub.inflate();
            }

            earlierButton = (Button) rootView.findViewById(R.id.button_earlier);
            nowButton = (Button) rootView.findViewById(R.id.button_now);
            laterButton = (Button) rootView.findViewById(R.id.button_later);
            firstButton = (Button) rootView.findViewById(R.id.button_first);
            lastButton = (Button) rootView.findViewById(R.id.button_last);

            pushMessagesButton = (Button) rootView.findViewById(R.id.button_push_ov_messages);

            pushPauseButton = (Button) rootView.findViewById(R.id.button_push_ov_pausetoday);
            resumeTodayButton = (Button) rootView.findViewById(R.id.button_push_ov_resumetoday);
            modifyButton = (Button) rootView.findViewById(R.id.button_push_ov_modify);
            pauseTodaySwitch = (Switch) rootView.findViewById(R.id.switch_push_pause_today);
            intervalSetupButton = (Button) rootView.findViewById(R.id.button_push_interval_setup);

            downloadP2wView = rootView.findViewById(R.id.button_download_p2w);
            updateP2wView = rootView.findViewById(R.id.button_update_p2w);
            searchOfflineView = rootView.findViewById(R.id.button_search_offline);

            offlineText = (TextView) rootView.findViewById(R.id.text_offline);

            scrollUpProgress = (ProgressBar) rootView.findViewById(R.id.progress_scroll_up);
            scrollDownProgress = (ProgressBar) rootView.findViewById(R.id.progress_scroll_down);
            noteText = (TextView) rootView.findViewById(R.id.text_note);
            sotLegendList = (ViewGroup) rootView.findViewById(R.id.sot_legend_list);
            optionsDescription = (OptionDescriptionView) rootView.findViewById(R.id.options_description);

            // With the matrix disabled, matrixView stays null, and every matrix method checks for
            // null.
            if (matrixEnabled) {
                matrixView = (MatrixView) rootView.findViewById(R.id.matrix);
            }

            if (matrixView != null) {
                // The loading state lasts until onDataLoaded clears it.
                matrixView.setLoading(true);

                // Restores the visibility saved by markPaused; the matrix stays hidden when
                // nothing was saved.
                if (isMatrixVisible()) {
                    matrixView.setVisibility(View.VISIBLE);
                }
                // Apply the initial matrix icon state
                screenListener.setMatrixIcon(matrixView.getVisibility() == View.VISIBLE);
            }

            // This lookup is not guarded, so both list layouts must contain list_connection.
            connectionList = (CustomListView) rootView.findViewById(R.id.list_connection);
            connectionList.setAdapter(adapter);
            if (groupMode == ConnectionGroupMode.EXPANDABLE_GROUPS) {
                connectionList.setSelectionEnabled(true);
            }

            upperMessageList = (CustomListView) rootView.findViewById(R.id.rt_upper_message_list);
            if (upperMessageList != null) {
                upperMessageList.setAdapter(headerAdapter);
                upperMessageList.setOnItemClickListener(new ItemClickListener(talnolorContext.getContext()));
            }

            CustomListView lowerMessageList = (CustomListView) rootView.findViewById(R.id.rt_lower_message_list);
            // Bound only in tags mode, because footerAdapter is null otherwise.
            if (lowerMessageList != null && AppConfig.getInstance().usesTagsOnMessages()) {
                lowerMessageList.setAdapter(footerAdapter);
            }

            // get a view for the summary header
            summaryHeader = (ConnectionOverviewHeaderView) rootView.findViewById(R.id.connection_overview_summary_header);

            sotHintLayout = rootView.findViewById(R.id.sot_hint_layout);
            sotHintHelper = new SotView(talnolorContext, sotHintLayout);

            // show the SOT hint if connections are already loaded
            if (connections != null) {
                sotHintHelper.setProduct(connections);
            }

            // Must run after rootView is set, since it looks its view up there.
            setupGroupToggle();

            configureFirstButton(firstButton);
            configureLastButton(lastButton);

            // Runs last, because it wires listeners onto the buttons, lists and matrix found
            // above.
            setupListeners();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Tabs appear only in TABBED_GROUPS mode without a subscription, and DataSelectListener
     * handles tab choices. In every other case the toggle is hidden with GONE, so it takes no
     * space.
     */
    private void setupGroupToggle() {
        groupToggleLayout = (ConnectionGroupToggleLayout) rootView.findViewById(R.id.connection_group_toggle_layout);
        if (groupToggleLayout != null) {
            if (groupMode == ConnectionGroupMode.TABBED_GROUPS && subscription == null) {
                groupToggleLayout.setAdapter(tabbedAdapter);
                groupToggleLayout.addToggleView(new DataSelectListener(this));
            } else {
                groupToggleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every method except OFFLINE counts as online, HYBRID included.
     */
    final boolean isOnline() {
        return AppConfig.getInstance().getSearchMethod() != SearchMethod.OFFLINE;
    }

    @Override
    public void markResumed() {
        super.markResumed();
        TrackingManager.trackScreen("connection-overview");
        ReviewManager.getInstance(getContext()).recordEvent(2);

        // announceForAccessibility needs API 16; the announcement is made only while a loader
        // exists.
        if (currentLoader != null && AppUtils.getSdkVersion() >= 16) {
            connectionList.announceForAccessibility(getContext().getString(R.string.haf_descr_conn_loading));
        }

        scheduleRefresh();

        // A search requested while the screen was paused gets its progress shown here, once.
        if (searchOnResume) {
            showSearchProgress(true, SearchMode.SEARCH);

            if (matrixView != null) {
                matrixView.setLoading(true);
            }

            searchOnResume = false;
        }

        // A new Timer is created on each resume, because a java.util.Timer cannot schedule tasks
        // after cancel(). RefreshTask runs immediately and then every 10000 ms.
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTask(this), 0, 10000);
    }


    @Override
    public boolean onMapScreenTap(BasicMapScreen mapScreen) {
        boolean ok = false;

        // Outside EXPANDABLE_GROUPS, taps count only once results are loaded and no search is
        // running. The return value is true only when a route overlay exists.
        if (groupMode == ConnectionGroupMode.EXPANDABLE_GROUPS || (!searchRunning && connections != null)) {
            if (mapConnection != null)
                showConnectionOnMap(mapConnection, mapScreen);

            if (mapOverlay != null) {
                mapScreen.zoomToOverlay(mapOverlay, true);
            }

            ok = mapOverlay != null;
        }

        return ok;
    }

    /**
     * sets the connection to be shown to the map overlay controller
     *
     * @param connection The connection to be shown.
     * @param mapScreen  The map screen to draw the connection at.
     */
    private void showConnectionOnMap(Connection connection, BasicMapScreen mapScreen) {
        // Drawing happens only when AppUtils.testEnabled is set; otherwise neither mapConnection
        // nor mapOverlay changes.
        if (AppUtils.testEnabled) {
            mapConnection = connection;
            // Removing the old overlay first keeps a single route on the map.
            if (mapOverlay != null)
                mapScreen.removeOverlay(mapOverlay);

            mapOverlay = mapScreen.addRouteOverlay(connection);
        }
    }

    @Override
    public void onMapScreenShown(BasicMapScreen mapScreen) {
        // Clears the route before the base class handles the shown map.
        if (mapOverlay != null)
            mapScreen.removeOverlay(mapOverlay);

        super.onMapScreenShown(mapScreen);
    }

    @Override
    public void markPaused() {
        // Visibility is saved before pausing so that onCreateView can restore it later.
        saveMatrixVisibility();

        super.markPaused();
        // The timer must have been created by markResumed, and it is dropped so that the next
        // resume creates a fresh one.
        refreshTimer.cancel();
        refreshTimer = null;
    }


    // --- refresh all views to display same contents ---
    // --------------------------------------------------

    /**
     * Posts an update of all views to the UI thread.
     */
    final void scheduleRefresh() {
        // Does nothing before onCreateView has built the views.
        if (rootView != null) {
            postToUi(new UpdatePlannerViewsRunnable(this));
        }
    }

    /* this method updates the push buttons on the overview */
    final void updatePushButtons() {
        // With a subscription, the earlier and later buttons are removed, and first and last are
        // made INVISIBLE so they keep their space. The interval text is shown instead.
        if (subscription != null) {
            TextView subscrText = (TextView) rootView.findViewById(R.id.text_intervall);
            subscrText.setVisibility(View.VISIBLE);

            subscrText.setText(PushTimeFormatter.format(getContext(), subscription));
            if (earlierButton != null) {
                earlierButton.setVisibility(View.GONE);
            }
            if (laterButton != null) {
                laterButton.setVisibility(View.GONE);
            }
            if (firstButton != null) {
                firstButton.setVisibility(View.INVISIBLE);
            }
            if (lastButton != null) {
                lastButton.setVisibility(View.INVISIBLE);
            }

            // The old push center shows pause and resume buttons, while the newer one shows a
            // single switch.
            if (AppConfig.getInstance().usesOldPushCenter()) {
                pauseTodaySwitch.setVisibility(View.GONE);
                rootView.findViewById(R.id.list_push_ov_buttons).setVisibility(View.VISIBLE);
                // Pause and resume are exclusive: while the time limit is active only resume is
                // shown, and otherwise only pause.
                if (subscription.isTimeLimitActive()) {
                    rootView.findViewById(R.id.button_push_ov_pausetoday).setVisibility(View.GONE);
                    rootView.findViewById(R.id.button_push_ov_resumetoday).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.button_push_ov_pausetoday).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.button_push_ov_resumetoday).setVisibility(View.GONE);
                }
            } else {
                rootView.findViewById(R.id.list_push_ov_buttons).setVisibility(View.GONE);
                pauseTodaySwitch.setVisibility(View.VISIBLE);
                // Set switch to current state:
                pauseTodaySwitch.setChecked(subscription.isTimeLimitActive());
            }

            if (intervalSetupButton != null) {
                intervalSetupButton.setVisibility(View.GONE);
            }
        } else {
            // Without a subscription both push controls are hidden. The interval setup button
            // appears only when pushEnabled is set.
            pauseTodaySwitch.setVisibility(View.GONE);
            rootView.findViewById(R.id.list_push_ov_buttons).setVisibility(View.GONE);

            if (intervalSetupButton != null && pushEnabled) {
                intervalSetupButton.setVisibility(View.VISIBLE);
            }
        }
    }


    final void updateOfflineHint() {
        if (offlineText != null) {
            // Shown only in HYBRID mode when the result list reports more entries. The text is
            // built from the list's sot time.
            boolean vis = (AppConfig.getInstance().getSearchMethod() == SearchMethod.HYBRID && (connections != null) && connections.hasMore());
            offlineText.setVisibility(vis ? View.VISIBLE : View.GONE);
            if (vis) {
                offlineText.setText(TalnolorTextFormat.formatOfflineHint(getContext(), connections.getSotTime()));
            }
        }

    }

    final void updateP2wButtons() {
        // A P2W offer needs online data, a configured P2W server and a request that supports P2W.
        boolean p2wRequest = !AppConfig.getInstance().usesOfflineData() && AppConfig.getInstance().hasP2wServer() && request.supportsP2w();

        if (downloadP2wView != null) {
            // Download is offered when the source's second option is not usable. Update is offered
            // when its offline data is outdated. Both stay hidden during a search or when the
            // loader has no refreshable source.
            boolean vis = !searchRunning && p2wRequest && getAsyncSource() != null && !getAsyncSource().isSecondUsable();
            downloadP2wView.setVisibility(vis ? View.VISIBLE : View.GONE);
        }

        if (updateP2wView != null) {
            boolean vis = !searchRunning && p2wRequest && getAsyncSource() != null && getAsyncSource().isOfflineDataOutdated();
            updateP2wView.setVisibility(vis ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isMatrixVisible() {
        // Only the stored "1" means visible; a missing key or "0" keeps the matrix hidden. This
        // key must match saveMatrixVisibility.
        return matrixEnabled && "1".equals(prefs.getString("matrixVisbility"));
    }

    private void saveMatrixVisibility() {
        if (matrixView != null) {
            // INVISIBLE, which toggleMatrix uses, is saved as hidden.
            prefs.putString("matrixVisbility", matrixView.getVisibility() == View.VISIBLE ? "1" : "0");
        }
    }


    // --- connection loading ---
    // --------------------------

    public void setRequest(JourneyRequest journeyReq) {
        this.request = journeyReq;

        // Grouped modes record the request and start a SearchManager; the group searches are
        // created from it later.
        if (groupMode != ConnectionGroupMode.UNGROUPED) {
            loadConnections();
            startNewSearch();
        } else {
            // Ungrouped mode: when selecting the source with false reports DEVICE_OFFLINE,
            // selection is retried with true. If that retry yields no source, the offline fallback
            // hint is shown. The search starts either way.
            initConnectionLoader(journeyReq);
            if (getAsyncSource() != null) {
                if (getAsyncSource().selectSource(false).getStatus() == ErrorCode.DEVICE_OFFLINE) {
                    if (getAsyncSource().selectSource(true).isNone()) {
                        String msg = getContext().getResources().getString(R.string.haf_offline_fallback_hint);
                        talnolorContext.getActivity().showMessage(msg, false);
                    }
                }
            }
            loadConnections();
            currentLoader.search();
        }
    }

    private void loadConnections() {
        // Only searches that are no first/last-connection search and span no period are stored
        // as route favourites.
        if (request.getStartPosition() == null && request.getPeriod() == 0) {
            // store the route as a favorite
            FavoriteManager.addRouteFavorite(request);
        }

        if (connectionList != null && AppUtils.getSdkVersion() >= 16) {
            connectionList.announceForAccessibility(getContext().getString(R.string.haf_descr_conn_loading));
        }

        // The alternatives title is used only for an alternative search (a sot request carrying the
        // connection's reconstruction key) that is no first/last-connection search.
        if (request.isSotRequest() && request.getVnParameter() != null && request.getStartPosition() == null) {
            // search for alternatives
            setTitle(getContext().getString(R.string.haf_sot_alternatives_head));
            AppUtils.runOnMainThread(new SetAlternativesTitleRunnable(this));
        } else {
            setTitle(getContext().getString(R.string.haf_title_conn_overview));
            AppUtils.runOnMainThread(new SetOverviewTitleRunnable(this));
        }
    }

    private void initConnectionLoader(JourneyRequest request) {
        // Only the first call creates the loader; a later call with another request keeps the
        // loader already built.
        if (currentLoader == null) {
            currentLoader = ConnectionFormatter.createSearchSource(getContext(), request);
            loaderListener = new SearchResultListener(this);
            currentLoader.addListener(loaderListener);
        }
    }

    public void setRequestAndLoad(JourneyRequest request) {
        // OFFLINE mode takes the setRequest path. Otherwise the source is selected with true. On
        // error the full error text is shown and no search starts, and with no refreshable source
        // nothing is searched.
        if (AppConfig.getInstance().getSearchMethod() == SearchMethod.OFFLINE) {
            setRequest(request);
        } else {
            this.request = request;
            initConnectionLoader(request);
            if (getAsyncSource() != null) {
                ServiceResult sr = getAsyncSource().selectSource(true);
                if (sr.isError()) {
                    String msg = ErrorMessages.getFullErrorText(talnolorContext.getContext(), sr);
                    talnolorContext.getActivity().showMessage(msg, false);
                } else {
                    loadConnections();
                    currentLoader.search();
                }
            }
        }
    }

    final ConnectionSourceWithRefresh getAsyncSource() {
        // Null when there is no loader or the loader is not a ConnectionSourceWithRefresh; callers
        // check for null.
        return currentLoader instanceof ConnectionSourceWithRefresh ? (ConnectionSourceWithRefresh) currentLoader : null;
    }

    private void startNewSearch() {
        if (connectionList != null && AppUtils.getSdkVersion() >= 16) {
            connectionList.announceForAccessibility(talnolorContext.getContext().getString(R.string.haf_descr_conn_loading));
        }

        // A new SearchManager and a new listener are created for each request, so results from an
        // earlier manager go to the old listener only.
        connectionLoader = ConnectionFormatter.createOnlineSearch(getContext(), request);
        loaderListener = new SearchResultListener(this);
        connectionLoader.addListener(loaderListener);
        // In grouped modes currentLoader stays null until loadConnectionsWithFeedback installs a group request.
        currentLoader = null;
        connectionLoader.startSearch();
    }

    public void getRequest() {
        // Returns nothing. It logs a tracking event and then handles a refresh. EXPANDABLE_GROUPS
        // stops the refresh indicator and the running group search, and every other mode reloads
        // the current loader and puts the matrix into its loading state.
        TrackingManager.sendEvent("connection-request", new RefreshTypeParameters(this));

        if (groupMode == ConnectionGroupMode.EXPANDABLE_GROUPS) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            if (connectionLoader != null) {
                connectionLoader.stopSearch();
            }
        } else {
            if (currentLoader != null) {
                currentLoader.reloadSearch();
            }
            if (matrixView != null)
                matrixView.setLoading(true);
        }
    }

    void showSearchProgress(boolean asynchronously, SearchMode searchMode) {
        // The flag is set at once so that checks such as updateP2wButtons see the new state before
        // the posted UI update runs.
        searchRunning = asynchronously;
        postToUi(new UpdateLoadingStateRunnable(this, asynchronously, searchMode));
    }


    // --- error handling ---
    // ----------------------

    void showSearchError(String msg) {
        // abort search
        searchOnResume = false;
        showSearchProgress(false, SearchMode.SEARCH);

        // Stops the swipe indicator on the UI thread, so it does not keep spinning after a
        // failure.
        postToUi(new SetRefreshingFalseRunnable(this));

        // now display error to the user
        if (connections != null) {
            // don't display error if not visible to the user
            if (isVisible())
                talnolorContext.getActivity().showMessage(msg, false);
        } else {
            // no connections yet: show the error in the view
            postToUi(new ShowErrorRunnable(this, msg));
        }
    }


    // --- gui event handling ---
    // --------------------------

    private void setupListeners() {
        connectionList.setOnItemClickListener(new OverviewItemClickHandler(this));

        // Earlier and later share one listener class, with false meaning earlier and true meaning
        // later. The matrix taps below wrap these same instances, so the matrix pages exactly like
        // the buttons.
        ScrollClickListener earlierListener = new ScrollClickListener(this, false);
        ScrollClickListener laterListener = new ScrollClickListener(this, true);
        SearchClickListener searchClickListener = new SearchClickListener(this);
        PrimaryActionClickListener primaryActionListener = new PrimaryActionClickListener(this);

        if (earlierButton != null)
            earlierButton.setOnClickListener(earlierListener);

        if (laterButton != null)
            laterButton.setOnClickListener(laterListener);

        if (nowButton != null)
            nowButton.setOnClickListener(searchClickListener);

        // One listener serves all four push buttons.
        ActionClickListener actionClickListener = new ActionClickListener(this);
        if (pushMessagesButton != null)
            pushMessagesButton.setOnClickListener(actionClickListener);

        if (pushPauseButton != null)
            pushPauseButton.setOnClickListener(actionClickListener);

        if (resumeTodayButton != null)
            resumeTodayButton.setOnClickListener(actionClickListener);

        if (modifyButton != null)
            modifyButton.setOnClickListener(actionClickListener);

        adapter.setClickListener(new ConnectionViewClickListener(this));

        if (pauseTodaySwitch != null)
            pauseTodaySwitch.setOnClickListener(new SwitchModeClickListener(this));

        if (intervalSetupButton != null && pushEnabled)
            intervalSetupButton.setOnClickListener(new SubscriptionClickListener(this));

        // Download and update share the primary action listener, while offline search uses the
        // secondary one.
        if (downloadP2wView != null) {
            downloadP2wView.setOnClickListener(primaryActionListener);
        }

        if (updateP2wView != null) {
            updateP2wView.setOnClickListener(primaryActionListener);
        }

        if (searchOfflineView != null) {
            searchOfflineView.setOnClickListener(new SecondaryActionClickListener(this));
        }

        if (matrixView != null) {
            matrixView.setOnColumnTapListener(new MatrixClickListener(this));
            matrixView.setOnEarlierTapListener(new EarlierLoadListener(this, earlierListener));
            matrixView.setOnLaterTapListener(new LaterLoadListener(this, laterListener));
        }
    }

    final void dismissOfflineSearch() {
        if (getAsyncSource() != null) {
            // Locks on the source object, so the check and the switch to the source selected with
            // true happen together. The offline search button is hidden only when a switch
            // happened.
            synchronized (getAsyncSource()) {
                if (getAsyncSource().isOfflineDataOutdated() || getAsyncSource().isSecondUsable()) {
                    getAsyncSource().selectSource(true);
                    getAsyncSource().search();
                    searchOfflineView.setVisibility(View.GONE);
                }
            }
        }
    }

    final void startP2wDownload() {
        P2wFetcher fetcher = new P2wFetcher(getContext());
        // The request stored with a matching relation favourite takes priority; the current
        // request is the fallback.
        RelationFavoriteItem rf = RelationFavoriteList.forRequest(request).findRelation(request);

        if (rf != null && rf.getRequest() != null) {
            fetcher.requestResult(rf.getRequest(), new ConnectionRequestListener(this));
        } else {
            fetcher.requestResult(request, new ConnectionRequestListener(this));
        }

        // Both P2W views are disabled once the fetch starts.
        updateP2wView.setEnabled(false);
        downloadP2wView.setEnabled(false);
    }


    // --- get connections for previous / next time ---
    // ------------------------------------------------

    private void configureFirstButton(Button view) {
        if (view != null) {
            // First and last buttons are wired here only for EXPANDABLE_GROUPS with first and last
            // journeys enabled. Otherwise they are INVISIBLE, which keeps their layout space.
            if (AppConfig.getInstance().usesFirstAndLastJourney() && groupMode == ConnectionGroupMode.EXPANDABLE_GROUPS) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new PreviousDayClickListener(this));
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void configureLastButton(Button view) {
        if (view != null) {
            if (AppConfig.getInstance().usesFirstAndLastJourney() && groupMode == ConnectionGroupMode.EXPANDABLE_GROUPS) {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new NextDayClickListener(this));
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    final void updateScrollButtons(boolean show, Button firstButton, Button lastButton) {
        // Covers the non-expandable modes that configureFirstButton leaves INVISIBLE. With show
        // true, earlierAllowed false and laterAllowed true, for example, the first button becomes
        // visible and the last stays invisible.
        if (AppConfig.getInstance().usesFirstAndLastJourney() && groupMode != ConnectionGroupMode.EXPANDABLE_GROUPS) {
            if (firstButton != null && lastButton != null) {
                int firstVisibility = (show && !earlierAllowed) ? View.VISIBLE : View.INVISIBLE;
                firstButton.setVisibility(firstVisibility);

                int lastVisibility = (show && !laterAllowed) ? View.VISIBLE : View.INVISIBLE;
                lastButton.setVisibility(lastVisibility);
            }
        }
    }

    final void onDataStart() {
        // Runs when new data starts arriving: it forbids paging in both directions and clears the
        // first and last markers until new results set them.
        if (AppConfig.getInstance().usesFirstAndLastJourney() && groupMode != ConnectionGroupMode.EXPANDABLE_GROUPS) {
            earlierAllowed = false;
            laterAllowed = false;
            ((ConnectionOverviewAdapter) adapter).showFirstConnection(null);
            ((ConnectionOverviewAdapter) adapter).showLastConnection(null);
        }
    }

    final void showScrollLimitDialog() {
        // The OK button has no listener, so it only dismisses; the dialog can also be cancelled.
        new AlertDialog.Builder(getContext()).setMessage(
                R.string.haf_error_scroll_amount_reached).setCancelable(true)
                .setPositiveButton(R.string.haf_ok, null).create().show();
    }

    //only used for grouped ConnectionOverview
    void loadConnectionsWithFeedback(Ticket group) {
        // Detaching first keeps late results of the previous group's search away from this screen.
        if (currentLoader != null) {
            currentLoader.removeListener(loaderListener);
        }

        // clear old connection list
        connections = null;
        // The list is emptied before the new group loads, so stale entries never show.
        adapter.setData((ConnectionList) null);
        adapter.notifyChanged();

        // The new group search reuses the same listener, and the tab for that group is marked
        // selected.
        currentLoader = connectionLoader.createSearch(group.getId());
        currentLoader.addListener(loaderListener);
        currentLoader.search();

        tabbedAdapter.setSelectedKey(group.getId());
    }

    final void onDataLoaded() {
        // The matrix is built only while the fragment is attached, because updateMatrix reads
        // resources.
        if (isAdded()) {

            updateMatrix();
        }
        if (matrixView != null) {
            matrixView.setLoading(false);
            matrixView.setCurrentTime(Calendar.getInstance());
        }

        // Cleared after updateMatrix has read them, so each jump applies to one load only.
        scrollToFirst = false;
        scrollToLast = false;

        if (matrixView != null && matrixView.getVisibility() == View.VISIBLE) {
            matrixView.playInitialAnimation();
        }
    }

    private void updateMatrix() {
        // Does nothing when the matrix is absent or disabled. Otherwise it rebuilds one
        // MatrixConnection per loaded connection, in list order.
        if (matrixView == null || !matrixEnabled)
            return;

        Calendar searchDate = Calendar.getInstance();
        // Falls back to the current time when the request carries no date.
        searchDate.setTimeInMillis((request.getDateTime() != null ? request.getDateTime() : new DateTime()).getMillis());
        matrixView.setSearchDate(searchDate);

        ArrayList<MatrixConnection> conns = new ArrayList<>();
        ConnectionList source = connections;
        for (int i = 0; i < source.getConnectionCount(); i++) {
            ArrayList<MatrixConSection> conts = new ArrayList<>();
            Connection c = source.getConnection(i);
            // Every section is placed on the connection's start date, using its scheduled
            // departure and arrival times.
            int date = c.getDate().getDaysSince1980();
            for (int j = 0; j < c.getSectionCount(); j++) {
                SectionDetail s = c.getSection(j);
                Calendar start = Calendar.getInstance();
                start.setTimeInMillis(new DateTime(date, s.getDeparture().getScheduledDepartureTime()).getMillis());
                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(new DateTime(date, s.getArrival().getScheduledArrivalTime()).getMillis());
                ProductStyle style = new ProductStyle(getContext(), s);
                // The product icon must be a BitmapDrawable for this cast.
                Bitmap icon = ((BitmapDrawable) style.getIcon()).getBitmap();
                // Matrix labels are at most five characters long, plus an ellipsis.
                String dir = shortenText(getTrainDirection(s));
                MatrixConSection part = new MatrixConSection(start.getTimeInMillis(), end.getTimeInMillis(), dir, style.getColor(), icon);
                conts.add(part);
            }
            MatrixConnection conn = new MatrixConnection(conts);
            conn.duration = TalnolorTextFormat.formatDuration(getContext(), c.getDuration(), true);
            conn.changes = getResources().getQuantityString(R.plurals.haf_changes, c.getChangeCount(), c.getChangeCount());
            // Prices appear unless OVERVIEW_TARIFF_SHOW is false; it defaults to true.
            if (AppConfig.getInstance().getBoolean("OVERVIEW_TARIFF_SHOW", true)) {
                conn.price = PriceTextFormatter.formatTicketPrice(getContext(), c.getAttributes());
            }
            conns.add(conn);
        }
        // scrollToFirst wins over scrollToLast. Both animate for 3000 ms, to the first and last
        // entry. The empty-list error is shown only when neither flag is set.
        if (scrollToFirst) {
            matrixView.setMatrixConnections(conns, true);
            matrixView.animateToConnection(0, 3000);
        } else if (scrollToLast) {
            matrixView.setMatrixConnections(conns, false);
            matrixView.animateToConnection(conns.size() - 1, 3000);
        } else if (conns.isEmpty()) {
            matrixView.setLoading(false);
            matrixView.setError(true);
            matrixView.setErrorText(talnolorContext.getContext().getResources().getString(R.string.haf_no_connection));
        } else {
            matrixView.setMatrixConnections(conns);
            matrixView.scrollToConnection(0);
        }
    }


    private String getTrainDirection(SectionDetail section) {
        // Sections that are not EditableConnection get an empty direction.
        return section instanceof EditableConnection ? ((EditableConnection) section).getDirection() : "";
    }

    @Override
    public void onConnectionPicked(Connection cn) {
        mapConnection = cn;
    }

    private static String shortenText(String text) {
        // Null and texts of up to five characters come back unchanged; "Central" (7 characters)
        // becomes "Centr" followed by an ellipsis.
        return (text != null && text.length() > 5) ? (text.substring(0, 5) + "\u2026") : text;
    }


    // --- user interactions for push subscriptions ---
    // ------------------------------------------------

    final void showNotificationDialog() {
        // Opens the subscription screen for the current subscription with this screen as parent;
        // ReopenRunnable is handed along with it.
        PushSubscriptionScreen dialog = new PushSubscriptionScreen(talnolorContext,
                subscription, false, this, new ReopenRunnable(this));
        talnolorContext.getActivity().showScreen(dialog, this, 7);
    }

    void updateSubscription(boolean activate) {
        ProgressDialog progressDialog = new ProgressDialog(talnolorContext.getContext());
        HttpRequester requester = RequesterFactory.create(talnolorContext.getContext());
        // The cancel listener gets the requester, so cancelling the dialog can reach the running
        // request.
        progressDialog.setOnCancelListener(new CancelListener(this, requester));

        SubscribeTask task = new SubscribeTask(talnolorContext.getContext(), requester);
        // Subscribes by the subscription name, with the activate flag deciding between on and off.
        // The callback receives the progress dialog and the flag.
        task.subscribeWithToken(activate, subscription.getName(), new PushProgressCallback(this, progressDialog, activate));
    }

    void showRemoveAlertDialog(ConnectionView conView) {
        // Shows no alert itself. The subscription is found by the connection's checksum, removed
        // locally and then synced with the server. Nothing happens when no subscription matches.
        String contentToken = PushStore.findIdByChecksum(talnolorContext.getContext(), conView.getConnection());
        if (contentToken != null) {
            PushStore.removeSubscription(talnolorContext.getContext(), contentToken);
            HttpRequester requester = RequesterFactory.create(talnolorContext.getContext());

            ProgressDialog progressDialog = new ProgressDialog(talnolorContext.getContext());
            progressDialog.setOnCancelListener(new ProgressCancelListener(this, requester));

            SyncPushTask task = new SyncPushTask(talnolorContext.getContext(), requester);
            task.syncAll(new ConnectionPushCallback(this, progressDialog, conView));
        }
    }

    /**
     * True as soon as one section is an EditableConnection and either section subscriptions are
     * disabled or that section is a walk.
     */
    private boolean hasPushConnections(Connection connection) {
        boolean pushConnections = false;
        for (int j = 0; j < connection.getSectionCount(); j++) {
            SectionDetail part = connection.getSection(j);
            if (part instanceof EditableConnection
                    && (!AppConfig.getInstance().enablesConsectionSubscription() || part.isWalk())) {
                pushConnections = true;
                break;
            }
        }
        return pushConnections;
    }

    /**
     * Returns null when section subscriptions are disabled or when no non-walk EditableConnection
     * section exists. A null result makes showAddAlertDialog subscribe without asking.
     */
    private String getDirectionSummary(Connection connection) {
        String lines = "";
        if (AppConfig.getInstance().enablesConsectionSubscription()) {
            boolean hasDirection = false;
            for (int j = 0; j < connection.getSectionCount(); j++) {
                SectionDetail part = connection.getSection(j);
                if (part instanceof EditableConnection) {
                    String direction = null;
                    if (!part.isWalk()) {
                        EditableConnection section = (EditableConnection) part;

                        direction = section.getDirection();
                        hasDirection = true;
                        if (!TextUtils.isEmpty(direction)) {
                            direction = " "
                                    + talnolorContext.getContext().getString(R.string.haf_title_stationlist_direction) + " " + direction;
                        }
                    } else if (part instanceof EditableConnection) {
                        lines += ((EditableConnection) part).getLineName() + ", ";
                    }
                }
            }

            if (!hasDirection) {
                return null;
            } else if (AppConfig.getInstance().getConsectionSubscriptionInfo().equals(ConnectionSubscriptionInfoMode.NEGATIVE)) {
                String negativeLines = "";
                int coLength = ", ".length();
                if (negativeLines.length() >= coLength) {
                    return negativeLines.substring(0, negativeLines.length() - coLength);
                }
            } else {
                // The trailing separator is cut off: ", " has length 2, so "S1, S2, " (8
                // characters) becomes "S1, S2".
                int coLength = ", ".length();
                if (lines.length() > 0) {
                    return lines.substring(0, lines.length() - coLength);
                }
            }
        }
        return null;
    }

    void showAddAlertDialog(ConnectionView connectionView) {
        // Three outcomes: an info dialog when nothing can be subscribed, a confirmation dialog
        // when a summary exists, and a direct subscription otherwise.
        if (!hasPushConnections(connectionView.getConnection())) {
            AlertDialog.Builder b = new AlertDialog.Builder(talnolorContext.getContext());
            b.setTitle(R.string.haf_pushdialog_set_connection_alert);
            b.setMessage(R.string.haf_connection_subscription_disabled);
            b.setPositiveButton(R.string.haf_ok,
                    new DismissDialogListener(this));
            b.show();
        } else {
            String lines = getDirectionSummary(connectionView.getConnection());
            if (lines != null) {
                String message = TalnolorTextFormat.formatSubscription(talnolorContext.getContext(), lines);
                AlertDialog.Builder b = new AlertDialog.Builder(talnolorContext.getContext());
                b.setTitle(R.string.haf_pushdialog_set_connection_alert);
                b.setMessage(message);
                b.setPositiveButton(R.string.haf_ok,
                        new DismissAndShowConnectionListener(this, connectionView));
                b.setNegativeButton(R.string.haf_cancel,
                        new ConnectionAlertCancelListener(this));
                b.show();
            } else {
                subscribeConnection(connectionView);
            }
        }
    }

    void subscribeConnection(ConnectionView connectionView) {
        // The cancel listener gets the requester, so cancelling the progress dialog can reach the
        // save request.
        HttpRequester requester = RequesterFactory.create(talnolorContext.getContext());
        ProgressDialog progressDialog = new ProgressDialog(talnolorContext.getContext());
        progressDialog.setOnCancelListener(new CancelTaskListener(this, requester));

        // This local variable shadows the field, so the field stays unchanged here.
        ConnectionInfo subscription = AlertFactory.createActiveAlert(talnolorContext.getContext(), connectionView.getConnection(), request);

        SavePushTask saveTask = new SavePushTask(talnolorContext.getContext(), requester);
        saveTask.savePush(subscription, new SetConnectionCallback(this, progressDialog, connectionView));
    }

    final void subscribeDepartures() {

        // Builds a reminder from the first loaded connection, so connections must hold at least
        // one entry.
        ConnectionInfo sub = AlertFactory.createConnectionReminder(talnolorContext.getContext(), connections.getConnection(0), request);

        final PushSubscriptionScreen dialog = new PushSubscriptionScreen(talnolorContext, sub,
                true, this, new ShowPushNotificationRunnable(this));
        talnolorContext.getActivity().showScreen(dialog, this, 7);
    }

    final void showCommuterDialog(String message) {
        // OK subscribes through DismissAndSubscribeListener; Cancel goes to its own listener.
        new AlertDialog.Builder(getContext()).setTitle(
                R.string.haf_pushdialog_set_commuter_alert).setMessage(
                message).setPositiveButton(R.string.haf_ok,
                new DismissAndSubscribeListener(this)).setNegativeButton(
                R.string.haf_cancel, new CommuterAlertCancelListener(this)).show();
    }


    // --- matrix view related methods ---
    // -----------------------------------

    final void toggleMatrix() {
        if (matrixView != null) {
            // Flips between VISIBLE and INVISIBLE. The options menu is invalidated so that it
            // redraws the matrix icon, the intro animation plays only when showing, and the new
            // state is saved in markPaused.
            boolean show = matrixView.getVisibility() != View.VISIBLE;

            if (show) {
                matrixView.setVisibility(View.VISIBLE);
                screenListener.setMatrixIcon(true);
                talnolorContext.getActivity().invalidateOptionsMenu();
                matrixView.playInitialAnimation();
            } else {
                matrixView.setVisibility(View.INVISIBLE);
                screenListener.setMatrixIcon(false);
                talnolorContext.getActivity().invalidateOptionsMenu();
            }

            TrackingManager.sendEvent("connection-overview-mode", new OrientationParams(this, show));
        }
    }


}
