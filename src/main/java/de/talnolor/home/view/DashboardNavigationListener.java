/*
 * Refreshes a HomeModuleDashboardView on navigation activity. A navigation error, a status change
 * and a connection index change all lead to the same dashboardView.onUpdate() call, and the event
 * data is not used.
 */
package de.talnolor.home.view;

import android.support.annotation.Nullable;

import de.talnolor.navigation.manager.NavigationCallback;
import de.talnolor.navigation.manager.NavigationEvent;
import de.talnolor.navigation.manager.NavigationEventListener;
import de.talnolor.navigation.manager.NavigationTarget;

/**
 * Listener updating the HomeModuleDashboardView on navigation events
 */
class DashboardNavigationListener implements NavigationEventListener, NavigationCallback {

    final HomeModuleDashboardView dashboardView;

    DashboardNavigationListener(HomeModuleDashboardView dashboardView) {
        this.dashboardView = dashboardView;
    }

    @Override
    public void onNavigationError(NavigationTarget target, @Nullable String source) {
        dashboardView.onUpdate();
    }

    @Override
    public boolean onNavigationStatusChanged(NavigationEvent e) {
        dashboardView.onUpdate();
        // Returns true for every status change, whatever the event holds.
        return true;
    }

    @Override
    public void onConnectionIndexChanged(int fromId, int toId) {
        dashboardView.onUpdate();
    }
}
