/*
 * Runs one search per configured request type and lets the owner collect the results into a single
 * merged result. Its search task calls createGroupSearches, starts each group search and waits on
 * searchLatch, which GroupResultListener counts down as each group reports. Scrolling does
 * nothing, while first and last searches and resets are passed on to each group search.
 */
package de.talnolor.data.request2;

import android.content.Context;
import android.support.annotation.NonNull;

import de.talnolor.data.Connection;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Start all requests identified in {@link MultiRequestProvider#requestTypeNames}
 * and show a merged result.
 */
class GroupRequestSource extends BaseSearchSession {

    final MultiRequestProvider owner;

    /**
     * Keyed by request type; rebuilt on every createGroupSearches call and null before the first
     * one.
     */
    Map<String, CancelableRequest> groupSearches;

    /**
     * Set by GroupSyncRequest before the group searches start, and counted down by their
     * listeners.
     */
    CountDownLatch searchLatch;

    public GroupRequestSource(MultiRequestProvider owner, Context context, JourneyRequest request) {
        super(context, request);
        this.owner = owner;
    }

    @NonNull
    @Override
    protected SearchTask createSearch(boolean forward) {
        return new GroupSyncRequest(this, forward);
    }

    final void createGroupSearches() {
        // Suche in allen Gruppen durchfuehren
        groupSearches = new HashMap<>();
        for (String requestType : owner.requestTypeNames) {
            // Kopie des Requests mit aktuellem REQUESTTYPE-Wert
            JourneyRequest searchRequest = new JourneyRequest(request);
            searchRequest.setRequestVariant(requestType);
            CancelableRequest search = ConnectionFormatter.createSearchSource(context, searchRequest);
            if (search == null) {
                throw new RuntimeException("requestServiceForGroup must not be null!");
            }
            // The listener carries the request type so that results can be merged per group.
            search.addListener(new GroupResultListener(this, requestType));
            groupSearches.put(requestType, search);
        }
    }

    @NonNull
    @Override
    protected ScrollTask createScroll(boolean forward) {
        return new GroupAsyncRequest(this, forward);
    }

    @Override
    protected void refreshSearch(Connection connection) {
    }

    @Override
    public void reloadSearch() {
        // Drop the merged result before stopping.
        owner.current = null;
        super.reloadSearch();
    }

    @Override
    public void searchFirst() {
        if (groupSearches!=null) {
            for (CancelableRequest handler : groupSearches.values()) {
                handler.searchFirst();
            }
        }
    }

    @Override
    public void searchLast() {
        if (groupSearches!=null) {
            for (CancelableRequest handler : groupSearches.values()) {
                handler.searchLast();
            }
        }
    }

    @Override
    public void reset() {
        // Resets this session first, then each group search built so far.
        super.reset();
        if (groupSearches!=null) {
            for (CancelableRequest handler : groupSearches.values()) {
                handler.reset();
            }
        }
    }
}
