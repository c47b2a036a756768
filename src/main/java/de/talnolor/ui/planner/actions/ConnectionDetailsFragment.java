/*
 * Shows one connection in detail: a header that is either a single view or a pager over the
 * connection list, the list of sections, message lists above and below, quick action buttons, a
 * subscription hint, an offline hint, destination weather and an embedded map. The constructor
 * derives the adapters, the request copy and the validity info from the connection and its
 * optional list. onCreateView inflates the layout once, reuses it afterwards, and wires views to
 * small listener classes that call back into the package-private methods here. setConnection swaps
 * the shown connection and refreshes every adapter, while the push and alert methods look up a
 * stored subscription by checksum to choose between creating a new one and editing the existing
 * one.
 */
package de.talnolor.ui.planner.actions;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.ConnectionSubscriptionInfoMode;
import de.talnolor.app.SearchMethod;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.cache.ActiveConnectionCache;
import de.talnolor.cache.RecordStoreMap;
import de.talnolor.data.Attribute;
import de.talnolor.data.Connection;
import de.talnolor.data.ConnectionChecksum;
import de.talnolor.data.ConnectionInfo;
import de.talnolor.data.ConnectionList;
import de.talnolor.data.DateTime;
import de.talnolor.data.EditableConnection;
import de.talnolor.data.GeoPoint;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.IndexedList;
import de.talnolor.data.Location2;
import de.talnolor.data.SectionDetail;
import de.talnolor.data.Stop2;
import de.talnolor.data.StopItem;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.json2.JsonConnection;
import de.talnolor.data.request2.CancelableRequest;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.serial.ConnectionImpl;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.sot.SotView;
import de.talnolor.sot.TrainSotView;
import de.talnolor.maps.control.CameraOptions;
import de.talnolor.maps.overlay2.MapOverlay;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.navigation.NavigationManagerHolder;
import de.talnolor.navigation.NavigationUtils;
import de.talnolor.navigation.manager.NavigationManager;
import de.talnolor.navigation.map.NavigateMapScreen;
import de.talnolor.net.HttpRequester;
import de.talnolor.net.RequesterFactory;
import de.talnolor.notification.alert.AlertFactory;
import de.talnolor.notification.alert2.ConnectionAlertManager;
import de.talnolor.notification.old.PushSubscriptionScreen;
import de.talnolor.notification.old.ConnectionPushSubscriptionScreen;
import de.talnolor.notification.storage.PushStore;
import de.talnolor.notification.task.SavePushTask;
import de.talnolor.notification.task.SyncPushTask;
import de.talnolor.reviews.ReviewManager;
import de.talnolor.tariff.TariffListAdapter;
import de.talnolor.tariff.TariffOverview;
import de.talnolor.tariff.TariffOverviewBuilder;
import de.talnolor.tracking.TrackingManager;
import de.talnolor.ui.adapter.AttributeAdapter;
import de.talnolor.ui.adapter.ConnectionAdapterBase;
import de.talnolor.ui.adapter.ConnectionDetailsAdapter;
import de.talnolor.ui.adapter.ConnectionDetailsPagerAdapter;
import de.talnolor.ui.adapter.DataAdapter;
import de.talnolor.ui.adapter.ConnectionNoteAdapter;
import de.talnolor.ui.adapter.RealtimeTextAdapter;
import de.talnolor.ui.adapter.StopDetailsAdapter;
import de.talnolor.ui.listener.ItemClickListener;
import de.talnolor.ui.notification.push.PushCenterFactory;
import de.talnolor.ui.notification.push.ReminderSettingsFragment;
import de.talnolor.ui.screens.JourneyDetailsScreen;
import de.talnolor.ui.screens.ShareDialog;
import de.talnolor.ui.stationtable.screens.StationTableTabScreen;
import de.talnolor.ui.view.CirclePageIndicator;
import de.talnolor.ui.view.ConnectionDetailsHeaderView;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.FlightPlanUtils;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Shows the details of a single connection.
 */
public class ConnectionDetailsFragment extends BaseDialogFragment {

    /**
     * The map overlay removed when the map screen is shown.
     */
    MapOverlay mapOverlay;

    /**
     * the head view of this connection, contains info for the whole connection
     */
    ConnectionView headView;
    /**
     * this is used to change the head view to the next/previous connection
     */
    ViewPager headPager;
    /**
     * Indicator bound to headPager; it is only made visible and attached in setupHeadPager when
     * the swipe header is used.
     */
    private CirclePageIndicator headPagerIndicator;

    /**
     * this text view shows the date of the connection
     */
    TextView dateText;

    /**
     * the list of detail items for the different modules of a connection
     */
    CustomListView connectionList;
    /**
     * view that shows notes for the connection
     */
    TextView noteText;

    /**
     * the quick action buttons
     */
    QuickactionView quickActions;

    /**
     * progress bar shown while loading
     */
    ProgressBar loadProgress;

    /**
     * adapter for the head view
     */
    ConnectionDetailsPagerAdapter headAdapter;

    /**
     * the hood button
     */
    Button hoodButton;

    /**
     * the swipe refresh layout used in details
     */
    SwipeRefreshLayout refreshLayout;

    /**
     * the root view of this screen
     */
    ViewGroup rootView;


    /**
     * Receives the new connection at the end of setConnection; while it is null, connection
     * changes are not reported to anyone.
     */
    private ConnectionPickListener detailsListener;

    /**
     * Built in onCreateView from the sot_hint_layout view and given the connection list, which may
     * be null.
     */
    SotView sotHint;

    /**
     * Registered on resume only while isNavigationAvailable holds, and removed and set to null on
     * pause, so each resume registers a fresh listener.
     */
    private NavigationStateListener navigationListener;
    /**
     * The container of the details, hidden while the map is shown.
     */
    ViewGroup containerView;
    /**
     * The map screen shown when requesting to see a connection on the map.
     */
    BasicMapScreen mapScreen;

    /**
     * The map overlay item showing the route of the connection.
     */
    MapOverlay mapItem;

    /**
     * A flag indicating if the map should be shown on next view
     */
    boolean mapPending;

    /**
     * A flag set by {@link #showMapFragment(boolean)} and {@link #hideMapFragment()}.
     */
    boolean mapShown;

    /**
     * Shown or hidden by updateOfflineText; it is null when the layout has no text_offline view,
     * and every use checks for that.
     */
    private TextView offlineText;
    /**
     * Hidden at the start of each weather load and made visible again by setWeatherText once the
     * first value arrives.
     */
    private ViewGroup weatherContainer;
    /**
     * Like the four views below it, this starts hidden on each weather load and becomes visible
     * only through setWeatherText with a non-null value.
     */
    TextView temperatureText;
    TextView humidityText;
    TextView windSpeedText;
    TextView cloudinessText;
    TextView fogText;

