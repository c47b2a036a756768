/*
 * Builds the connection options view and keeps it in step with one JourneyRequest. createView
 * inflates the layout, attaches an adapter or listener to each option view it finds, drops views
 * the config disables, and then calls updateViews. The option classes read and write the shared
 * request through their owner field. setRequest and applyProfile swap in a new request and redraw
 * the views, while defaultRequest, made once in the constructor, gives some adapters their stored
 * selection. View fields stay null when a view is missing or hidden, and the update methods check
 * them before use.
 */
package de.talnolor.ui.planner.options;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.cache.RequestProfile;
import de.talnolor.cache.RequestProfileStorage;
import de.talnolor.data.request.SearchRequest;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.data.request2.TripListener;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.search.callback.SearchRequestHandler;
import de.talnolor.ui.adapter.Refreshable;
import de.talnolor.ui.view.ComplexButton;
import de.talnolor.ui.view.DetailedSeekBar;
import de.talnolor.ui.view.ProductSelectionView;
import de.talnolor.ui.view.ViaListView;
import de.talnolor.utils.TalnolorTextFormat;
import de.talnolor.utils.TextCodec;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Options for only requests for connections
 */
public class ConnectionOptions implements TripListener {

    /**
     * all Adapters that handle single request options
     */
    private List<Refreshable> optionAdapters = new ArrayList<>();

    /**
     * Null when the layout lacks them or hideUnavailableViews removed them, which also stops
     * updateViews and applyProfile from treating them as shown.
     */
    private ViaListView viaList;
    private ViaListView antiViaList;

    /**
     * At most one of productsButton and productSelectionView is set, chosen by
     * CONN_OPTIONS_PRODUCTS_INLINE in createView.
     */
    private ComplexButton lineFilterButton;
    private ComplexButton productsButton;
    private ProductSelectionView productSelectionView;
    /**
     * Both profile buttons are nulled when profiles are hidden, either because multimodal pages
     * are on or because RequestProfileStorage is disabled.
     */
    private ComplexButton profileSelectButton;
    private Button profileSaveButton;

    /**
     * Each is nulled when its adapter is rejected, so updateDistanceViews cannot make a hidden
     * distance view visible again.
     */
    private View walkDistanceView;
    private View bikeDistanceView;

    /**
     * The option classes read these directly through their owner field; request is the one object
     * they all edit, and because they read owner.request on every call, replacing it through
     * setRequest redirects every adapter at once.
     */
    protected AppContextProvider app;
    protected Context context;
    protected BaseDialogFragment framework;
    protected JourneyRequest request;
    protected SearchRequestHandler profileManager;

    /**
     * Source of the stored selection for BaimOptionAdapter and ChangeSpeedAdapter; created once in
     * the constructor and not replaced by setRequest or applyProfile.
     */
    JourneyRequest defaultRequest;

    /**
     * Returns the same object as getRequest, typed as SearchRequest.
     */
    public SearchRequest getSearchRequest() {
        return getRequest();
    }


    /**
     * defaultRequest copies only start, target and time from pRequest, before any option
     * is edited. The SearchRequestHandler receives this instance as its TripListener.
     */
    public ConnectionOptions(AppContextProvider pApp, BaseDialogFragment pFramework, JourneyRequest pRequest) {
        app = pApp;
        context = app.getContext();
        framework = pFramework;
        request = pRequest;
        profileManager = new SearchRequestHandler(app, pFramework, this);
        defaultRequest = new JourneyRequest(request.getStartLocation(), request.getTarget(), request.getDateTime());
    }

    public String getTitle() {
        return app.getContext().getResources().getString(R.string.haf_options);
    }

