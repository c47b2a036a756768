/*
 * Shows one journey's details: its stop list, product attributes, upper, lower and iconized
 * message lists, summary header and action buttons. The constructor builds adapters from the
 * journey's route, and onCreateView inflates the layout and binds them. Load results arrive
 * through the connection listener callbacks. These clear loading, feed the route to the adapters
 * and queue UiUpdateRunnable on the UI thread, which in turn queues ButtonStateRunnable. The
 * shared loading flag together with the route decides through canShowActions which actions are
 * enabled.
 */
package de.talnolor.ui.screens;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.app.LineDetailsPushMode;
import de.talnolor.app.messages.MessageMapping;
import de.talnolor.data.Connection3;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Section;
import de.talnolor.data.request.ServiceResult;
import de.talnolor.net.DefaultTaskFactory;
import de.talnolor.stationlist.StationRequest;
import de.talnolor.ui.abo.AboBoardingScreen;
import de.talnolor.ui.adapter.ConnectionFilterAdapter;
import de.talnolor.ui.adapter.DataAdapter;
import de.talnolor.ui.adapter.StopDetailsAdapter;
import de.talnolor.ui.listener.MessageItemClickListener;
import de.talnolor.ui.planner.options.MessageFilterAdapter;
import de.talnolor.ui.planner.options.MessageGroupFilter;
import de.talnolor.ui.view.CustomListView;
import de.talnolor.ui.view.QuickactionView;
import de.talnolor.ui.view.StopSequenceHeaderView;
import de.talnolor.utils.ErrorMessages;
import de.talnolor.utils.ProductStyle;
import de.talnolor.utils.ViewUtils;

public class JourneyDetailsFragment extends Fragment implements de.talnolor.data.listeners.ConnectionListener, de.talnolor.data.listeners.ConnectionUpdateListener {
    ViewGroup rootView;
    TextView noteText;
    TextView mapButton;
    TextView tripSearchButton;
    CustomListView stopsList;
    CustomListView upperMessageList;
    CustomListView lowerMessageList;
    private CustomListView iconizedMessageList;
    StopSequenceHeaderView summaryHeader;
    ProgressBar progressBar;
    TextView errorMessage;
    /**
     * Journey being shown; may be null, and is replaced wholesale in notifyConnectionChange.
     */
    Connection3 journey;
    /**
     * Receives menu refreshes, map requests and visibility updates from the helper classes.
     */
    DetailsCommandSet updateController;
    /**
     * Set by requestJourney and onLoadingStarted, and cleared by each of the three listener
     * callbacks. Read by canShowActions and the progress views.
     */
    boolean loading;
    QuickactionView quickActions;
    de.talnolor.ui.adapter.StopListAdapter stopAdapter;
    /**
     * The message adapters are rebuilt in notifyConnectionChange, so their list views must be
     * rebound each time they are replaced.
     */
    DataAdapter<Section> upperMessageAdapter;
    DataAdapter<Section> lowerMessageAdapter;
    /**
     * Only created in tagged message mode; otherwise stays null or keeps an earlier value.
     */
    private DataAdapter<Section> iconizedMessageAdapter;
    /**
     * Stop to scroll to; when null, scrollToFocusedView does nothing.
     */
    private de.talnolor.data.Stop2 focus;
    private ConnectionFilterAdapter productAttrAdapter;
    AppContextProvider app;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Created lazily by ButtonStateRunnable.
     */
    DetailsMapOptions quickActionListener;
    View pushButton;
    StopClickListener listener;
    JourneyDetailsScreen config;