    /**
     * The adapter for the list of connection details.
     */
    ConnectionAdapterBase connectionAdapter;

    /**
     * Both message adapters are chosen in the constructor: tag-based stop details adapters, or
     * realtime text and note adapters, depending on configuration. setConnection rebinds both to
     * the new connection.
     */
    DataAdapter<Connection> upperMessageAdapter;
    DataAdapter<Connection> lowerMessageAdapter;

    /**
     * Rebuilt from the connection's attributes in the constructor and again in setConnection, so
     * it always matches the current connection.
     */
    TariffOverview tariffItems;
    TariffListAdapter tariffInfo;

    /**
     * The request used to refresh the connection.
     */
    CancelableRequest liveUpdates;

    boolean subscriptionEnabled = false;
    /**
     * Validity time used in the offline hint. It comes from the favourite trip info when the
     * connection is a favourite trip, otherwise from the list's sot time, and stays null when
     * neither applies.
     */
    DateTime validityInfo;
    /**
     * Leg waiting for its details. onLegUpdated sets it when it starts a refresh and clears it
     * when a detailed leg arrives; while it is set, further undetailed legs do not start another
     * refresh.
     */
    EditableConnection pendingLeg = null;
    /**
     * Comma-separated section names built by updateSubscriptionState. When it is non-null, the
     * confirm dialogs show it and toggleAlert stores it as the subscription's track.
     */
    String subscriptionDirections = null;
    /**
     * Set by updateSubscriptionState when subscriptions are turned off for this connection; the
     * alert actions then only show an explanatory dialog.
     */
    boolean subscriptionDisabled = false;

    BaseDialogFragment parentScreen;
    Connection connection;
    ConnectionList connections;
    PlannerActionMenu pageListener;
    /**
     * Only created when live updates were passed in; it is added to them in onCreateView and
     * removed in onDestroy.
     */
    private SearchCallback updateListener;
    private RecordStoreMap tracker;

    /**
     * The request built from the connection list, or null without a list.
     */
    final JourneyRequest connectionSummary;

    /**
     * Initializes a new instance of this class.
     * @param connection the connection to show in details
     */
    public ConnectionDetailsFragment(AppContextProvider parent, BaseDialogFragment parentScreen, Connection connection, ConnectionList connections, CancelableRequest liveUpdates) {
        super(parent);
        this.parentScreen = parentScreen;
        this.connection = connection;
        this.connections = connections;
        this.liveUpdates = liveUpdates;
        this.tracker = RecordStoreMap.open(getContext(), "ConnectionDetails");

        // Created before the adapters, with this fragment as its target, and installed at once as
        // the item listener.
        this.pageListener = new PlannerActionMenu(this);
        this.setItemListener(pageListener);

        this.setTitle(getContext().getString(R.string.haf_title_conn_details));

        // Without a list there is no request copy. The details adapter and header then get null,
        // and toggleSubscription shows a toast instead of subscribing.
        if(connections == null) {
            this.connectionSummary = null;
        } else {
            // Wraps the list's request in a new JourneyRequest, so later code does not work on the
            // list's own request object.
            this.connectionSummary = new JourneyRequest(connections.getRequest());
        }

        this.connectionAdapter = new ConnectionDetailsAdapter(talnolorContext, connection, this.connectionSummary);
        this.connectionAdapter.setSelectionListener(new SectionSelectListener(this));

        // Configuration decides whether the messages come from the tagged containers
        // ConnectionDetailsHeader and ConnectionDetailsFooter or from the connection's realtime
        // text and notes.
        if(AppConfig.getInstance().usesTagsOnMessages()) {
            MessageMapping tree = MessageMapping.getInstance(getContext());
            this.upperMessageAdapter = new StopDetailsAdapter<Connection>(getContext(),tree.getContainer("ConnectionDetailsHeader"), connection);
            this.lowerMessageAdapter = new StopDetailsAdapter<Connection>(getContext(), tree.getContainer("ConnectionDetailsFooter"), connection);
        }
        else {
            this.upperMessageAdapter = new RealtimeTextAdapter<>(getContext(), connection);
            this.lowerMessageAdapter = new ConnectionNoteAdapter(getContext(), connection);
        }

        if (this.liveUpdates != null) {
            this.updateListener = new SearchCallback(this);
        }

        // The tariff overview is built from the connection's attributes. The same call is repeated
        // in setConnection so that the tariffs follow the connection.
        this.tariffItems = new TariffOverviewBuilder().buildOverview(
                this.talnolorContext, connection.getAttributes(), true);

        // A favourite trip's own info takes precedence over the list's sot time. If it is neither
        // a favourite trip nor part of a list, validityInfo stays null.
        if(FavoriteManager.isTripFavorite(connection)){
            this.validityInfo = FavoriteManager.getTripInfo(connection);
        }else if(connections != null) {
            this.validityInfo = connections.getSotTime();
        }
    }


    /**
     * Opens the journey details of a leg, or requests an update of the connection if they are missing.
     */
    void onLegUpdated(final EditableConnection leg) {
        // A null leg is ignored without changing pendingLeg.
        if(leg != null) {
            boolean isPendingLeg = !leg.isDetailed();

            // A detailed leg ends any pending wait and opens its journey details, starting at the
            // leg's departure, on top of this screen.
            if (!isPendingLeg) {
                this.pendingLeg = null;

                BaseDialogFragment scr = new JourneyDetailsScreen(talnolorContext, this, leg, leg.getDeparture());
                talnolorContext.getTalnolorApp().showScreen(scr, this, 7);

            } else if ((this.connection instanceof ConnectionImpl
                    || this.connection instanceof JsonConnection)
                    && this.pendingLeg == null) {
                // A refresh is requested only for ConnectionImpl or JsonConnection connections and
                // only when no other leg is already pending. setupToolbar then shows loading and
                // asks the live updates to refresh the connection.
                this.pendingLeg = leg;
                this.setupToolbar();
            }
        }
    }




