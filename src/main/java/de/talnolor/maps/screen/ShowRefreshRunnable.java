/*
 * Turns the host's refresh spinner on; OfflinePlanDownloader posts it only after checking that the
 * refresh layout is not null.
 */
package de.talnolor.maps.screen;

class ShowRefreshRunnable implements Runnable {
    final OfflinePlanDownloader owner;

    ShowRefreshRunnable(OfflinePlanDownloader offlinePlanDownloader) {
        this.owner = offlinePlanDownloader;
    }

    @Override
    public void run() {
        owner.screen.refreshLayout.setRefreshing(true);
    }
}
