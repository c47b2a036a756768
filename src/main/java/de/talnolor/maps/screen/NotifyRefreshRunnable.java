package de.talnolor.maps.screen;

class NotifyRefreshRunnable implements Runnable {
    final RefreshCallback owner;

    NotifyRefreshRunnable(RefreshCallback refreshCallback) {
        this.owner = refreshCallback;
    }

    @Override
    public void run() {
        // Runs on the main thread: rebuilds the items and redraws the list, then stops the spinner
        // if a refresh layout exists.
        owner.screen.adapter.refresh();
        owner.screen.adapter.notifyDataSetChanged();
        if (owner.screen.refreshLayout != null) {
            owner.screen.refreshLayout.setRefreshing(false);
        }
    }
}