    /**
     * Opens the station table tabs for the given stop on top of this screen.
     */
    void openStationTable(Location2 stop) {
        BaseDialogFragment scr = StationTableTabScreen.createForStation(talnolorContext, this, stop);
        talnolorContext.getTalnolorApp().showScreen(scr, this, 7);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The root view is inflated and wired only on the first call. Later calls detach it from
        // its old parent, because Android will not add a view that already has a parent to a new
        // container.
        if(rootView == null) {
            this.rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_connection_details, container, false);
            this.containerView = (ViewGroup)this.rootView.findViewById(R.id.view_connection_detail_container);

            // Pull-to-refresh is wired only when the detail container itself is a
            // SwipeRefreshLayout; with any other container the field stays null.
            this.refreshLayout = containerView instanceof SwipeRefreshLayout ? (SwipeRefreshLayout)this.containerView : null;
            if(refreshLayout != null) {
                refreshLayout.setOnRefreshListener(new RefreshListener(this));
                ViewUtils.setSwipeColors(refreshLayout);
            }

            this.headView = this.rootView.findViewById(R.id.connection_detail_head);
            this.headPager = this.rootView.findViewById(R.id.connection_detail_head_pager);
            this.headPagerIndicator = this.rootView.findViewById(R.id.connection_detail_head_pager_indicator);
            // This must run after the head view, pager and indicator are looked up, because
            // setupHeadPager configures whichever of them were found.
            setupHeadPager();

            this.dateText = this.rootView.findViewById(R.id.text_date);
            this.connectionList = this.rootView.findViewById(R.id.list_connection);
            // The adapter was already built in the constructor, so the section list is filled as
            // soon as it is attached.
            this.connectionList.setAdapter(this.connectionAdapter);
            this.connectionList.setOnItemClickListener(new ItemClickHandler(this));

            // The message lists are optional in the layout, so each is wired only if its view
            // exists.
            CustomListView upperMessageList = this.rootView.findViewById(R.id.rt_upper_message_list);
            if(upperMessageList != null) {
                upperMessageList.setAdapter(this.upperMessageAdapter);
                upperMessageList.setOnItemClickListener(new ItemClickListener(this.getContext()));
            }

            CustomListView lowerMessageList = this.rootView.findViewById(R.id.rt_lower_message_list);
            if(lowerMessageList != null) {
                lowerMessageList.setAdapter(this.lowerMessageAdapter);
                lowerMessageList.setOnItemClickListener(new ItemClickListener(this.getContext()));
            }

            this.noteText = this.rootView.findViewById(R.id.text_note);

            // The summary header also receives the request copy, which is null when there is no
            // connection list.
            ConnectionDetailsHeaderView detailsHeader = this.rootView.findViewById(R.id.connection_detail_summary_header);
            if(detailsHeader != null) {
                detailsHeader.setData(talnolorContext, connectionSummary, connection);
            }

            this.quickActions = this.rootView.findViewById(R.id.connection_detail_navigation_quickactions);
            if(quickActions != null) {
                // The quick action state and all eight click listeners are set before
                // updateSubscriptionState, which may mark the push button unavailable.
                quickActions.setState(new DetailsFeatures(this));

                quickActions.setPushListener(new ReminderClickListener(this));
                quickActions.setExportListener(new ToggleClickListener(this));
                quickActions.setCalendarListener(new ShowDialogClickListener(this));
                quickActions.setMapListener(new ExpandClickListener(this));
                quickActions.setNavigateListener(new NavigateClickListener(this));
                quickActions.setSaveListener(new SaveConnectionClickListener(this));
                quickActions.setTicketListener(new TariffClickListener(this));
                quickActions.setWearListener(new SendToWearClickListener(this));

                // Runs only when the quick action view exists, because the disabled case calls
                // setPushButtonUnavailable on it.
                updateSubscriptionState(connection, rootView, quickActions);
            }

            this.loadProgress = this.rootView.findViewById(R.id.progress_load);
            this.hoodButton = this.rootView.findViewById(R.id.button_hood);

            if(this.hoodButton != null) {
                // When configuration turns the hood button off, it is removed from the layout with
                // GONE instead of getting a listener.
                if(AppConfig.getInstance().isHoodButtonEnabled()) {
                    this.hoodButton.setOnClickListener(new SaveConnectionsClickListener(this));
                }
                else {
                    this.hoodButton.setVisibility(View.GONE);
                }
            }

            CustomListView legend = this.rootView.findViewById(R.id.connection_detail_legend_list);
            if(legend != null) {
                // The legend is hidden when the adapter's attribute list is empty; otherwise it
                // shows those attributes.
                IndexedList<Attribute> list = this.connectionAdapter.getConnectionList();
                if(list.size() == 0) {
                    legend.setVisibility(View.GONE);
                }
                else {
                    legend.setAdapter(new AttributeAdapter(this.getContext(), list, null));
                }
            }
            View sotHint = this.rootView.findViewById(R.id.sot_hint_layout);
            this.sotHint = new TrainSotView(talnolorContext, sotHint);
            this.sotHint.setProduct(connections);

            this.offlineText = this.rootView.findViewById(R.id.text_offline);

            this.weatherContainer = this.rootView.findViewById(R.id.weather_container);
            this.temperatureText = this.rootView.findViewById(R.id.text_temperature);
            this.humidityText = this.rootView.findViewById(R.id.text_humidity);
            this.windSpeedText = this.rootView.findViewById(R.id.text_windSpeed);
            this.cloudinessText = this.rootView.findViewById(R.id.text_cloudiness);
            this.fogText = this.rootView.findViewById(R.id.text_fog);

        } else if(rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        // While a map is pending, it replaces the details without animation right after the view
        // is created.
        if(this.mapPending) {
            this.showMapFragment(false);
        }


        // Flight info buttons are set up only when flight plan stations exist.
        if (FlightPlanUtils.hasFlightPlanStations())
            FlightPlanUtils.initFlightInfoButtons(connectionSummary, rootView, talnolorContext, ConnectionDetailsFragment.this);

        // Each view creation registers the update listener with the live updates, and onDestroy
        // removes it.
        if(this.liveUpdates != null) {
            this.liveUpdates.addListener(this.updateListener);
        }

        return this.rootView;
    }


