/*
 * Calls notifyDataSetChanged on the adapter; notifyDataChangedAsync posts this to the UI thread.
 */
package de.talnolor.ui.adapter;

class NotifyRunnable implements Runnable {
    final LocationHistoryAdapter adapter;

    NotifyRunnable(LocationHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
