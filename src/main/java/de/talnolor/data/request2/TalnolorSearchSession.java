/*
 * Completes BaseSearchSession for the server search by supplying TalnolorConnectionLoader for
 * searches and TalnolorScrollTask for scrolling. refreshSearch, searchFirst and searchLast throw
 * UnsupportedOperationException.
 */
package de.talnolor.data.request2;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.Connection;

class TalnolorSearchSession extends BaseSearchSession {

    public TalnolorSearchSession(Context context, JourneyRequest request) {
        super(context, request);
    }

    @Override
    @NonNull
    protected SearchTask createSearch(boolean refresh) {
        return new TalnolorConnectionLoader(this, refresh);
    }

    @NonNull
    @Override
    protected ScrollTask createScroll(boolean forward) {
        return new TalnolorScrollTask(this, forward);
    }

    @Override
    protected void refreshSearch(Connection connection) {
        // BaseSearchSession.refresh calls this for any connection with a non-empty reconstruction
        // key, so such refreshes end in this exception.
        throw new UnsupportedOperationException("Refresh not implemented.");
    }

    @Override
    public void searchFirst() {
        throw new UnsupportedOperationException("Search first connection not implemented.");
    }

    @Override
    public void searchLast() {
        throw new UnsupportedOperationException("Search last connection not implemented.");
    }
}
