/*
 * Runs a grouped search as a blocking search task: it builds the group searches, sizes the latch
 * to their number, starts them and waits.
 */
package de.talnolor.data.request2;

import android.support.annotation.NonNull;

import de.talnolor.data.ConnectionList;
import de.talnolor.data.request.RequestCallback;

import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * Dispatch and complete a sync type request.
 */
class GroupSyncRequest extends SearchTask {

    final GroupRequestSource source;

    GroupSyncRequest(GroupRequestSource source, boolean forward) {
        super(source, forward);
        this.source = source;
    }

    @Override
    protected ConnectionList performSearch(@NonNull RequestCallback handler) {
        source.createGroupSearches();
        Set<String> requestTypeNames = source.groupSearches.keySet();
        // The latch must exist before any search starts, because a listener may count it down
        // right away.
        source.searchLatch = new CountDownLatch(requestTypeNames.size());
        for (String name : requestTypeNames) {
            source.groupSearches.get(name).search();
        }
        try {
            // Wait until every group search has reported back.
            source.searchLatch.await();
        } catch (InterruptedException ex) {
            // On interruption it returns whatever merged result exists so far, which may be null.
            return source.owner.current;
        }
        return source.owner.current;
    }
}