    /**
     * Builds adapters only, since views do not exist until onCreateView. Without a journey, only
     * the stop and product attribute adapters are created and the message adapters stay null.
     */
    public JourneyDetailsFragment(AppContextProvider app, Connection3 journey, de.talnolor.data.Stop2 focus, @NonNull JourneyDetailsScreen config, @NonNull DetailsCommandSet updateController) {
        super();
        this.app = app;
        this.journey = journey;
        this.focus = focus;
        this.config = config;
        this.updateController = updateController;

        productAttrAdapter = new ConnectionFilterAdapter(app.getContext(), null);

        stopAdapter = new de.talnolor.ui.adapter.StopListAdapter(app.getContext());
        if (journey != null) {
            // Tagged mode fills all three message adapters from named mapping containers. Untagged
            // mode creates only the upper and lower adapters.
            if (AppConfig.getInstance().usesTagsOnMessages()) {
                MessageMapping messageMapping = MessageMapping.getInstance(app.getContext());
                upperMessageAdapter = new StopDetailsAdapter<>(app.getContext(), messageMapping.getContainer("JourneyDetailsHeader"), getSelectedStop());
                lowerMessageAdapter = new StopDetailsAdapter<>(app.getContext(), messageMapping.getContainer("JourneyDetailsFooter"), getSelectedStop());
                iconizedMessageAdapter = new StopDetailsAdapter<>(app.getContext(), messageMapping.getContainer("JourneyDetailsHeaderInfo"), getSelectedStop());
            } else {
                upperMessageAdapter = new MessageFilterAdapter<Section>(app.getContext(), journey.getRoute(), new MessageGroupFilter(false, TalnolorDataTypes.MessageGroup.LOWER));
                lowerMessageAdapter = new MessageFilterAdapter<Section>(app.getContext(), getSelectedStop(), TalnolorDataTypes.MessageGroup.LOWER);
            }
            // Stop list colour is the product colour, or the secondary colour when getColor
            // returns -1.
            int style = new ProductStyle(app.getContext(), journey).getColor();
            if (style == -1)
                style = new ProductStyle(app.getContext(), journey).getSecondaryColor();
            stopAdapter.setMode(style);
            // Route data is pushed to the adapters here only for an already detailed journey;
            // otherwise the listener callbacks set it later.
            if (journey.isDetailed()) {
                stopAdapter.setJourney(journey.getRoute());
                productAttrAdapter.setFilter(journey.getRoute());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up by id and null-checked before use. stopsList is used unchecked, so
        // the layout must contain list_stops.
        rootView = (ViewGroup) inflater.inflate(R.layout.haf_screen_journey_details_container, container, false);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new RefreshListener(this));
            ViewUtils.setSwipeColors(swipeRefresh);
            // Uses the same condition ButtonStateRunnable checks when choosing between the swipe
            // spinner and the progress bar.
            swipeRefresh.setEnabled(AppConfig.getInstance().usesSwipeRefresh() && config.isMapCommandEnabled());
        }

        noteText = (TextView) rootView.findViewById(R.id.text_note);
        quickActions = (QuickactionView) rootView.findViewById(R.id.journey_detail_navigation_quickactions);
        mapButton = (TextView) rootView.findViewById(R.id.button_map);
        pushButton = rootView.findViewById(R.id.text_journey_set_push);
        if (pushButton != null) {
            updatePushButtonVisibility(pushButton);
        }
        tripSearchButton = (TextView) rootView.findViewById(R.id.text_trip_search);
        summaryHeader = (StopSequenceHeaderView) rootView.findViewById(R.id.connection_overview_summary_header);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_load);
        errorMessage = (TextView) rootView.findViewById(R.id.text_error_message);
        // Queued on the UI thread; it touches only the views looked up above, not the lists bound
        // below.
        this.updateButtonsOnUi();

        stopsList = (CustomListView) rootView.findViewById(R.id.list_stops);
        stopsList.setAdapter(stopAdapter);

        CustomListView productAttrList = (CustomListView) rootView.findViewById(R.id.product_attr_list);
        if (productAttrList != null) {
            productAttrList.setAdapter(productAttrAdapter);

        }
        upperMessageList = (CustomListView) rootView.findViewById(R.id.rt_upper_message_list);
        if (upperMessageList != null) {
            upperMessageList.setAdapter(upperMessageAdapter);
            upperMessageList.setOnItemClickListener(new MessageItemClickListener(rootView.getContext()));
        }
        lowerMessageList = (CustomListView) rootView.findViewById(R.id.rt_lower_message_list);
        if (lowerMessageList != null) {
            lowerMessageList.setAdapter(lowerMessageAdapter);
        }
        // Searched from rootView.getRootView(), the top view of the hierarchy that holds rootView.
        iconizedMessageList = (CustomListView) rootView.getRootView().findViewById(R.id.rt_iconized_message_list);
        if (iconizedMessageList != null) {
            iconizedMessageList.setAdapter(iconizedMessageAdapter);
        }
        // Listeners need stopsList and the buttons, so this runs after all lookups.
        setupListeners();