    /**
     * Counts the sections that are EditableConnection. In the non-NEGATIVE display mode it records
     * all their indices; the non-walk ones are also collected. It then either returns, marks
     * subscriptions disabled, or shows a hint listing section names and stores that list in
     * subscriptionDirections.
     */
    private void updateSubscriptionState(final Connection connection, View view, QuickactionView quickActions) {
        // NEGATIVE mode lists the non-walk sections. Any other mode lists the walk sections,
        // picked from the recorded indices.
        final boolean checkDisplayMode = AppConfig.getInstance().getConsectionSubscriptionInfo().equals(ConnectionSubscriptionInfoMode.NEGATIVE);
        List<EditableConnection> availableSubscriptions = new LinkedList<>();
        List<Integer> subscriptionsWithBahnhofInfo = new LinkedList<>();
        int subscriptionAvailable = 0;
        for (int i = 0; i < connection.getSectionCount(); i++) {
            if (connection.getSection(i) instanceof EditableConnection) {
                subscriptionAvailable++;
                if(!checkDisplayMode) {
                    subscriptionsWithBahnhofInfo.add(i);
                }
                if (!connection.getSection(i).isWalk()) {
                    availableSubscriptions.add((EditableConnection) connection.getSection(i));
                }
            }
        }

        // When configuration disables section subscriptions and at least one editable section
        // exists, nothing is shown. With zero editable sections the method goes on.
        if (!AppConfig.getInstance().enablesConsectionSubscription() && subscriptionAvailable > 0) {
            return;
        }

        // Example: three editable sections, none of them walks, gives 3 == 3, so subscriptions are
        // disabled. Zero editable sections also passes, since 0 == 0. This needs push flag 1 and a
        // connection that is not hidden as walk-, bike- or car-only.
        if (AppConfig.getInstance().hasPushFlag(1) && !hidesPushForIndividualTransport()
                && subscriptionAvailable == availableSubscriptions.size()) {
            this.subscriptionDisabled = true;
            showSubscriptionMessage(view, view.getContext().getString(R.string.haf_connection_subscription_disabled), R.drawable.haf_subscription_disabled);
            quickActions.setPushButtonUnavailable(true);
            return;
        }


        // Without any non-walk editable section the method returns in both modes, including the
        // mode that lists walk sections.
        if (availableSubscriptions.isEmpty()) {
            return;
        }
        if (checkDisplayMode) {
            // Example: sections "A" with direction "X" and "B" with no direction build "A
            // <direction label> X, B, "; the trailing ", " is then cut, leaving "A <direction
            // label> X, B".
            String message = "";
            for (int i = 0; i < availableSubscriptions.size(); i++) {
                EditableConnection subscription = availableSubscriptions.get(i);

                String extra = "";
                String direction = subscription.getDirection();
                if (!TextUtils.isEmpty(direction)) {
                    extra += " " + this.getContext().getString(R.string.haf_title_stationlist_direction)
                            + " " + direction;
                }
                message += subscription.getName() + extra + ", ";
            }
            // Only cuts when the text is at least as long as the separator, which guards against
            // an empty string.
            if (message.length() >= ", ".length()) {
                message = (String) message.subSequence(0, message.length() - ", ".length());
            }
            showSubscriptionMessage(view, this.getContext().getString(R.string.haf_connection_subscription_sub_negative, message), R.drawable.haf_subscription);
            subscriptionDirections = message;
        } else {
            String message = "";
            // The += takes the whole conditional: a section adds its name and ", " only if it is
            // an EditableConnection and a walk, and adds nothing otherwise.
            for (int i = 0; i < subscriptionsWithBahnhofInfo.size(); i++) {
                SectionDetail subscription = connection.getSection(subscriptionsWithBahnhofInfo.get(i));

                message += subscription instanceof EditableConnection && subscription.isWalk() ? ((EditableConnection) subscription).getName() + ", " : "";
            }

            // No walk section means no hint. Otherwise the text ends with ", ", so cutting two
            // characters is always valid.
            if (message.isEmpty()) {
                return;
            }
            message = (String) message.subSequence(0, message.length() - ", ".length());
            showSubscriptionMessage(view, view.getContext().getString(R.string.haf_connection_subscription_sub, message), R.drawable.haf_subscription);
            subscriptionDirections = message;
        }
    }

    /**
     * True only when the PUSH_HIDE_FOR_IV_CONNECTIONS setting is on and the connection's gis type
     * is walk-only, bike-only or car-only.
     */
    final boolean hidesPushForIndividualTransport()
    {
        return AppConfig.getInstance().getBoolean("PUSH_HIDE_FOR_IV_CONNECTIONS", false)
                && (connection.getGisType() == TalnolorDataTypes.ConnectionGisType.WALKONLY
                || connection.getGisType() == TalnolorDataTypes.ConnectionGisType.BIKEONLY
                || connection.getGisType() == TalnolorDataTypes.ConnectionGisType.CARONLY);
    }

    private void showSubscriptionMessage(View view, String message, int icon) {
        // A ViewStub is replaced by its content when inflated, so a second call finds no stub and
        // shows no second message.
        ViewStub v = view.findViewById(R.id.stub_subscription_state_message);
        if( v != null ){
            final View availableStateMessageView = v.inflate();
            ((ImageView)availableStateMessageView.findViewById(R.id.attribute_icon)).setImageResource(icon);
            ((TextView)availableStateMessageView.findViewById(R.id.attribute_text)).setText(message);
        }

    }

    /**
     * Shows the walk infos of the head view in full (expand) or cut to a single line.
     */
    void expandHead(boolean expand) {
        // The head view is null before the view is created, so calls made that early do nothing.
        if (this.headView != null) {
            this.headView.setTextWalkInfosSingleLine(!expand);
        }
    }

    /**
     * Chooses between a fixed head view and a swipeable pager over all connections. The pager is
     * used only when a list exists and the details swipe header is configured.
     */
    final void setupHeadPager() {
        // In the fixed case the pager is hidden and the single head view is shown.
        if(this.connections == null || !AppConfig.getInstance().usesDetailsSwipeHeader()) {
            if(this.headPager != null) {
                this.headPager.setVisibility(View.GONE);
            }
            if(this.headView != null) {
                this.headView.setVisibility(View.VISIBLE);
            }
        } else {
            this.headAdapter = new ConnectionDetailsPagerAdapter(talnolorContext);
            if (this.headPager != null) {
                this.headPager.setAdapter(this.headAdapter);
            }
            this.headAdapter.setConnections(this.connections);
            this.headAdapter.notifyDataSetChanged();

            // Finds the current connection by identity, not equals. If it is not in the list, the
            // pager starts at page 0; if it appears more than once, the last match wins.
            int pos = 0;
            for(int i = 0; i < this.connections.getConnectionCount(); i++) {
                if(this.connection == this.connections.getConnection(i)) {
                    pos = i;
                }
            }
            // With earlier connections and header scroll configured, the page index shifts by one.
            // Example: a connection at index 2 opens on page 3.
            if(this.connections.hasEarlierConnection() && AppConfig.getInstance().usesDetailsSwipeHeaderScroll()) {
                pos++;
            }
            if (this.headPager != null) {
                this.headPager.setCurrentItem(pos);
            }
            if(this.headPager != null) {
                this.headPager.addOnPageChangeListener(new PagerChangeListener(this));
                this.headPager.setVisibility(View.VISIBLE);
            }
            if(this.headPagerIndicator != null) {
                this.headPagerIndicator.setVisibility(View.VISIBLE);
                this.headPagerIndicator.setViewPager(this.headPager);
            }
            if(this.headView != null) {
                // INVISIBLE still keeps the head view's layout space, unlike GONE. It is filled
                // with the connection and gets a layout listener even though the pager is what the
                // user sees.
                this.headView.setVisibility(View.INVISIBLE);
                this.headView.setConnection(connectionSummary, connection, -1, -1, false, true, null, "ConnectionDetailsHeaderInfo",null);
                this.headView.getViewTreeObserver().addOnGlobalLayoutListener(new ResizeOnLayoutListener(this));
            }
        }
    }


