/*
 * Builds the tab list of the quick-input panel used on the connection request screen. setup stores
 * the history provider, runs the base setup, decides scrollFavorites from the layout, then walks
 * the configured tab names in order and calls one builder per recognised name before handing the
 * list to setTabDefinitions. A name that matches no case adds no tab, and a repeated name adds its
 * tab again. While AppUtils.testEnabled is set, the ticket and map builders add nothing.
 */
package de.talnolor.ui.planner.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import de.talnolor.android.R;
import de.talnolor.app.AppConfig;
import de.talnolor.app.AppContextProvider;
import de.talnolor.maps.screen.BasicMapScreen;
import de.talnolor.search.callback.HistoryProvider;
import de.talnolor.ticket.TicketListScreen;
import de.talnolor.ui.ScreenTab;
import de.talnolor.ui.history.actions.LocationCallbackClick;
import de.talnolor.ui.history.actions.LocationCallbackTakeMeThere;
import de.talnolor.ui.planner.actions.ConnectionRequestScreen;
import de.talnolor.ui.view.QuickInputMapListener;
import de.talnolor.ui.view.QuickInputPanel;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ConnectionQuickInputPanel extends QuickInputPanel {
    public ConnectionQuickInputPanel(Context context) {
        super(context);
    }

    public ConnectionQuickInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionQuickInputPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The flag picks both the ticket screen's numeric argument (0 for top sellers, 1 for
     * favourites) and the tab's id and title; the icon is the same for both.
     */
    private void addTicketTab(AppContextProvider context, List<ScreenTab> tabs, boolean quickSlost) {
        if (!AppUtils.testEnabled) {
            TicketListScreen ticketScreen = new TicketListScreen(context, quickSlost ? 0 : 1);
            if (quickSlost)
                tabs.add(new ScreenTab("htd_topseller", R.string.haf_ticket_topseller, R.drawable.haf_ic_ticket, ticketScreen));
            else
                tabs.add(new ScreenTab("htd_favorites", R.string.haf_ticket_favorites, R.drawable.haf_ic_ticket, ticketScreen));
        }
    }

    @Override
    protected BasicMapScreen addMapTab(AppContextProvider context, List<ScreenTab> tabs) {
        // Stays null in test mode, and also when the configuration asks for an expanding map, so
        // callers must handle a null result.
        BasicMapScreen mapScreen = null;
        if (!AppUtils.testEnabled) {
            if (!AppConfig.getInstance().isRequestExpandingMap()) {
                mapScreen = new BasicMapScreen("picker", context, null);
                mapScreen.addMapListener(new QuickInputMapListener(this));
                mapScreen.setReadOnly(false);
            }
            // With an expanding map the tab is still added, but it carries no screen.
            tabs.add(new ScreenTab("map", R.string.haf_title_stationlist_map, R.drawable.haf_ic_map, mapScreen));
        }
        return mapScreen;
    }

    public void setup(AppContextProvider context, FragmentManager fm, HistoryProvider historyStore) {
        // Assigned before super.setup and before any builder runs, so the location callbacks
        // created in the loop get this provider.
        this.historyStore = historyStore;
        super.setup(context, getHistoryTabStyle(), fm);
        ArrayList<ScreenTab> tabs = new ArrayList<>();

        // scrollFavorites is set before any tab is built, so every tab builder sees the final value.
        scrollFavorites = !ConnectionRequestScreen.isScrollingLayout(context.getContext().getResources());

        // Tabs appear in the order of this configured array; each entry must match a case label
        // exactly, including case.
        String[] tabNames = AppConfig.getInstance().getStringArray("CONN_REQUEST_HISTORY_TABS", "");
        for (String item : tabNames) {
            switch (item) {
                case "LOCATION":
                    // Both location callbacks are bound to the same history store: one for a plain
                    // click and one for the take-me-there action.
                    addLocationTab(context, tabs, false, new LocationCallbackClick(context, historyStore), new LocationCallbackTakeMeThere(historyStore));
                    break;
                case "CONNECTION":
                    addConnectionTab(context, tabs, false, true);
                    break;
                case "RELATION":
                    addRelationTab(context, tabs, false);
                    break;
                case "MAP":
                    addMapTab(context, tabs);
                    break;
                case "STORED_CONNECTION":
                    addStoredConnectionTab(context, tabs);
                    break;
                case "TICKET_FAVORITES":
                    addTicketTab(context, tabs, false);
                    break;
                case "TICKET_TOPSELLER":
                    addTicketTab(context, tabs, true);
                    break;
            }
        }
        // Called once, after every configured builder has run, so the panel receives the complete
        // list in one step.
        setTabDefinitions(tabs);
    }
}
