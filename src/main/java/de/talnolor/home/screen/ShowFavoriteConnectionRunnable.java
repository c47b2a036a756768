package de.talnolor.home.screen;

import de.talnolor.data.ConnectionList;

/**
 * Runs on the UI thread. It puts the first connection of the list into the favourite page, then
 * switches the page to its result state.
 */
class ShowFavoriteConnectionRunnable implements Runnable {

    final FavoriteSearchCallback parent;
    final ConnectionList connection;

    ShowFavoriteConnectionRunnable(FavoriteSearchCallback parent, ConnectionList connection) {
        this.parent = parent;
        this.connection = connection;
    }

    @Override
    public void run() {
        // The boolean argument is true when the request is an SOT request or has SOT info.
        parent.fragment.connectionView.setConnection(connection.getRequest(),
                connection.getConnection(0), -1, -1,
                connection.getRequest().isSotRequest() ||
                        connection.getSotInfo() != null,
                false, null, "HomeFavoriteJourneysJourneyInfo", null);

        parent.fragment.showResult(true, "");
    }
}
