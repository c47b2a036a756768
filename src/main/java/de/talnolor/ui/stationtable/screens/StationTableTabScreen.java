/*
 * Shows one station in a header plus a tab host with departure, arrival and info tabs, in the
 * order and subset given by the STATION_TABLE_TABS config. Tabs and the shared
 * ProductFilterController are built in the constructor; onCreateView then builds the header,
 * attaches the tabs and binds the filter bar, and StationTableTabChangeListener handles later
 * switches. A tab requested with setSelectedTab is only applied in markResumed. Toolbar, pause,
 * menu and map events are passed to the current or matching tab fragment.
 */
package de.talnolor.ui.stationtable.screens;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.request.search.DestinationSearchParams;
import de.talnolor.framework.BaseDialogFragment;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.ui.MapPanelCallback;
import de.talnolor.ui.ScreenTab;
import de.talnolor.ui.location.screen.StationInfoFragment;
import de.talnolor.ui.location.view.LocationHeadlineView;
import de.talnolor.ui.stationtable.view.StationTableFragment;
import de.talnolor.ui.view.OptionDescriptionView;
import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.ui.view.TabHostView;
import de.talnolor.ui.view.ViewType;
import de.talnolor.utils.BaseFrameworkHelper;
import de.talnolor.utils.FlightPlanUtils;
import de.talnolor.utils.JourneyDescription;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Zeigt zwei Tabs fuer Abfahrten und Ankuenfte an.
 */
public class StationTableTabScreen extends StationTableScreen {

    /**
     * Maps each configured tab to its position in tabDefinitions; tabs missing from the config
     * have no entry, which the lookups below rely on.
     */
    private Map<StationTableTab, Integer> tabIndexes = new Hashtable<>();
    List<ScreenTab> tabDefinitions;
    TabHostView tabHost;
    private BaseDialogFragment parentScreen;
    final DestinationSearchParams request;
    /**
     * Pending tab set through setSelectedTab; markResumed applies it and sets it back to null.
     */
    StationTableTab selectedTab;
    ProductFilterController productFilter;
    /**
     * Cleared by setupToolbar and set by pauseContent; the tab change listener passes it to
     * refreshIfInitial.
     */
    boolean active;
    /**
     * Makes the initial tab choice happen only on the first setupTabs call, so a recreated view
     * keeps the tab host's saved last tab.
     */
    private boolean firstTabSetup;

    public StationTableTabScreen(@NonNull AppContextProvider contextProvider,
                                 @NonNull BaseDialogFragment parentScreen,
                                 @NonNull DestinationSearchParams request) {
        super(contextProvider);
        this.request = request;
        this.parentScreen = parentScreen;
        // This overload takes a helper for menu items; the StationTableTab overload below instead
        // switches tabs.
        setItemListener(new BaseFrameworkHelper(talnolorContext, this, parentScreen));
        // createTabs also creates productFilter, which setupProductFilter and the tab fragments
        // need, so it must run here before onCreateView.
        tabDefinitions = createTabs();
        firstTabSetup = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View result = inflater.inflate(R.layout.haf_screen_stationtable_overview, container, false);
        setupHeader(result);
        setupTabs(result);
        setupProductFilter(result);

        talnolorContext.getNavigator().refreshMenu();
        return result;
    }

    private void setupProductFilter(View result) {
        ProductFilterBar filter = (ProductFilterBar) result.findViewById(R.id.check_products_filter);
        if (filter != null) {
            // Without the bar in the layout the controller stays unbound and only notifies its
            // listeners.
            productFilter.bindFilterBar(filter);
        }
    }

    @Override
    public boolean onMapScreenTap(BasicMapScreen mapScreen) {
        // Returns false when no tab host or current content exists yet, otherwise the current
        // tab's answer.
        return tabHost != null && tabHost.getCurrentTabContent() != null && tabHost.getCurrentTabContent().onMapScreenTap(mapScreen);
    }

    @Override
    public void onMapScreenShown(BasicMapScreen mapScreen) {
        if (tabHost != null && tabHost.getCurrentTabContent() != null) {
            tabHost.getCurrentTabContent().onMapScreenShown(mapScreen);
        }
        super.onMapScreenShown(mapScreen);
    }

    @Override
    public void markResumed() {
        // Needs tabHost, so it only works after onCreateView. Clearing selectedTab lets the tab
        // change listener refresh tables again.
        if (selectedTab != null) {
            setItemListener(selectedTab);
            selectedTab = null;
        }
    }

    public void setItemListener(StationTableTab tab) {
        Integer resourceId = tabIndexes.get(tab);
        // A tab absent from the config falls back to the first tab, index 0.
        tabHost.setCurrentTab(resourceId == null ? 0 : resourceId);
    }

    public void setSelectedTab(StationTableTab selectedTab) {
        this.selectedTab = selectedTab;
    }

