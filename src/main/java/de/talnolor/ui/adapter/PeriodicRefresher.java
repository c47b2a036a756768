package de.talnolor.ui.adapter;

/**
 * Refreshes the adapter every 750 ms. Each run posts itself again, so nothing in this class ends
 * the cycle.
 */
class PeriodicRefresher implements Runnable {
    final VerifyLocationAdapter adapter;

    PeriodicRefresher(VerifyLocationAdapter adapter) {
	this.adapter = adapter;
    }

    @Override
    public void run() {
	// Holds the lock on adapter.items so the refresh does not overlap other code that locks the
	// same object.
	synchronized(adapter.items) {
	    adapter.notifyDataSetChanged();
	}
	// Posted to the adapter's handler, so CancelRefreshRunnable can remove the next run.
	adapter.refreshHandler.postDelayed(this, 750L);
    }
}
