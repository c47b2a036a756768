/*
 * After later connections are loaded, refreshes the header adapter, moves the selection one
 * connection forward and syncs the pager without animation.
 */
package de.talnolor.ui.planner.actions;

class ScrollDownRunnable implements Runnable {

    final SearchCallback callback;

    ScrollDownRunnable(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Starts at the last index, so if the current connection is not found by reference, the
        // last one is used.
        int currentIndex = callback.screen.connections.getConnectionCount() - 1;
        for (int i = 0; i < callback.screen.connections.getConnectionCount(); i++) {
            if (callback.screen.connections
                    .getConnection(i) == callback.screen.connection) {
                currentIndex = i;
            }
        }
        callback.screen.headAdapter
                .setConnections(callback.screen.connections);
        callback.screen.headAdapter.notifyDataSetChanged();
        // Steps forward unless already at the end. For example, index 2 of 5 becomes 3, and with
        // an earlier-connections page in front the pager moves to page 4.
        if (currentIndex < callback.screen.connections.getConnectionCount() - 1) {
            currentIndex++;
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