    private void setupHeader(View result) {
        LocationHeadlineView locationView = (LocationHeadlineView) result.findViewById(R.id.location_head);
        locationView.setLocation(request.getStartLocation());
        // The initial star state comes from FavoriteManager; FavoriteClickListener keeps it in
        // sync afterwards.
        locationView.setFavorite(FavoriteManager.isStationFavorite(request));
        setupFavoriteButton(locationView);

        JourneyDescription description = new JourneyDescription(getContext(), request);
        CharSequence descriptionText = OptionDescriptionView
                .getDescriptionText(description, getContext().getResources());
        OptionDescriptionView timeText = (OptionDescriptionView) result
                .findViewById(R.id.options_description);
        timeText.setDescriptionText(descriptionText);
        // The description view decides its own visibility from the journey description.
        timeText.setVisibility(OptionDescriptionView.getDescriptionVisibility(description));
    }

    private void setupTabs(View result) {
        tabHost = (TabHostView) result.findViewById(R.id.tabHost_view_stationtable);
        tabHost.setup(talnolorContext, ViewType.TEXT, getChildFragmentManager());
        // Focusable in touch mode only if this screen is the navigator's current fragment.
        tabHost.setFocusableInTouchMode(talnolorContext.getNavigator().getCurrentFragment(true) == this);
        tabHost.setTabDefinitions(tabDefinitions);
        tabHost.setSaveLastTab(true);

        if (this.firstTabSetup) {
            // The info tab comes first only if the key is set and the info tab was configured;
            // otherwise the tab follows the request's direction.
            if (AppConfig.getInstance().getBoolean("SHOW_INFO_TAB_FIRST", false)
                    && tabIndexes.containsKey(StationTableTab.INFO)) {
                setItemListener(StationTableTab.INFO);
            } else {
                setItemListener(request.isDeparture() ?
                        StationTableTab.DEPARTURE :
                        StationTableTab.ARRIVAL);
                BaseDialogFragment currentTabContent = tabHost.getCurrentTabContent();
                // The change listener is attached only after this selection, so the chosen tab is
                // told of its transition here by hand.
                if (currentTabContent instanceof MapPanelCallback) {
                    ((MapPanelCallback) currentTabContent).onTransition(true);
                }
            }
        }
        // Attached after the initial selection so that selection does not go through the
        // listener's refresh logic.
        tabHost.setOnTabChangeListener(new StationTableTabChangeListener(this));
        this.firstTabSetup = false;
    }

    private List<ScreenTab> createTabs() {
        ScreenTab destinationTab = null;
        ScreenTab departureTab = null;
        // Each tab's index is the list size before adding it, e.g. config ["INFO", "DEPARTURE"]
        // gives INFO 0 and DEPARTURE 1. Unknown names are skipped; a repeated name adds another
        // tab and its index entry points to the last one.
        List<ScreenTab> tabs = new ArrayList<>(StationTableTab.values().length);
        String types[] = AppConfig.getInstance().getStringArray("STATION_TABLE_TABS", "");
        // One controller is shared by both direction tabs, so a product selection in one reaches
        // the other.
        productFilter = new ProductFilterController(this);
        for (String type : types) {
            switch (type) {
                case "DEPARTURE":
                    departureTab = createDepartureTab(productFilter);
                    tabIndexes.put(StationTableTab.DEPARTURE, tabs.size());
                    tabs.add(departureTab);
                    break;
                case "ARRIVAL":
                    destinationTab = createArrivalTab(productFilter);
                    tabIndexes.put(StationTableTab.ARRIVAL, tabs.size());
                    tabs.add(destinationTab);
                    break;
                case "INFO":
                    tabIndexes.put(StationTableTab.INFO, tabs.size());
                    tabs.add(createInfoTab());
                    break;
                default:
                    break;
            }
        }
        // did the configuration contain both (arrival/departure) tabs ?
        if (departureTab != null && destinationTab != null) {
            StationTableFragment departureFragment = ((StationTableFragment) departureTab.getScreen());
            StationTableFragment arrivalFragment = (StationTableFragment) destinationTab.getScreen();
            // Each direction fragment is set as the other's overview listener only when both
            // exist.
            departureFragment.setOverviewListener(arrivalFragment);
            arrivalFragment.setOverviewListener(departureFragment);
        }
        return tabs;
    }

    private ScreenTab createInfoTab() {
        // The info fragment gets this screen as a constructor argument, while the direction
        // fragments get the parent screen and this screen.
        StationInfoFragment generalView = new StationInfoFragment(talnolorContext, this, parentScreen, request.getStartLocation());
        return new ScreenTab(StationTableTab.INFO.name(), R.string.haf_title_station_info, generalView);
    }

