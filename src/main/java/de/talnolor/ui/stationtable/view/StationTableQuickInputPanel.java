/*
 * Quick input panel for the station table request screen that builds its tabs from the configured
 * STATIONTABLE_HISTORY_TABS list. setup stores the history store, runs the base setup, then adds
 * one tab per recognized type in list order and passes the list to setTabDefinitions. After
 * inflation an optional product filter bar is configured from AppConfig flags. The station, nearby
 * and map screens that get created are kept in fields.
 */
package de.talnolor.ui.stationtable.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.search.callback.HistoryProvider;
import de.talnolor.ui.ScreenTab;
import de.talnolor.ui.history.fragment.HistoryFragment;
import de.talnolor.ui.history.actions.LocationCallbackClick;
import de.talnolor.ui.history.actions.LocationDepartureClick;
import de.talnolor.ui.screens.NearbyLocationsScreen;
import de.talnolor.ui.stationtable.screens.StationTableRequestScreen;
import de.talnolor.ui.view.ProductFilterBar;
import de.talnolor.ui.view.QuickInputPanel;

import java.util.ArrayList;
import java.util.List;

public class StationTableQuickInputPanel extends QuickInputPanel {
    private ProductFilterBar productFilter;

    public StationTableQuickInputPanel(Context context) {
        super(context);
    }

    public StationTableQuickInputPanel(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public StationTableQuickInputPanel(Context context, AttributeSet attributeSet,
                                       int i) {
        super(context, attributeSet, i);
    }

    HistoryFragment historyTab;
    NearbyLocationsScreen nearbyTab;
    BasicMapScreen mapScreen;


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The filter bar may be missing from the layout; text display and enabling come from
        // configuration, and only an enabled bar gets stretched items and a selection listener.
        productFilter = (ProductFilterBar) findViewById(R.id.check_products_filter);
        if (productFilter != null) {
            productFilter.setShowText(AppConfig.getInstance().getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_WITH_TEXT", false));
            if (!AppConfig.getInstance().getBoolean("STATIONTABLE_HISTORY_PRODUCT_FILTER_ENABLED", false)) {
                productFilter.setVisibility(GONE);
            } else {
                productFilter.setStretchItems(true);
                productFilter.setSelectionChangedListener(new StationTableQuickInputListener(
                        this));
            }
        }
    }

    /**
     * Called from setup only when NEARBY is configured; besides adding the tab, it makes the
     * filter bar offer the station table request product groups.
     */
    private void addNearbyTab(AppContextProvider contextProvider, List<ScreenTab> tabs) {
        Location2 searchedLocation = new Location2();
        searchedLocation.setTypeIndex(98);
        nearbyTab = new NearbyLocationsScreen(contextProvider, null, searchedLocation);
        if (productFilter != null) {
            productFilter.setAvailableProducts(-1, R.array.haf_prodgroups_stationtable_request);
        }
        tabs.add(new ScreenTab("nearby", R.string.haf_history_title_nearby, R.drawable.haf_ic_nearby, nearbyTab));
    }

    public void setup(AppContextProvider app, FragmentManager supportFragmentManager, HistoryProvider historyStore) {

        // Kept on the panel and also handed to the favorites click action of the station tab.
        this.historyStore = historyStore;
        super.setup(app, getHistoryTabStyle(), supportFragmentManager);
        ArrayList<ScreenTab> tabs = new ArrayList<>();

        // Favorites scroll exactly when no scrolling layout is required.
        this.scrollFavorites = !StationTableRequestScreen
                .isScrollingLayoutRequired(app.getContext().getResources());

        // Each configured type adds its tab in list order; a repeated type adds another tab and
        // overwrites the kept screen field, and unrecognized values add nothing.
        for (String tabType : AppConfig.getInstance().getStringArray("STATIONTABLE_HISTORY_TABS", "")) {
            switch (tabType) {
                case "RELATION":
                    addOfflineStationTab(app, tabs, false);
                    break;
                case "STATIONTABLE":
                    addStationTableTab(app, tabs, false);
                    break;
                case "STATION":
                    // The STBOARD_SHOW_STBOARD_FAVORITES flag chooses the click action: a callback
                    // click through the history store, or a departure click.
                    historyTab = addStationTab(app, tabs, false, AppConfig.getInstance().getBoolean("STBOARD_SHOW_STBOARD_FAVORITES", false) ? new LocationCallbackClick(app, historyStore) : new LocationDepartureClick(app));
                    break;
                case "MAP":
                    mapScreen = addMapTab(app, tabs);
                    break;
                case "NEARBY":
                    addNearbyTab(app, tabs);
                    break;
            }
        }

        // Tabs are handed over once, after all configured types have been processed.
        setTabDefinitions(tabs);
    }
}
