/*
 * Builds one view per configured home module, serves those views as list rows, and relays
 * lifecycle, location, fragment-manager and connection-selection events to them. The constructor
 * turns each HomeModuleItem, in list order, into a concrete module view. Each view is wired to the
 * shared AppContextProvider and, for some types, to the hosting HomeFragment; the views are
 * created once and kept in the modules list. The event methods walk that list and call only the
 * modules that implement the matching interface, so a module opts into an event by implementing
 * it. RSS feed modules are built by static helpers that read the feed and its caption from
 * AppConfig.
 */
package de.talnolor.home.pager;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.request2.JourneyRequest;
import de.talnolor.home.HomeModuleItem;
import de.talnolor.home.screen.HomeFragment;
import de.talnolor.home.view.Dismissable;
import de.talnolor.home.view.FetchStatus;
import de.talnolor.home.view.FragmentShower;
import de.talnolor.home.view.ConnectionSelectionListener;
import de.talnolor.home.view.HomeModuleActiveConnectionView;
import de.talnolor.home.view.HomeModuleConnectionRequestView;
import de.talnolor.home.view.HomeModuleCustomerLinkView;
import de.talnolor.home.view.HomeModuleDashboardView;
import de.talnolor.home.view.HomeModuleFavoriteConnectionsView;
import de.talnolor.home.view.HomeModuleMapView;
import de.talnolor.home.view.HomeModuleNearbyDeparturesView;
import de.talnolor.home.view.HomeModuleOneFieldSearchView;
import de.talnolor.home.view.HomeModulePlannedConnectionsView;
import de.talnolor.home.view.HomeModuleRssTabsView;
import de.talnolor.home.view.HomeModuleRssView;
import de.talnolor.home.view.HomeModuleShortcutsView;
import de.talnolor.home.view.HomeModuleSimpleSearchView;
import de.talnolor.home.view.HomeModuleTakeMeResultView;
import de.talnolor.home.view.HomeModuleTakeMeView;
import de.talnolor.home.view.HomeModuleTicketLinkListView;
import de.talnolor.home.view.HomeModuleView;
import de.talnolor.home.view.LocationResultCallback;
import de.talnolor.home.view.RefreshListener;
import de.talnolor.home.view.UpdateListener;
import de.talnolor.location.GpsPosition;
import de.talnolor.ui.adapter.CustomListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that displays all enabled home modules in a list layout.
 * <p>
 * It also forwards all interesting events to the contained modules that need them.
 */
public class HomeModuleListAdapter extends CustomListAdapter {

    /**
     * Holds the module views in the order of the items given to the constructor; getView hands out
     * these same instances, so each row position always maps to one fixed view object.
     */
    private List<HomeModuleView> modules = new ArrayList<>();

