/*
 * Posted by OfflinePlanDownloader after its downloads finish. It attaches the host's adapter to
 * the list view and stops the refresh spinner if a refresh layout exists.
 */
package de.talnolor.maps.screen;

class SetAdapterRunnable implements Runnable {
    final OfflinePlanDownloader owner;

    SetAdapterRunnable(OfflinePlanDownloader offlinePlanDownloader) {
        this.owner = offlinePlanDownloader;
    }

    @Override
    public void run() {
        owner.screen.listView.setAdapter(owner.screen.adapter);
        if (owner.screen.refreshLayout != null) {
            owner.screen.refreshLayout.setRefreshing(false);
        }
    }
}