    /**
     * Updates all option views with the values of the current request.
     */
    public void updateViews() {
        // Only adapters that passed the config check in addAdapter are in this list, so hidden
        // options are never redrawn.
        for (int i = 0; i < optionAdapters.size(); i++) {
            optionAdapters.get(i).updateSummary();
        }
        //update Via-List
        if (viaList != null) {
            // vias that are not part of the request are shown empty
            for (int i = 0; i < AppConfig.getInstance().getPlatformId(); i++) {
                // getPlatformId gives the via count, the same number createView passes to
                // setMaxVias, so every slot has its state set on each update.
                boolean inRequest = request.getViaLocation(i) != null;
                viaList.setViaInputText(i, inRequest ? request.getViaLocation(i).getName() : null);
                // An empty slot hides its delete button, disables its duration input and resets
                // its duration to 0, so a removed via leaves no stale duration behind.
                viaList.setViaDeleteVisibility(i, inRequest ? View.VISIBLE : View.GONE);
                viaList.setDurationEnabled(i, inRequest);
                viaList.setDurationValue(i, inRequest ? request.getViaDuration(i) : 0);
            }
        }

        //update AntiVia-List
        if (antiViaList != null) {
            // getDisplayDensity gives the anti via count, matching setMaxVias in createView.
            for (int i = 0; i < AppConfig.getInstance().getDisplayDensity(); i++) {
                boolean inRequest = request.getAntiViaLocation(i) != null;
                // Anti vias have no duration, so only the text and the delete button are updated.
                antiViaList.setViaInputText(i, inRequest ? request.getAntiViaLocation(i).getName() : null);
                antiViaList.setViaDeleteVisibility(i, inRequest ? View.VISIBLE : View.GONE);
            }
        }

        // The remaining steps cover products, profiles, line filter and distance views, and each
        // one is skipped when its view is null.
        updateProductSummary();

        if (profileSelectButton != null) {
            // The storage is queried on every update rather than held in a field.
            RequestProfileStorage profileStorage = new RequestProfileStorage();
            // The select button is shown only when at least one profile exists.
            profileSelectButton.setVisibility(profileStorage.count() > 0 ? View.VISIBLE : View.GONE);
            if (profileStorage.hasActive()) {
                RequestProfile active = profileStorage.getActive();
                // TextUtils.isEmpty is true for null and for an empty string, so in both cases the
                // summary shows the noname text.
                profileSelectButton.setSummaryText(TextUtils.isEmpty(active.getName()) ? context.getString(R.string.haf_option_active_profile_noname) : active.getName());
            } else {
                profileSelectButton.setSummaryText(null);
            }
        }

        if (lineFilterButton != null) {
            if (request.getJourneyFilterLines() != null && request.getJourneyFilterLines().length > 0) {
                // For example, with include set and lines S1 and U2 the summary is the inclusive
                // text, a space, the label, a space, then the lines joined by TextCodec.join with
                // a comma; a null or empty line array gets the default text instead.
                lineFilterButton.setSummaryText((request.isJourneyFilterLinesInclude() ? context.getString(R.string.haf_option_line_filter_inclusive) : context.getString(R.string.haf_option_line_filter_exclusive)) + " " + context.getString(R.string.haf_option_line_filter_label) + " " + TextCodec.join(request.getJourneyFilterLines(), ","));
            } else {
                lineFilterButton.setSummaryText(context.getString(R.string.haf_option_line_filter_default));
            }
        }

        // Called on every update, so a request swapped in by setRequest or applyProfile also
        // switches the walk and bike views.
        updateDistanceViews();
    }

    /**
     * updates the products button
     */
    private void updateProductSummary() {
        if (productsButton != null) {
            productsButton.setSummaryText(TalnolorTextFormat.formatProductSummary(context, request));
        }
        if (productSelectionView != null) {
            // The inline view gets the same mask getProductMask computes, fallbacks included.
            productSelectionView.setSelectedProducts(getProductMask());
        }
    }

    /**
     * @return a bitmask of products that are set in the current request
     */
    final int getProductMask() {
        // The request's products field is parsed by TextCodec.parseReversedBinary; a result of 0
        // counts as no products set and triggers the fallbacks below.
        int products = TextCodec.parseReversedBinary(request.getProductsField());
        if (products == 0) {
            // fall back to the configured products
            products = AppConfig.getInstance().getBuildNumber();
        }
        // The second fallback runs only when the first also yields 0; if both are 0 the method
        // returns 0.
        if (products == 0) {
            products = AppConfig.getInstance().getUnusedProductBits();
        }
        return products;
    }