    public HomeModuleListAdapter(final AppContextProvider manager,
                                 List<HomeModuleItem> items, HomeFragment fragment) {
        super();

        // A null item list leaves the adapter with zero rows rather than failing.
        if (items != null) {
            for (HomeModuleItem item : items) {
                // Each case creates the view with the provider's context, injects the provider
                // (through setAppManager, setAppContext or setup, depending on the view class) and
                // then sets the caption carried by the item.
                switch (item.getType()) {
                    case MAP:
                        // The map view is created here regardless of test mode; HomeModuleLoader
                        // is what leaves MAP out of the item list when tests are enabled.
                        HomeModuleMapView mapView = new HomeModuleMapView(manager.getContext());
                        mapView.setAppManager(manager);
                        mapView.setCaption(item.getCaption());
                        modules.add(mapView);
                        break;
                    case TAKE_ME:
                        HomeModuleTakeMeView itemTakeMe = new HomeModuleTakeMeView(manager.getContext());
                        itemTakeMe.setup(manager);
                        itemTakeMe.setCaption(item.getCaption());
                        modules.add(itemTakeMe);
                        break;
                    case CUSTOMER_LINK:
                        HomeModuleCustomerLinkView customerLinkView = new HomeModuleCustomerLinkView(manager.getContext());
                        customerLinkView.setAppManager(manager);
                        customerLinkView.setCaption(item.getCaption());
                        modules.add(customerLinkView);
                        break;
                    case NEARBY_DEPARTURES:
                        HomeModuleNearbyDeparturesView nearbyDeparturesView = new HomeModuleNearbyDeparturesView(manager.getContext());
                        nearbyDeparturesView.setAppManager(manager);
                        nearbyDeparturesView.setCaption(item.getCaption());
                        modules.add(nearbyDeparturesView);
                        break;
                    case FAVORITE_CONNECTIONS:
                        HomeModuleFavoriteConnectionsView favoriteConnectionsView = new HomeModuleFavoriteConnectionsView(manager.getContext());
                        favoriteConnectionsView.setAppManager(manager);
                        favoriteConnectionsView.setCaption(item.getCaption());
                        modules.add(favoriteConnectionsView);
                        break;
                    case CONNECTION_REQUEST:
                        HomeModuleConnectionRequestView connectionRequestView = new HomeModuleConnectionRequestView(manager.getContext());
                        // Connection request, planned connections and simple search views also
                        // receive the HomeFragment through setup, alongside the provider.
                        connectionRequestView.setup(manager, fragment);
                        connectionRequestView.setCaption(item.getCaption());
                        modules.add(connectionRequestView);
                        break;
                    case PLANNED_CONNECTIONS:
                        HomeModulePlannedConnectionsView plannedConnectionsView = new HomeModulePlannedConnectionsView(manager.getContext());
                        plannedConnectionsView.setup(manager, fragment);
                        plannedConnectionsView.setCaption(item.getCaption());
                        modules.add(plannedConnectionsView);
                        break;
                    case ONE_FIELD_SEARCH:
                        HomeModuleOneFieldSearchView oneFieldSearchView = new HomeModuleOneFieldSearchView(manager.getContext());
                        oneFieldSearchView.setAppManager(manager);
                        oneFieldSearchView.setCaption(item.getCaption());
                        modules.add(oneFieldSearchView);
                        break;
                    case TICKET_LINK_LIST:
                        HomeModuleTicketLinkListView ticketLinkListView = new HomeModuleTicketLinkListView(manager.getContext());
                        // The ticket link list view is wired through setAppContext rather than
                        // setAppManager, but it receives the same provider object.
                        ticketLinkListView.setAppContext(manager);
                        ticketLinkListView.setCaption(item.getCaption());
                        modules.add(ticketLinkListView);
                        break;
                    case SIMPLE_SEARCH:
                        HomeModuleSimpleSearchView simpleSearch = new HomeModuleSimpleSearchView(manager.getContext());
                        simpleSearch.setup(manager, fragment);
                        simpleSearch.setCaption(item.getCaption());
                        modules.add(simpleSearch);
                        break;
                    case TAKE_ME_RESULTS:
                        HomeModuleTakeMeResultView itemTakeMeResult = new HomeModuleTakeMeResultView(manager.getContext());
                        itemTakeMeResult.setCaption(item.getCaption());
                        itemTakeMeResult.setup(manager);
                        modules.add(itemTakeMeResult);
                        break;
                    case ACTIVE_CONNECTION:
                        HomeModuleActiveConnectionView activeConnectionView = new HomeModuleActiveConnectionView(manager.getContext());
                        activeConnectionView.setCaption(item.getCaption());
                        activeConnectionView.setAppManager(manager);
                        modules.add(activeConnectionView);
                        break;
                    case DASHBOARD:
                        HomeModuleDashboardView dashboardView = new HomeModuleDashboardView(manager.getContext());
                        dashboardView.setAppManager(manager);
                        dashboardView.setCaption(item.getCaption());
                        modules.add(dashboardView);
                        break;
                    // No caption is set for shortcuts; HomeModuleLoader creates this item with a
                    // null caption, so there is none to pass.
                    case SHORTCUTS:
                        HomeModuleShortcutsView favoritesHorizontalShortcutsView = new HomeModuleShortcutsView(manager.getContext());
                        favoritesHorizontalShortcutsView.setAppContext(manager);
                        modules.add(favoritesHorizontalShortcutsView);
                        break;
                    // A single RSS_TABS item produces one tabbed view; the numbered RSS cases
                    // below each produce their own separate feed view.
                    case RSS_TABS:
                        HomeModuleRssTabsView rssTabsView = new HomeModuleRssTabsView(manager.getContext());
                        rssTabsView.setup(manager);
                        rssTabsView.setCaption(item.getCaption());
                        modules.add(rssTabsView);
                        break;
                    // Numbered RSS modules ignore the item caption: createRssView takes the feed
                    // and the caption resource for index 0 to 3 from AppConfig instead.
                    case RSS_0:
                        modules.add(createRssView(manager, 0));
                        break;
                    case RSS_1:
                        modules.add(createRssView(manager, 1));
                        break;
                    case RSS_2:
                        modules.add(createRssView(manager, 2));
                        break;
                    case RSS_3:
                        modules.add(createRssView(manager, 3));
                        break;

                }
            }
        }
    }

