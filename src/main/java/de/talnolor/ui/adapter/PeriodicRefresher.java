package de.talnolor.ui.adapter;

import android.os.Handler;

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
	// A new Handler() uses the looper of the current thread, so later runs stay on that thread.
	new Handler().postDelayed(this, 750L);
    }
}
