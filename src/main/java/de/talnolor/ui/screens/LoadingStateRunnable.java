/*
 * Posted to the UI thread by NearbyLocationsScreen to swap views: true shows the permission
 * message and hides the refreshable list, false does the reverse.
 */
package de.talnolor.ui.screens;

import de.talnolor.utils.ViewUtils;

class LoadingStateRunnable implements Runnable {
    final NearbyLocationsScreen screen;
    final boolean refreshing;

    LoadingStateRunnable(NearbyLocationsScreen screen, boolean refreshing) {
        this.screen = screen;
        this.refreshing = refreshing;
    }

    @Override
    public void run() {
        ViewUtils.setVisible(screen.permissionContainer, refreshing);
        ViewUtils.setVisible(screen.refreshLayout, !refreshing);
    }
}
