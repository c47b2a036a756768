/*
 * After earlier connections are loaded, refreshes the header adapter, moves the selection one
 * connection back and syncs the pager without animation.
 */
package de.talnolor.ui.planner.actions;

class ScrollUpRunnable implements Runnable {

    final SearchCallback callback;

    ScrollUpRunnable(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // If the current connection is not found by reference, index 0 is used.
        int currentIndex = 0;
        for (int i = 0; i < callback.screen.connections.getConnectionCount(); i++) {
            if (callback.screen.connections
                    .getConnection(i) == callback.screen.connection) {
                currentIndex = i;
            }
        }
        callback.screen.headAdapter
                .setConnections(callback.screen.connections);
        callback.screen.headAdapter.notifyDataSetChanged();
        // For example, index 2 becomes connection 1, which is pager page 2 when an
        // earlier-connections page leads. Index 0 stays at connection 0.
        if (currentIndex > 0) {
            currentIndex--;
        }
        callback.screen.setConnection(callback.screen.connections
                .getConnection(currentIndex));
        if (callback.screen.connections.hasEarlierConnection()) {
            currentIndex++;
        }
        if (callback.screen.headPager != null) {
            callback.screen.headPager.setCurrentItem(currentIndex, false);
        }
    }
}
