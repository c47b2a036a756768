package de.talnolor.ui.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.favorite.FavoriteManager;
import de.talnolor.data.favorite.RelationFavoriteList;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.search.callback.HistoryProvider;
import de.talnolor.ui.ScreenTab;
import de.talnolor.ui.history.actions.ConnectionHistoryClick;
import de.talnolor.ui.history.actions.ConnectionRequestHistoryClick;
import de.talnolor.ui.history.actions.LocationCallbackTakeMeThere;
import de.talnolor.ui.history.actions.LocationHistoryClick;
import de.talnolor.ui.history.actions.LocationHistoryPopupMenu;
import de.talnolor.ui.history.actions.RelationHistoryClick;
import de.talnolor.ui.history.actions.StationTableLocationClick;
import de.talnolor.ui.history.actions.StationTableRequestHistoryClick;
import de.talnolor.ui.history.actions.TakeMeThereLocationHandler;
import de.talnolor.ui.history.fragment.Builder;
import de.talnolor.ui.history.fragment.HistoryFragment;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View that provides access to a history of stations, locations (POIs),
 * planner connection inputs and table selections. Stations can be selected from
 * a map view.
 */

public class QuickInputPanel extends TabHostView {

    protected HistoryProvider historyStore;
    /**
     * Every tab builder reads this when it builds, so it must be set before tabs are added.
     * Standalone setup sets it to false; widget setup derives it from the planner layout.
     */
    protected boolean scrollFavorites;

    /**
     * Creates a new instance.
     *
     * @param context Used context.
     */
    public QuickInputPanel(Context context) {
        super(context);
        configureFocus();
    }