    @Override
    public void markResumed() {
        // Each resume tracks the screen, records review event 3, reposts the detail update and
        // reloads the section adapter before registering for navigation.
        super.markResumed();
        TrackingManager.trackScreen("connection-details");
        ReviewManager.getInstance(getContext())
                .recordEvent(3);

        this.reloadDetails();

        this.connectionAdapter.reload();

        if(this.isNavigationAvailable()) {
            this.navigationListener = new NavigationStateListener(this);
            NavigationManagerHolder.getInstance(talnolorContext).addListener(this.navigationListener);
        }
    }

    @Override
    public boolean onMapScreenTap(BasicMapScreen view) {
        // Without a connection the tap is not handled, so it returns false.
        if(this.connection == null) {
            return false;
        }

        this.showRouteOnMap(this.connection, view);

        return true;
    }

    private void showRouteOnMap(final Connection connection, BasicMapScreen mapScreen) {
        // The route is drawn only when AppUtils.testEnabled is set. Drawing is posted to the UI
        // thread.
        if (AppUtils.testEnabled) {
            postToUi(new ShowMapRouteRunnable(this, mapScreen, connection));
        }
    }

    @Override
    public void onMapScreenShown(BasicMapScreen view) {
        // Removes the overlay stored in mapOverlay from the shown map before the base class
        // handles the event.
        if(this.mapOverlay != null) {
            view.removeOverlay(this.mapOverlay);
        }

        super.onMapScreenShown(view);
    }

    @Override
    public void markPaused() {
        // The section selection is cleared before the base pause logic runs.
        this.connectionAdapter.clearSelection();

        super.markPaused();

        // The listener was registered only if navigation was available on resume, so it is removed
        // only when present.
        if(this.navigationListener != null) {
            NavigationManagerHolder.getInstance(talnolorContext).removeListener(this.navigationListener);
        }
        this.navigationListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both checks are needed, because updateListener exists only when live updates were passed
        // to the constructor.
        if(this.liveUpdates != null && this.updateListener != null) {
            this.liveUpdates.removeListener(this.updateListener);
        }
    }



    /**
     * Updates the shown details.
     */
    final void reloadDetails() {
        // Posting to the UI thread lets callers on any thread ask for a refresh; the updater does
        // the actual view work.
        postToUi(new ConnectionDetailsUpdater(this));
    }

    final boolean isNavigationAvailable() {
        // Navigation counts as available only when it is configured, this connection is the active
        // one in the cache, and the navigation manager has started.
        return AppConfig.getInstance().isNavigationActive() && ActiveConnectionCache.storage().isActive(this.connection) && NavigationManagerHolder.getInstance(talnolorContext).isStarted();
    }

    /**
     * When weather is off, the container is hidden. Otherwise all weather views are hidden first
     * and a background thread fetches the weather for the location's coordinates and the given
     * date.
     */
    void loadWeather(Location2 location, Date date) {
        if (!AppConfig.getInstance().showsDestinationWeather()) {
            if(this.weatherContainer != null) {
                this.weatherContainer.setVisibility(View.GONE);
            }
        } else {
            // set all text which should be shown in weatherContainer to GONE.
            // the weatherContainer and the child views are visible after we could alter them.
            if(this.weatherContainer != null) {
                this.weatherContainer.setVisibility(View.GONE);
            }

            if(this.temperatureText != null) {
                this.temperatureText.setVisibility(View.GONE);
            }
            if(this.humidityText != null) {
                this.humidityText.setVisibility(View.GONE);
            }
            if(this.windSpeedText != null) {
                this.windSpeedText.setVisibility(View.GONE);
            }
            if (this.cloudinessText != null) {
                this.cloudinessText.setVisibility(View.GONE);
            }
            if(this.fogText != null) {
                this.fogText.setVisibility(View.GONE);
            }
            GeoPoint geoPoint = new GeoPoint(location);
            // Multiplying by 1.0 forces a floating-point division. Example: a latitudeE6 of
            // 52520000 becomes 52.52 degrees.
            double lat = geoPoint.getLatitudeE6() * 1.0 / 1E6;
            double lng = geoPoint.getLongitudeE6() * 1.0 / 1E6;
            new WeatherFetchThread(this, lat, lng, date).start();
        }
    }

    @SuppressLint("SetTextI18n")
    final void setWeatherText(TextView view, int resid, String value, String valueUnit) {
        // Nothing is shown when the view or the value is missing, so only the fetched fields
        // appear.
        if(view != null && value != null) {
            String text = getContext().getResources().getString(resid);
            weatherContainer.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            // Label, colon and value are joined with the unit attached directly. Example: value
            // "12" and unit "°C" give "<label>: 12°C".
            view.setText(text + ": " + value + valueUnit);
        }
    }

    /**
     * Drops seconds, milliseconds and minutes, then adds one hour in the default calendar.
     * Example: 14:05:30 becomes 15:00:00, and an exact 14:00:00 also becomes 15:00:00.
     */
    static Date roundToNextHour(Date m){
        Calendar cal = Calendar.getInstance();
        cal.setTime(m);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.add(Calendar.HOUR_OF_DAY, 1);
        return cal.getTime();
    }

    final void updateOfflineText() {
        if(this.offlineText != null) {

            // The hint is shown in hybrid mode, or for a favourite trip that has validity info.
            final boolean showOfflineHint = isHybridMode()
                    || (FavoriteManager.isTripFavorite(this.connection) && this.validityInfo != null);

            this.offlineText.setVisibility(showOfflineHint ? View.VISIBLE : View.GONE);
            if(showOfflineHint){
                // The hint text is formatted from validityInfo, which can be null in hybrid mode.
                this.offlineText.setText(TalnolorTextFormat.formatOfflineHint(getContext(), this.validityInfo));
            }
        }
    }

    private boolean isHybridMode() {
        // Hybrid mode needs the HYBRID search method and a connection list that has more results.
        return AppConfig.getInstance().getSearchMethod() == SearchMethod.HYBRID && this.connections != null && this.connections.hasMore();
    }

    /**
     * Returns whether push functionality is available.
     */
    final boolean isPushAvailable() {
        // Push needs push enabled in configuration and must not be in hybrid mode.
        return AppConfig.getInstance().isPushEnabled() && !isHybridMode();
    }


    /**
     * Returns the connection that is currently viewed and that can be updated by live updates.
     */
    public final Connection getRequest() {
        // Returns the current connection, which setConnection replaces; toggleSubscription reads
        // the sections from here.
        return this.connection;
    }

