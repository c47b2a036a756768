/*
 * Shows a long toast saying there was no result, using the context of the search handler's view.
 * SearchResultHandler posts it to the UI thread.
 */
package de.talnolor.home.view;

import android.widget.Toast;

import de.talnolor.android.R;

/*package-local*/ class NoResultToastRunnable implements Runnable {
    final SearchResultHandler handler;

    NoResultToastRunnable(SearchResultHandler handler) {
        this.handler = handler;
    }

    public void run() {
        Toast.makeText(handler.view.appManager.getContext(),
                R.string.haf_no_result,
                Toast.LENGTH_LONG).show();
    }
}
