/*
 * Fills a HomeModuleActiveConnectionView from the connection its init() returns, switching between
 * a connection display and a no-content layout. With a connection, it builds a JourneyRequest from
 * that connection and hands it to both the connection view and the header view. Without one, it
 * hides both and shows the placeholder. All three child views are optional, and each is
 * null-checked before use.
 */
package de.talnolor.home.view;

import android.view.View;

import de.talnolor.data.Connection;
import de.talnolor.data.DateTime;
import de.talnolor.data.request2.JourneyRequest;

/**
 * Runnable for refreshing data to a known HomeModuleActiveConnectionView
 */
class ActiveConnectionRefresher implements Runnable {

    final HomeModuleActiveConnectionView activeView;

    ActiveConnectionRefresher(HomeModuleActiveConnectionView activeView) {
        this.activeView = activeView;
    }

    @Override
    public void run() {
        Connection connection = activeView.init();
        if (connection != null) {

            if (activeView.noContentLayout != null) {
                activeView.noContentLayout.setVisibility(View.GONE);
            }

            // The base time joins the connection's day count with the scheduled departure time,
            // not a real-time one, so the request starts at the planned departure.
            DateTime baseTime = new DateTime(connection.getDate().getDaysSince1980(),
                    connection.getDeparture().getScheduledDepartureTime());
            JourneyRequest request = new JourneyRequest(
                    connection.getDeparture().getLocation(),
                    connection.getArrival().getLocation(),
                    baseTime);
            if (activeView.connectionView != null) {
                activeView.connectionView.setConnection(request, connection, -1, -1, false,
                        false, null, "HomeFavoriteJourneysJourneyInfo", null);
                activeView.connectionView.setVisibility(View.VISIBLE);
            }

            if (activeView.headerView != null) {
                activeView.headerView.setData(activeView.appManager, request);
                activeView.headerView.setVisibility(View.VISIBLE);
            }
        } else {
            if (activeView.noContentLayout != null) {
                activeView.noContentLayout.setVisibility(View.VISIBLE);
            }

            if (activeView.connectionView != null) {
                activeView.connectionView.setVisibility(View.GONE);
            }

            if (activeView.headerView != null) {
                activeView.headerView.setVisibility(View.GONE);
            }
        }
        // Requests a redraw of the whole view once every visibility change is done.
        activeView.invalidate();
    }
}
