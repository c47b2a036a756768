/*
 * Forwards a location chosen from the location history to a HistoryProvider callback instead of
 * starting a request. The type check, tracking and lookup of the location happen in
 * LocationHistoryClick.
 */
package de.talnolor.ui.history.actions;

import android.view.View;

import de.talnolor.app.AppContextProvider;
import de.talnolor.data.Location2;
import de.talnolor.search.callback.HistoryProvider;

/**
 * Implements the behaviour of a LocationHistory item when used in Callback mode
 *
 */
public class LocationCallbackClick extends LocationHistoryClick {

    private HistoryProvider callback;
    public LocationCallbackClick(AppContextProvider app, HistoryProvider callback) {
        super(app);
        this.callback = callback;
    }

    @Override
    protected void onLocationClick(View itemView, Location2 loc) {
        callback.update(loc, 10000);
    }
}
