/*
 * Applies the adapter's progress flag to its empty view, reading the flag when it runs rather than
 * when it was posted.
 */
package de.talnolor.ui.location.adapter;

class EmptyViewRunnable implements Runnable {
    final ProductLinesAdapter adapter;

    EmptyViewRunnable(ProductLinesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.emptyView.setProgressMode(adapter.progressMode);
    }
}