    /**
     * Sets the connection to show and updates the adapters.
     */
    public final void setConnection(Connection connection) {
        // Every view of the connection is updated in turn: sections, tariffs, both message lists,
        // the posted detail update and the options menu. The listener is told last, so it sees the
        // fully updated screen.
        this.connection = connection;
        this.connectionAdapter.setConnection(connection);
        this.connectionAdapter.notifyChanged();
        this.tariffItems = new TariffOverviewBuilder().buildOverview(this.talnolorContext,
                connection.getAttributes(), true);
        this.upperMessageAdapter.setData(this.connection);
        this.upperMessageAdapter.notifyChanged();
        this.lowerMessageAdapter.setData(this.connection);
        this.lowerMessageAdapter.notifyChanged();
        this.reloadDetails();

        talnolorContext.getTalnolorApp().invalidateMenu();

        // notify state changes to interested listeners
        if (this.detailsListener != null) {
            this.detailsListener.onConnectionPicked(this.connection);
        }
    }

    /**
     * Requests an update of the connection.
     */
    public void setupToolbar() {

        // Does nothing without live updates. Loading is switched on before the refresh starts.
        if (this.liveUpdates != null) {
            this.setLoading(true);
            this.liveUpdates.refresh(this.connection);
        }
    }

    /**
     * Shows or hides the loading state.
     */
    void setLoading(boolean value) {
        // The loading state change is posted to the UI thread, so it can be called from request
        // callbacks.
        postToUi(new RefreshRunnable(this, value));
    }

    void showMessageDialog(String message) {
        // Loading is always switched off, but the message is only shown while this fragment is
        // visible.
        this.setLoading(false);

        if (this.isVisible()) {
            talnolorContext.getTalnolorApp().showMessage(message, false);
        }
    }


    private BasicMapScreen createMapScreen(@Nullable SectionDetail section) {
        // The cached map screen is reused only when one exists and no section was asked for. A
        // section always gets a fresh screen focused on it.
        boolean createNewScreen = this.mapScreen == null || section != null;

        BasicMapScreen mapScreen;
        if(!createNewScreen) {
            mapScreen = this.mapScreen;
        } else if(AppConfig.getInstance().getBoolean("DETAILS_MAP_SWIPE_ENABLED", false)) {
            mapScreen = new NavigateMapScreen(talnolorContext, this, this.connection);
        } else {
            mapScreen = new BasicMapScreen(talnolorContext, this);
        }

        if (createNewScreen) {
            // Only a new screen gets a route overlay, and mapItem then points to that new overlay.
            this.mapItem = mapScreen.addRouteOverlay(this.connection);
            if (section == null) {
                mapScreen.zoomToOverlayDefault(this.mapItem);
            } else {
                // Jumps without animation to a camera that covers the section's departure,
                // polyline and arrival.
                mapScreen.zoomToPositions(new CameraOptions().setAnimated(false).setPositions(this.getMapPoints(section)));
            }
        }

        return mapScreen;
    }

    /**
     * Replaces the current content with a map item.
     */
    void showMapFragment(boolean animate) {
        // Passing null reuses the cached map screen when there is one; otherwise a new one is
        // created and zoomed to the whole route.
        this.mapScreen = this.createMapScreen(null);

        FragmentTransaction t = this.getChildFragmentManager().beginTransaction();
        if(animate) {
            t.setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out);
        }
        // The map goes into the fragment_connection_detail container as a child fragment.
        t.replace(R.id.fragment_connection_detail, this.mapScreen).commit();