    /**
     * Convenience form that always builds the feed view with newsActive set to true.
     */
    public static HomeModuleRssView createRssView(AppContextProvider manager, int index) {
        int defaultCaptionId = R.string.haf_unknown;
        return createRssViewWithOption(manager, index, true);
    }

    /**
     * Reads the config key HOME_MODULE_RSS_FEED_ followed by the index, for example
     * HOME_MODULE_RSS_FEED_2 for index 2, and loads that feed into a new view. A view is returned
     * even when nothing could be loaded, so callers always receive a non-null view to add.
     */
    public static HomeModuleRssView createRssViewWithOption(AppContextProvider manager, int index, boolean newsActive) {
        Context context = manager.getContext();
        AppConfig config = AppConfig.getInstance();

        HomeModuleRssView rssView = new HomeModuleRssView(context);

        // Without the key, the view is returned with no feed loaded.
        if (config.hasKey("HOME_MODULE_RSS_FEED_" + index)) {
            // first value is the feed, second the name of the caption string resource
            String[] rssValues = config.getStringArray("HOME_MODULE_RSS_FEED_" + index, null);
            // At least two entries are needed: a single entry or a null array leaves the view
            // without a feed, and entries beyond the second are ignored.
            if (rssValues != null && rssValues.length > 1) {
                // The second value is a string resource name resolved at runtime within the app
                // package; Android's getIdentifier yields 0 when no such resource exists, and that
                // 0 is then passed on as the caption id.
                rssView.loadFeed(manager, rssValues[0],
                        context.getResources().getIdentifier(rssValues[1], "string", context.getPackageName()), newsActive);
            }
        }
        return rssView;
    }

    @Override
    public int getCount() {
        // Equals the number of views built in the constructor, which never changes afterwards.
        return modules.size();
    }

    /**
     * No placeholder view is supplied, so an adapter with zero modules shows nothing.
     */
    @Override
    public View getEmptyView(ViewGroup parent) {
        return null;
    }

    /**
     * Returns the prebuilt view for the position and ignores parent, so repeated calls return the
     * same object; index must be below getCount or the list lookup throws.
     */
    @Override
    public View getView(int index, ViewGroup parent) {
        return modules.get(index);
    }

    /**
     * Like the dispatch methods below, iterates every module in row order and acts only on those
     * implementing the relevant interface; here UpdateListener modules receive onUpdate and all
     * others are left untouched.
     */
    public void resumeModules() {
        for (View source : modules) {
            if (source instanceof UpdateListener) {
                ((UpdateListener) source).onUpdate();
            }
        }
    }

    /**
     * Passes the given manager to each FragmentShower module through show; with no such module in
     * the list the call has no effect.
     */
    public void attachFragmentManager(FragmentManager supportFragmentManager) {
        for (View source : modules) {
            if (source instanceof FragmentShower) {
                ((FragmentShower) source).show(supportFragmentManager);
            }
        }
    }

    /**
     * Forwards a location result to each LocationResultCallback module, with its fetch status and
     * onlyIfFavorite flag passed through unchanged.
     */
    public void updateLocation(GpsPosition position, FetchStatus status, boolean onlyIfFavorite) {
        for (View source : modules) {
            if (source instanceof LocationResultCallback) {
                ((LocationResultCallback) source).onResult(position, status, onlyIfFavorite);
            }
        }
    }

    /**
     * Broadcasts a selected journey request, with its show and log flags, to every
     * ConnectionSelectionListener module.
     */
    public void updateStop(JourneyRequest request, boolean show, boolean log) {
        for (View source : modules) {
            if (source instanceof ConnectionSelectionListener) {
                ((ConnectionSelectionListener) source).onConnectionSelected(request, show, log);
            }
        }
    }

    /**
     * Calls onRefresh on each RefreshListener module; modules without that interface are skipped.
     */
    public void pauseModules() {
        for (View source : modules) {
            if (source instanceof RefreshListener) {
                ((RefreshListener) source).onRefresh();
            }
        }
    }

    /**
     * Calls init again on each Dismissable module; the others are not affected.
     */
    public void updateModules() {
        for (View source : modules) {
            if (source instanceof Dismissable) {
                ((Dismissable) source).init();
            }
        }
    }

    /**
     * Iterates over all modules without any interface check, because onResume and onPause are
     * available on HomeModuleView itself.
     */
    public void stopModules() {
        for (HomeModuleView mod : modules) {
            mod.onResume();
        }
    }

    public void startModules() {
        for (HomeModuleView mod : modules) {
            mod.onPause();
        }
    }
}
