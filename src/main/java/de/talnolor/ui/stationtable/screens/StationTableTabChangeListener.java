/*
 * Reacts to tab switches on the station table tab screen: refreshes a departure or arrival table
 * on first display, tells map-aware tabs whether they became current, hides the product filter on
 * the info tab and rebuilds the menu.
 */
package de.talnolor.ui.stationtable.screens;

import android.view.View;
import android.widget.TabHost;

import de.talnolor.ui.MapPanelCallback;
import de.talnolor.ui.ScreenTab;
import de.talnolor.ui.stationtable.view.StationTableFragment;

/**
 * Listener to tab changes.
 */
class StationTableTabChangeListener implements TabHost.OnTabChangeListener {
    final StationTableTabScreen screen;

    StationTableTabChangeListener(StationTableTabScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTabChanged(String tabTag) {
        // selectedTab is non-null only while a selection requested through setSelectedTab is still
        // pending, and the refresh is skipped in that case; the cast holds because the departure
        // and arrival tabs always hold StationTableFragment screens.
        if (screen.selectedTab == null && isArrOrDep(tabTag)) {
            ((StationTableFragment) screen.tabHost.getCurrentTabContent()).refreshIfInitial(screen.active);
        }

        // Each map-aware tab gets onTransition(true) if it is the current content and false
        // otherwise, so the one that was left is told too.
        for (ScreenTab tab : screen.tabDefinitions) {
            if (tab.getScreen() instanceof MapPanelCallback) {
                ((MapPanelCallback) tab.getScreen())
                        .onTransition(tab.getScreen() == screen.tabHost
                                .getCurrentTabContent());
            }
        }
        if (StationTableTab.INFO.name().equals(tabTag)) {
            // Complements ProductFilterController.setFilterVisibility, which also forces GONE
            // while the info tab is current.
            screen.productFilter.setFilterVisibility(View.GONE);
        }
        screen.talnolorContext.getNavigator().refreshMenu();
    }

    private boolean isArrOrDep(String tabTag) {
        return StationTableTab.DEPARTURE.name().equals(tabTag) ||
                StationTableTab.ARRIVAL.name().equals(tabTag);
    }
}