        if(this.containerView != null) {
            // An animated switch fades the details out and hides them from the animation listener;
            // an immediate switch hides them at once.
            if(animate) {
                final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.haf_fade_out);
                anim.setAnimationListener(new HideAnimationListener(this, this.containerView));
                this.containerView.startAnimation(anim);
            } else {
                this.containerView.setVisibility(View.GONE);
            }
        }

        this.mapShown = animate;
    }

    /**
     * Hides the embedded map item.
     */
    final void hideMapFragment() {
        // Removes the map screen as a child fragment with a fade. mapScreen stays assigned, so a
        // later showMapFragment reuses it.
        this.getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.haf_fade_in, R.anim.haf_fade_out)
                .remove(this.mapScreen).commit();

        if (this.containerView != null) {
            // The container is made visible before the fade-in starts, so the animation can be
            // seen.
            this.containerView.setVisibility(View.VISIBLE);
            final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.haf_fade_in);
            anim.setAnimationListener(new ShowAnimationListener(this));
            this.containerView.startAnimation(anim);
        }

        this.mapShown = true;
    }

    /**
     * Opens a map screen for the given section.
     */
    void showMapFor(@Nullable SectionDetail point) {
        // Opens the map as a separate screen on top of this one. A null section reuses the cached
        // map and zoom; a section gets a new map zoomed to it.
        BasicMapScreen mapScreen = this.createMapScreen(point);
        talnolorContext.getTalnolorApp().showScreen(mapScreen, this, 7);
    }

    /**
     * Collects the points in order: departure, then the polyline if there is one, then arrival.
     * Example: a three-point polyline gives five points.
     */
    private GeoPoint[] getMapPoints(@NonNull SectionDetail section) {
        ArrayList<GeoPoint> points = new ArrayList<>();
        points.add(section.getDeparture().getLocation().getCoordinates());

        if (section.hasPolyline()) {
            points.addAll(section.getPolyline().getPoints());
        }

        points.add(section.getArrival().getLocation().getCoordinates());

        return points.toArray(new GeoPoint[points.size()]);
    }


    /**
     * Shows the share dialog for the connection.
     */
    final void showConnectionInfo() {
        // Opens the share dialog for the current connection.
        final ShareDialog dlg = new ShareDialog(this.getContext(), this.connection);
        dlg.show();
    }

    /**
     * Changes the details listener
     *
     * @param detailsListener the listener notified when the connection changes
     */
    public void setDetailsListener(ConnectionPickListener detailsListener) {
        this.detailsListener = detailsListener;
    }


    /**
     * The first leg whose departure stop has the same station number and whose day matches is returned. Returns
     * null when none matches.
     */
    EditableConnection findMatchingLeg(EditableConnection input) {
        // Compares each editable section's departure station number and day with the input's. The
        // first match in section order is returned.
        Stop2 inputDetail = input.getDeparture();

        for (int i = 0; i < this.connection.getSectionCount(); i++) {
            if (this.connection.getSection(i) instanceof EditableConnection) {
                EditableConnection leg = (EditableConnection) this.connection.getSection(i);

                Stop2 legDetail = leg.getDeparture();
                if (legDetail.getLocation().getNumber() == inputDetail.getLocation().getNumber()
                        && leg.getDate().getDaysSince1980() == input.getDate().getDaysSince1980()) {
                    return leg;
                }
            }
        }

        return null;
    }


    /**
     * Three cases: navigation for this connection already runs and its map opens; another journey
     * runs and a stop dialog asks first, with the callback carrying the flag; nothing runs and
     * navigation starts now.
     */
    void startNavigation(final boolean showStartedMessage) {
        final NavigationManager manager = NavigationManagerHolder.getInstance(talnolorContext);

        if(this.isNavigationAvailable()) {
            talnolorContext.getTalnolorApp().showScreen(new NavigateMapScreen(talnolorContext, this), this, 7);
        } else if(manager.isStarted()) {
            NavigationUtils.showStopDialog(talnolorContext.getContext(), true, new ConnectionCallback(this, showStartedMessage));
        } else {
            this.startNavigationNow(showStartedMessage);
        }
    }

    final void startNavigationNow(boolean showStartedMessage) {
        final NavigationManager manager = NavigationManagerHolder.getInstance(talnolorContext);
        // The manager gets this connection as its journey before the navigate button shows the
        // started state.
        manager.setJourney(this.connection);

        quickActions.setNavigateButtonState(true);
        // The navigate map screen opens only when the caller asked for the started message.
        if(showStartedMessage) {
            BaseDialogFragment scr = new NavigateMapScreen(talnolorContext, this);
            talnolorContext.getTalnolorApp().showScreen(scr, this, 7);
        }
    }

    final void toggleSubscription() {
        boolean hasRealtimeInfo = false;
        for(int i = 0; i < this.getRequest().getSectionCount(); i++) {
            if(!hasRealtimeInfo && this.getRequest().getSection(i) instanceof StopItem) {
                hasRealtimeInfo = false;
            } else {
                hasRealtimeInfo = true;
            }
        }
        // The final check also needs push flag 1 and a request copy, so without a connection list
        // no subscription is made.
        hasRealtimeInfo = AppConfig.getInstance().hasPushFlag(1)
                && this.connectionSummary != null && hasRealtimeInfo;

        if(hasRealtimeInfo) {
            Connection subscriptionRequest = this.getRequest();

            // Subscribes only if no push is stored for the connection's ANYDAY checksum, so an
            // existing subscription is not saved twice.
            if (!PushStore.isSubscribed(talnolorContext.getContext(), ConnectionChecksum.computeChecksum(this.connection, TalnolorDataTypes.ConnectionChecksumType.ANYDAY))) {
                ConnectionInfo subscription = AlertFactory.createConnectionReminder(talnolorContext.getContext(), subscriptionRequest, this.connectionSummary);
                SavePushTask task = new SavePushTask(talnolorContext.getContext(), RequesterFactory.create(talnolorContext.getContext()));
                task.savePush(subscription, new NotificationListener(this));
            }
        } else if(this.connectionSummary == null) {
            // The toast is shown only when the request copy is missing; other refusals stay
            // silent.
            Toast.makeText(talnolorContext.getContext(), "push not possible", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a choice dialog from two parallel vectors: the labels, and the matching string
     * resource ids that the click listener uses to tell which entry was picked. Without a stored
     * subscription it offers to set an alert; with one it offers to delete it and to show its
     * messages.
     */
    final void showPushOptions() {
        Vector labels = new Vector();
        Vector ids = new Vector();

        final DateTime connStart = new DateTime(this.connection.getDate().getDaysSince1980(), ConnectionChecksum.resolveTime(this.connection.getDeparture(), true));

        boolean isFutureConnection = this.connection != null && AppConfig.getInstance().hasFeature("CHECKOUT0")
                && connStart.toMinutes() >= new DateTime().toMinutes();

        // A null id means no push subscription is stored for this connection, and this decides
        // which menu is built.
        String id = PushStore.findIdByChecksum(this.getContext(), this.connection);
        if (id == null) {
            labels.add(this.getContext().getResources().getString(R.string.haf_pushdialog_set_connection_alert));
            ids.add(R.string.haf_pushdialog_set_connection_alert);
            if (!AppConfig.getInstance().hidesIndividualAlertSettings()) {
                labels.add(this.getContext().getResources().getString(R.string.haf_pushdialog_individual_alert_settings));
                ids.add(R.string.haf_pushdialog_individual_alert_settings);
            }
            if (AppConfig.getInstance().usesCommuterAlerts()) {
                labels.add(this.getContext().getResources().getString(R.string.haf_pushdialog_set_commuter_alert));
                ids.add(R.string.haf_pushdialog_set_commuter_alert);
            }
        } else {
            labels.add(this.getContext().getResources().getString(R.string.haf_pushdialog_delete_connection_alert));
            ids.add(R.string.haf_pushdialog_delete_connection_alert);
            if (!AppConfig.getInstance().hidesIndividualAlertSettings()) {
                labels.add(this.getContext().getResources().getString(R.string.haf_pushdialog_individual_alert_settings));
                ids.add(R.string.haf_pushdialog_individual_alert_settings);
            }
            if (AppConfig.getInstance().usesCommuterAlerts()) {
                labels.add(this.getContext().getResources().getString(R.string.haf_pushdialog_set_commuter_alert));
                ids.add(R.string.haf_pushdialog_set_commuter_alert);
            }

            if (!AppConfig.getInstance().hidesPushMessages()) {
                ConnectionInfo subscription = PushStore.loadSubscription(this.getContext(), id);
                // Example: a subscription with two labels gets the show-messages label followed by
                // " [2]".
                labels.add(this.getContext().getResources().getString(R.string.haf_pushdialog_show_messages) + " [" + subscription.getLabelCount() + "]");
                ids.add(R.string.haf_pushdialog_show_messages);
            }
        }

        // With reminders configured, the last entry either deletes the existing alerts or sets a
        // change reminder.
        if (AppConfig.getInstance().getBoolean("DETAILS_REMINDERS_ENABLED", false)) {
            if (ConnectionAlertManager.getInstance(this.getContext()).hasAlert(this.connection)) {
                labels.add(this.getContext().getResources().getString(R.string.haf_pushdialog_delete_reminders));
                ids.add(R.string.haf_pushdialog_delete_reminders);
            } else {
                labels.add(this.getContext().getResources().getString(R.string.haf_pushdialog_set_change_reminder));
                ids.add(R.string.haf_pushdialog_set_change_reminder);
            }
        }

        // The label vector is copied into an array because the dialog's setItems takes a String
        // array.
        String[] items = new String[labels.size()];
        labels.copyInto(items);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(R.string.haf_pushdialog_title).setItems(items, new AlertDialogClickListener(this, ids)).setOnDismissListener(new DismissListener(this));
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    final void showNotificationSettings() {
        // Opens the reminder settings for this connection and its request copy on top of this
        // screen.
        BaseDialogFragment scr = new ReminderSettingsFragment(talnolorContext, this, this.connection, this.connectionSummary);
        talnolorContext.getTalnolorApp().showScreen(scr, this, 7);
    }


    final void deleteReminder() {
        // Removes all alerts for the connection, then reposts the detail update so the shown state
        // follows.
        ConnectionAlertManager.getInstance(this.getContext()).removeConnectionAlerts(this.connection);
        this.reloadDetails();
    }

    final void showMessages() {
        // Does nothing without a stored subscription. Direct mode opens one message center for it;
        // otherwise a general message center is shown under the "push" tag, and the one for this
        // subscription is added on top of it.
        final String id = PushStore.findIdByChecksum(this.getContext(), this.connection);
        if (id != null) {
            if (AppConfig.getInstance().opensMessageCenterDirectly()) {
                BaseDialogFragment scr = PushCenterFactory.createMessageCenter(talnolorContext, this, id);
                talnolorContext.getTalnolorApp().showScreen(scr, null, 7);
            } else {
                BaseDialogFragment futureScreen = PushCenterFactory.createMessageCenter(talnolorContext, null);
                talnolorContext.getTalnolorApp().showTaggedScreen(futureScreen,null, "push", 12);
                futureScreen = PushCenterFactory.createMessageCenter(talnolorContext, futureScreen, id);
                talnolorContext.getTalnolorApp().addTaggedScreen(futureScreen, null, "push", 7);
            }
        }
    }


    final void toggleAlert() {
        // When subscriptions are disabled, only a dialog explains this.
        if (this.subscriptionDisabled) {
            new AlertDialog.Builder(this.getContext())
                    .setTitle(R.string.haf_pushdialog_set_connection_alert)
                    .setMessage(R.string.haf_connection_subscription_disabled)
                    .setPositiveButton(R.string.haf_ok, new DismissClickListener(this)).show();
        } else {
            String id = PushStore.findIdByChecksum(this.getContext(), this.connection);
            ConnectionInfo info;
            boolean isNew;
            // A new reminder is created when none is stored; otherwise the stored subscription is
            // loaded for editing, and isNew tells the next screen which case it is.
            if (id == null) {
                isNew = true;
                info = AlertFactory.createConnectionReminder(this.getContext(), this.connection, this.connectionSummary);
            } else {
                isNew = false;
                info = PushStore.loadSubscription(this.getContext(), id);
            }

            // The track gets the section list from updateSubscriptionState, which may be null.
            info.setTrack(subscriptionDirections);

            BaseDialogFragment scr = new ConnectionPushSubscriptionScreen(talnolorContext, info, isNew, this, new ShowNotificationRunnable(this));

            talnolorContext.getTalnolorApp().showScreen(scr, this, 7);
        }
    }

    /**
     * Three paths: disabled shows a notice, listed directions ask for confirmation first, and
     * otherwise the connection is subscribed at once.
     */
    final void confirmAlertSubscription() {
        if (this.subscriptionDisabled) {
            new AlertDialog.Builder(this.getContext())
                    .setTitle(R.string.haf_pushdialog_set_connection_alert)
                    .setMessage(R.string.haf_connection_subscription_disabled)
                    .setPositiveButton(R.string.haf_ok, new DismissClickListener(this)).show();

        } else if (this.subscriptionDirections != null) {
            new AlertDialog.Builder(this.getContext())
                    .setTitle(R.string.haf_pushdialog_set_connection_alert)
                    .setMessage(TalnolorTextFormat.formatSubscription(this.getContext(), this.subscriptionDirections))
                    .setPositiveButton(R.string.haf_ok, new OkDialogClickListener(this))
                    .setNegativeButton(R.string.haf_cancel, new CancelDialogClickListener(this)).show();
        } else {
            this.subscribeConnection();
        }
    }


    /**
     * Same decision as confirmAlertSubscription, but the direct path opens the push subscription
     * screen instead of saving straight away.
     */
    final void confirmCommuterAlert() {
        if (this.subscriptionDisabled) {
            new AlertDialog.Builder(this.getContext())
                    .setTitle(R.string.haf_pushdialog_set_connection_alert)
                    .setMessage(R.string.haf_connection_subscription_disabled)
                    .setPositiveButton(R.string.haf_ok, new NeutralDialogClickListener(this)).show();

        } else if (this.subscriptionDirections != null) {
            new AlertDialog.Builder(this.getContext())
                    .setTitle(R.string.haf_pushdialog_set_connection_alert)
                    .setMessage(TalnolorTextFormat.formatSubscription(this.getContext(), this.subscriptionDirections))
                    .setPositiveButton(R.string.haf_ok, new DismissAndReloadListener(this))
                    .setNegativeButton(R.string.haf_cancel, new DismissAndRefreshListener(this)).show();
        } else {
            this.showPushSubscription();
        }
    }

    final void subscribeConnection() {
        // One requester is given both to the save task and to the dialog's cancel listener.
        HttpRequester requester = RequesterFactory.create(this.getContext());

        ProgressDialog dialog = new ProgressDialog(this.getContext());
        dialog.setOnCancelListener(new DetailsProgressCancelListener(this, requester));

        // A new reminder is built from the connection and its request copy each time; nothing here
        // checks for an existing subscription.
        ConnectionInfo subscription = AlertFactory.createConnectionReminder(this.getContext(), this.connection, this.connectionSummary);
        SavePushTask task = new SavePushTask(this.getContext(), requester);

        task.savePush(subscription, new ConnectionSaveProgressListener(this, dialog));
    }


    final void unsubscribeConnection() {
        String id = PushStore.findIdByChecksum(this.getContext(), this.connection);
        // Without a stored subscription nothing happens. Otherwise it is removed locally first,
        // and then all subscriptions are synced through the requester.
        if (id != null) {
            PushStore.removeSubscription(this.getContext(), id);

            HttpRequester requester = RequesterFactory.create(this.getContext());

            ProgressDialog dialog = new ProgressDialog(this.getContext());
            dialog.setOnCancelListener(new ConnectionCancelListener(this, requester));
            SyncPushTask task = new SyncPushTask(this.getContext(), requester);
            task.syncAll(new ConnectionDeleteProgressListener(this, dialog));
        }
    }

    final void showPushSubscription() {
        // Builds an active alert from the connection and its request copy and opens it as a new
        // subscription.
        ConnectionInfo info = AlertFactory.createActiveAlert(talnolorContext.getContext(), this.connection, this.connectionSummary);
        BaseDialogFragment scr = new PushSubscriptionScreen(talnolorContext, info, true, this, new PushNotificationRunnable(this));
        talnolorContext.getTalnolorApp().showScreen(scr, this, 7);
    }
}
