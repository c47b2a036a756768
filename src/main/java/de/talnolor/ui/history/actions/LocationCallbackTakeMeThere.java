/*
 * Lets a take-me-there selection feed a HistoryProvider callback the same way
 * LocationCallbackClick does, calling update with the location and the same fixed value 10000.
 */
package de.talnolor.ui.history.actions;

import android.view.View;

import de.talnolor.data.Location2;
import de.talnolor.search.callback.HistoryProvider;
import de.talnolor.ui.takemethere.view.TakeMeThereSelectionListener;

/**
 * Passes a location selected in the take-me-there view on to the callback
 *
 */
public class LocationCallbackTakeMeThere implements TakeMeThereSelectionListener {


    HistoryProvider callback;
    public LocationCallbackTakeMeThere(HistoryProvider callback) {
        this.callback = callback;
    }

    @Override
    public void onItemSelected(View itemView, Location2 loc, String result) {
        // The result string is not passed on; only the location reaches the callback.
        callback.update(loc, 10000);
    }
}