    /**
     * shows either the bike or the walk distance view depending on bike carriage
     */
    final void updateDistanceViews() {
        // Does nothing unless the config ties bike use to bike carriage and both views survived
        // createView; a view nulled there is never touched here.
        if (AppConfig.getInstance().usesBikeWhenBikeCarriage() && walkDistanceView != null && bikeDistanceView != null) {
            if (request.isBikeAllowed()) {
                bikeDistanceView.setVisibility(View.VISIBLE);
                walkDistanceView.setVisibility(View.GONE);
            } else {
                bikeDistanceView.setVisibility(View.GONE);
                walkDistanceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * inflate view and initialize adapters
     *
     * @param container the parent of the new view
     * @return the new view
     */
    public ViewGroup createView(ViewGroup container) {
        // init view
        boolean hideProfiles = false;
        // Inflated with attachToRoot false, so the caller decides where the returned view is
        // added.
        ViewGroup mainView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), container, false);

        TextView viaAddressesInfo = (TextView) mainView.findViewById(R.id.text_via_address_info);
        if (viaAddressesInfo != null) {
            // The address info text is made visible only when the via type is not STATION;
            // otherwise it keeps its layout visibility.
            if (AppConfig.getInstance().getString("CONNECTION_OPTIONS_VIAS_TYPE", "STATION").compareTo("STATION") != 0) {
                viaAddressesInfo.setVisibility(View.VISIBLE);
            }
        }

        // init via list
        viaList = (ViaListView) mainView.findViewById(R.id.via_list);
        // init anti via list
        antiViaList = (ViaListView) mainView.findViewById(R.id.anti_via_list);

        // Listeners are bound for the same count updateViews loops over, so each via slot gets
        // click, delete and duration handlers tied to its index.
        if (viaList != null) {
            int numberOfVias = AppConfig.getInstance().getPlatformId();
            viaList.setMaxVias(numberOfVias);
            for (int i = 0; i < numberOfVias; i++) {
                viaList.setViaClickListener(i, new ViaInputClickListener(this, i));
                viaList.setViaDeleteListener(i, new ViaRemoveClickListener(this, i));
                viaList.setDurationChangeListener(i, new ViaChangeListener(this, i));
            }
        }
        // Anti via slots get only click and delete listeners, matching the lack of duration
        // handling for them in updateViews.
        if (antiViaList != null) {
            int numberOfAntiVias = AppConfig.getInstance().getDisplayDensity();
            antiViaList.setMaxVias(numberOfAntiVias);
            for (int i = 0; i < numberOfAntiVias; i++) {

                antiViaList.setViaClickListener(i, new AntiViaClickListener(this, i));
                antiViaList.setViaDeleteListener(i, new AntiViaRemoveListener(this, i));
            }
        }
        //init products
        ViewStub productSelectionStub = (ViewStub) mainView.findViewById(R.id.stub_product_selection);

        // The stub becomes either an inline ProductSelectionView or a single products button,
        // never both.
        if (productSelectionStub != null) {
            if (AppConfig.getInstance().getBoolean("CONN_OPTIONS_PRODUCTS_INLINE", false)) {
                productSelectionStub.setLayoutResource(R.layout.haf_options_connection_products_inline);
                // The listener is attached with no null check, so the inline layout must contain
                // view_product_selection.
                productSelectionView = (ProductSelectionView) productSelectionStub.inflate().findViewById(R.id.view_product_selection);
                productSelectionView.setSelectionChangedListener(new ChangeSeekListener(this));
            } else {
                productSelectionStub.setLayoutResource(R.layout.haf_options_connection_products_button);
                // The inflated root itself is cast, so the button layout's root must be a
                // ComplexButton.
                productsButton = (ComplexButton) productSelectionStub.inflate();
                productsButton.setOnClickListener(new ChangeProfileListener(this));
            }
        }

        View view;
        // instanceof is false for null, so this one test skips views missing from the layout and
        // views of the wrong type; addAdapter then either registers the adapter or hides the view.
        if ((view = mainView.findViewById(R.id.button_car_routing_mode)) instanceof ComplexButton) {
            addAdapter(view, new CarRoutingModeAdapter(this, (ComplexButton) view));
        }

        if ((view = mainView.findViewById(R.id.button_baim)) instanceof ComplexButton) {
            addAdapter(view, new BaimOptionAdapter(this, (ComplexButton) view));
        }

        if ((view = mainView.findViewById(R.id.button_walk_speed)) instanceof ComplexButton) {
            addAdapter(view, new WalkSpeedButton(this, (ComplexButton) view));
        }

        if ((view = mainView.findViewById(R.id.button_max_changes)) instanceof ComplexButton) {
            addAdapter(view, new MaxChangesOptionView(this, (ComplexButton) view));
        }

        if ((view = mainView.findViewById(R.id.button_change_speed)) instanceof ComplexButton) {
            addAdapter(view, new ChangeSpeedAdapter(this, (ComplexButton) view));
        }

        if ((view = mainView.findViewById(R.id.button_min_changetime)) instanceof ComplexButton) {
            addAdapter(view, new ChangeTimeOption(this, (ComplexButton) view));
        }

        if ((view = mainView.findViewById(R.id.button_car_speed)) instanceof ComplexButton) {
            addAdapter(view, new CarSpeedAdapter(this, (ComplexButton) view));
        }

        if ((view = mainView.findViewById(R.id.check_avoid_motorways)) instanceof CheckBox) {
            addAdapter(view, new AvoidMotorwaysOption(this, (CheckBox) view));
        }

        if ((view = mainView.findViewById(R.id.button_max_distance_car)) instanceof ComplexButton) {
            addAdapter(view, new CarDistanceAdapter(this, (ComplexButton) view));
        }

        if ((view = mainView.findViewById(R.id.button_bike_speed)) instanceof ComplexButton) {
            addAdapter(view, new BikeSpeedAdapter(this, (ComplexButton) view));
        }

        if ((view = mainView.findViewById(R.id.check_bike_use_infrastructure)) instanceof CheckBox) {
            addAdapter(view, new BikeInfrastructureOption(this, (CheckBox) view));
        }

        if ((view = mainView.findViewById(R.id.check_bike_avoid_inclines)) instanceof CheckBox) {
            addAdapter(view, new BikeInclinesOption(this, (CheckBox) view));
        }

        if ((view = mainView.findViewById(R.id.check_prefer_known_routes)) instanceof CheckBox) {
            addAdapter(view, new BikeOptionView(this, (CheckBox) view));
        }

        if ((view = mainView.findViewById(R.id.check_unsharp_search)) instanceof CheckBox) {
            addAdapter(view, new UnsharpSearchOptionView(this, (CheckBox) view));
        }

        if ((view = mainView.findViewById(R.id.check_direct_connection)) instanceof CheckBox) {
            addAdapter(view, new DirectOptionView(this, (CheckBox) view));
        }

        if ((view = mainView.findViewById(R.id.check_cheap_connection)) instanceof CheckBox) {
            addAdapter(view, new LowCostOption(this, (CheckBox) view));
        }

        if ((view = mainView.findViewById(R.id.check_wheelchair)) instanceof CheckBox) {
            addAdapter(view, new ToggleCheckBoxOption(this, (CheckBox) view));
        }

        if ((view = mainView.findViewById(R.id.check_bike_carriage)) instanceof CheckBox) {
            addAdapter(view, new BikeCarriageOption(this, (CheckBox) view));
        }

        if ((view = mainView.findViewById(R.id.check_lowfloor)) instanceof CheckBox) {
            addAdapter(view, new LowFloorOptionView(this, (CheckBox) view));
        }

        if ((view = mainView.findViewById(R.id.check_no_stairs)) instanceof CheckBox) {
            addAdapter(view, new NoStairsOptionView(this, (CheckBox) view));
        }

        if ((view = mainView.findViewById(R.id.check_no_escalator)) instanceof CheckBox) {
            addAdapter(view, new NoEscalatorOptionView(this, (CheckBox) view));
        }

        if ((view = mainView.findViewById(R.id.check_no_elevator)) instanceof CheckBox) {
            addAdapter(view, new NoElevatorOptionView(this, (CheckBox) view));
        }

        // Unlike the adapters, the line filter button is not checked against the config here;
        // hideUnavailableViews decides its visibility later.
        lineFilterButton = (ComplexButton) mainView.findViewById(R.id.button_line_filter);
        if (lineFilterButton != null) {
            lineFilterButton.setOnClickListener(new OpenProfileListener(this));
        }

        String[] filterNames = context.getResources().getStringArray(R.array.haf_values_defined_filters);
        TypedArray filterIDs = context.getResources().obtainTypedArray(R.array.haf_ids_defined_filters);
        // Filter names and view ids are paired by index; the loop stops at the shorter array, and
        // an id whose view is not a CheckBox is skipped.
        for (int i = 0; i < filterIDs.length() && i < filterNames.length; i++) {
            View checkBox = mainView.findViewById(filterIDs.getResourceId(i, 0));
            if (checkBox instanceof CheckBox) {
                addAdapter(checkBox, new DefinedFilterOption(this, (CheckBox) checkBox, filterNames[i]));
            }
        }
        // A TypedArray must be recycled after use; this runs after the loop so every id is read
        // first.
        filterIDs.recycle();

        walkDistanceView = mainView.findViewById(R.id.seek_max_distance_walk);
        Refreshable maxDistanceSelection = null;
        // The walk distance view may be a seek bar or a button, and each gets its matching
        // adapter.
        if (walkDistanceView instanceof DetailedSeekBar) {
            maxDistanceSelection = new MaxWalkDistanceSeekBar(this, (DetailedSeekBar) walkDistanceView);
        } else if (walkDistanceView instanceof ComplexButton) {
            maxDistanceSelection = new MaxWalkDistanceButton(this, (ComplexButton) walkDistanceView);
        }
        // A view of neither type gets no adapter but keeps its field set, so updateDistanceViews
        // still toggles it.
        if (maxDistanceSelection != null && !addAdapter(walkDistanceView, maxDistanceSelection)) {
            walkDistanceView = null;
        }

        bikeDistanceView = mainView.findViewById(R.id.seek_max_distance_bike);
        Refreshable bikeDistanceSelection = null;
        // Same pattern for the bike distance view, choosing BikeDistanceSeekAdapter or
        // BikeDistanceButtonAdapter.
        if (bikeDistanceView instanceof DetailedSeekBar) {
            bikeDistanceSelection = new BikeDistanceSeekAdapter(this, (DetailedSeekBar) bikeDistanceView);
        } else if (bikeDistanceView instanceof ComplexButton) {
            bikeDistanceSelection = new BikeDistanceButtonAdapter(this, (ComplexButton) bikeDistanceView);
        }
        if (bikeDistanceSelection != null && !addAdapter(bikeDistanceView, bikeDistanceSelection)) {
            bikeDistanceView = null;
        }

        // isOptionsAvailable is protected, so a subclass can change when the profile buttons are
        // hidden.
        if (!isOptionsAvailable()) {
            hideProfiles = true;
        }

        profileSelectButton = (ComplexButton) mainView.findViewById(R.id.button_profile_select);
        if (profileSelectButton != null) {
            if (hideProfiles) {
                profileSelectButton.setVisibility(View.GONE);
                // Nulling the hidden button stops updateViews from setting its visibility and
                // summary again.
                profileSelectButton = null;
            } else {
                profileSelectButton.setOnClickListener(new ViaSelectListener(this));
            }
        }

        profileSaveButton = (Button) mainView.findViewById(R.id.button_profile_save);
        if (profileSaveButton != null) {
            if (hideProfiles) {
                profileSaveButton.setVisibility(View.GONE);
                profileSaveButton = null;
            } else {
                profileSaveButton.setOnClickListener(new ProfileSaveListener(this));
            }
        }

        // hide the views that are not supported by the config
        hideUnavailableViews();
        // hideUnavailableViews must run before this first update so that views nulled by the
        // config are skipped.
        updateViews();
        return mainView;
    }

    protected boolean isOptionsAvailable() {
        // Here it is false exactly when multimodal pages are enabled.
        return !AppConfig.getInstance().enablesMultimodalPages();
    }

    private boolean addAdapter(View view, Refreshable adapter) {
        // The adapter's isClickable acts as the config check: true registers it for updates, false
        // hides its view and drops the adapter; the return value lets createView null the distance
        // view fields.
        boolean isToBeAdded = adapter.isClickable();
        if (isToBeAdded) {
            optionAdapters.add(adapter);
        } else {
            view.setVisibility(View.GONE);
        }
        return isToBeAdded;
    }

    /**
     * get the Layout resource for this option view
     *
     * @return the layout resource
     */
    protected int getLayoutId() {
        // hideUnavailableViews compares against this layout, so a subclass that returns a
        // different layout keeps its via lists when multimodal pages are on.
        return R.layout.haf_options_connection;
    }

    /**
     * removes everything in this optionsview if not supported in config
     */
    protected void hideUnavailableViews() {
        AppConfig config = AppConfig.getInstance();

        if (viaList != null) {
            // A via count of 0 hides the list; with multimodal pages on, the list is hidden only
            // for this class's own layout.
            if (config.getPlatformId() == 0 || (config.enablesMultimodalPages() && getLayoutId() == R.layout.haf_options_connection)) {
                viaList.setVisibility(View.GONE);
                viaList = null;
            }
        }

        if (antiViaList != null) {
            // Same rule for anti vias, using getDisplayDensity as the count.
            if (config.getDisplayDensity() == 0 || (config.enablesMultimodalPages() && getLayoutId() == R.layout.haf_options_connection)) {
                antiViaList.setVisibility(View.GONE);
                antiViaList = null;
            }
        }

        if (lineFilterButton != null) {
            // Shown or hidden by enablesLineFilter, and nulled when hidden so updateViews stops
            // writing its summary.
            ViewUtils.setVisible(lineFilterButton, config.enablesLineFilter());
            if (!config.enablesLineFilter()) {
                lineFilterButton = null;
            }
        }

        // With a single product group neither product view is kept, so updateProductSummary does
        // nothing.
        if (!config.hasMultipleProductGroups()) {
            if (productsButton != null) {
                productsButton.setVisibility(View.GONE);
                productsButton = null;
            }
            if (productSelectionView != null) {
                productSelectionView.setVisibility(View.GONE);
                productSelectionView = null;
            }
        }

        // A disabled profile storage hides both profile buttons, even if createView kept them.
        if (!RequestProfileStorage.isEnabled()) {
            if (profileSelectButton != null) {
                profileSelectButton.setVisibility(View.GONE);
                profileSelectButton = null;
            }
            if (profileSaveButton != null) {
                profileSaveButton.setVisibility(View.GONE);
                profileSaveButton = null;
            }
        }
    }

    /**
     * @return the current request
     */
    public JourneyRequest getRequest() {
        return request;
    }

    /**
     * set the new request. Updates all views and input fields with the new values
     */
    @Override
    public void setRequest(JourneyRequest request) {
        // Only the reference changes; updateViews then redraws every registered adapter and list
        // from the new request.
        this.request = request;
        updateViews();
    }

    /**
     * set the options to default values given by the config
     */
    protected void resetToDefault() {
        // Start, target, time and direction are kept; every option takes the value of a new
        // JourneyRequest.
        setRequest(new JourneyRequest(request.getStartLocation(), request.getTarget(), request.getDateTime(), request.isDeparture()));
    }

    /**
     * apply the selected profile to the options
     */
    public void applyProfile() {
        RequestProfile activeProfile = null;
        // Profiles are consulted only when the storage is enabled; otherwise activeProfile stays
        // null and one of the other branches runs.
        if (RequestProfileStorage.isEnabled()) {
            activeProfile = new RequestProfileStorage().getActive();
        }

        if (activeProfile != null) {
            // The profile supplies the option values only; start, target, location map and
            // direction come from the current request.
            JourneyRequest profileRequest = new JourneyRequest(activeProfile.getRequestParams());
            profileRequest.setStartPosition(request.getStartPosition());
            profileRequest.setTarget(request.getTarget());
            profileRequest.applyLocationMap(request.toLocationMap());
            profileRequest.setDeparture(request.isDeparture());

            // setRequest redraws all views from the profile's option values.
            setRequest(profileRequest);

        } else if (!AppConfig.getInstance().enablesMultimodalPages()) {
            // With no profile and multimodal pages off, the options fall back to a fresh
            // JourneyRequest through resetToDefault.
            resetToDefault();

        } else {
            // 16: via lists are shown, 0x20: product selection is shown
            int flags = 0;
            // For example, hidden via lists with a products button shown give flags 0x20, while
            // both shown give 16 | 0x20 = 0x30.
            if (viaList != null || antiViaList != null) {
                flags |= 16;
            }
            if (productsButton != null || productSelectionView != null) {
                flags |= 0x20;
            }

            // The new request is built from the current request plus these flags rather than from
            // defaults.
            JourneyRequest profileRequest = new JourneyRequest(request, flags);
            setRequest(profileRequest);

            // Only in this branch is refresh called on each adapter, after setRequest has already
            // updated their summaries.
            for (int i = 0; i < optionAdapters.size(); i++) {
                optionAdapters.get(i).refresh();
            }
        }
    }
}
