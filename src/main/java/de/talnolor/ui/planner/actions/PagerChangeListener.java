/*
 * Keeps the details fragment in step with the swipeable header pager. Once a scroll settles, the
 * page is mapped to a connection index. The pages just past either end ask live updates for
 * earlier or later connections, and any other page becomes the current connection.
 */
package de.talnolor.ui.planner.actions;

import android.support.v4.view.ViewPager;

import de.talnolor.app.AppConfig;
import de.talnolor.navigation.map.NavigateMapScreen;

class PagerChangeListener implements ViewPager.OnPageChangeListener {

    final ConnectionDetailsFragment screen;

    PagerChangeListener(ConnectionDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Acts only when the pager rests exactly on a page (offset of 0 pixels) and a connection
        // list exists.
        if (screen.connections != null && positionOffsetPixels == 0) {
            if (screen.connections.hasEarlierConnection()
                    && AppConfig.getInstance()
                            .usesDetailsSwipeHeaderScroll()) {
                // An earlier-connections page sits in front, so page 0 maps to -1 (load earlier)
                // and page 1 maps to connection 0.
                position = position - 1;
            }
            if (position == -1) {
                if (screen.liveUpdates != null) {
                    screen.setLoading(true);
                    screen.liveUpdates.scrollBackward();
                }
            } else if (position == screen.connections.getConnectionCount()) {
                if (screen.liveUpdates != null) {
                    screen.setLoading(true);
                    screen.liveUpdates.scrollForward();
                }
            } else if (screen.connection != screen.connections
                    .getConnection(position)) {
                screen.setConnection(screen.connections
                        .getConnection(position));
                // Only while mapPending is set and a map screen exists: the old route overlay is
                // swapped for one of the new connection and zoomed to. A NavigateMapScreen also
                // receives the connection.
                if (screen.mapPending && screen.mapScreen != null) {
                    if (screen.mapItem != null) {
                        screen.mapScreen.removeOverlay(screen.mapItem);
                    }
                    screen.mapItem = screen.mapScreen
                            .addRouteOverlay(screen.connection);
                    if (screen.mapScreen instanceof NavigateMapScreen) {
                        ((NavigateMapScreen) screen.mapScreen)
                                .setConnection(screen.connection);
                    }
                    screen.mapScreen
                            .zoomToOverlayDefault(screen.mapItem);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