        return rootView;
    }

    /**
     * Only transitions with an animation resource get the end listener; nextAnim 0 falls back to
     * the default handling. The loaded animation is returned wrapped in an AnimationSet.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (nextAnim == 0) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        animation.setAnimationListener(new AnimationEndHandler(this));
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        return set;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Decorations are cleared from the stop adapter while the fragment is shown and restored
        // in onPause.
        this.updateViewsOnUi();

        stopAdapter.clearDecorations();
    }

    @Override
    public void onPause() {
        stopAdapter.restoreDecorations();

        super.onPause();
    }

    public void setListener(StopClickListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a new details load and then refreshes the buttons, which are now disabled because
     * loading is true.
     */
    public void reload() {
        this.requestJourney();
        this.updateButtonsOnUi();
    }

    /**
     * loading is set before loadDetails because the results come back through this fragment's
     * listener methods, which clear it.
     */
    private void requestJourney() {
        loading = true;
        journey.loadDetails(DefaultTaskFactory.getInstance(app.getContext()), this);
    }

    /**
     * Success path of a load: clears loading, feeds the current route to every adapter and
     * refreshes the views and app menu. The upper and lower adapters are used without a null
     * check, so they must already exist from the constructor or notifyConnectionChange.
     */
    @Override
    public void notifyUpdate() {
        loading = false;

        productAttrAdapter.setFilter(getSelectedStop());
        productAttrAdapter.notifyChanged();

        stopAdapter.setJourney(getSelectedStop());
        stopAdapter.notifyChanged();

        upperMessageAdapter.setData(getSelectedStop());
        upperMessageAdapter.notifyChanged();

        lowerMessageAdapter.setData(getSelectedStop());
        lowerMessageAdapter.notifyChanged();

        if (iconizedMessageAdapter != null) {
            iconizedMessageAdapter.setData(getSelectedStop());
            iconizedMessageAdapter.notifyChanged();
        }

        updateViewsOnUi();

        app.getTalnolorApp().refreshMenu();
    }

    /**
     * Returns the current journey's route, or null without a journey; the adapters and
     * canShowActions all read it.
     */
    final Section getSelectedStop() {

        return journey != null ? journey.getRoute() : null;
    }

    /**
     * Swaps in a new connection. The stop adapter is updated in place, but the message adapters
     * are rebuilt and must be rebound to their list views here.
     */
    @Override
    public void notifyConnectionChange(Connection3 connection) {

        this.journey = connection;
        this.setupListeners();
        loading = false;

        productAttrAdapter.setFilter(getSelectedStop());
        productAttrAdapter.notifyChanged();

        int style = new ProductStyle(app.getContext(), connection).getColor();
        if (style == -1) {
            style = new ProductStyle(app.getContext(), connection).getSecondaryColor();
        }

        stopAdapter.setMode(style);
        stopAdapter.setJourney(getSelectedStop());
        stopAdapter.notifyChanged();

        if (AppConfig.getInstance().usesTagsOnMessages()) {
            MessageMapping messageMapping = MessageMapping.getInstance(app.getContext());
            upperMessageAdapter = new StopDetailsAdapter<>(app.getContext(), messageMapping.getContainer("JourneyDetailsHeader"), getSelectedStop());
            lowerMessageAdapter = new StopDetailsAdapter<>(app.getContext(), messageMapping.getContainer("JourneyDetailsFooter"), getSelectedStop());
            iconizedMessageAdapter = new StopDetailsAdapter<>(app.getContext(), messageMapping.getContainer("JourneyDetailsHeaderInfo"), getSelectedStop());
        } else {
            upperMessageAdapter = new MessageFilterAdapter<Section>(app.getContext(), connection.getRoute(), new MessageGroupFilter(false, TalnolorDataTypes.MessageGroup.LOWER));
            lowerMessageAdapter = new MessageFilterAdapter<Section>(app.getContext(), this.getSelectedStop(), TalnolorDataTypes.MessageGroup.LOWER);
        }
        if (upperMessageList != null) {
            upperMessageList.setAdapter(upperMessageAdapter);
        }

        if (lowerMessageList != null) {
            lowerMessageList.setAdapter(lowerMessageAdapter);
        }
        // Looked up again with the same search as onCreateView before binding the rebuilt iconized
        // adapter.
        iconizedMessageList = (CustomListView) rootView.getRootView().findViewById(R.id.rt_iconized_message_list);
        if (iconizedMessageList != null) {
            iconizedMessageList.setAdapter(iconizedMessageAdapter);
        }

        this.updateViewsOnUi();
        app.getTalnolorApp().refreshMenu();
    }

    /**
     * Error path of a load: clears loading and writes the full error text into the error view.
     * Only when a route is already shown is the error also reported as an app message; otherwise
     * the error view, which ButtonStateRunnable makes visible, carries it alone.
     */
    @Override
    public void notifyDetailChange(ServiceResult result) {
        loading = false;
        String error = ErrorMessages.getFullErrorText(app.getContext(), result);
        if (errorMessage != null) {
            errorMessage.setText(error);
        }
        Section stop = getSelectedStop();
        if (stop != null) {
            app.getTalnolorApp().showMessage(error, false);
        }
        this.updateButtonsOnUi();
    }

    /**
     * Finds the focus stop's row view and scrolls to it on the UI thread. Nothing happens when
     * there is no focus or no row view is found.
     */
    final void scrollToFocusedView() {
        final View focussedView = focus == null ? null : stopAdapter.findStopView(focus);
        if (focussedView != null) {
            app.getTalnolorApp().runOnUiThread(new ScrollToViewRunnable(this, focussedView));
        }
    }

    /**
     * Push taps from both the quick actions and the push button go to CancelClickListener. Map
     * taps from both the quick actions and the map button go to ReloadClickListener. stopsList
     * must already be inflated.
     */
    private void setupListeners() {
        if (quickActions != null) {
            quickActions.setPushListener(new CancelClickListener(this));
            quickActions.setMapListener(new ReloadClickListener(this));
        }
        if (mapButton != null) {
            mapButton.setOnClickListener(new ReloadClickListener(this));
        }
        if (tripSearchButton != null) {
            tripSearchButton.setOnClickListener(new TripSearchClickListener(this));
        }
        if (pushButton != null) {
            pushButton.setOnClickListener(new CancelClickListener(this));
        }

        stopsList.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * A non-negative position, from a stop row, shows the screen as a fly-in; a negative position
     * opens it as a full screen.
     */
    public void openLocationDialog(int position) {
        AboBoardingScreen takeOffScreen = new AboBoardingScreen(app, journey, config, position);
        if (position >= 0) {
            takeOffScreen.showFlyIn();
        } else {
            app.getTalnolorApp().showScreen(takeOffScreen, config, 7);
        }
    }

    /**
     * Starts a station request for the current journey on the app's current stack.
     */
    public void openTripSearch() {
        StationRequest request = new StationRequest(app, config, app.getTalnolorApp().getCurrentStackName(), journey);
        request.load();
    }

    /**
     * Only queues the update; UiUpdateRunnable itself calls updateButtonsOnUi, so every view
     * update also refreshes the buttons.
     */
    private void updateViewsOnUi() {
        app.getTalnolorApp().runOnUiThread(new UiUpdateRunnable(this));
    }

    final void updateButtonsOnUi() {
        app.getTalnolorApp().runOnUiThread(new ButtonStateRunnable(this));
    }

    /**
     * Visible only when push flag 1 is set, line-details push is enabled in ALL or NORMAL mode,
     * actions are possible and the journey is subscribable. Any false condition hides the button.
     */
    void updatePushButtonVisibility(@NonNull View pushButton) {
        AppConfig appConfig = AppConfig.getInstance();
        boolean usesPushConnections = appConfig.hasPushFlag(1) && (appConfig.isLineDetailsPushEnabled(LineDetailsPushMode.ALL) || appConfig.isLineDetailsPushEnabled(LineDetailsPushMode.NORMAL));
        // canShowActions is checked first: a non-null route implies a non-null journey before
        // isSubscribable is called on it.
        if (usesPushConnections && canShowActions() && journey.isSubscribable()) {
            pushButton.setVisibility(View.VISIBLE);
        } else {
            pushButton.setVisibility(View.GONE);
        }
    }

    /**
     * True only after loading has finished and with a route; e.g. loading=true gives false even
     * with a route.
     */
    public boolean canShowActions() {
        return !loading && getSelectedStop() != null;
    }

    /**
     * Marks a load as started without calling requestJourney, so the buttons disable and the
     * spinner shows.
     */
    public void onLoadingStarted() {
        loading = true;
        updateButtonsOnUi();
    }
}