    /**
     * Creates a new instance.
     *
     * @param context Used context.
     * @param attrs   Attributes.
     */
    public QuickInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureFocus();
    }

    /**
     * Creates a new instance.
     *
     * @param context Used context.
     * @param attrs   Attributes.
     * @param defStyle Defined Style.
     */
    public QuickInputPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureFocus();
    }

    private void configureFocus() {
        // the panel does not take focus in touch mode
        setFocusableInTouchMode(false);
    }

    /**
     * Matching is exact and case-sensitive, so any value other than "ICON" or "CUSTOM" gives TEXT.
     */
    protected ViewType getHistoryTabStyle() {
        // determine the surrounding tab's style
        String tabStyle = AppConfig.getInstance().getString("HISTORY_TAB_STYLE", "TEXT");
        switch (tabStyle) {
            case "ICON":
                return ViewType.ICON;
            case "CUSTOM":
                return ViewType.CUSTOM;
            default:
                return ViewType.TEXT;
        }
    }

    /**
     * Adds a new tab for quick access to recent connection requests.
     *
     * @param context A context object to retrieve resources.
     * @param tabs   Tab model list to add tab to.
     * @param editable   A boolean whether entries could be removed.
     * @param addTakeMeThereOption   A boolean whether entries support "Take me there" function.
     */
    protected void addConnectionTab(AppContextProvider context, List<ScreenTab> tabs, boolean editable, boolean addTakeMeThereOption) {
        // The builder is static and takes the listener and scroll flag as parameters, so widget
        // setup can reuse it with its own click listener.
        buildConnectionTab(context, tabs, editable, addTakeMeThereOption, scrollFavorites, new ConnectionRequestHistoryClick(context));
    }

    private static void buildConnectionTab(AppContextProvider context, List<ScreenTab> tabs, boolean editable, boolean addTakeMeThereOption, boolean enableScroll, ItemSelectListener onClick) {
        Builder builder = new Builder(context, FavoriteManager.getRouteList())
                .setEditable(editable)
                .setScrollable(enableScroll)
                .setEmptyTextResId(R.string.haf_history_connections_hint)
                .setItemClickListener(onClick);

        // Only when requested does the list get a take-me-there action.
        if (addTakeMeThereOption) {
            builder.setTakeMeThereListener(new TakeMeThereLocationHandler(context));
        }

        HistoryFragment fragment = builder.build();

        tabs.add(new ScreenTab("cr", R.string.haf_history_title_connections, R.drawable.haf_ic_connection, fragment));
    }

    /**
     * Adds a new tab for quick access to recent relation (defined connection)
     * selections.
     *
     * @param context A context object to retrieve resources.
     * @param tabs   Tab model list to add tab to.
     * @param editable   A boolean whether entries could be removed.
     */
    protected void addRelationTab(AppContextProvider context, List<ScreenTab> tabs, boolean editable) {
        addRelationTabWithLabel(context, tabs, editable, -1, new RelationHistoryClick(context));
    }

    /**
     * Adds a new tab for quick access to recent relation (defined connection)
     * selections.
     *
     * @param context A context object to retrieve resources.
     * @param tabs   Tab model list to add tab to.
     * @param editable   A boolean whether entries could be removed.
     * @param favoritesTabStringResId   ID of a string resource for the tab label.
     */
    protected void addRelationTabWithLabel(AppContextProvider context, List<ScreenTab> tabs, boolean editable, int favoritesTabStringResId, ItemSelectListener onClick) {
        Builder builder = new Builder(context, RelationFavoriteList.getJourneyInstance())
                .setEditable(editable)
                .setScrollable(scrollFavorites)
                .setEmptyTextResId(R.string.haf_history_relations_hint)
                .setItemClickListener(onClick);

        HistoryFragment fragment = builder.build();

        // A label ID of -1 means "no custom label": the tab gets ID "cro" and the default title.
        // With a label, the ID is "cro" plus the resolved label text, so it varies with the
        // locale.
        if (favoritesTabStringResId == -1) {
            tabs.add(new ScreenTab("cro", R.string.haf_history_title_relations, R.drawable.haf_ic_offline_conn, fragment));
        } else {
            String titleIdentifier = "cro" + context.getContext().getResources().getString(favoritesTabStringResId);
            tabs.add(new ScreenTab(titleIdentifier, favoritesTabStringResId, R.drawable.haf_ic_offline_conn, fragment));
        }
    }

    /**
     * Adds a tab for accessing saved station favorites.
     */
    protected void addOfflineStationTab(AppContextProvider context, List<ScreenTab> tabs, boolean editable) {
        addOfflineStationTabWithLabel(context, tabs, editable, -1, new RelationHistoryClick(context));
    }


    /**
     * Adds a tab for accessing saved station favorites.
     *
     * @param favoritesTabStringResId   ID of a string resource for the tab label.
     */
    protected void addOfflineStationTabWithLabel(AppContextProvider context, List<ScreenTab> tabs, boolean editable, int favoritesTabStringResId, ItemSelectListener onClick) {
        Builder builder = new Builder(context, RelationFavoriteList.getStationInstance())
                .setEditable(editable)
                .setScrollable(scrollFavorites)
                .setEmptyTextResId(R.string.haf_history_relations_hint)
                .setItemClickListener(onClick);

        HistoryFragment fragment = builder.build();

        // The identifier scheme matches the relation tab. Widget setup passes different label
        // resources to each, which is what gives them different identifiers.
        if (favoritesTabStringResId == -1) {
            tabs.add(new ScreenTab("cro", R.string.haf_history_title_relations, R.drawable.haf_ic_offline_station, fragment));
        } else {
            String titleIdentifier = "cro" + context.getContext().getResources().getString(favoritesTabStringResId);
            tabs.add(new ScreenTab(titleIdentifier, favoritesTabStringResId, R.drawable.haf_ic_offline_station, fragment));
        }
    }

    /**
     * Adds a new tab for quick access to recent station table requests.
     *
     * @param context A context object to retrieve resources.
     * @param tabs   Tab model list to add tab to.
     * @param editable   A boolean whether entries could be removed.
     */
    protected void addStationTableTab(AppContextProvider context, List<ScreenTab> tabs, boolean editable) {
        addStationTableFavoritesTab(context, tabs, editable, scrollFavorites, new StationTableRequestHistoryClick(context));
    }

    private static void addStationTableFavoritesTab(AppContextProvider context, List<ScreenTab> tabs, boolean editable, boolean enableScroll, ItemSelectListener onClick) {
        // While the flag is off, which it is by default, no tab is added and the list is left as
        // it was.
        if (AppConfig.getInstance().getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
            HistoryFragment fragment = new Builder(context, FavoriteManager.getStationList())
                    .setEditable(editable)
                    .setScrollable(enableScroll)
                    .setItemClickListener(onClick)
                    .build();

            tabs.add(new ScreenTab("str", R.string.haf_history_title_stationtables, R.drawable.haf_menu_timetable_inactive, fragment));
        }
    }

    /**
     * Adds a new tab for quick access and selection of recently used locations
     * (POIs).
     *
     * @param editable A boolean whether entries could be removed or not.
     * @param takeMeThere Listener.
     * @param onClick Listener.
     */
    protected void addLocationTab(AppContextProvider context, List<ScreenTab> tabs, boolean editable, LocationHistoryClick onClick, LocationCallbackTakeMeThere takeMeThere) {
        // takeMeThere may be null, and standalone setup does pass null.
        HistoryFragment fragment = new Builder(context, FavoriteManager.getMapAll())
                .setEditable(editable)
                .setScrollable(scrollFavorites)
                .setItemClickListener(onClick)
                .setEmptyTextResId(R.string.haf_history_locations_hint)
                .setTakeMeThereListener(takeMeThere)
                .build();

        tabs.add(new ScreenTab("loc", R.string.haf_history_title_locations, R.drawable.haf_ic_spot, fragment));
    }

    /**
     * Adds a new tab for quick access and selection of recently used stations
     *
     * @param editable A boolean whether entries could be removed or not.
     * @param onClick Listener.
     */
    protected HistoryFragment addStationTab(AppContextProvider context, List<ScreenTab> tabs, boolean editable, LocationHistoryClick onClick) {
        // The fragment is returned so the caller can keep a handle on it; the other tab builders
        // return nothing.
        HistoryFragment fragment = new Builder(context, FavoriteManager.getMapHistory())
                .setEditable(editable)
                .setScrollable(scrollFavorites)
                .setItemClickListener(onClick)
                .setEmptyTextResId(R.string.haf_history_stations_hint)
                .build();

        tabs.add(new ScreenTab("st", R.string.haf_history_title_stations, R.drawable.haf_ic_spot, fragment));

        return fragment;
    }

    /**
     * Adds a new tab for accessing connections that have been stored on the device.
     */
    protected void addStoredConnectionTab(AppContextProvider context, List<ScreenTab> tabs) {
        // Disabled unless the configuration turns it on.
        if (!AppConfig.getInstance().getBoolean("ENABLE_STORED_CONNECTIONS", false))
            return;

        HistoryFragment fragment = new Builder(context, FavoriteManager.getLocalList())
                .setScrollable(scrollFavorites)
                .setItemClickListener(new ConnectionHistoryClick(context))
                .build();
        // Unlike the other history tabs, this list refreshes itself periodically, with 2000 passed
        // as the interval.
        fragment.startAutoRefresh(2000);

        tabs.add(new ScreenTab("st", R.string.haf_history_title_conndetails, R.drawable.haf_ic_journey, fragment));
    }

    /**
     * Adds a tab for selecting stations from a map.
     *
     * @return BasicMapScreen.
     */
    protected BasicMapScreen addMapTab(AppContextProvider context, List<ScreenTab> tabs) {
        BasicMapScreen mapScreen;

        // While testEnabled is set, no map tab is added and null is returned, so callers must
        // handle null.
        if (!AppUtils.testEnabled) {
            mapScreen = new BasicMapScreen("picker", context, null);
            // The map listener receives this panel so a picked station can be delivered back to
            // it.
            mapScreen.addMapListener(new QuickInputMapListener(this));
            mapScreen.setReadOnly(false);

            tabs.add(new ScreenTab("map", R.string.haf_title_stationlist_map, R.drawable.haf_ic_map, mapScreen));
        } else {
            mapScreen = null;
        }

        return mapScreen;
    }

    /**
     * Sets up the view for displaying history inputs as a standalone view.
     *
     * @param context   A context object to retrieve resources.
     * @param fragmentManager The fragment manager to add the internal fragments.
     */
    public void setupForStandaloneView(AppContextProvider context, FragmentManager fragmentManager) {
        // Set before any tab is built, because the builders read it.
        scrollFavorites = false;
        super.setup(context, getHistoryTabStyle(), fragmentManager);
        ArrayList<ScreenTab> tabs = new ArrayList<>();

        // add tabs as defined by the app configuration
        String[] tabItems = AppConfig.getInstance().getStringArray("STANDALONE_HISTORY_TABS", "");
        for (String tab : tabItems) {
            switch (tab) {
                case "CONNECTION":
                    // Standalone entries cannot be removed and offer no take-me-there action.
                    addConnectionTab(context, tabs, false, false);
                    break;
                case "LOCATION":
                    LocationHistoryClick locationClick;
                    // The configuration chooses between a popup menu and opening the station table
                    // on a location click.
                    if (AppConfig.getInstance().getBoolean("HISTORY_SHOW_LOCATION_MENU", false)) {
                        locationClick = new LocationHistoryPopupMenu(context);
                    } else {
                        locationClick = new StationTableLocationClick(context);
                    }
                    addLocationTab(context, tabs, false, locationClick, null);
                    break;
                case "STATIONTABLE":
                    addStationTableTab(context, tabs, false);
                    break;
                case "STORED_CONNECTION":
                    addStoredConnectionTab(context, tabs);
            }
        }

        setTabDefinitions(tabs);
    }

    /**
     * @param context A context object to retrieve resources.
     * @param fragmentManager The fragment manager to add the internal fragments.
     * @param clickListener A custom listener for clicking on entries.
     * @param tabs String array containing the tab keywords
     */
    public void setupForWidgetCreation(AppContextProvider context, FragmentManager fragmentManager, LocationHistoryClick clickListener, String[] tabs) {
        super.setup(context, getHistoryTabStyle(), fragmentManager);
        ArrayList<ScreenTab> tabDefinitions = new ArrayList<>(1);

        // Favourite lists scroll on their own only when the planner layout does not scroll. This
        // is set after setup but before any tab is built.
        scrollFavorites = !ConnectionRequestScreen.isScrollingLayout(context.getContext().getResources());

        // let the caller decide which type of tabs to show
        if (AppConfig.getInstance().isOnlineWidgets()) {
            for (String tab : tabs) {
                switch (tab) {
                    case "CONNECTION":
                        buildConnectionTab(context, tabDefinitions, false, false, scrollFavorites, clickListener);
                        break;
                    case "STATIONTABLE":
                        // Without the station board favourites flag, the widget shows station
                        // history instead. addStationTableFavoritesTab checks the same flag again.
                        if (AppConfig.getInstance().getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false)) {
                            addStationTableFavoritesTab(context, tabDefinitions, false, scrollFavorites, clickListener);
                        } else {
                            addStationTab(context, tabDefinitions, false, clickListener);
                        }
                        break;
                }
            }
        } else { // offline
            for (String tab : tabs) {
                switch (tab) {
                    case "CONNECTION":
                        // Distinct label resources give the two offline tabs distinct identifiers,
                        // although both are based on "cro".
                        addRelationTabWithLabel(context, tabDefinitions, false, R.string.haf_nav_title_planner, clickListener);
                        break;
                    case "STATIONTABLE":
                        addOfflineStationTabWithLabel(context, tabDefinitions, false, R.string.haf_nav_title_timetable, clickListener);
                        break;
                }
            }
        }

        setTabDefinitions(tabDefinitions);
    }
}