    private ScreenTab createArrivalTab(ProductFilterController productFilter) {
        // Each direction tab works on its own copy of the request, so changing the direction here
        // leaves the shared request untouched; only departures have filtering enabled.
        DestinationSearchParams arrivalRequest = new DestinationSearchParams(request);
        arrivalRequest.setFilterEnabled(false);
        arrivalRequest.setDeparture(false);
        StationTableFragment arrivalView = new StationTableFragment(talnolorContext, parentScreen, this, arrivalRequest);
        arrivalView.setFilterView(productFilter);
        return new ScreenTab(StationTableTab.ARRIVAL.name(), R.string.haf_title_stationtable_arr, arrivalView);
    }

    private ScreenTab createDepartureTab(ProductFilterController productFilter) {
        DestinationSearchParams departureRequest = new DestinationSearchParams(request);
        departureRequest.setFilterEnabled(true);
        departureRequest.setDeparture(true);
        StationTableFragment departureView = new StationTableFragment(talnolorContext, parentScreen, this, departureRequest);
        departureView.setFilterView(productFilter);
        return new ScreenTab(StationTableTab.DEPARTURE.name(), R.string.haf_title_stationtable_dep, departureView);
    }

    @Override
    public void setupToolbar() {
        active = false;
        // Goes to the departure fragment when the request is for departures and that tab exists,
        // otherwise to the arrival fragment if present; with neither, nothing is delegated.
        if (request.isDeparture() && tabIndexes.get(StationTableTab.DEPARTURE) != null) {
            ((StationTableFragment) tabDefinitions.get(tabIndexes.get(StationTableTab.DEPARTURE)).getScreen()).setupToolbar();
        } else if(tabIndexes.get(StationTableTab.ARRIVAL) != null) {
            ((StationTableFragment) tabDefinitions.get(tabIndexes.get(StationTableTab.ARRIVAL)).getScreen()).setupToolbar();
        }
    }

    @Override
    public void pauseContent() {
        active = true;
        // Same choice of fragment as setupToolbar.
        if (request.isDeparture() && tabIndexes.get(StationTableTab.DEPARTURE) != null) {
            ((StationTableFragment) tabDefinitions.get(tabIndexes.get(StationTableTab.DEPARTURE)).getScreen()).pauseContent();
        } else if(tabIndexes.get(StationTableTab.ARRIVAL) != null) {
            ((StationTableFragment) tabDefinitions.get(tabIndexes.get(StationTableTab.ARRIVAL)).getScreen()).pauseContent();
        }
    }

    private void setupFavoriteButton(LocationHeadlineView headView) {
        headView.setOnFavoriteClickListener(new FavoriteClickListener(this, headView));
    }

    @Override
    public boolean populateMenu(AppContextProvider contextProvider, Menu menu) {
        // Both menu methods need tabHost and a current tab, so they must not be called before
        // onCreateView.
        return tabHost.getCurrentTabContent().populateMenu(contextProvider, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return tabHost.getCurrentTabContent().onOptionsItemSelected(item);
    }

    /**
     * Replaces the tabs by flight departure and arrival tabs if flight plan stations exist.
     * Must be called before onCreateView().
     */
    public void getRequest() {
        // Without flight plan stations the configured tabs stay as they are.
        if(FlightPlanUtils.hasFlightPlanStations()) {
            if(getView() != null) {
                // The tab host takes its definitions in onCreateView, so replacing them afterwards
                // would not reach the visible tabs.
                throw new IllegalStateException("Rufe diese Methode noch vor onCreateView() auf!");
            }

            setTitle(getContext().getString(R.string.haf_flight_info_button_title));

            // The configured tabs, including any info tab, are dropped and replaced by exactly two
            // tabs: departures at index 0 and arrivals at index 1.
            tabDefinitions.clear();
            tabIndexes.clear();

            DestinationSearchParams departureRequest = new DestinationSearchParams(request);
            departureRequest.setFilterEnabled(true);
            departureRequest.setDeparture(true);
            StationTableFragment departureScreen = new StationTableFragment(talnolorContext,
                    parentScreen, this, departureRequest);
            // Unlike createTabs, these fragments are prepared here and get neither the product
            // filter view nor each other as overview listeners.
            departureScreen.prepare();

            ScreenTab departureTab = new ScreenTab(StationTableTab.DEPARTURE.name(),
                    R.string.haf_flight_info_button_departures, departureScreen);
            tabDefinitions.add(departureTab);
            tabIndexes.put(StationTableTab.DEPARTURE, 0);

            DestinationSearchParams arrivalRequest = new DestinationSearchParams(request);
            arrivalRequest.setFilterEnabled(false);
            arrivalRequest.setDeparture(false);
            StationTableFragment arrivalScreen = new StationTableFragment(talnolorContext,
                    parentScreen, this, arrivalRequest);
            arrivalScreen.prepare();

            ScreenTab arrivalTab = new ScreenTab(StationTableTab.ARRIVAL.name(),
                    R.string.haf_flight_info_button_arrivals, arrivalScreen);
            tabDefinitions.add(arrivalTab);
            tabIndexes.put(StationTableTab.ARRIVAL, 1);
        }
    }
}
